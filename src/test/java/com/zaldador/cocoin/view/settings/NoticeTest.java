/*
 * Both tests sign in, open a board through tapFirst and then read the rows it left on screen. Row
 * 0 is the first entry's title and date, and row 1 is the child the click expanded, which holds
 * that entry's text.
 */
package com.zaldador.cocoin.view.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The notice and FAQ boards: the server's first page listed, a tapped title opens onto its text. */
public class NoticeTest extends ServerTest {

    /**
     * Builds and shows the board, waits for the server's rows and clicks the first group. The
     * count rising by exactly one proves the click expanded one child row under that group, and
     * the list is returned for its rows to be read.
     */
    private static ExpandableListView tapFirst(Class<? extends Activity> board) {
        Activity screen = Robolectric.buildActivity(board).setup().visible().get();
        ExpandableListView list = screen.findViewById(R.id.expandablelist);
        await(() -> list.getCount() > 0);
        int rows = list.getCount();
        shadowOf(list).performItemClick(0);
        // Idling the main looper lets the expansion take effect before the count is read again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(rows + 1, list.getCount());
        return list;
    }

    @Test
    public void noticesListNewestFirstAndOpenOnTap() throws Exception {
        signIn("jset-b1");
        ExpandableListView list = tapFirst(Notice.class);
        // getChildAt reads laid-out rows, which exist because tapFirst made the board visible.
        assertEquals("New coupons in the store", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("2024-05-20", ((TextView) list.getChildAt(0).findViewById(R.id.inDate)).getText().toString());
        assertEquals("Three new coffee and cinema coupons are now in the store.",
                ((TextView) list.getChildAt(1).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void faqQuestionsOpenOntoTheirAnswers() throws Exception {
        signIn("jset-b2");
        ExpandableListView list = tapFirst(FAQ.class);
        assertEquals("How do I earn coins?", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Unlock your phone, open contents, install apps and join missions and events.",
                ((TextView) list.getChildAt(1).findViewById(R.id.content)).getText().toString());
    }
}
