package com.zaldador.cocoin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.firebase.auth.FirebaseAuth;
import com.zaldador.cocoin.model.BannerData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountApiTest extends ServerTest {
    private final List<Object> heard = new CopyOnWriteArrayList<>();

    private final AccountApi.WithdrawListener withdraw = new AccountApi.WithdrawListener() {
        public void onBalance(ArrayList<String> data) { heard.add(data); }
        public void onWithdrawn(boolean withdrawn) { heard.add(withdrawn); }
        public void onError(String message) { heard.add(message); }
    };

    private final DashboardApi.DashboardCallback dashboard = new DashboardApi.DashboardCallback() {
        public void onDashboardLoaded(String coin, ArrayList<BannerData> banners) { heard.add(coin); }
        public void onClickTracked(boolean tracked) { heard.add(tracked); }
        public void onError(String message) { heard.add(message); }
    };

    @Test
    public void withdrawnUserIsSignedOutByTheNext401() throws Exception {
        signIn("account2");
        new AccountApi().getWithdrawBalance(withdraw);
        await(() -> heard.size() == 1);
        assertEquals(2, ((List<?>) heard.get(0)).size());
        new AccountApi().requestWithdraw(withdraw);
        await(() -> heard.size() == 2);
        assertEquals(true, heard.get(1));

        new DashboardApi().loadDashboard(dashboard);
        await(() -> FirebaseAuth.getInstance().getCurrentUser() == null);
    }

    @Test
    public void badRequestMessageReachesTheCaller() throws Exception {
        signIn("account3");
        new StoreApi().requestTelecomPurchase("401", new StoreRecorder(heard));
        await(() -> heard.size() == 1);
        // not enough coins
        assertEquals("n", heard.get(0));
    }

    @Test
    public void withNoSignedInUserTheRequestIsDropped() {
        new DashboardApi().loadDashboard(dashboard);
        settle();
        assertEquals(0, heard.size());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
