package com.zaldador.cocoin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.zaldador.cocoin.introactivity.IntroActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The phone's part: launches IntroActivity from the launcher and follows the screens it opens. */
public final class Phone {
    private Phone() {
    }

    /** Runs each service started so far, as a phone does (Robolectric only records them); one no installed app has is skipped. */
    public static void runStartedServices() throws Exception {
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveService(started, 0);
            if (found != null) {
                Class<? extends Service> service = Class.forName(found.serviceInfo.name).asSubclass(Service.class);
                Robolectric.buildService(service, started).create().startCommand(0, 1);
            }
        }
    }

    /** Runs until no new screen opens for two seconds (at most 30 s); the user allows each permission asked. */
    public static Activity launch() throws Exception {
        return launch(true);
    }

    /** As launch(), with the user allowing or denying each permission asked. */
    public static Activity launch(boolean allow) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<? extends Activity> shown = Robolectric.buildActivity(IntroActivity.class, launcher).setup();
        Activity current = shown.get();
        ShadowActivity.PermissionsRequest answered = null;
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 30_000;
        while (System.currentTimeMillis() - quietSince < 2_000 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest asked = shadowOf(current).getLastRequestedPermission();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (asked != null && asked != answered) {
                answered = asked;
                if (allow) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                }
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                quietSince = System.currentTimeMillis();
            } else if (next != null && next.getComponent() != null) {
                Class<? extends Activity> screen =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // the screen left behind finishes, as on a phone, and hears no more sign-ins
                if (current.isFinishing()) shown.pause().stop().destroy();
                shown = Robolectric.buildActivity(screen, next).setup();
                current = shown.get();
                quietSince = System.currentTimeMillis();
            } else {
                Thread.sleep(10);
            }
        }
        return current;
    }
}
