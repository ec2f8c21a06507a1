/*
 * Checks CoinActivity's balance and its expandable history of where coins came from, after posting
 * one app-install reward to the server, and that a failed load shows an error toast and hides the
 * progress dialog. CoinService calls answer through callbacks off the main thread, so their
 * results go into a thread-safe list that await polls.
 */
package com.zaldador.cocoin.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.CoinService;
import com.zaldador.cocoin.api.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CoinActivityTest extends ServerTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void coinScreenShowsTheBalanceAndWhereTheCoinsCameFrom() throws Exception {
        signIn("jhome-coin1");
        List<Boolean> heard = new CopyOnWriteArrayList<>();
        // Records one reward activity on the server so the history has an install entry worth 150
        // coins; only a single callback is expected, either success or error.
        new CoinService().postActivity("cpi", "31", "4", true, new CoinService.ActionCallback() {
            public void onResult(boolean result) { heard.add(result); }
            public void onError(String message) { heard.add(false); }
        });
        await(() -> heard.size() == 1);

        CoinActivity screen = Robolectric.buildActivity(CoinActivity.class).setup().get();
        ExpandableListView list = screen.findViewById(R.id.expandablelist_coin);
        await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("150", ((TextView) screen.findViewById(R.id.my_coin)).getText().toString());
        ExpandableListAdapter history = list.getExpandableListAdapter();
        // The history has six groups; group 1 is the install group holding the 150 coins, and
        // group 5 shows 0.
        assertEquals(6, history.getGroupCount());
        View install = history.getGroupView(1, true, null, list);
        assertEquals(screen.getString(R.string.install), text(install, R.id.title));
        assertEquals("150", text(install, R.id.coin));
        // The first child of the install group names the app the coins came from.
        View app = history.getChildView(1, 0, true, null, list);
        assertEquals("Puzzle Garden", text(app, R.id.content));
        assertEquals("0", text(history.getGroupView(5, false, null, list), R.id.coin));
    }

    @Test
    public void aFailedLoadEndsTheWaitWithAMessage() throws Exception {
        signIn("jhome-coin2");
        // Set after sign-in and before the screen is built, so the screen's own load is what fails
        // with status 400.
        server.fail(400);
        CoinActivity screen = Robolectric.buildActivity(CoinActivity.class).setup().get();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.error_content), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.getProgressDialog().isShowing());
    }
}
