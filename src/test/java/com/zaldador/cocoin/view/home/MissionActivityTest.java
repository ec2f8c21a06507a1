/*
 * Checks the mission screen against the server. The attendance test opens two screens on one
 * account and claims the first mission on one of them. It expects one coin notification that leads
 * to CoinActivity, then the same claim from the second screen, which loaded before the claim, must
 * get the already_installed toast. The balance read through CoinService must be 10, so the coins
 * were paid once. The reload test tells the server to fail and expects the reloaded list to have
 * no rows.
 */
package com.zaldador.cocoin.view.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.CoinService;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.model.BookInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MissionActivityTest extends ServerTest {

    @Test
    public void attendancePaysOnceADayAndASecondClaimIsRefused() throws Exception {
        signIn("jhome-mission1");
        MissionActivity screen = Robolectric.buildActivity(MissionActivity.class).setup().get();
        // a second screen opened before the claim still offers it
        MissionActivity stale = Robolectric.buildActivity(MissionActivity.class).setup().get();
        ListView missions = screen.findViewById(R.id.listview), staleMissions = stale.findViewById(R.id.listview);
        // Both screens must finish loading before the claim, so the second one still lists the
        // unclaimed mission.
        await(() -> missions.getAdapter().getCount() == 3 && staleMissions.getAdapter().getCount() == 3);

        shadowOf(missions).performItemClick(0);
        NotificationManager notes = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notes).getAllNotifications().size() == 1);
        Notification note = shadowOf(notes).getAllNotifications().get(0);
        // The text is the noti_coin string, a space and the amount, here 10 coins.
        assertEquals(screen.getString(R.string.noti_coin) + " 10 coins", note.extras.getString(Notification.EXTRA_TEXT));
        // tapping it opens the coin history
        assertEquals(CoinActivity.class.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());

        shadowOf(staleMissions).performItemClick(0);
        await(() -> screen.getString(R.string.already_installed).equals(ShadowToast.getTextOfLatestToast()));
        // A thread-safe list takes whatever the callback delivers, a coin value or an error
        // message, so a single entry ends the wait either way.
        List<String> coins = new CopyOnWriteArrayList<>();
        new CoinService().loadCoin(new CoinService.CoinCallback() {
            public void onCoinLoaded(BookInfo info) { coins.add(info.getCoin()); }
            public void onError(String message) { coins.add(message); }
        });
        await(() -> coins.size() == 1);
        // 10 and not 20: the refused second claim paid nothing.
        assertEquals("10", coins.get(0));
    }

    @Test
    public void aReloadThatFailsShowsAnEmptyList() throws Exception {
        signIn("jhome-mission2");
        MissionActivity screen = Robolectric.buildActivity(MissionActivity.class).setup().get();
        ListView missions = screen.findViewById(R.id.listview);
        await(() -> missions.getAdapter().getCount() == 3);
        server.fail(0);
        screen.loadMissions();
        // Advances the main looper by 100 ms so the failed reload's callback can run before the
        // rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, missions.getChildCount());
    }
}
