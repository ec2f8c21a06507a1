package com.zaldador.cocoin.view.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EventActivityTest extends ServerTest {

    @Test
    public void replyToAnEventShowsTheReplyAndCountsTheUserIn() throws Exception {
        signIn("jhome-event1");
        EventActivity screen = Robolectric.buildActivity(EventActivity.class).setup().get();
        ListView events = screen.findViewById(R.id.listview);
        await(() -> events.getAdapter().getCount() == 3);
        shadowOf(events).performItemClick(0);
        View detail = screen.findViewById(R.id.detail);
        TextView title = detail.findViewById(R.id.eventTitle), joined = detail.findViewById(R.id.eventAttendCount);
        await(() -> title.getText().length() > 0);
        assertEquals(View.VISIBLE, detail.getVisibility());
        int before = Integer.parseInt(joined.getText().toString().replaceAll("\\D", ""));

        ((EditText) screen.findViewById(R.id.replyEdit)).setText("My spring story");
        screen.findViewById(R.id.send).performClick();
        // newest first, above any other user's replies
        ListView replies = screen.findViewById(R.id.commentList);
        await(() -> replies.getAdapter().getCount() > 0 && "My spring story".equals(((TextView) replies.getAdapter()
                .getView(0, null, replies).findViewById(R.id.comment)).getText().toString()));
        assertEquals(screen.getString(R.string.event_attend) + (before + 1), joined.getText().toString());

        screen.onBackPressed();
        assertEquals(View.VISIBLE, events.getVisibility());
    }
}
