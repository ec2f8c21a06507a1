/*
 * Started service that waits for a given app package to be installed and then reports the install
 * through CoinService. onStartCommand reads campaign, ad, coin and package values from the intent
 * extras; if the package is already present it shows a toast and stops, otherwise it starts a
 * background thread that checks the package manager every 10 seconds. When the thread sees the
 * package it sends an empty message to InstallHandler on the main thread, which posts a "cpi"
 * activity and, on success, shows a coin notification before stopping the service. The extras live
 * in instance fields, so a later start overwrites what a pending report will send.
 */
package com.zaldador.cocoin.common;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.LogUtil;
import com.zaldador.cocoin.api.CoinService;

import java.lang.ref.WeakReference;

public class CpiInstallChecker extends Service {

    private Intent intent;
    private CoinService coinService;
    private InstallHandler handler;
    private Thread pollingThread;

    private String campaignId;
    private String adId;
    private String coin;
    private String targetPackage;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.Companion.log("onStartCommand");
        this.intent = intent;
        this.coinService = new CoinService();

        Bundle bundle;
        try {
            // The intent can be null when the system restarts a sticky service after killing it;
            // then the call returns before reading extras or polling.
            bundle = intent.getExtras();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return super.onStartCommand(intent, flags, startId);
        }

        if (bundle != null) {
            this.campaignId = bundle.getString("id");
            this.adId = bundle.getString("ad_id");
            this.coin = bundle.getString("coin");
            this.targetPackage = bundle.getString("packageName");
        }

        // isAppInstalled reads targetPackage, so the packageName extra has to be present by this
        // point.
        if(isAppInstalled()){
            Toast.makeText(this, R.string.already_installed, Toast.LENGTH_SHORT).show();
            stopSelf();
            stopService(intent);
        }else {
            // Created here on the main thread, so the handler runs its messages on the main looper
            // rather than on the polling thread.
            this.handler = new InstallHandler(this);
            this.startPolling();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pollingThread != null) pollingThread.interrupt();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Checks every 10 seconds whether the target package got installed, for up to 10 minutes
    private void startPolling(){
        // a new start polls for its own package; the earlier loop ends
        if (pollingThread != null) pollingThread.interrupt();
        Thread t = new Thread(new Runnable(){
            @Override
            public void run() {
                // Ten minutes in milliseconds, lowered by 10,000 after each check. The loop stops
                // at the first check that finds timeout below zero: checks run at 600,000 down to
                // 0 and then at -10,000, 62 in all, roughly 10 minutes 20 seconds.
                int timeout = 1000 * 60 * 10;
                boolean continued = true;

                while (continued) {
                    boolean installed;
                    try {
                        installed = isAppInstalled();
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    if (installed) {
                        try {
                            // The message carries no data; its arrival alone tells the handler the
                            // package appeared.
                            Message message = handler.obtainMessage();
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                        continued = false;
                    }else if(timeout < 0) {
                        continued = false;
                    }
                    timeout -= 10000;
                    try {
                        // The loop still sleeps once after continued turns false, so the thread
                        // ends about 10 seconds after its last check. An interrupt from onDestroy
                        // or a newer start ends the thread here.
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        pollingThread = t;
        t.start();
    }

    private boolean isAppInstalled(){
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which maps to false; trim strips whitespace around the extra's value.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.targetPackage.trim(), PackageManager.GET_META_DATA);
            return packageInfo != null;

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static class InstallHandler extends Handler {
        /**
         * Weak so a queued message does not keep a destroyed service reachable; if the service has
         * been collected, the message is dropped.
         */
        private final WeakReference<CpiInstallChecker> checkerRef;

        InstallHandler(CpiInstallChecker checker){
            this.checkerRef = new WeakReference<CpiInstallChecker>(checker);
        }

        @Override
        public void handleMessage(Message msg) {
            CpiInstallChecker checker = this.checkerRef.get();
            if(checker != null) {
                // Reports the install with the campaign and ad ids from the latest start. The
                // service stops whether the post succeeds, fails or errors, and the coin
                // notification appears only on success.
                checker.coinService.postActivity("cpi", checker.campaignId, checker.adId, true, new CoinService.ActionCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if(success == true){
                            NotificationHelper noti = new NotificationHelper(checker.getApplication());
                            noti.showNotification(
                                    checker.getString(R.string.noti_coin),
                                    "COCOIN",
                                    checker.getString(R.string.noti_coin) + " " + checker.coin + " coins",
                                    "myCoin");
                        }
                        checker.stopSelf();
                        checker.stopService(checker.intent);
                    }

                    @Override
                    public void onError(String message) {
                        checker.stopSelf();
                        checker.stopService(checker.intent);
                    }
                });
            }
        }
    }
}
