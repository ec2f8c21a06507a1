/*
 * Decides where the app goes at launch. It waits for a Firebase auth state, a push event or a
 * permission result, then asks the server about the app version before opening MainView or
 * SignInActivity. onCreate must run first, because it sets preferences and auth, which later
 * callbacks dereference with !!. A user counts as signed in only when the "Login" preference is
 * true and the Firebase user is not anonymous; anyone else must grant permissions first. A version
 * check can end in navigation, an update dialog or a store page, and a Play Services check runs
 * before each navigation.
 */
package com.zaldador.cocoin.introactivity

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.squareup.otto.Subscribe
import com.android.volley.RequestQueue
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.auth.FirebaseAuth
import com.zaldador.cocoin.R
import com.zaldador.cocoin.api.AccountApi
import com.zaldador.cocoin.common.ImageLoaderHelper
import com.zaldador.cocoin.common.SharedInstanceHolder
import com.zaldador.cocoin.dialog.UpdateDialog
import com.zaldador.cocoin.event.PushEvent
import com.zaldador.cocoin.lockscreens.ScreenService
import com.zaldador.cocoin.view.MainView

class IntroActivity : AppCompatActivity(), FirebaseAuth.AuthStateListener {

    companion object

    private var requestQueue: RequestQueue? = null
    private var preferences: SharedPreferences? = null
    /**
     * Replaced by a new AccountApi on every checkForUpdate call, including the retry.
     */
    private var versionChecker: AccountApi? = null
    /**
     * Once created it is never cleared, so action "b" shows the dialog at most once per activity
     * instance.
     */
    private var updateDialog: UpdateDialog? = null
    private var auth: FirebaseAuth? = null

    /**
     * This getter has side effects. On a user-resolvable error it shows Google's error dialog; on
     * any other error it finishes the activity. It returns false in both cases.
     */
    private val isPlayServicesAvailable: Boolean
        get() {
            val googleAPI = GoogleApiAvailability.getInstance()
            val result = googleAPI.isGooglePlayServicesAvailable(this)

            if (result != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(result)) {

                    googleAPI.getErrorDialog(this, result, 9000).show()
                } else {

                    finish()
                }
                return false
            }
            return true
        }

    /**
     * Only the first missing permission is requested, and the getter then returns false. The
     * answer arrives in onRequestPermissionsResult with request code 2. A grant re-enters
     * onAuthStateChanged and this getter, so with all three permissions missing the user sees
     * three prompts: phone state, then read storage, then write storage. Below API 23 it returns
     * true without asking.
     */
    private val hasRequiredPermissions: Boolean
        get() {
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            arrayOf(Manifest.permission.READ_PHONE_STATE), 2)
                    return false
                }
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 2)
                    return false
                }
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 2)
                    return false
                }
            }
            return true
        }

    /**
     * Delivered through the bus registered in onCreate. An event with isPush true is ignored.
     * Otherwise this navigates at once with the same login rule as onAuthStateChanged, skipping
     * the version check and the permission check.
     */
    @Subscribe
    fun onPushEvent(pushEvent: PushEvent) {
        if (pushEvent.isPush) return
        ensurePlayServices()
        val auth = FirebaseAuth.getInstance()
        val firebaseUser = auth.currentUser
        if (firebaseUser != null) {
            if (preferences!!.getBoolean("Login", false) && !firebaseUser.isAnonymous) {
                startActivity(Intent(this, MainView::class.java))
                this.finish()
                return
            }
        }
        startActivity(Intent(this, SignInActivity::class.java))
        this.finish()
    }

    override fun onDestroy() {
        // Pairs with the register call in onCreate, so no PushEvent reaches the activity after it
        // is destroyed.
        SharedInstanceHolder.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * Reads the getter only for its side effects. The Boolean is dropped, so the navigation that
     * follows still runs when Play Services is unavailable.
     */
    private fun ensurePlayServices() {
        isPlayServicesAvailable
    }

    override fun onStart() {
        super.onStart()
        // The listener is attached only while the activity is started. This relies on auth being
        // set in onCreate.
        auth!!.addAuthStateListener(this)
    }

    override fun onStop() {
        super.onStop()
        auth!!.removeAuthStateListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_intro)


        MobileAds.initialize(this,this.getString(R.string.admob_id))


        // Mode 0 is MODE_PRIVATE. The "Login" flag read by both navigation paths lives in this
        // file.
        preferences = getSharedPreferences("User", 0)

        auth = FirebaseAuth.getInstance()
        SharedInstanceHolder.getInstance().register(this)
        requestQueue = ImageLoaderHelper.getInstance(applicationContext).requestQueue
        // Started on every creation of this activity.
        this.startService(Intent(this, ScreenService::class.java))
    }

    /**
     * With retryOnError true, a failed check is retried once with false, so a second error leaves
     * the screen without navigating. If the package lookup fails, the error is only logged and
     * nothing navigates.
     */
    private fun checkForUpdate(navigation: NavigationCallback, retryOnError: Boolean) {
        versionChecker = AccountApi()
        try {
            val currentVersion = packageManager.getPackageInfo(packageName, 0).versionName
            versionChecker!!.checkVersion(currentVersion, object : AccountApi.VersionListener {
                override fun onVersionChecked(newest_version: String?, action: String?) {
                    var forceUpdate = false
                    if (newest_version != null) {
                        // Compare the dotted version numbers part by part
                        try {
                            // dropLastWhile removes trailing empty pieces, so "1.2." becomes
                            // ["1","2"]. latest[2] then throws, and the catch leaves forceUpdate
                            // false.
                            val latest = newest_version!!.split(".".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            val current = currentVersion!!.split(".".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (Integer.parseInt(latest[0]) >= Integer.parseInt(current[0])
                                    || Integer.parseInt(latest[1]) >= Integer.parseInt(current[1])
                                    || Integer.parseInt(latest[2]) >= Integer.parseInt(current[2])) forceUpdate = true
                        } catch (E: Exception) {
                            forceUpdate = false
                        }

                    }
                    // Navigation goes ahead when forceUpdate is set or when the server returned
                    // neither a version nor an action. Otherwise the action string picks the
                    // branch, and an unknown action also navigates.
                    if (forceUpdate || !(newest_version != null || action != null)) {
                        ensurePlayServices()
                        navigation.navigate()
                    } else when (action) {
                        "a" -> {
                            ensurePlayServices()
                            navigation.navigate()
                        }
                        "b" -> Handler(Looper.getMainLooper()).postDelayed({
                            if (updateDialog == null) {
                                updateDialog = UpdateDialog(this@IntroActivity, packageName)
                                updateDialog!!.show()
                            }
                        }, 0)
                        "c" -> {
                            // navigate is not called here, so this activity stays open beneath the
                            // store page.
                            val marketIntent = Intent(Intent.ACTION_VIEW)
                            marketIntent.data = Uri.parse("market://details?id=$packageName")
                            startActivity(marketIntent)
                        }
                        else -> {
                            ensurePlayServices()
                            navigation.navigate()
                        }
                    }

                }

                override fun onError(err: String) {
                    // The recursive call passes false, which caps the attempts at two.
                    if (retryOnError) checkForUpdate(navigation, false)
                }
            })
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

    /**
     * Runs the auth decision again with Firebase's current user, without waiting for a listener
     * callback.
     */
    private fun checkAuthState() {
        val auth = FirebaseAuth.getInstance()
        onAuthStateChanged(auth)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            2 -> {

                // Only grantResults[0] is checked, because each request asks for a single
                // permission. An empty array, as when the request is cancelled, neither navigates
                // nor finishes.
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(applicationContext, "Permission granted", Toast.LENGTH_SHORT).show()
                    checkAuthState()
                } else if (grantResults.size > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(applicationContext, "Permission denied", Toast.LENGTH_SHORT).show()
                    finish()
                }
                return
            }
        }
    }

    /**
     * A signed-in user skips the permission check and reaches MainView after the version check.
     * Everyone else reaches SignInActivity only once hasRequiredPermissions is true; until then
     * the flow resumes from onRequestPermissionsResult.
     */
    override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
        val firebaseUser = firebaseAuth.currentUser
        if (firebaseUser != null) {
            if (preferences!!.getBoolean("Login", false) && !firebaseUser.isAnonymous) {
                checkForUpdate(object : NavigationCallback {
                    override fun navigate() {
                        startActivity(Intent(this@IntroActivity, MainView::class.java))
                        this@IntroActivity.finish()
                    }
                }, true)
                return
            }
        }
        if (hasRequiredPermissions) {
            checkForUpdate(object : NavigationCallback {
                override fun navigate() {
                    startActivity(Intent(this@IntroActivity, SignInActivity::class.java))
                    this@IntroActivity.finish()
                }
            }, true)
        }
    }

    /**
     * Passed to checkForUpdate, so the same version flow can end at either screen.
     */
    interface NavigationCallback {
        fun navigate()
    }
}
