/*
 * Drives AccountApi, DashboardApi, StoreApi, DisplayApi and ContentsService against the test
 * server and checks what their listeners hear. Every listener appends to the one heard list, so
 * each test waits for a count and then compares the whole list. The server's failure mode is
 * switched with server.fail between batches of calls. Before each test, startHost sets it back to
 * fail(-1) and signs everyone out.
 */
package com.zaldador.cocoin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.zaldador.cocoin.c.model.DisplayScheduleData;
import com.zaldador.cocoin.c.model.RealmConfig;
import com.zaldador.cocoin.model.AdData;
import com.zaldador.cocoin.model.BannerData;
import com.zaldador.cocoin.model.UserData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.realm.Realm;

public class AccountApiTest extends ServerTest {
    /**
     * A CopyOnWriteArrayList, so a callback appending from whichever thread delivers it does not
     * disturb the test thread reading its size in await or comparing it whole.
     */
    private final List<Object> heard = new CopyOnWriteArrayList<>();

    /**
     * Records the balance list, the withdrawal flag or the error message in arrival order, so the
     * type at each index tells which method answered.
     */
    private final AccountApi.WithdrawListener withdraw = new AccountApi.WithdrawListener() {
        public void onBalance(ArrayList<String> data) { heard.add(data); }
        public void onWithdrawn(boolean withdrawn) { heard.add(withdrawn); }
        public void onError(String message) { heard.add(message); }
    };

    /**
     * Keeps only the coin string of a loaded dashboard, not its banners, so a success adds a
     * String just as an error does.
     */
    private final DashboardApi.DashboardCallback dashboard = new DashboardApi.DashboardCallback() {
        public void onDashboardLoaded(String coin, ArrayList<BannerData> banners) { heard.add(coin); }
        public void onClickTracked(boolean tracked) { heard.add(tracked); }
        public void onError(String message) { heard.add(message); }
    };

    @Test
    public void failedCallsReachTheListener() throws Exception {
        signIn("j23-account1");
        StoreRecorder store = new StoreRecorder(heard);
        Realm realm = Realm.getInstance(RealmConfig.config);
        // The schedule ends at the epoch, so its end date is past whatever the clock reads when
        // loadDisplays runs.
        realm.executeTransaction(r -> {
            DisplayScheduleData ended = r.createObject(DisplayScheduleData.class);
            ended.setStartDate(new Date(0));
            ended.setEndDate(new Date(0));
        });
        // With the server in mode 0, each of these three calls is expected to answer once through
        // onError, which brings the count to 3.
        server.fail(0);
        new DashboardApi().loadDashboard(dashboard);
        new StoreApi().verifyCertification("01012345678", store);
        new DisplayApi().loadDisplays(new DisplayApi.DisplayCallback() {
            public void onResult(boolean isSuccess) {}
            public void onError(String message) { heard.add(message); }
        });
        // a schedule whose end date has passed is removed, even with no answer to replace the list
        assertTrue(realm.where(DisplayScheduleData.class).findAll().stream().noneMatch(d -> d.getEndDate().getTime() == 0));
        await(() -> heard.size() == 3);
        // The next eight calls, under mode 500, take the count from 3 to 11, and the final
        // comparison shows that all eleven answers were the string error, none a result.
        server.fail(500);
        new AccountApi().getWithdrawBalance(withdraw);
        new AccountApi().saveUserInfo(new UserData(), new AccountApi.ProfileUpdateListener() {
            public void onInfoSaved(boolean saved) { heard.add(saved); }
            public void onError(String message) { heard.add(message); }
        });
        new ContentsService().loadContents(new ArrayList<>(), "a", new ContentsService.ContentsCallback() {
            public void onLoaded(ArrayList<AdData> result, String total) { heard.add(result); }
            public void onError(String message) { heard.add(message); }
        });
        new StoreApi().getGooglePlayItems(new ArrayList<>(), 15, 0, store);
        new StoreApi().getTelecomItems(new ArrayList<>(), 15, 0, store);
        new StoreApi().submitCertification("123", "j23@example.com", store);
        new StoreApi().requestCashout("1", "j23@example.com", store);
        new StoreApi().requestTelecomPurchase("401", store);
        await(() -> heard.size() == 11);
        assertEquals(Collections.nCopies(11, "error"), heard);
        realm.close();
    }

    @Test
    public void withdrawnUserIsSignedOutByTheNext401() throws Exception {
        signIn("account2");
        // For this account the balance arrives as a two-element list, and the withdrawal then
        // reports true at index 1.
        new AccountApi().getWithdrawBalance(withdraw);
        await(() -> heard.size() == 1);
        assertEquals(2, ((List<?>) heard.get(0)).size());
        new AccountApi().requestWithdraw(withdraw);
        await(() -> heard.size() == 2);
        assertEquals(true, heard.get(1));

        // No dashboard callback is awaited: the test passes once this request, sent after the
        // withdrawal, leaves FirebaseAuth without a current user.
        new DashboardApi().loadDashboard(dashboard);
        await(() -> FirebaseAuth.getInstance().getCurrentUser() == null);
    }

    @Test
    public void badRequestMessageReachesTheCaller() throws Exception {
        signIn("account3");
        // StoreRecorder adds the error message as given, so the server's own reply text is what
        // reaches heard.
        new StoreApi().requestTelecomPurchase("401", new StoreRecorder(heard));
        await(() -> heard.size() == 1);
        // not enough coins
        assertEquals("n", heard.get(0));
    }

    @Test
    public void withNoSignedInUserTheRequestIsDropped() {
        // startHost signed everyone out, so this call must neither answer nor fail; settle idles
        // the looper for one second to give any stray callback time to arrive.
        new DashboardApi().loadDashboard(dashboard);
        settle();
        assertEquals(0, heard.size());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
