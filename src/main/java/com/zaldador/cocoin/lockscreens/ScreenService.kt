/*
 * Keeps a started, foreground service running that disables the keyguard when created and listens
 * for screen-off, screen-on and boot-completed broadcasts through ScreenReceiver. Each start
 * command shows an ongoing notification, enters the foreground with it and restarts a worker
 * thread that posts to ScreenHandler once at start and then hourly. ScreenHandler is built on the
 * thread that runs onStartCommand. It asks DisplayApi to load displays and passes a
 * ScreenStateListener, whose result callback creates an EventPostHandler and sends it an empty
 * message. displayApi and handler must be set before startPeriodicUpdate, because the worker
 * thread dereferences handler with !!.
 */
package com.zaldador.cocoin.lockscreens

import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.support.v4.app.NotificationCompat
import com.zaldador.cocoin.R
import com.zaldador.cocoin.api.DisplayApi
import java.lang.ref.WeakReference

@Suppress("DEPRECATION", "unused")
class ScreenService : Service() {

    private var keyguardManager: KeyguardManager? = null
    private var keyguardLock: KeyguardManager.KeyguardLock? = null
    private var screenReceiver: ScreenReceiver? = null
    private var displayApi: DisplayApi? = null

    private var handler: ScreenHandler? = null
    private var updateThread: Thread? = null
    private var eventPostHandler: EventPostHandler? = null

    private val channelId = "COCOIN"

    override fun onCreate() {
        super.onCreate()
        if (keyguardManager == null) {
            keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        }

        if (keyguardLock == null) {
            // newKeyguardLock belongs to the deprecated KeyguardLock API covered by the
            // class-level suppression; the "keyguard" string only tags the lock.
            keyguardLock = keyguardManager!!.newKeyguardLock("keyguard")
        }

        keyguardLock!!.disableKeyguard()
        screenReceiver = ScreenReceiver()
        val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_BOOT_COMPLETED)
        registerReceiver(screenReceiver, filter)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver)
        }
        updateThread?.interrupt()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var notification: Notification? = null

        // There are three notification paths by API level. Level 26 and up uses the "COCOIN"
        // channel. Levels 11 to 22 build a notification with empty title and text and no icon.
        // Everything else, e.g. levels 23 to 25 or below 11, goes through NotificationCompat with
        // minimum priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = Notification.Builder(applicationContext, channelId)
                    .setSmallIcon(R.mipmap.smallicon)
                    .setContentTitle(getString(R.string.app_notification))
                    .setPriority(Notification.PRIORITY_MIN)
                    .setOngoing(true)
                    .build()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            notification = Notification.Builder(applicationContext)
                    .setContentTitle("")
                    .setContentText("")
                    .build()
        } else {
            notification = NotificationCompat.Builder(applicationContext)
                    .setContentTitle(getString(R.string.app_notification))
                    .setSmallIcon(R.mipmap.smallicon)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setOngoing(true)
                    .build()
        }

        // The notification is posted and removed under startId, and the same id and notification
        // are then passed to startForeground.
        notificationManager.notify(startId, notification)
        notificationManager.cancel(startId)

        if (intent != null && intent.action == null) {
            if (screenReceiver == null) {
                screenReceiver = ScreenReceiver()
                val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
                registerReceiver(screenReceiver, filter)
            }
        }

        // Each start command replaces displayApi and handler and starts the update thread anew,
        // ending the one before.
        displayApi = DisplayApi()
        handler = ScreenHandler(this@ScreenService)
        startPeriodicUpdate()
        startForeground(startId, notification)

        // START_REDELIVER_INTENT is 3 and START_STICKY is 1, so the OR gives 3, the same value as
        // START_REDELIVER_INTENT alone.
        return Service.START_REDELIVER_INTENT or Service.START_STICKY
    }

    // Posts a message to the handler once an hour.
    private fun startPeriodicUpdate() {
        // The first message is sent at once, then one every 3,600,000 ms (60 minutes). An
        // interrupt ends the loop.
        updateThread?.interrupt()
        // An interrupt that arrives while sendMessage runs leaves the thread's interrupt flag set,
        // so the following sleep throws at once and the loop still ends.
        updateThread = Thread(Runnable {
            while (true) {
                try {
                    val msg = handler!!.obtainMessage()
                    handler!!.sendMessage(msg)
                    Thread.sleep(3600000)
                } catch (e: InterruptedException) {
                    return@Runnable
                }
            }
        }
        )
        updateThread!!.start()
    }

    class ScreenHandler(service: ScreenService) : Handler() {
        /**
         * With a weak reference, a message still queued after the service is destroyed does not
         * keep the service in memory, and it does nothing once the service has been collected.
         */
        private val serviceRef = WeakReference(service)

        override fun handleMessage(msg: Message) {
            val lockScreenService = serviceRef.get()
            lockScreenService?.apply {
                super.handleMessage(msg)
                // displayApi is always assigned in onStartCommand before this handler exists.
                displayApi!!.loadDisplays(ScreenStateListener(this))
            }
        }

        class ScreenStateListener(val service: ScreenService) : DisplayApi.DisplayCallback {

            /**
             * The success flag is not read, so any result replaces eventPostHandler with a new
             * instance before sending to it.
             */
            override fun onResult(success: Boolean) {
                service.eventPostHandler = EventPostHandler()
                val msg = service.eventPostHandler!!.obtainMessage()
                service.eventPostHandler!!.sendMessage(msg)
            }

            /**
             * Errors from loadDisplays are dropped, so nothing happens until the worker thread's
             * next hourly message triggers another load.
             */
            override fun onError(error: String) {

            }
        }
    }
}
