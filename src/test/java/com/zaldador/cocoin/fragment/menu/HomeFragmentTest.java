/*
 * Drives MainView's home tab under Robolectric against the server that ServerTest provides. The
 * first test signs in, posts one activity through CoinService and waits for its callback. It then
 * builds MainView and waits until the coin counter reads 150 before counting the banner dots and
 * clicking each shortcut tile to match the activity it starts. The intent from the last tile then
 * builds ServiceGuide, whose pager and dot images are checked. The second test taps the first
 * banner, follows the started intent into InviteActivity, and checks that the id stored in the
 * "User" preferences shows on screen and in the share text.
 */
package com.zaldador.cocoin.fragment.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.CoinService;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.view.MainView;
import com.zaldador.cocoin.view.home.CoinActivity;
import com.zaldador.cocoin.view.home.CoinDirectActivity;
import com.zaldador.cocoin.view.home.CouponActivity;
import com.zaldador.cocoin.view.home.EventActivity;
import com.zaldador.cocoin.view.home.InviteActivity;
import com.zaldador.cocoin.view.home.ServiceGuide;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeFragmentTest extends ServerTest {

    @Test
    public void homeTabShowsCoinsAndBannersAndShortcutsOpenTheirScreens() throws Exception {
        signIn("jhome-home1");
        // A thread-safe list, since the callback and the await poll may run on different threads.
        List<Boolean> heard = new CopyOnWriteArrayList<>();
        new CoinService().postActivity("cpi", "31", "4", true, new CoinService.ActionCallback() {
            public void onResult(boolean result) { heard.add(result); }
            public void onError(String message) { heard.add(false); }
        });
        // Waiting for exactly one answer lets the posted activity reach the server before MainView
        // loads the balance; onError adds false, so a failure also ends the wait.
        await(() -> heard.size() == 1);

        ActivityController<MainView> home = Robolectric.buildActivity(MainView.class).setup();
        MainView screen = home.get();
        TextView coin = screen.findViewById(R.id.coin);
        // The balance arrives asynchronously, so the text is polled rather than read once.
        await(() -> "150".equals(coin.getText().toString()));
        // one dot per banner of the dashboard
        assertEquals(5, ((LinearLayout) screen.findViewById(R.id.indicator)).getChildCount());

        // tiles and opens are parallel arrays: the tile at index i must start the class at index
        // i, so both must keep the same order and length.
        int[] tiles = {R.id.coinDirect, R.id.coupon, R.id.event, R.id.coin_activity, R.id.service_guide};
        Class<?>[] opens = {CoinDirectActivity.class, CouponActivity.class, EventActivity.class, CoinActivity.class, ServiceGuide.class};
        // next outlives the loop so that the intent from the last tile, the ServiceGuide one, can
        // build that screen afterwards; reordering the arrays would break this.
        Intent next = null;
        for (int i = 0; i < tiles.length; i++) {
            screen.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            next = shadowOf(screen).getNextStartedActivity();
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
            // Only the coupon tile's intent has its "where" extra checked.
            if (tiles[i] == R.id.coupon) assertEquals("myCoupon", next.getStringExtra("where"));
        }

        // the service guide: five pages, the lit dot follows the page
        ServiceGuide guide = Robolectric.buildActivity(ServiceGuide.class, next).setup().get();
        ViewPager pages = guide.findViewById(R.id.pager);
        assertEquals(5, pages.getAdapter().getCount());
        pages.setCurrentItem(3);
        LinearLayout dots = guide.findViewById(R.id.indicator);
        // After setCurrentItem(3) the fourth dot must use the lit image and the first the plain
        // one; each drawable is compared by the resource it was created from.
        assertEquals(R.mipmap.guide_indi_on, shadowOf(dots.getChildAt(3).findViewById(R.id.indicator_image).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.guide_indi, shadowOf(dots.getChildAt(0).findViewById(R.id.indicator_image).getBackground()).getCreatedFromResId());
        home.pause().stop().destroy();
    }

    @Test
    public void tapOnTheInviteBannerOpensInviteWhichSharesMyId() throws Exception {
        signIn("jhome-home2");
        ActivityController<MainView> home = Robolectric.buildActivity(MainView.class).setup();
        LinearLayout dots = home.get().findViewById(R.id.indicator);
        // Waiting for five dots, one per banner, means the banner pager has its pages before it is
        // touched.
        await(() -> dots.getChildCount() == 5);
        ViewPager banners = home.get().findViewById(R.id.viewPager);
        // the first banner (landing label 친구초대) is on show until the carousel moves on
        assertEquals(0, banners.getCurrentItem() % 5);
        float x = banners.getWidth() / 2f, y = banners.getHeight() / 2f;
        // A down and an up at the pager's centre, 20 ms and 3 px apart, make a tap rather than a
        // swipe; the asserts below expect that tap to start InviteActivity.
        banners.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        banners.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + 3, y, 0));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), next.getComponent().getClassName());

        // the id SignInActivity saved from the login call
        String myId = server.cocoinId("jhome-home2");
        // The id is written to the "User" preferences before InviteActivity is built, because the
        // screen is expected to show that stored id once it is set up.
        RuntimeEnvironment.getApplication().getSharedPreferences("User", 0).edit().putString("id", myId).commit();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, next).setup().get();
        assertEquals(myId, ((TextView) invite.findViewById(R.id.myId)).getText().toString());
        invite.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        // The share button starts a chooser, and the real share intent travels inside it as
        // EXTRA_INTENT; its text must contain the user's id.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(myId));
        home.pause().stop().destroy();
    }
}
