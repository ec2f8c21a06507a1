/*
 * Exercises CouponActivity's two lists, offers (getAcoupon) and the user's coupons (myCoupon):
 * taking a free offer adds it to my coupons, a coupon's detail shows its code and barcode and can
 * be deleted, and paging through my coupons shows each coupon once, even after the screen comes
 * back. Coupons are seeded on the test server with giveCoupon or CoinService. Coming back to the
 * screen is simulated with pause then resume, which triggers a reload. Each list's count includes
 * one footer row, so n coupons show as n + 1. The last two tests check that a failed reload leaves
 * both lists empty and that a failed page is requested again on the next drag.
 */
package com.zaldador.cocoin.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.CoinService;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.dialog.OkDialog;
import com.zaldador.cocoin.fragment.coupon.CouponDetailTab;
import com.zaldador.cocoin.model.CouponItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CouponActivityTest extends ServerTest {

    /**
     * The "where" extra picks which page the box opens on, for example "getAcoupon" or "myCoupon".
     */
    private static ActivityController<CouponActivity> open(String where) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("where", where);
        return Robolectric.buildActivity(CouponActivity.class, open).setup();
    }

    @Test
    public void aCouponTakenFromGetACouponIsInMyCoupons() throws Exception {
        signIn("jhome-coupon1");
        ActivityController<CouponActivity> box = open("getAcoupon");
        // the tab follows the page opened
        assertEquals(1, ((TabLayout) box.get().findViewById(R.id.tabLayout)).getSelectedTabPosition());
        ListView offers = box.get().findViewById(R.id.getacoupon_listview);
        // two coupon ads and the footer
        await(() -> offers.getCount() == 3);
        shadowOf(offers).performItemClick(0);
        // The detail screen is built from the intent the box started for the tapped offer, so it
        // receives that offer's extras.
        CouponDetailTab detail = Robolectric.buildActivity(CouponDetailTab.class, shadowOf(box.get()).getNextStartedActivity()).setup().get();
        TextView price = detail.findViewById(R.id.price);
        // The price reads "Free" only once the detail has loaded, which is when applying can
        // start.
        await(() -> "Free".equals(price.getText().toString()));
        detail.findViewById(R.id.applyButton).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof OkDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(detail.isFinishing());

        // Pausing and resuming reloads the lists; my coupons then hold the one coupon just taken
        // plus the footer, so the count is 2.
        box.pause().resume();
        ListView mine = box.get().findViewById(R.id.couponList);
        await(() -> mine.getCount() == 2);
        View row = mine.getAdapter().getView(0, null, mine);
        assertEquals(((TextView) detail.findViewById(R.id.productName)).getText(), ((TextView) row.findViewById(R.id.title)).getText());
    }

    @Test
    public void myCouponShowsItsBarcodeAndCanBeDeleted() throws Exception {
        signIn("jhome-coupon2");
        List<Boolean> heard = new CopyOnWriteArrayList<>();
        // Gives this user one coupon on the server before the box opens, so my coupons start with
        // exactly one entry.
        new CoinService().postUnlockActivity("cpp", "null", "6", false, new CoinService.ActionCallback() {
            public void onResult(boolean result) { heard.add(result); }
            public void onError(String message) { heard.add(false); }
        });
        await(() -> heard.size() == 1);

        ActivityController<CouponActivity> box = open("myCoupon");
        ListView mine = box.get().findViewById(R.id.couponList);
        await(() -> mine.getCount() == 2);
        shadowOf(mine).performItemClick(0);
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, shadowOf(box.get()).getNextStartedActivity()).setup().get();
        TextView code = detail.findViewById(R.id.couponId);
        // The coupon code is filled in only after the detail loads, so the source and barcode are
        // checked after this wait.
        await(() -> code.getText().length() > 0);
        assertEquals("Corner Cafe", ((TextView) detail.findViewById(R.id.couponSource)).getText().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.barcode)).getDrawable());

        detail.findViewById(R.id.delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The delete button inside the confirmation dialog, not the detail screen's own delete, is
        // what removes the coupon.
        ask.findViewById(R.id.delete).performClick();
        await(detail::isFinishing);
        box.pause().resume();
        await(() -> box.get().findViewById(R.id.noCoupon).getVisibility() == View.VISIBLE);
        // Only the footer remains once the only coupon is deleted.
        assertEquals(1, mine.getCount());
    }

    /** Pages a coupon box to its end and gives the titles of its rows. */
    private static List<String> pagedTitles(ListView list, int first, int all) {
        await(() -> list.getAdapter().getCount() == first + 1);
        dragToEnd(list);
        await(() -> list.getAdapter().getCount() == all + 1);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < all; i++) titles.add(((CouponItem) list.getItemAtPosition(i)).getTitle());
        return titles;
    }

    @Test
    public void myCouponsShowEachCouponOnceAfterPagingAndComingBack() throws Exception {
        signIn("jhome-coupon3");
        server.giveCoupon("jhome-coupon3", true, "Free 1");
        server.giveCoupon("jhome-coupon3", true, "Free 2");
        // newest first, purchased before free
        List<String> all = new ArrayList<>(List.of("Free 2", "Free 1"));
        // Each purchase is inserted at the front of the expected list, so it ends as Bought 13
        // down to Bought 1, then Free 2, then Free 1.
        for (int i = 1; i <= 13; i++) {
            server.giveCoupon("jhome-coupon3", false, "Bought " + i);
            all.add(0, "Bought " + i);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("where", "myCoupon");
        ActivityController<CouponActivity> box = Robolectric.buildActivity(CouponActivity.class, open).setup().visible();
        ListView mine = box.get().findViewById(R.id.couponList);
        // 13 purchased and the first free one fill the first screen; the second free one follows
        assertEquals(all, pagedTitles(mine, 14, 15));

        // Three more purchases make 16 bought plus 2 free, 18 in all, with Bought 16 first.
        for (int i = 14; i <= 16; i++) {
            server.giveCoupon("jhome-coupon3", false, "Bought " + i);
            all.add(0, "Bought " + i);
        }
        // back from a coupon's detail, twice: a page of 15 purchased, then the last one and the free ones
        for (int back = 0; back < 2; back++) {
            box.pause().resume();
            assertEquals(all, pagedTitles(mine, 15, 18));
        }
    }

    @Test
    public void comingBackEmptiesBothCouponListsUntilTheReloadAnswers() throws Exception {
        signIn("j25-coupons");
        server.giveCoupon("j25-coupons", false, "Bought 1");
        ActivityController<CouponActivity> box = open("getAcoupon");
        ListView offers = box.get().findViewById(R.id.getacoupon_listview), mine = box.get().findViewById(R.id.couponList);
        // Three offer rows (two offers and the footer) and two of mine (one purchase and the
        // footer) before the reload.
        await(() -> offers.getCount() == 3 && mine.getCount() == 2);
        // the reload fails, so the emptied lists are laid out (a pass that does not measure again)
        server.fail(500);
        box.pause().resume();
        settle();
        for (ListView list : List.of(offers, mine)) {
            // A fixed layout pass with explicit bounds, after which each list must report only its
            // footer.
            list.layout(0, 0, 480, 800);
            assertEquals(1, list.getCount());
        }
    }

    @Test
    public void aPageOfMyCouponsThatFailedIsAskedForAgain() throws Exception {
        signIn("j25-coupons2");
        // Sixteen purchases are more than one page, so the first load shows 15 of them plus the
        // footer.
        for (int i = 1; i <= 16; i++) server.giveCoupon("j25-coupons2", false, "Bought " + i);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("where", "myCoupon");
        ListView mine = Robolectric.buildActivity(CouponActivity.class, open).setup().visible().get().findViewById(R.id.couponList);
        await(() -> mine.getAdapter().getCount() == 16);
        // The next page request fails with status 400; settle lets that failure be handled before
        // the server is set back with fail(-1) and the list is dragged again.
        server.fail(400);
        dragToEnd(mine);
        settle();
        server.fail(-1);
        dragToEnd(mine);
        // the oldest purchase, on the second page
        await(() -> mine.getAdapter().getCount() == 17);
        // Newest first, so position 15 holds Bought 1, the only coupon on the second page.
        assertEquals("Bought 1", ((CouponItem) mine.getItemAtPosition(15)).getTitle());
    }
}
