/*
 * Opens the Contents tab of MainView for signed-in users and checks its paged lists. It covers
 * paging on scroll, a single request while one is pending, recovery after a failed or dropped
 * page, ads mixed into rows, clicks that open WebViewer and count hits, category tabs and the
 * search button. Helpers read the server's own order and hit counts through ContentsApi, so the
 * rows are checked against what the server lists. On the all tab the counts seen are 5, then 8, 11
 * and 12.
 */
package com.zaldador.cocoin.fragment.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.ContentsApi;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.fragment.contents.SearchActivity2;
import com.zaldador.cocoin.model.AdData;
import com.zaldador.cocoin.view.MainView;
import com.zaldador.cocoin.view.WebViewer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ContentFragmentTest extends ServerTest {

    /** The hits the server counted for a content, read from its content list. */
    private static int hits(String id) {
        // Starts at -1 so await waits for the callback. If the id is not among the first 50 rows,
        // it stays -1 and await fails after 10 seconds.
        int[] hit = {-1};
        new ContentsApi().fetchContents(0, 50, false, false, null, null, (error, json) -> {
            JSONArray rows = json.optJSONArray("data");
            for (int i = 0; i < rows.length(); i++)
                if (rows.optJSONObject(i).optString("id").equals(id)) hit[0] = rows.optJSONObject(i).optInt("hit");
            return Unit.INSTANCE;
        });
        await(() -> hit[0] >= 0);
        return hit[0];
    }

    /** The ids of all contents, in the order the server lists them. */
    private static List<String> served() {
        List<String> ids = new ArrayList<>();
        // Reads up to 50 contents from offset 0, the same query that hits uses.
        new ContentsApi().fetchContents(0, 50, false, false, null, null, (error, json) -> {
            JSONArray rows = json.optJSONArray("data");
            for (int i = 0; i < rows.length(); i++) ids.add(rows.optJSONObject(i).optString("id"));
            return Unit.INSTANCE;
        });
        await(() -> !ids.isEmpty());
        return ids;
    }

    /** The ids of the contents a list shows, row by row (ads left out). */
    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Entries of any other type are skipped.
            if (!(list.getItemAtPosition(i) instanceof AdData)) continue;
            AdData row = (AdData) list.getItemAtPosition(i);
            // A row holds up to two contents: its headline carries the first id and its price the
            // second, unless starRating marks the second slot as AD.
            ids.add(row.getHeadline());
            if (!"AD".equals(row.getStarRating())) ids.add(row.getPrice());
        }
        return ids;
    }

    /** Signs in, opens the main screen and its Contents tab. */
    private static Fragment contentsTab(String uid) throws Exception {
        signIn(uid);
        MainView screen = Robolectric.buildActivity(MainView.class).setup().visible().get();
        ViewPager main = screen.findViewById(R.id.pager);
        // The tab bar is the second child of the main pager's parent. Clicking the parent of tab
        // 1's custom view selects the Contents tab.
        TabLayout tabs = (TabLayout) ((ViewGroup) main.getParent()).getChildAt(1);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // which is how the fragment at position 1 is found.
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + main.getId() + ":1");
    }

    private static ListView list(Fragment contents, int page) {
        ViewPager pager = contents.getView().findViewById(R.id.pager);
        // The category pages are child fragments of the Contents fragment and are found by the
        // same tag scheme under its inner pager.
        return contents.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page)
                .getView().findViewById(R.id.listview);
    }

    private static View row(ListView list, int position) {
        // setSelection scrolls the row into view and idling lays it out. getChildAt counts from
        // the first visible row, hence the subtraction.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @After
    public void dropAds() {
        // later tests in this JVM start with no native ads loaded, as on a fresh start
        AnalyticsApplication.nativeAdsSecondary.clear();
    }

    @Test
    public void aSecondStopAtTheEndWhileAPageIsOnItsWaySendsNoSecondRequest() throws Exception {
        // The first page gives a count of 5, and dragToEnd then asks for the next page.
        ListView all = list(contentsTab("j22-contents1"), 0);
        await(() -> all.getCount() == 5);
        dragToEnd(all);
        // the same drag again, before the looper has handed the list the page asked for
        int x = all.getWidth() / 2, y = all.getHeight() - 5;
        // This second drag reaches the end again while the requested page is still pending.
        all.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int t = 1; t <= 10; t++)
            all.dispatchTouchEvent(MotionEvent.obtain(0, t * 50, MotionEvent.ACTION_MOVE, x, y - t * 20, 0));
        all.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, y - 200, 0));
        await(() -> all.getCount() >= 8);
        // settle gives a second request time to land. The count staying at 8 shows that only one
        // page of three rows was added.
        settle();
        assertEquals(8, all.getCount());
        for (int count : new int[] {11, 12}) {
            dragToEnd(all);
            await(() -> all.getCount() == count);
        }
        // The full list matches the server's order exactly, so no page was repeated or skipped.
        assertEquals(served(), ids(all));
    }

    @Test
    public void aPageThatFailedOrThatARebuiltListLacksComesOnTheNextScroll() throws Exception {
        Fragment contents = contentsTab("j22-contents2");
        ListView all = list(contents, 0);
        await(() -> all.getCount() == 5);
        List<String> served = served();
        // In mode 0 the page request fails and adds nothing. After resetting to -1, the next drag
        // asks for the same page again, giving 8 entries and the first ten served contents.
        server.fail(0);
        dragToEnd(all);
        settle();
        server.fail(-1);
        dragToEnd(all);
        await(() -> all.getCount() == 8);
        assertEquals(served.subList(0, 10), ids(all));

        // a tab at a time to the third category and back: "all" is listed again from its first page
        ViewGroup categories = (ViewGroup) ((ViewGroup) contents.getView().findViewById(R.id.tabLayout)).getChildAt(0);
        // Clicking tabs 1, 2 and 1 rebuilds the all page. Its new list starts again at a count of
        // 5 and pages in the same ten contents.
        for (int tab : new int[] {1, 2, 1})
            categories.getChildAt(tab).performClick();
        ListView again = list(contents, 0);
        await(() -> again.getCount() == 5);
        dragToEnd(again);
        await(() -> again.getCount() == 8);
        assertEquals(served.subList(0, 10), ids(again));
    }

    @Test
    public void contentsTabListsPagesWithAdsAndOpensRows() throws Exception {
        signIn("jcont-contents1");
        // A last refresh time of 0 lies far in the past, so a refresh check against the current
        // clock finds the thirty minutes passed.
        AnalyticsApplication.lastAdRefreshTime = 0;
        MainView screen = Robolectric.buildActivity(MainView.class).setup().visible().get();
        ViewPager main = screen.findViewById(R.id.pager);
        TabLayout tabs = (TabLayout) ((ViewGroup) main.getParent()).getChildAt(1);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        Fragment contents = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + main.getId() + ":1");

        // "all": banner header, the first five contents two a row (the fifth beside a CPC ad), footer
        ListView all = list(contents, 0);
        await(() -> all.getCount() == 5);
        // Row 1 is the first content row after the banner header and holds the first two contents.
        View row = row(all, 1);
        assertEquals("Five easy breakfasts", text(row, R.id.title1));
        assertEquals("Weekend city walks", text(row, R.id.title2));
        // The server is started once and kept for all tests, so the count read before the click is
        // the baseline for the increase.
        int before = hits("101");
        row.findViewById(R.id.item1).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        WebViewer web = Robolectric.buildActivity(WebViewer.class, open).setup().get();
        assertEquals("https://example.com/contents/101", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        await(() -> hits("101") == before + 1);

        // Row 0 is the banner header, and its image opens one of contents 101, 301 or 501,
        // whichever it shows.
        row(all, 0).findViewById(R.id.image).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("URL").matches("https://example.com/contents/[135]01"));
        // Row 3 pairs the fifth content with an ad labelled AD in its second slot. A click there
        // opens an ad URL and adds one hit to ad 1 or 2.
        row = row(all, 3);
        assertEquals("AD", text(row, R.id.type2));
        int adHits = server.adHits(1) + server.adHits(2);
        row.findViewById(R.id.item2).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("URL").startsWith("https://example.com/ads/"));
        // the house ad's hit is counted under its ad id (1 or 2, the catalog's CPC ads)
        await(() -> server.adHits(1) + server.adHits(2) == adHits + 1);

        // next pages on scroll; the fourth lone content gets a native ad from the stand-in
        for (int count : new int[] {8, 11, 12}) {
            dragToEnd(all);
            await(() -> all.getCount() == count);
        }
        // At a count of 12, row 10 is the last content row before the footer, and its second slot
        // shows the native ad view labelled AD.
        row = row(all, 10);
        assertEquals(View.VISIBLE, row.findViewById(R.id.admob).getVisibility());
        assertTrue(row.findViewById(R.id.type2).isShown() && text(row, R.id.type2).equals("AD"));
        assertTrue(text(row, R.id.ad_headline).startsWith("Placeholder ad"));

        // a category tab shows its own category
        TabLayout categories = contents.getView().findViewById(R.id.tabLayout);
        ((ViewGroup) categories.getChildAt(0)).getChildAt(2).performClick();
        ListView issue = list(contents, 2);
        await(() -> issue.getCount() == 3);
        assertEquals("New phones this spring", text(row(issue, 0), R.id.title1));

        // The image button on the Contents fragment starts SearchActivity2.
        contents.getView().findViewById(R.id.imageButton).performClick();
        assertEquals(SearchActivity2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
