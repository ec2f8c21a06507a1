/*
 * Opens MainView for a signed-in user and checks the three-page layout: tapping a tab moves the
 * main pager and recolours the tab labels, native content ads load into AnalyticsApplication's
 * shared list, and tapping the home banner whose land URI is the store label switches the pager to
 * the store page. The test loads the dashboard itself to learn the banner order, then pages the
 * banner ViewPager until the store banner is on screen before tapping it. Because
 * AnalyticsApplication fields are static and shared across tests in the JVM, the test resets them
 * first and dropAds clears them afterwards.
 */
package com.zaldador.cocoin.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.DashboardApi;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.model.BannerData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class MainViewTest extends ServerTest {

    /**
     * Reads the current text colour of the label inside the tab's custom view, which is how the
     * selected tab (orange) is told apart from the others.
     */
    private static int colour(TabLayout tabs, int tab) {
        return ((TextView) tabs.getTabAt(tab).getCustomView().findViewById(R.id.text)).getCurrentTextColor();
    }

    @After
    public void dropAds() {
        // later tests in this JVM start with no native ads loaded, as on a fresh start
        AnalyticsApplication.nativeAdsSecondary.clear();
    }

    @Test
    public void tabsSwitchPagesAStoreBannerJumpsToTheStoreTabAndAdsLoad() throws Exception {
        signIn("jcont-main1");
        // A refresh time of 0 makes the last ad load look stale, so opening the screen loads ads
        // again into the new empty list.
        AnalyticsApplication.lastAdRefreshTime = 0;
        AnalyticsApplication.nativeAdsSecondary = new ArrayList<>();
        MainView screen = Robolectric.buildActivity(MainView.class).setup().visible().get();
        ViewPager pager = screen.findViewById(R.id.pager);
        // The tab strip is the second child of the pager's parent layout.
        TabLayout tabs = (TabLayout) ((ViewGroup) pager.getParent()).getChildAt(1);
        int orange = screen.getResources().getColor(R.color.textOrange);
        // the AdMob stand-in's content ads reach the list the content screens read
        await(() -> AnalyticsApplication.nativeAdsSecondary.size() == 3);

        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(orange, colour(tabs, 1));
        assertEquals(screen.getResources().getColor(R.color.textSearchGrayColor), colour(tabs, 0));
        ((View) tabs.getTabAt(0).getCustomView().getParent()).performClick();

        // the home banner labelled "store" posts PushEvent("store"); the banner on screen is page % count
        List<BannerData> home = new ArrayList<>();
        // Loads the same dashboard the screen shows, only to learn how many banners there are and
        // in which order.
        new DashboardApi().loadDashboard(new DashboardApi.DashboardCallback() {
            public void onDashboardLoaded(String coin, ArrayList<BannerData> banners) { home.addAll(banners); }
            public void onClickTracked(boolean tracked) { }
            public void onError(String message) { }
        });
        await(() -> !home.isEmpty());
        // Index of the banner whose land URI is the store label, used with the page modulo below.
        int store = home.stream().map(BannerData::getLandUri).collect(Collectors.toList()).indexOf("스토어");
        ViewPager banners = screen.findViewById(R.id.viewPager);
        await(() -> banners.getAdapter() != null);
        // Steps one page at a time without animation, idling the main looper after each step so
        // the adapter settles; for example, with 3 banners, the store at index 2 and the pager at
        // page 0, it stops at page 2.
        while (banners.getCurrentItem() % home.size() != store) {
            banners.setCurrentItem(banners.getCurrentItem() + 1, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A tap at the centre of the banner: a down at time 0 and an up at time 10 ms at the same
        // point, so the pager treats it as a click, not a drag.
        int x = banners.getWidth() / 2, y = banners.getHeight() / 2;
        banners.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        banners.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals(orange, colour(tabs, 2));
    }
}
