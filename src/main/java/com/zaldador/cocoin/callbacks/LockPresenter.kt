package com.zaldador.cocoin.callbacks

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.formats.NativeContentAd
import com.zaldador.cocoin.R
import com.zaldador.cocoin.api.CoinService
import com.zaldador.cocoin.c.model.DisplayScheduleData
import com.zaldador.cocoin.c.model.RealmConfig
import com.zaldador.cocoin.c.model.ScheduleLog
import com.zaldador.cocoin.common.AnalyticsApplication
import com.zaldador.cocoin.common.DateNames
import com.zaldador.cocoin.dialog.CoinDirectDialog
import com.zaldador.cocoin.fragment.coupon.CouponDetailTab
import com.zaldador.cocoin.view.WebViewer
import io.realm.Realm
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * Presenter of the lock screen (MainActivity2). The items are the stored display schedules that
 * are due now, highest priority first, with native ads mixed in at the admobRate the last display
 * sync stored; the first item rotates by one on every unlock. The right target unlocks, the left
 * one opens the item; both report to the server, and the exposure, unlock and landing logs are
 * sent on every release of the slide button.
 */
class LockPresenter {
    private var view: Callbacks.ListCallbacks? = null
    private var viewContext: Context? = null
    private lateinit var context: Context
    private lateinit var toast: Toast
    private lateinit var dateNames: DateNames
    private lateinit var items: ArrayList<Any>
    private lateinit var logs: ArrayList<ScheduleLog>
    private lateinit var notifier: CoinService
    private var realm: Realm? = null
    private lateinit var prefs: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor
    private lateinit var codeNames: Map<String, String>
    private var admobRate = 0f
    private var adCounter = 0f
    private var currentIndex = 0
    private val mainHandler = Handler(Looper.getMainLooper())

    // Keeps the clock current while the lock screen is attached.
    private val clockReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            view?.onRefresh()
        }
    }

    fun attachView(view: Callbacks.ListCallbacks, context: Context) {
        this.view = view
        viewContext = context
        val filter = IntentFilter(Intent.ACTION_TIME_TICK)
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        context.registerReceiver(clockReceiver, filter)
    }

    fun detachView() {
        viewContext?.unregisterReceiver(clockReceiver)
        viewContext = null
        sendLogs()
        realm?.close()
        realm = null
        view = null
    }

    fun setContext(context: Context) {
        this.context = context
        dateNames = DateNames(context)
    }

    fun createToast() {
        // On the application context, so a reward reported after the lock screen closed still shows.
        toast = Toast.makeText(context.applicationContext, "", Toast.LENGTH_SHORT)
    }

    fun initEntries() {
        items = ArrayList()
        logs = ArrayList()
    }

    fun initNotifier() {
        notifier = CoinService()
    }

    fun initRealm() {
        realm = Realm.getInstance(RealmConfig.config)
    }

    fun loadPreferences() {
        // DisplayApi stores admobRate here on every sync.
        prefs = context.getSharedPreferences("User", Context.MODE_PRIVATE)
        admobRate = prefs.getFloat("admobRate", 0f)
    }

    fun initAdManager() {
        adCounter = 0f
    }

    fun openEditor() {
        editor = prefs.edit()
    }

    fun initCodeNames() {
        codeNames = mapOf("006001" to "cpc", "006002" to "cpm", "006003" to "cpi", "006004" to "cpp")
    }

    /**
     * Returns date, day of week, AM/PM and the 12-hour time for a "HH:mm" time, e.g. "14:05" gives
     * "March 5", "Tuesday", "PM", "2:05".
     */
    fun getDateTimeLabels(time: String): Array<String> {
        val calendar = Calendar.getInstance()
        val hour = time.substring(0, 2).toInt()
        val date = context.getString(R.string.lock_date, dateNames.getMonthName(calendar.get(Calendar.MONTH) + 1),
                calendar.get(Calendar.DAY_OF_MONTH))
        val amPm = context.getString(if (hour < 12) R.string.lock_am else R.string.lock_pm)
        val hour12 = if (hour % 12 == 0) 12 else hour % 12
        return arrayOf(date, dateNames.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK)), amPm, hour12.toString() + time.substring(2))
    }

    /**
     * Builds a new item list: schedules not marked "never" whose dates and display hours include
     * now. A new list, because the pager adapter built before keeps the old one.
     */
    fun loadSchedule() {
        val now = Date()
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now)
        val clock = SimpleDateFormat("HH:mm", Locale.US).format(now)
        val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val schedules = realm!!.where(DisplayScheduleData::class.java).equalTo("never", false).findAll()
                .filter {
                    (it.adData != null || it.contentsData != null) && it.startDate != null && it.endDate != null
                            && dayFormat.format(it.startDate) <= today && today <= dayFormat.format(it.endDate)
                            && it.displayStartTime.take(5) <= clock && clock <= it.displayEndTime.take(5)
                }
                .sortedByDescending { it.priority }
        items = ArrayList()
        for (schedule in schedules) {
            items.add(schedule)
            // Same rate counting as the content lists: at 0.5 every second schedule is followed by
            // a native ad, when any is loaded.
            adCounter += admobRate
            if (adCounter >= 1 && AnalyticsApplication.nativeAdsSecondary.size > 0) {
                adCounter -= 1
                items.add(AnalyticsApplication.getNextNativeAd())
            }
        }
        if (items.isNotEmpty()) {
            Collections.rotate(items, -(prefs.getInt("lockScreenIndex", 0) % items.size))
        }
        currentIndex = 0
        view?.onRefresh()
    }

    fun getLockScreenItems(): ArrayList<Any> {
        return items
    }

    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }

    fun getIconRes(index: Int): Int {
        return iconsOf(items.getOrNull(index))[0]
    }

    /** Idle, touched and active icons of the left target for the current item. */
    fun getIconIds(): IntArray {
        return iconsOf(items.getOrNull(currentIndex))
    }

    /**
     * Right (unlock) and left (landing) coin labels of a schedule that still pays today; empty for
     * native ads, for schedules over their daily cap and for schedules that pay nothing.
     */
    fun getLockScreenTexts(index: Int): List<String> {
        val schedule = items.getOrNull(index) as? DisplayScheduleData ?: return emptyList()
        val lock = lockingReward(schedule)
        val landing = landingReward(schedule)
        if (schedule.isExceededDailyCap || lock + landing == 0) {
            return emptyList()
        }
        return listOf(coinLabel(lock), coinLabel(landing))
    }

    /** Queues a log of the current item; native ads have no schedule and are not logged. */
    fun addLog(logType: String) {
        val schedule = items.getOrNull(currentIndex) as? DisplayScheduleData ?: return
        logs.add(ScheduleLog(typeOf(schedule), schedule.contentsId, schedule.adId, logType))
    }

    fun isNativeAdShown(): Boolean {
        return items.getOrNull(currentIndex) is NativeContentAd
    }

    /**
     * Unlock: a shown unlock reward is claimed, the next lock screen starts one item further and
     * this one closes.
     */
    fun showNextItem(coinTextLength: Int) {
        val schedule = items.getOrNull(currentIndex) as? DisplayScheduleData
        if (schedule != null) {
            addLog("unlockLogs")
            if (coinTextLength > 0) {
                postUnlock(schedule, true, lockingReward(schedule))
            }
        }
        if (items.isNotEmpty()) {
            editor.putInt("lockScreenIndex", (prefs.getInt("lockScreenIndex", 0) + 1) % items.size).apply()
        }
        view?.onError()
    }

    /**
     * Landing: opens the current item. Pages and content open in WebViewer (claiming a shown
     * landing reward), a cpp coupon in CouponDetailTab; a cpi app opens CoinDirectDialog, which
     * reports the install click and closes the lock screen itself.
     */
    fun onItemClicked(coinTextLength: Int) {
        val schedule = items.getOrNull(currentIndex) as? DisplayScheduleData
        if (schedule == null) {
            // Native ads and an empty list have no page of their own here: it unlocks instead.
            showNextItem(0)
            return
        }
        addLog("landingLogs")
        val type = typeOf(schedule)
        val intent: Intent
        when (type) {
            "cpi" -> {
                CoinDirectDialog(context, "main", schedule).show()
                return
            }
            "cpp" -> {
                intent = Intent(context, CouponDetailTab::class.java)
                intent.putExtra("id", schedule.adId)
            }
            else -> {
                if (coinTextLength > 0) {
                    postUnlock(schedule, false, landingReward(schedule))
                }
                intent = Intent(context, WebViewer::class.java)
                intent.putExtra("type", if (type == "contents") "content" else type)
                intent.putExtra("URL", if (type == "contents") schedule.contentsData.linkUrl else schedule.adData.landingUrl)
            }
        }
        context.startActivity(intent)
        view?.onError()
    }

    /** Sends the queued logs, if any. */
    fun recordView() {
        sendLogs()
    }

    private fun sendLogs() {
        if (logs.isEmpty()) {
            return
        }
        val sent = ArrayList(logs)
        logs.clear()
        notifier.postActivityLogs(sent, object : CoinService.ActionCallback {
            override fun onResult(result: Boolean) {}

            override fun onError(message: String?) {
                Crashlytics.log("activity logs: $message")
            }
        })
    }

    private fun postUnlock(schedule: DisplayScheduleData, isUnlock: Boolean, reward: Int) {
        notifier.postUnlockActivity(typeOf(schedule), schedule.contentsId.toString(), schedule.adId.toString(), isUnlock,
                object : CoinService.ActionCallback {
                    // Called on Volley's network thread; 201 means the coins were given.
                    override fun onResult(result: Boolean) {
                        if (result) {
                            mainHandler.post {
                                toast.setText(context.getString(R.string.lock_coin_earned, reward))
                                toast.show()
                            }
                        }
                    }

                    override fun onError(message: String?) {
                        Crashlytics.log("unlock activity: $message")
                    }
                })
    }

    private fun typeOf(schedule: DisplayScheduleData): String {
        return if (schedule.adData == null) "contents" else codeNames[schedule.adData.codeAdType] ?: ""
    }

    // DisplayApi keeps a content's lockingReward in coinCount and its landingReward in rewardCount.
    private fun lockingReward(schedule: DisplayScheduleData): Int {
        return if (schedule.adData == null) schedule.contentsData.coinCount else schedule.adData.lockingReward
    }

    private fun landingReward(schedule: DisplayScheduleData): Int {
        return if (schedule.adData == null) schedule.contentsData.rewardCount else schedule.adData.landingReward
    }

    private fun coinLabel(coins: Int): String {
        return if (coins > 0) context.getString(R.string.lock_coin, coins) else ""
    }

    private fun iconsOf(item: Any?): IntArray {
        return if (item is DisplayScheduleData && typeOf(item) == "cpi") {
            intArrayOf(R.mipmap.lock_ic_install, R.mipmap.lock_ic_install_on, R.mipmap.lock_ic_install_active)
        } else {
            intArrayOf(R.mipmap.lock_ic_landing, R.mipmap.lock_ic_landing_on, R.mipmap.lock_ic_landing_active)
        }
    }
}
