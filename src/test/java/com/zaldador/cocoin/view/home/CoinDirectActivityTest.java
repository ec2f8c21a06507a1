/*
 * Covers the ad list in CoinDirectActivity and the install check that pays for an advertised app.
 * Tapping an ad opens a CoinDirectDialog; confirming it reports the click, opens the app's store
 * page, starts the CpiInstallChecker service and finishes the screen. The test then runs that
 * service with the same intent, installs the package through the shadow package manager, and waits
 * for the coin notification. The second test builds CoinDirectDialog directly from two ads that
 * lack a type, one parsed from JSON and one a stored schedule entry, and checks that neither
 * throws and the stored one still shows its title.
 */
package com.zaldador.cocoin.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.c.model.AdData;
import com.zaldador.cocoin.c.model.DisplayScheduleData;
import com.zaldador.cocoin.common.CpiInstallChecker;
import com.zaldador.cocoin.dialog.CoinDirectDialog;
import com.zaldador.cocoin.model.CoinDirectData;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class CoinDirectActivityTest extends ServerTest {

    /**
     * An empty intent stands in when no service has started yet, so its null component simply does
     * not equal the watcher and the wait keeps polling.
     */
    private static Intent lastService() {
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        return started.isEmpty() ? new Intent() : started.get(started.size() - 1);
    }

    @Test
    public void installingAnAdvertisedAppPaysItsCoins() throws Exception {
        signIn("jhome-cpi1");
        CoinDirectActivity screen = Robolectric.buildActivity(CoinDirectActivity.class).setup().get();
        ListView ads = screen.findViewById(R.id.listview);
        // header, "enter my info", two app-install ads, footer
        await(() -> ads.getCount() == 5);
        // Position 2 is the first app-install ad, after the header and the "enter my info" row.
        shadowOf(ads).performItemClick(2);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Puzzle Garden", ((TextView) ask.findViewById(R.id.title)).getText().toString());
        assertEquals("150", ((TextView) ask.findViewById(R.id.coin)).getText().toString());
        ask.findViewById(R.id.ok).performClick();

        // the click is reported, then the store page opens and the install watcher starts
        ComponentName watcher = new ComponentName(screen, CpiInstallChecker.class);
        await(() -> watcher.equals(lastService().getComponent()));
        // Kept so the service below is started with exactly the extras the screen gave it.
        Intent watch = lastService();
        assertTrue(screen.isFinishing());
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=com.example.puzzlegarden", store.getDataString());
        // Creates the service and delivers one start command with start id 1, as the system would
        // after the screen started it.
        Robolectric.buildService(CpiInstallChecker.class, watch).create().startCommand(0, 1);

        // the user installs the app from the store; the watcher looks every 10 s
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.puzzlegarden";
        shadowOf(screen.getPackageManager()).installPackage(app);
        NotificationManager notes = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        long start = System.currentTimeMillis();
        // Passes once more than 9 seconds have gone by or a notification has appeared, splitting
        // the wait so the next wait only needs to cover the remaining time up to the 10 s check.
        await(() -> System.currentTimeMillis() - start > 9_000 || !shadowOf(notes).getAllNotifications().isEmpty());
        await(() -> !shadowOf(notes).getAllNotifications().isEmpty());
        // The notification text is the noti_coin string followed by " 150 coins", matching the
        // reward shown in the dialog.
        assertEquals(screen.getString(R.string.noti_coin) + " 150 coins",
                shadowOf(notes).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void anAdWithoutItsTypeStillOpensItsDialog() throws Exception {
        // A plain Activity is enough as the dialog's host, which keeps this test off the server.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // a server ad with no reward or type, and a stored lock-screen ad with no type code
        CoinDirectDialog served = new CoinDirectDialog(screen, null, new CoinDirectData(new JSONObject().put("title", "Quiz")));
        DisplayScheduleData stored = new DisplayScheduleData();
        stored.setAdData(new AdData());
        stored.getAdData().setTitle("Quiz");
        // Built from a stored schedule entry whose ad data has a title and no type code, with
        // "main" as the second argument.
        CoinDirectDialog kept = new CoinDirectDialog(screen, "main", stored);
        kept.show();
        // Pressing ok on a typeless ad must leave the dialog showing and the host not finishing.
        kept.findViewById(R.id.ok).performClick();
        assertEquals("Quiz", ((TextView) kept.findViewById(R.id.title)).getText().toString());
        assertTrue(kept.isShowing() && !screen.isFinishing() && served.findViewById(R.id.ok) != null);
    }
}
