/*
 * Builds and posts the app's notifications on the "COCOIN" channel, first making sure the channel
 * exists on Android O and later. showNotification picks the activity a tap opens from the target
 * key, and posts only when the "Earn_Get" setting in the "Setting" preferences is true or unset.
 * Every call uses notification id 0, so a new notification replaces the one currently shown.
 */
package com.zaldador.cocoin.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.introactivity.IntroActivity;
import com.zaldador.cocoin.view.MainView;
import com.zaldador.cocoin.view.home.CoinActivity;
import com.zaldador.cocoin.view.home.CoinDirectActivity;
import com.zaldador.cocoin.view.settings.MyInformationManagement;

public class NotificationHelper {
    private Context context;
    private SharedPreferences pref;

    public NotificationHelper(Context context) {
        this.context = context;
        // showNotification reads this object on each call, so changes to Earn_Get take effect on
        // the next notification.
        pref = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    /**
     * Runs before every build; creating a channel with an id that already exists does not add a
     * second one, so repeated calls leave a single channel.
     */
    private void createChannel(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 서비스를 위한 알림채널 받기
            CharSequence name = context.getString(R.string.app_name);
            String description = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("COCOIN", name, importance);
            mChannel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            assert notificationManager != null;
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    public void showNotification(String ticker, String title, String text, String target) {
        Resources res = context.getResources();
        NotificationCompat.Builder builder = null;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.createChannel();
        // The channel id must match the one created above, or on Android O and later the
        // notification is not shown.
        builder = new NotificationCompat.Builder(this.context, "COCOIN")
                .setSmallIcon(R.mipmap.smallicon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text);

        builder.setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.icon_styledo));
        Intent notificationIntent = null;

        // Keys map to destination activities; "myCoupon" opens MainView, and any unrecognized key
        // falls back to IntroActivity. A null target makes the String switch throw
        // NullPointerException.
        switch (target) {
            case "Intro":
                notificationIntent = new Intent(context, IntroActivity.class);
                break;
            case "myCoin":
                notificationIntent = new Intent(context, CoinActivity.class);
                break;

            case "MyInfo":
                notificationIntent = new Intent(context, MyInformationManagement.class);
                break;

            case "CoinDirect":
                notificationIntent = new Intent(context, CoinDirectActivity.class);
                break;

            case "myCoupon":
                notificationIntent = new Intent(context, MainView.class);
                break;

            default:
                notificationIntent = new Intent(context, IntroActivity.class);
                break;
        }

        // Request code 1 is shared by every call; with FLAG_UPDATE_CURRENT, an existing
        // PendingIntent whose intent matches (same target activity) has its extras replaced
        // instead of a new one being made.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);
        Notification notification;
        notification = builder.build();

        // The notification is already built by this point, so turning Earn_Get off only skips
        // posting it. A missing key counts as on.
        if (pref.getBoolean("Earn_Get", true)) {
            if (manager != null)
                manager.notify(0, notification);
        }
    }
}
