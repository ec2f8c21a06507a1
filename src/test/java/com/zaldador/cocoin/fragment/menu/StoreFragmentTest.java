/*
 * Walks MainView's store tab and the store screens it leads to, against the test server. The
 * helpers follow the path a user takes. storeTab selects the third tab, openFromStoreTab clicks
 * one of its rows, next builds whatever activity a screen last started from that intent, and
 * openItem clicks a list row and waits for the detail's price. earn450, verifyPhone and coins call
 * the APIs directly and share the heard list, each waiting on its size, so they depend on the
 * order the tests call them in. The tests cover buying with too few coins, phone verification,
 * purchase limits, PayPal cash-out, the static store screens and asking again for a page that
 * failed.
 */
package com.zaldador.cocoin.fragment.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.AccountApi;
import com.zaldador.cocoin.api.CertificationApi;
import com.zaldador.cocoin.api.CoinService;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.common.ImageLoaderHelper;
import com.zaldador.cocoin.dialog.CoinPurchaseDialog;
import com.zaldador.cocoin.dialog.NotEnoughCoinDialog;
import com.zaldador.cocoin.dialog.OkDialog;
import com.zaldador.cocoin.dialog.PhoneVerificationDialog;
import com.zaldador.cocoin.model.BookInfo;
import com.zaldador.cocoin.model.UserData;
import com.zaldador.cocoin.view.MainView;
import com.zaldador.cocoin.view.home.CoinDirectActivity;
import com.zaldador.cocoin.view.store.Cafe;
import com.zaldador.cocoin.view.store.ConvenienceStore;
import com.zaldador.cocoin.view.store.GiftCard;
import com.zaldador.cocoin.view.store.GooglePlay;
import com.zaldador.cocoin.view.store.Telecom;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The store tab's jobs: each row's list, its item detail and buying with coins. */
public class StoreFragmentTest extends ServerTest {
    /**
     * Collects callback results in arrival order. earn450 expects it to start empty, verifyPhone
     * expects exactly two entries before it runs, and coins reads the entry at the size it started
     * with. JUnit builds a new instance for each test, so the list starts empty every time.
     */
    private final List<Object> heard = new CopyOnWriteArrayList<>();

    /** Opens the main screen and taps its store tab. */
    private static MainView storeTab() {
        MainView main = Robolectric.buildActivity(MainView.class).setup().visible().get();
        // The TabLayout is reached as the second child of the pager's parent; tab 2 is the store,
        // matching the adapter order that IntroActivityTest checks.
        TabLayout tabs = (TabLayout) ((ViewGroup) main.findViewById(R.id.pager).getParent()).getChildAt(1);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        // Draining the main looper lets the tab switch finish, so the store rows can be found.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps one of the store tab's rows and opens the screen it starts. */
    private static Activity openFromStoreTab(int row) {
        MainView main = storeTab();
        main.findViewById(row).performClick();
        return next(main);
    }

    /** Opens the screen the given one started last, as the phone would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // in order; if nothing was started, intent is null and the next line throws a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class named by the intent's component is loaded by reflection and built with the
            // same intent, so the new screen gets the extras its starter set; the unchecked cast
            // relies on the caller asking for the right type.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class becomes an AssertionError, so the test fails without the helper
            // having to declare the checked exception.
            throw new AssertionError(e);
        }
    }

    /** Taps a row of a loaded list and waits until the item detail has its price. */
    private static Activity openItem(Activity list, int position) {
        ListView rows = list.findViewById(R.id.listview);
        // The list fills asynchronously, and waiting for more than position rows makes sure the
        // clicked index exists; for example, position 2 needs at least 3 rows.
        await(() -> rows.getCount() > position);
        shadowOf(rows).performItemClick(position);
        Activity detail = next(list);
        TextView price = detail.findViewById(R.id.price);
        // The price stays empty until the detail has loaded its item, so a non-empty price marks
        // the screen as ready.
        await(() -> price.getText().length() > 0);
        return detail;
    }

    /** Saving the profile pays 300 and an installed app 150: enough for the 400-coin items. */
    private void earn450() {
        // Both calls run at once, and each adds one entry whether it succeeds or fails, so the
        // wait for a size of 2 ends either way. This holds only when heard starts empty, so this
        // must be the first helper a test calls.
        UserData data = new UserData();
        data.setName("Bo");
        new AccountApi().saveUserInfo(data, new AccountApi.ProfileUpdateListener() {
            public void onInfoSaved(boolean first) { heard.add(first); }
            public void onError(String message) { heard.add(message); }
        });
        new CoinService().postActivity("cpi", "31", "4", true, new CoinService.ActionCallback() {
            public void onResult(boolean result) { heard.add(result); }
            public void onError(String message) { heard.add(message); }
        });
        await(() -> heard.size() == 2);
    }

    private void verifyPhone(String number) throws Exception {
        // Relies on earn450 having left two entries: the number check takes heard to 3 and the
        // code submission to 4, so calling the helpers in another order waits on the wrong sizes.
        new CertificationApi().checkNumber(number, (error, code, data) -> heard.add(code));
        await(() -> heard.size() == 3);
        // The code submitted is the last one the test server issued for this number.
        new CertificationApi().submitCertification(new JSONObject().put("authenticationNumber", server.lastCode(number)),
                (error, code, data) -> heard.add(code));
        await(() -> heard.size() == 4);
    }

    private String coins() {
        new CoinService().loadCoin(new CoinService.CoinCallback() {
            public void onCoinLoaded(BookInfo info) { heard.add(info.getCoin()); }
            public void onError(String message) { heard.add(message); }
        });
        // The result is the first entry added after this point; on error it is the message String,
        // which then fails the caller's comparison with a balance.
        int before = heard.size();
        await(() -> heard.size() > before);
        return (String) heard.get(before);
    }

    @Test
    public void googlePlayGiftIsBoughtOnceTheUserHasCoinsAndAVerifiedPhone() throws Exception {
        signIn("jstore1");
        Activity list = openFromStoreTab(R.id.googlePlay);
        // Position 2 is the third row; its coupon name confirms that the detail belongs to the
        // item expected.
        Activity detail = openItem(list, 2);
        assertEquals("Large latte", ((TextView) detail.findViewById(R.id.couponName)).getText().toString());
        // a new user has no coins
        detail.findViewById(R.id.buy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NotEnoughCoinDialog);
        dialog.findViewById(R.id.ok).performClick();

        // with coins, the phone is verified first: number, then the code the server sent
        earn450();
        // A fresh detail is built after earning instead of reusing the earlier screen, so that the
        // buy runs against the new balance.
        detail = openItem(list, 2);
        detail.findViewById(R.id.buy).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneVerificationDialog);
        // The dialog's buy button starts the number input screen, and each step starts the next
        // one: input, a loading screen that finishes by itself, then the code screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.buy).performClick();
        Activity input = next(detail);
        ((TextView) input.findViewById(R.id.phoneEdit)).setText("5550107001");
        input.findViewById(R.id.send).performClick();
        Activity loading = next(input);
        // next is called only once the loading screen is finishing, by which time it has started
        // the code screen.
        await(loading::isFinishing);
        Activity code = next(loading);
        ((TextView) code.findViewById(R.id.codeEdit)).setText(server.lastCode("5550107001"));
        code.findViewById(R.id.send).performClick();
        // The code screen finishing marks the phone as verified, which the next buy depends on.
        await(code::isFinishing);

        // back on the list, the item now sells: confirm, and the coupon bought opens
        detail = openItem(list, 2);
        detail.findViewById(R.id.buy).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CoinPurchaseDialog);
        dialog.findViewById(R.id.buy).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof OkDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Confirming the OkDialog closes the detail and starts the screen of the coupon just
        // bought, which next builds.
        assertTrue(detail.isFinishing());
        Activity coupon = next(detail);
        TextView name = coupon.findViewById(R.id.couponName);
        await(() -> "Large latte".equals(name.getText().toString()));
        assertEquals(16, ((TextView) coupon.findViewById(R.id.couponId)).getText().length());
        // and can be deleted from there: the screen closes with no "error" toast
        ShadowToast.reset();
        coupon.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        await(coupon::isFinishing);
        // settle gives late callbacks time to run, so an error toast shown after the screen
        // finished would still be caught.
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void telecomTopUpIsChargedToTheVerifiedNumber() throws Exception {
        signIn("jstore2");
        Activity list = openFromStoreTab(R.id.telecom);
        Activity detail = openItem(list, 2);
        // without coins the dialog offers the free-coin screen instead
        detail.findViewById(R.id.buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(CoinDirectActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        earn450();
        // Coins first, then the phone: verifyPhone counts on the two entries that earn450 leaves
        // in heard.
        verifyPhone("5550107002");
        detail = openItem(list, 2);
        // The detail shows the verified number, which is the one the top-up is charged to.
        assertEquals("5550107002", ((TextView) detail.findViewById(R.id.phone)).getText().toString());
        detail.findViewById(R.id.buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof OkDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(detail.isFinishing());
        // 450 earned minus the 400-coin item leaves 50.
        assertEquals("50", coins());

        // the 10 MB pack sells once a user: a second buy is told the item's own limit
        for (int i = 0; i < 2; i++) {
            detail = openItem(list, 3);
            detail.findViewById(R.id.buy).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.buy).performClick();
            // Only the first pass waits for an OkDialog. The second buy is expected to be refused
            // with the limit toast, so the balance drops only once: 50 minus one 10-coin pack
            // leaves 40, where a second charge would leave 30.
            if (i == 0) await(() -> ShadowDialog.getLatestDialog() instanceof OkDialog);
        }
        await(() -> list.getString(R.string.purchase_limited_exceed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("40", coins());
    }

    @Test
    public void payPalCashOutTakesAnIdAndAVerifiedPhone() throws Exception {
        signIn("jstore3");
        earn450();
        Activity list = openFromStoreTab(R.id.cashOut);
        Activity detail = openItem(list, 2);
        // Checked before any verification: with the 450 coins from earn450, the third row is a
        // 400-coin cash-out.
        assertEquals("PayPal $0.40", ((TextView) detail.findViewById(R.id.productName)).getText().toString());
        detail.findViewById(R.id.applyButton).performClick();
        // Applying with an empty PayPal id only shows a toast.
        assertEquals(detail.getString(R.string.Toast_paypal), ShadowToast.getTextOfLatestToast());
        ((TextView) detail.findViewById(R.id.paypalId)).setText("bo@example.com");
        detail.findViewById(R.id.applyButton).performClick();
        // With an id but no verified phone the verification dialog appears, and cancel dismisses
        // it without going further.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneVerificationDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();

        // This follows the earn450 call at the start of the test, which matches the heard sizes
        // that verifyPhone waits for.
        verifyPhone("5550107003");
        detail = openItem(list, 2);
        ((TextView) detail.findViewById(R.id.paypalId)).setText("bo@example.com");
        detail.findViewById(R.id.applyButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CoinPurchaseDialog);
        dialog.findViewById(R.id.buy).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof OkDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(detail.isFinishing());
        // 450 minus the 400-coin cash-out leaves 50.
        assertEquals("50", coins());
    }

    @Test
    public void convenienceStoreCafeAndGiftCardScreensOpen() throws Exception {
        signIn("jstore4");
        // the store tab's convenience-store and cafe rows only say so
        MainView main = storeTab();
        main.findViewById(R.id.convenienceStore).performClick();
        main.findViewById(R.id.cafe).performClick();
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        // Two toasts and no started activity: neither row opens a screen.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        ConvenienceStore store = Robolectric.buildActivity(ConvenienceStore.class).setup().visible().get();
        TabLayout tabs = store.findViewById(R.id.tabLayout);
        ViewPager pager = store.findViewById(R.id.pager);
        ((View) tabs.getTabAt(2).view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager must have moved to the tab that was clicked once the looper has run the
        // switch.
        assertEquals(2, pager.getCurrentItem());
        // the 7-Eleven page: four rows and the footer; any row opens the convenience-store detail
        ListView rows = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.couponList);
        assertEquals(5, rows.getCount());
        shadowOf(rows).performItemClick(1);
        Activity detail = next(store);
        assertEquals(store.getString(R.string.convenience_title), ((TextView) detail.findViewById(R.id.title)).getText().toString());

        Cafe cafe = Robolectric.buildActivity(Cafe.class).setup().visible().get();
        ListView cafeRows = cafe.findViewById(R.id.listview);
        // Eleven rows are expected in the cafe list, and a row click must open the cafe detail,
        // which is checked by its title.
        assertEquals(11, cafeRows.getCount());
        shadowOf(cafeRows).performItemClick(1);
        detail = next(cafe);
        assertEquals(cafe.getString(R.string.cafe_title), ((TextView) detail.findViewById(R.id.title)).getText().toString());

        GiftCard gift = Robolectric.buildActivity(GiftCard.class).setup().get();
        gift.findViewById(R.id.back).performClick();
        // GiftCard's back button finishes the screen.
        assertTrue(gift.isFinishing());
    }

    /** Drags a list that fits on the screen by its first row, as a user asking for more does. */
    private static void dragByFirstRow(ListView list) {
        // Presses at the centre of the first row, moves up 20 px every 50 ms over ten steps (200
        // px in all) and lifts at 2000 ms. This upward drag on a list that already fits the screen
        // is what asks for the next page.
        int x = list.getWidth() / 2, y = list.getChildAt(0).getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int t = 1; t <= 10; t++)
            list.dispatchTouchEvent(MotionEvent.obtain(0, t * 50, MotionEvent.ACTION_MOVE, x, y - t * 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    @Test
    public void convenienceStoreTabsListTheirCouponsOnceWhenShownAgain() {
        ConvenienceStore store = Robolectric.buildActivity(ConvenienceStore.class).setup().visible().get();
        ViewPager pager = store.findViewById(R.id.pager);
        FragmentManager fragments = store.getSupportFragmentManager();
        // headers and coupons, and the footer
        int[] rows = {11, 5, 5};
        // rows[page] is the expected count for each page: 11 on the first, 5 on each of the
        // others.
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            // FragmentPagerAdapter tags each page's fragment with "android:switcher:", the pager
            // id and the position, so this tag finds the fragment the pager created.
            Fragment tab = fragments.findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
            // as the pager does with a page scrolled away from and back to
            fragments.beginTransaction().detach(tab).commitNow();
            fragments.beginTransaction().attach(tab).commitNow();
            // The detach and attach rebuild the fragment's view; the count staying the same shows
            // that the coupons are not added a second time.
            assertEquals(rows[page], ((ListView) tab.getView().findViewById(R.id.couponList)).getCount());
        }
    }

    @Test
    public void aNextStorePageThatFailedIsAskedForAgain() throws Exception {
        signIn("j25-pages");
        List<String> asked = new CopyOnWriteArrayList<>();
        RequestQueue queue = ImageLoaderHelper.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        // Records, for each finished paged request on the shared Volley queue, the URL text after
        // its last '&', such as "offset=15", because the greedy pattern removes everything up to
        // that last '&'.
        RequestQueue.RequestFinishedListener<Object> finished = request -> {
            if (request.getUrl().contains("&offset=")) asked.add(request.getUrl().replaceAll(".*&", ""));
        };
        queue.addRequestFinishedListener(finished);
        for (Class<? extends Activity> screen : List.of(GooglePlay.class, Telecom.class)) {
            ListView rows = Robolectric.buildActivity(screen).setup().visible().get().findViewById(R.id.listview);
            await(() -> rows.getCount() > 1);
            // With the first page loaded, server.fail(400) comes before the drag, so the request
            // for offset 15 is awaited while the server is set to fail.
            server.fail(400);
            asked.clear();
            dragByFirstRow(rows);
            await(() -> asked.contains("offset=15"));
            // After server.fail(-1), the next drag must ask for offset 15 again and not a later
            // page, which shows that the failed page was not counted as loaded.
            server.fail(-1);
            asked.clear();
            dragByFirstRow(rows);
            await(() -> !asked.isEmpty());
            assertEquals("offset=15", asked.get(0));
        }
        // The listener is removed so it does not stay on the shared queue after this test.
        queue.removeRequestFinishedListener(finished);
    }
}
