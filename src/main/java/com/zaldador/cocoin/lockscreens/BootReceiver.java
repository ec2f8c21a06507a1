/*
 * Starts ScreenService again after the device reboots or finishes booting, so it runs without the
 * app being opened. Only the boot-completed start catches IllegalStateException, printing it
 * instead of letting the receiver crash.
 */
package com.zaldador.cocoin.lockscreens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();
        if (intent.getAction().equals(Intent.ACTION_REBOOT)) {
            context.startService(new Intent(context, ScreenService.class));
        }
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Intent service = new Intent(context, ScreenService.class);
            try {
                context.startService(service);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
