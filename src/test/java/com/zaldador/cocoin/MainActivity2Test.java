package com.zaldador.cocoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.MotionEvent;
import android.view.View;

import com.zaldador.cocoin.api.CoinService;
import com.zaldador.cocoin.api.DisplayApi;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.c.model.DisplayScheduleData;
import com.zaldador.cocoin.c.model.RealmConfig;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.dialog.CoinDirectDialog;
import com.zaldador.cocoin.model.BookInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.realm.Realm;

public class MainActivity2Test extends ServerTest {
    private final List<Object> heard = new CopyOnWriteArrayList<>();

    @Test
    public void slidingRightUnlocksAndEarnsTheItemsCoins() throws Exception {
        signIn("lock1");
        // the hourly display sync of ScreenService
        new DisplayApi().loadDisplays(new DisplayApi.DisplayCallback() {
            public void onResult(boolean isSuccess) { heard.add(isSuccess); }
            public void onError(String msg) { heard.add(msg); }
        });
        await(() -> heard.size() == 1);
        AnalyticsApplication.nativeAdsSecondary.clear();

        MainActivity2 screen = Robolectric.buildActivity(MainActivity2.class).setup().get();
        View button = screen.findViewById(R.id.button);
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width / 2f, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, width, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, width, 10, 0));
        await(screen::isFinishing);
        // the server's 201 for the unlock shows the coins earned
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        new CoinService().loadCoin(new CoinService.CoinCallback() {
            public void onCoinLoaded(BookInfo info) { heard.add(info.getTitle()); }
            public void onError(String message) { heard.add(message); }
        });
        await(() -> heard.size() == 2);
        assertEquals(true, heard.get(0));
        assertNotEquals("0", heard.get(1));
    }

    @After
    public void dropSchedules() {
        // a schedule marked "never" stays so through later syncs: later tests start from none
        Realm realm = Realm.getInstance(RealmConfig.config);
        realm.executeTransaction(r -> r.where(DisplayScheduleData.class).findAll().deleteAllFromRealm());
        realm.close();
    }

    @Test
    public void dontShowAgainOnAnAppInstallTakesItOffTheLockScreen() throws Exception {
        signIn("lock2");
        new DisplayApi().loadDisplays(new DisplayApi.DisplayCallback() {
            public void onResult(boolean isSuccess) { heard.add(isSuccess); }
            public void onError(String msg) { heard.add(msg); }
        });
        await(() -> heard.size() == 1);
        MainActivity2 screen = Robolectric.buildActivity(MainActivity2.class).setup().get();
        Object app = screen.mainPresenter.getLockScreenItems().stream().filter(i -> i instanceof DisplayScheduleData
                && "006003".equals(((DisplayScheduleData) i).getAdData().getCodeAdType())).findFirst().get();
        screen.binding.pager.setCurrentItem(screen.mainPresenter.getLockScreenItems().indexOf(app));
        // slide to the left: the app's install dialog
        View button = screen.findViewById(R.id.button);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, button.getX(), 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 10, 0));
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CoinDirectDialog).findFirst().get()
                .findViewById(R.id.never).performClick();
        // the next lock screen leaves it out
        assertFalse(Robolectric.buildActivity(MainActivity2.class).setup().get().mainPresenter.getLockScreenItems().contains(app));
    }
}
