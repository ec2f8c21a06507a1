/*
 * Signs a user in through Facebook or Google and links that sign-in to the app's own login
 * endpoint. A login button works only when both terms checkboxes are ticked. The provider result
 * arrives through onActivityResult and is turned into a Firebase credential, and the Firebase ID
 * token is sent in a Volley POST along with the stored gcm_id and the advertising id, which is
 * read on a background thread. The success listener marks the "User" preferences as logged in and
 * opens MainView, while the error listener maps HTTP status codes to messages. While the activity
 * is started, the auth state listener skips this screen if the preferences already say Login.
 */
package com.zaldador.cocoin.introactivity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.widget.Toast
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.crashlytics.android.Crashlytics
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.zaldador.cocoin.BaseLoadingActivity
import com.zaldador.cocoin.R
import com.zaldador.cocoin.binding.LoginScreenBinding
import com.zaldador.cocoin.common.AnalyticsApplication
import com.zaldador.cocoin.common.ImageLoaderHelper
import com.zaldador.cocoin.dialog.OkDialog
import com.zaldador.cocoin.dialog.WithdrawCompleteDialog
import com.zaldador.cocoin.lockscreens.ScreenService
import com.zaldador.cocoin.view.MainView
import com.zaldador.cocoin.view.WebViewer
import java.io.IOException
import java.nio.charset.Charset
import org.json.JSONObject

class SignInActivity : BaseLoadingActivity(), FirebaseAuth.AuthStateListener {

    /**
     * Holds the "User" preferences, read for gcm_id and the Login flag and written through the
     * single editor below.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Created once in onCreate and reused for every write, so values put in one callback stay
     * pending until the next commit.
     */
    lateinit var editor: SharedPreferences.Editor
    /**
     * Receives Facebook login results only because onActivityResult forwards every result to it.
     */
    private lateinit var callbackManager: CallbackManager
    lateinit var binding: LoginScreenBinding
    /**
     * The Volley queue comes from the ImageLoaderHelper instance, so login requests share it with
     * image loading.
     */
    lateinit var queue: RequestQueue
    private lateinit var logger: AppEventsLogger
    private lateinit var googleApiClient: GoogleApiClient

    companion object {
        /**
         * Request code for the Google sign-in intent, checked in onActivityResult to pick the
         * Google branch.
         */
        private val RC_SIGN_IN = 1
        /**
         * Google API connection failures are ignored; the sign-in intent is still started on
         * click.
         */
        private object ConnectionFailedListener : GoogleApiClient.OnConnectionFailedListener {
            override fun onConnectionFailed(result: ConnectionResult) {}
        }
    }

    /**
     * Makes a blocking Play Services call, so it is only called from the worker threads started in
     * the sign-in methods. It returns null when the lookup throws any of the caught exceptions,
     * including the NullPointerException from a null info object.
     */
    private fun getAdvertisingId(): String? {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(this)!!.id
        } catch (e: IOException) {
            Crashlytics.logException(e)
        } catch (e: GooglePlayServicesNotAvailableException) {
            Crashlytics.logException(e)
        } catch (e: GooglePlayServicesRepairableException) {
            Crashlytics.logException(e)
        } catch (e: NullPointerException) {
            Crashlytics.logException(e)
        }

        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_signin)

        // MODE_PRIVATE keeps the "User" file readable only by this app.
        sharedPreferences = getSharedPreferences("User", Context.MODE_PRIVATE)
        editor = sharedPreferences.edit()

        queue = ImageLoaderHelper.getInstance(applicationContext).requestQueue

        logger = AppEventsLogger.newLogger(this)

        binding.googleText.typeface = AnalyticsApplication.typeface
        binding.facebookText.typeface = AnalyticsApplication.typeface

        // Both terms links open WebViewer with a "type" tag and the URL from string resources. The
        // only difference is term versus policy.
        binding.terms1Text.setOnClickListener {
            val browserIntent = Intent(this@SignInActivity, WebViewer::class.java)
            browserIntent.putExtra("type", "term")
            browserIntent.putExtra("URL", getString(R.string.terms))
            startActivity(browserIntent)
        }

        binding.terms2Text.setOnClickListener {
            val browserIntent = Intent(this@SignInActivity, WebViewer::class.java)
            browserIntent.putExtra("type", "policy")
            browserIntent.putExtra("URL", getString(R.string.policy))
            startActivity(browserIntent)
        }

        callbackManager = CallbackManager.Factory.create()
        binding.loginButton.setOnClickListener {
            // Both checkboxes must be checked. Otherwise the OkDialog is shown and no login
            // starts.
            if (binding.checkBox1.isChecked && binding.checkBox2.isChecked) {
                LoginManager.getInstance().logInWithReadPermissions(this@SignInActivity,
                        listOf("email", "public_profile"))

                // The callback runs after Facebook's activity returns and its result is passed to
                // callbackManager in onActivityResult.
                LoginManager.getInstance().registerCallback(callbackManager,
                        object : FacebookCallback<LoginResult> {
                            override fun onSuccess(loginResult: LoginResult) {
                                try {
                                    val token = loginResult.accessToken
                                    signInWithFacebook(token)
                                } catch (e: NullPointerException) {
                                    // Shown when the access token cannot be read or
                                    // signInWithFacebook throws a NullPointerException before its
                                    // own handling.
                                    Toast.makeText(this@SignInActivity, R.string.no_signup, Toast.LENGTH_SHORT).show()
                                }
                            }

                            // Cancel does nothing and errors are only printed, so the user sees no
                            // message in either case.
                            override fun onCancel() {}

                            override fun onError(exception: FacebookException) {
                                exception.printStackTrace()
                            }
                        })
            } else {
                OkDialog(this@SignInActivity, "SignUp").show()
            }
        }

        // The ID token requested for the web client id is what signInWithGoogle passes to
        // GoogleAuthProvider; without requestIdToken it would have no token to pass.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle.
        googleApiClient = GoogleApiClient.Builder(this)
                .enableAutoManage(this, ConnectionFailedListener)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()

        binding.googleButton.setOnClickListener {
            if (binding.checkBox1.isChecked && binding.checkBox2.isChecked) {
                val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
                // The account comes back in onActivityResult under RC_SIGN_IN.
                startActivityForResult(signInIntent, RC_SIGN_IN)
            } else {
                OkDialog(this@SignInActivity, "SignUp").show()
            }
        }
    }

    public override fun onStart() {
        super.onStart()
        // The listener is only registered between onStart and onStop, so auth changes while the
        // activity is stopped do not trigger navigation.
        FirebaseAuth.getInstance().addAuthStateListener(this)
    }

    public override fun onStop() {
        super.onStop()
        FirebaseAuth.getInstance().removeAuthStateListener(this)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to Facebook's callback manager first, and then the Google request code
        // is checked.
        callbackManager.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_SIGN_IN) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            if (result != null && result.isSuccess) {
                val account = result.signInAccount

                try {
                    signInWithGoogle(account!!)
                } catch (e: NullPointerException) {
                    Toast.makeText(this, R.string.no_signup, Toast.LENGTH_SHORT).show()
                }

            } else {
                // A failed or cancelled Google sign-in is only logged. No message is shown.
                Crashlytics.log("Google login fail")
                editor.commit()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Chains Firebase sign-in, then ID token retrieval, then the advertising id lookup, then the
     * login POST. Each failure stage hides the loading dialog; all but a failed Firebase sign-in
     * also show no_signup.
     */
    private fun signInWithGoogle(account: GoogleSignInAccount) {
        showLoadingDialogIfNeeded()

        val newCredential = GoogleAuthProvider.getCredential(account.idToken, null)

        if (newCredential == null) {
            hideProgressDialog()
            Toast.makeText(this, R.string.no_signup, Toast.LENGTH_SHORT).show()
            return
        }

        val auth = FirebaseAuth.getInstance()

        // Passing the activity scopes the listener to it, so the listener is removed when the
        // activity stops.
        auth.signInWithCredential(newCredential).addOnCompleteListener(this, OnCompleteListener { task ->
            if (!task.isSuccessful) {
                hideProgressDialog()
                return@OnCompleteListener
            }

            val currentUser = auth.currentUser ?: run {
                Toast.makeText(this@SignInActivity, R.string.no_signup, Toast.LENGTH_SHORT).show()
                hideProgressDialog()
                return@OnCompleteListener
            }

            // Passing false reuses the cached Firebase token unless it has expired.
            currentUser.getIdToken(false).addOnCompleteListener { tokenTask ->
                if (!tokenTask.isSuccessful) {
                    hideProgressDialog()
                    Toast.makeText(this@SignInActivity, R.string.no_signup, Toast.LENGTH_SHORT).show()
                    return@addOnCompleteListener
                }
                val idToken = tokenTask.result!!.token!!
                // Name and email are taken from the sign-in result and committed before the server
                // call, so they are stored even if the login request later fails.
                editor.putString("name", task.result!!.user!!.displayName)
                editor.putString("email", task.result!!.user!!.email)
                editor.commit()

                val googleLoginParams = HashMap<String, String>()
                // "g" here and "f" in the Facebook path tell the endpoint which provider produced
                // the token.
                googleLoginParams["federation"] = "g"
                googleLoginParams["access_token"] = idToken
                // Falls back to "none" when no gcm_id has been stored.
                googleLoginParams["gcm_id"] = sharedPreferences.getString("gcm_id", "none")!!
                // The login request is only sent once an advertising id could be read; without
                // one the loading dialog is hidden and the sign-up failure message is shown.
                Thread(Runnable {
                    val adId = getAdvertisingId()

                    adId?.let {
                        googleLoginParams.put("adid", it)

                        // The map is converted only after adid is added on the worker thread, so
                        // the posted body has four keys: federation, access_token, gcm_id and
                        // adid.
                        val jsonParams = JSONObject(googleLoginParams as Map<*, *>)
                        val jsonRequest = JsonObjectRequest(Request.Method.POST,
                                getString(R.string.api_login_url), jsonParams,
                                buildSuccessListener(), buildErrorListener())
                        queue.add(jsonRequest)
                        // Logged as soon as the request is queued, before any server response.
                        logger.logEvent("fb_mobile_complete_registration")
                    } ?: runOnUiThread {
                        hideProgressDialog()
                        Toast.makeText(this@SignInActivity, R.string.no_signup, Toast.LENGTH_SHORT).show()
                    }
                }).start()
            }
        })
    }

    /**
     * Follows the same chain as signInWithGoogle, but an email that is null is stored as "". The
     * token handling is wrapped in a try block, which covers only the work done before the worker
     * thread starts.
     */
    private fun signInWithFacebook(token: AccessToken) {
        showLoadingDialogIfNeeded()

        val newCredential = FacebookAuthProvider.getCredential(token.token)

        if (newCredential == null) {
            hideProgressDialog()
            Toast.makeText(this@SignInActivity, R.string.no_signup, Toast.LENGTH_SHORT).show()
            return
        }

        val auth = FirebaseAuth.getInstance()

        auth.signInWithCredential(newCredential).addOnCompleteListener(this, OnCompleteListener { task ->
            if (!task.isSuccessful) {
                hideProgressDialog()
                return@OnCompleteListener
            }
            val currentUser = auth.currentUser ?: run {
                Toast.makeText(this@SignInActivity, R.string.no_signup, Toast.LENGTH_SHORT).show()
                hideProgressDialog()
                return@OnCompleteListener
            }

            auth.currentUser!!.getIdToken(false).addOnCompleteListener { tokenTask ->
                try {
                    editor.putString("name", currentUser.displayName)
                    editor.putString("email", if (currentUser.email == null) "" else currentUser.email)
                    editor.commit()

                    val facebookLoginParams = HashMap<String, String>()
                    val idToken = tokenTask.result!!.token
                    facebookLoginParams["access_token"] = idToken!!
                    facebookLoginParams["federation"] = "f"
                    facebookLoginParams["gcm_id"] = sharedPreferences.getString("gcm_id", "none")!!
                    Thread(Runnable {
                        val adId = getAdvertisingId()

                        adId?.let {
                            facebookLoginParams.put("adid", it)

                            val jsonParams = JSONObject(facebookLoginParams as Map<*, *>)
                            val jsonRequest = JsonObjectRequest(Request.Method.POST,
                                    getString(R.string.api_login_url), jsonParams, buildSuccessListener(),
                                    buildErrorListener())

                            queue.add(jsonRequest)
                            logger.logEvent("fb_mobile_complete_registration")
                        } ?: runOnUiThread {
                            hideProgressDialog()
                            Toast.makeText(this@SignInActivity, R.string.no_signup, Toast.LENGTH_SHORT).show()
                        }
                    }).start()
                } catch (e: Exception) {
                    // Hides the dialog without a message when, for example, the token result or
                    // token is null.
                    hideProgressDialog()
                    editor.commit()
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onDestroy() {
        // Dismisses a dialog that is still showing before the activity is destroyed.
        if (progressDialog != null && progressDialog!!.isShowing) {
            dismissProgress()
        }
        super.onDestroy()
    }

    private fun showLoadingDialogIfNeeded() {
        // Always shows the loading dialog; nothing here checks whether one is already visible.
        showProgress(this, getString(R.string.loading))
    }

    private fun hideProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            dismissProgress()
        }
    }

    /**
     * On a successful response, sets Login to true, stores the server's "cocoinId" as id, and
     * starts MainView and ScreenService before finishing. If "cocoinId" is missing, getString
     * throws and the exception is caught, so nothing opens, but the finally block still hides the
     * dialog.
     */
    private fun buildSuccessListener(): com.android.volley.Response.Listener<JSONObject> {
        return com.android.volley.Response.Listener { response ->
            try {
                editor.putBoolean("Login", true)
                editor.putString("id", response.getString("cocoinId"))
                editor.commit()

                val intent = Intent(this@SignInActivity, MainView::class.java)
                startActivity(intent)
                startService(Intent(this, ScreenService::class.java))
                finish()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                hideProgressDialog()
            }
        }
    }

    @SuppressLint("StringFormatInvalid", "StringFormatMatches")
    private fun buildErrorListener(): com.android.volley.Response.ErrorListener {
        // Clears the Login flag, then picks a reaction by status code. 404 shows not_found_device.
        // 406 sets "newbi" and shows WithdrawCompleteDialog. 400 reports an existing sign-up and
        // closes the activity. 500 shows server_error. Any other code only hides the dialog.
        return com.android.volley.Response.ErrorListener { error ->
            try {
                editor.putBoolean("Login", false)
                editor.commit()

                var errorResponse = ""
                val response = error.networkResponse
                if (response?.data != null) {
                    // The error body is decoded as UTF-8 so the 400 branch can parse it as JSON.
                    errorResponse = String(response.data, Charset.forName("UTF-8"))
                }

                if (response.statusCode == 404) {
                    Toast.makeText(this@SignInActivity, R.string.not_found_device,
                            Toast.LENGTH_SHORT).show()
                } else if (response.statusCode == 406) {
                    editor.putBoolean("newbi", true)
                    editor.commit()
                    WithdrawCompleteDialog(this@SignInActivity).show()

                } else if (response.statusCode == 400) {
                    val json = JSONObject(errorResponse)
                    val code = json.getString("code_federation")
                    // Maps the body's code_federation to a provider name for the message. For
                    // example, "003002" gives "Google", and an unknown code gives "".
                    val federation: String = when (code) {
                        "003001" -> "Facebook"
                        "003002" -> "Google"
                        else -> ""
                    }

                    val email = json.getString("email")
                    val message = if (email.length > 1) {
                        getString(R.string.already_signup_device_email, email, federation)
                    } else {
                        getString(R.string.already_signup_device, federation)
                    }
                    Toast.makeText(this@SignInActivity, message, Toast.LENGTH_SHORT).show()
                    finish()
                } else if (response.statusCode == 500) {
                    Toast.makeText(this@SignInActivity, R.string.server_error, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
            } finally {
                hideProgressDialog()
            }
        }
    }

    /**
     * Firebase also calls this when the listener is registered in onStart. A user who is already
     * signed in, not anonymous and has Login set to true therefore skips straight to MainView.
     */
    override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
        val firebaseUser = firebaseAuth.currentUser
        if (firebaseUser != null) {
            if (sharedPreferences.getBoolean("Login", false) && !firebaseUser.isAnonymous) {
                val intent = Intent(this, MainView::class.java)
                startActivity(intent)
                finish()
            }
        }
    }
}
