/*
 * Drives the event screen against the server that ServerTest sets up. Each test signs in under its
 * own name, builds EventActivity with Robolectric, waits for the three events and opens one by
 * clicking its row. The first test posts a reply, checks that it heads the reply list and that the
 * attendance count rises by one, then goes back and opens an event with no replies. The second
 * posts eleven replies on a taller screen and checks that ten load until the list is dragged to
 * its end.
 */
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
import org.robolectric.annotation.Config;

public class EventActivityTest extends ServerTest {

    @Test
    public void replyToAnEventShowsTheReplyAndCountsTheUserIn() throws Exception {
        signIn("jhome-event1");
        EventActivity screen = Robolectric.buildActivity(EventActivity.class).setup().get();
        ListView events = screen.findViewById(R.id.listview);
        // Rows come from the server after setup returns, so the count is waited for rather than
        // read at once.
        await(() -> events.getAdapter().getCount() == 3);
        shadowOf(events).performItemClick(0);
        View detail = screen.findViewById(R.id.detail);
        TextView title = detail.findViewById(R.id.eventTitle), joined = detail.findViewById(R.id.eventAttendCount);
        await(() -> title.getText().length() > 0);
        assertEquals(View.VISIBLE, detail.getVisibility());
        // The label is a prefix plus a number, and removing every non-digit leaves the number: a
        // label ending in 4 gives 4, and the later check then expects the event_attend string
        // followed by 5.
        int before = Integer.parseInt(joined.getText().toString().replaceAll("\\D", ""));

        ((EditText) screen.findViewById(R.id.replyEdit)).setText("My spring story");
        screen.findViewById(R.id.send).performClick();
        // newest first, above any other user's replies
        ListView replies = screen.findViewById(R.id.commentList);
        // Position 0 must hold the new text, because a check of the count alone would also pass on
        // replies already present.
        await(() -> replies.getAdapter().getCount() > 0 && "My spring story".equals(((TextView) replies.getAdapter()
                .getView(0, null, replies).findViewById(R.id.comment)).getText().toString()));
        assertEquals(screen.getString(R.string.event_attend) + (before + 1), joined.getText().toString());

        // Going back leaves the detail, and the event list must be shown again before the next row
        // click.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, events.getVisibility());
        // an event nobody replied to says so
        shadowOf(events).performItemClick(2);
        await(() -> "New year greetings".equals(title.getText().toString()));
        // The list has exactly one row, the placeholder whose no_reply view is visible, rather
        // than no rows.
        assertEquals(1, replies.getAdapter().getCount());
        assertEquals(View.VISIBLE, replies.getAdapter().getView(0, null, replies).findViewById(R.id.no_reply).getVisibility());
    }

    /**
     * Builds the row at position straight from the adapter with no recycled view, so the text read
     * does not depend on which rows are on screen.
     */
    private static String comment(ListView replies, int position) {
        return ((TextView) replies.getAdapter().getView(position, null, replies).findViewById(R.id.comment)).getText().toString();
    }

    @Test
    @Config(qualifiers = "h640dp") // room for the reply list under the event
    public void repliesPageWhenTheListComesToRestAtItsEnd() throws Exception {
        signIn("jhome-event2");
        // Made visible so the reply list lays out rows and can be dragged.
        EventActivity screen = Robolectric.buildActivity(EventActivity.class).setup().visible().get();
        ListView events = screen.findViewById(R.id.listview), replies = screen.findViewById(R.id.commentList);
        await(() -> events.getAdapter().getCount() == 3);
        shadowOf(events).performItemClick(1);
        // Each send waits until its text heads the list before the next one, so the replies are
        // stored in order and Reply 1 is the oldest.
        for (int i = 1; i <= 11; i++) {
            String text = "Reply " + i;
            ((EditText) screen.findViewById(R.id.replyEdit)).setText(text);
            screen.findViewById(R.id.send).performClick();
            await(() -> text.equals(comment(replies, 0)));
        }
        // the newest ten first; the oldest comes with the next page
        assertEquals(10, replies.getAdapter().getCount());
        dragToEnd(replies);
        // After the drag the eleventh, oldest reply arrives as row 10.
        await(() -> replies.getAdapter().getCount() == 11);
        assertEquals("Reply 1", comment(replies, 10));
    }
}
