/*
 * Builds the settings menu screen: onCreateView inflates the layout and calls bindViews, which
 * looks up every row and both switches, restores the switches from the "Setting" preferences file
 * and routes row clicks to onClick. Each switch click writes its new checked state back under the
 * same key it was read from, "UnlockScreen" or "Wifi". onClick turns the clicked row into an
 * Intent for a settings screen or a mail app, or opens a WithdrawDialog that receives the
 * fragment's Realm. That Realm is opened in onStart and closed in onStop, so the dialog path
 * relies on clicks arriving while the fragment is started.
 */
package com.zaldador.cocoin.fragment.menu

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.zaldador.cocoin.R
import com.zaldador.cocoin.c.model.RealmConfig
import com.zaldador.cocoin.common.AnalyticsApplication
import com.zaldador.cocoin.dialog.WithdrawDialog
import com.zaldador.cocoin.view.settings.CompanyIntroductionAndInquiry
import com.zaldador.cocoin.view.settings.FAQ
import com.zaldador.cocoin.view.settings.InterestContentSetting
import com.zaldador.cocoin.view.settings.MyInformationManagement
import com.zaldador.cocoin.view.settings.Notice
import com.zaldador.cocoin.view.settings.NotificationSetting
import com.zaldador.cocoin.view.settings.ServiceInformation
import com.zaldador.cocoin.view.settings.Withdrawal
import io.realm.Realm

class SettingFragment : Fragment(), View.OnClickListener {
    private lateinit var titleText: TextView
    private lateinit var settingText: TextView
    private lateinit var helpText: TextView
    private lateinit var interestContentLayout: LinearLayout
    private lateinit var notificationLayout: LinearLayout
    private lateinit var myInformationLayout: LinearLayout
    private lateinit var couponRegistrationLayout: LinearLayout
    private lateinit var noticeLayout: LinearLayout
    private lateinit var faqLayout: LinearLayout
    private lateinit var contactUsLayout: LinearLayout
    private lateinit var serviceInformationLayout: LinearLayout
    private lateinit var companyInfoLayout: LinearLayout
    private lateinit var withdrawalLayout: LinearLayout
    private lateinit var screenLockSwitch: Switch
    private lateinit var wifiSwitch: Switch
    /**
     * Opened in onStart and closed in onStop; being lateinit, reading it before the first onStart
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var realm: Realm

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_setting, container, false)
        bindViews(view)
        // One editor serves both switch listeners; each click puts only its own key before saving,
        // so the other switch's stored value is left as it was.
        val editor = context!!.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit()

        // Setting isChecked in bindViews does not fire a click listener, so restoring the saved
        // state writes nothing back; only a user tap saves.
        screenLockSwitch.setOnClickListener {
            editor.putBoolean("UnlockScreen", screenLockSwitch.isChecked)
            editor.apply()
        }

        wifiSwitch.setOnClickListener {
            editor.putBoolean("Wifi", wifiSwitch.isChecked)
            editor.commit()
        }

        return view
    }

    private fun bindViews(view: View) {
        val sp = context!!.getSharedPreferences("Setting", Context.MODE_PRIVATE)

        titleText = view.findViewById(R.id.title) as TextView
        settingText = view.findViewById(R.id.setting) as TextView
        helpText = view.findViewById(R.id.help) as TextView
        titleText.typeface = AnalyticsApplication.typeface
        settingText.typeface = AnalyticsApplication.typeface
        helpText.typeface = AnalyticsApplication.typeface
        interestContentLayout = view.findViewById(R.id.InterestContentSetting) as LinearLayout
        notificationLayout = view.findViewById(R.id.NotificationSetting) as LinearLayout
        myInformationLayout = view.findViewById(R.id.MyInformationManagement) as LinearLayout
        couponRegistrationLayout = view.findViewById(R.id.CoinCouponRegistration) as LinearLayout
        noticeLayout = view.findViewById(R.id.Notice) as LinearLayout
        faqLayout = view.findViewById(R.id.FAQ) as LinearLayout
        contactUsLayout = view.findViewById(R.id.ContactUs) as LinearLayout
        serviceInformationLayout = view.findViewById(R.id.ServiceInformation) as LinearLayout
        companyInfoLayout = view.findViewById(R.id.CompanyIntroductionAndInquiry) as LinearLayout
        withdrawalLayout = view.findViewById(R.id.Withdrawal) as LinearLayout
        screenLockSwitch = view.findViewById(R.id.switch1) as Switch
        wifiSwitch = view.findViewById(R.id.switch2) as Switch

        // With nothing saved yet, screen lock shows on (default true) and Wi-Fi shows off (default
        // false).
        screenLockSwitch.isChecked = sp.getBoolean("UnlockScreen", true)
        wifiSwitch.isChecked = sp.getBoolean("Wifi", false)

        // Every row shares this fragment as its listener, and onClick tells them apart only by
        // view id, so each id here needs a matching branch there.
        interestContentLayout.setOnClickListener(this)
        notificationLayout.setOnClickListener(this)
        myInformationLayout.setOnClickListener(this)
        couponRegistrationLayout.setOnClickListener(this)
        couponRegistrationLayout.visibility = View.GONE //등록 화면은 숨김
        noticeLayout.setOnClickListener(this)
        faqLayout.setOnClickListener(this)
        contactUsLayout.setOnClickListener(this)
        serviceInformationLayout.setOnClickListener(this)
        companyInfoLayout.setOnClickListener(this)
        withdrawalLayout.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        // Stays null for Withdrawal, which acts directly. The null check below then skips
        // startActivity.
        var intent: Intent? = null
        // Each branch either assigns intent or, for Withdrawal, shows the dialog; an id with no
        // branch falls to else and opens the Withdrawal screen.
        when (v!!.id) {
            R.id.InterestContentSetting -> {
                intent = Intent(activity, InterestContentSetting::class.java)
            }
            R.id.NotificationSetting -> {
                intent = Intent(activity, NotificationSetting::class.java)
            }
            R.id.MyInformationManagement -> {
                intent = Intent(activity, MyInformationManagement::class.java)
            }
            R.id.Notice -> {
                intent = Intent(activity, Notice::class.java)
            }
            R.id.FAQ -> {
                intent = Intent(activity, FAQ::class.java)
            }
            // An implicit ACTION_SENDTO with a mailto URI is handled by whatever mail app is
            // installed; with none, startActivity throws ActivityNotFoundException, which the
            // catch below absorbs.
            R.id.ContactUs -> {
                val uri = Uri.parse("mailto:help@service.example")
                intent = Intent(Intent.ACTION_SENDTO, uri)
            }
            R.id.ServiceInformation -> {
                intent = Intent(activity, ServiceInformation::class.java)
            }
            R.id.CompanyIntroductionAndInquiry -> {
                intent = Intent(activity, CompanyIntroductionAndInquiry::class.java)
            }
            R.id.Withdrawal -> {
                // The dialog receives the instance opened in onStart, which stays open only until
                // onStop closes it.
                val dialog = WithdrawDialog(context, realm)
                dialog.show()
            }
            else -> {
                intent = Intent(activity, Withdrawal::class.java)
            }
        }
        if (intent != null) {
            // Any failure to launch, such as no app matching the mail intent, is only printed, so
            // the tap shows no visible result.
            try {
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onStart() {
        // Each onStart opens a fresh instance, which pairs with the close in onStop, so every
        // start/stop cycle releases what it opened.
        realm = Realm.getInstance(RealmConfig.config)
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // After closing, the field still refers to the closed instance until the next onStart
        // replaces it.
        realm.close()
    }
}
