package com.zaldador.cocoin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldador.cocoin.model.ApiError;
import com.zaldador.cocoin.model.CashoutItem;
import com.zaldador.cocoin.model.CoinDirectItem2;
import com.zaldador.cocoin.model.CoinItem;
import com.zaldador.cocoin.model.CouponItem;
import com.zaldador.cocoin.model.UserData;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StoreApiTest extends ServerTest {
    private final List<Object> heard = new CopyOnWriteArrayList<>();
    private final StoreRecorder store = new StoreRecorder(heard);

    private final CouponService.CouponDetailsCallback purchase = new CouponService.CouponDetailsCallback() {
        public void onResult(boolean result) { heard.add(result); }
        public void onErrorMessage(String message) { heard.add("limit " + message); }
        // the purchased coupon's id comes back here
        public void onError(String message) { heard.add(Integer.valueOf(message)); }
    };

    private final CoinService.ActionCallback action = new CoinService.ActionCallback() {
        public void onResult(boolean result) { heard.add(result); }
        public void onError(String message) { heard.add(message); }
    };

    @Test
    public void storeListsAndDetails() throws Exception {
        signIn("store1");
        ArrayList<CoinDirectItem2> gifts = new ArrayList<>();
        new StoreApi().getGooglePlayItems(gifts, 15, 0, store);
        await(() -> heard.size() == 1);
        assertEquals("Google Play gift card $5", gifts.get(0).getTitle());
        new StoreApi().getGooglePlayDetail(gifts.get(0).getId(), store);
        ArrayList<CoinItem> telecom = new ArrayList<>();
        new StoreApi().getTelecomItems(telecom, 15, 0, store);
        ArrayList<CashoutItem> cashout = new ArrayList<>();
        new StoreApi().getPaypalCashoutItems(cashout, 15, 0, store);
        await(() -> heard.size() == 4);
        new StoreApi().getTelecomDetail(telecom.get(0).getId(), store);
        new StoreApi().getCashoutDetail(cashout.get(0).getId(), store);
        await(() -> heard.size() == 6);
        for (Object detail : heard.subList(3, 6)) {
            if (detail instanceof ApiError) {
                // a new user can afford nothing and has no verified phone
                assertFalse(((ApiError) detail).isPurchasable());
                assertFalse(((ApiError) detail).isCertified());
            }
        }
        assertEquals(3, heard.stream().filter(o -> o instanceof ApiError).count());
    }

    @Test
    public void coinsEarnedBuyACouponThatCanBeShownAndDeleted() throws Exception {
        signIn("store2");
        UserData data = new UserData();
        data.setName("Bo");
        new AccountApi().saveUserInfo(data, new AccountApi.ProfileUpdateListener() {
            public void onInfoSaved(boolean first) { heard.add(first); }
            public void onError(String message) { heard.add(message); }
        });
        // an installed app-install ad pays its landing reward once (201), then 208
        new CoinService().postActivity("cpi", "31", "4", true, action);
        await(() -> heard.size() == 2);
        new CoinService().postActivity("cpi", "31", "4", true, action);
        await(() -> heard.size() == 3);
        assertEquals(List.of(true, true, false), heard);

        new CouponService().requestGooglePlayId(303, purchase);
        await(() -> heard.size() == 4);
        int couponId = (Integer) heard.get(3);

        ArrayList<CouponItem> coupons = new ArrayList<>();
        new CouponService().loadPurchasedCoupons(coupons, 15, 0, new CouponService.CouponListCallback() {
            public void onLoaded(ArrayList<CouponItem> response) { heard.add("loaded"); }
            public void onLoadedPage(ArrayList<CouponItem> response, boolean hasMorePage) { heard.add(hasMorePage); }
            public void onError(String message) { heard.add(message); }
        });
        await(() -> heard.size() == 6);
        assertEquals(couponId, coupons.get(0).getId());

        new CouponService().loadPurchasedCouponDetail(couponId, new CouponService.CouponDetailCallback() {
            public void onLoaded(ArrayList<String> response) { heard.add(response); }
            public void onError(String message) { heard.add(message); }
        });
        await(() -> heard.size() == 7);
        List<?> detail = (List<?>) heard.get(6);
        assertEquals("Large latte", detail.get(6));

        new CouponService().deletePurchasedCoupon(couponId, (String) detail.get(7), new CouponService.CouponActionCallback() {
            public void onResult(boolean result) { heard.add(result); }
            public void onError(String message) { heard.add(message); }
        });
        await(() -> heard.size() == 8);
        assertEquals(true, heard.get(7));
        // 450 coins less 400
        new CoinService().loadCoin(new CoinService.CoinCallback() {
            public void onCoinLoaded(com.zaldador.cocoin.model.BookInfo info) { heard.add(info.getTitle()); }
            public void onError(String message) { heard.add(message); }
        });
        await(() -> heard.size() == 9);
        assertEquals("50", heard.get(8));
    }

    @Test
    public void phoneCertificationThroughBothApis() throws Exception {
        signIn("store3");
        CertificationListener listener = (error, code, response) -> heard.add(code);
        new CertificationApi().checkNumber("5550002222", listener);
        await(() -> heard.size() == 1);
        new CertificationApi().submitCertification(new JSONObject().put("authenticationNumber", "999999"), listener);
        await(() -> heard.size() == 2);
        new CertificationApi().submitCertification(
                new JSONObject().put("authenticationNumber", server.lastCode("5550002222")), listener);
        await(() -> heard.size() == 3);
        assertEquals(List.of(200, 400, 200), heard.subList(0, 3));
        // verified within the month: a new number is refused with "f"
        new CertificationApi().checkNumber("5550003333", listener);
        await(() -> heard.size() == 4);
        assertEquals(400, heard.get(3));
        // a code a minute per user: the store's check goes as another user
        signIn("store4");
        new StoreApi().verifyCertification("5550001111", store);
        await(() -> heard.size() == 5);
        new StoreApi().submitCertification("000", "c@example.com", store);
        await(() -> heard.size() == 6);
        new StoreApi().submitCertification(server.lastCode("5550001111"), "c@example.com", store);
        await(() -> heard.size() == 7);
        assertEquals("listed", heard.get(4));
        assertTrue(heard.get(5) instanceof String && !"listed".equals(heard.get(5)));
        assertEquals("listed", heard.get(6));
    }
}
