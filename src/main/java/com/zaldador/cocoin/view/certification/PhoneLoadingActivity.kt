/*
 * Takes the number from the "phoneNumber" extra and asks CertificationApi to check it while a
 * progress layout shows. onResult picks the next step. A 200 reply swaps to the finished layout,
 * waits two seconds and opens PhoneCodeActivity. A 400 or 500 reply shows a toast and closes, and
 * any other code leaves the progress layout showing.
 */
package com.zaldador.cocoin.view.certification

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.android.volley.VolleyError
import com.crashlytics.android.Crashlytics
import com.zaldador.cocoin.R
import com.zaldador.cocoin.api.CertificationApi
import com.zaldador.cocoin.api.CertificationListener
import org.json.JSONException
import org.json.JSONObject

class PhoneLoadingActivity : AppCompatActivity(), CertificationListener {
    private lateinit var progressLayout: LinearLayout
    private lateinit var finishedLayout: LinearLayout
    private lateinit var loadingClient:CertificationApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_phone_change_loading)

        val intent = getIntent()
        val extras: Bundle? = intent.getExtras()

        // Both !! throw if the screen starts without extras or without the "phoneNumber" string,
        // so callers must supply it.
        val phoneNumber = extras!!.getString("phoneNumber")
        progressLayout = findViewById(R.id.progressBar)
        finishedLayout = findViewById(R.id.finishedLayout)

        val backButton = findViewById<ImageView>(R.id.back)

        backButton.setOnClickListener{
            finish()
        }

        loadingClient = CertificationApi()

        loadingClient.checkNumber(phoneNumber!!, this)
    }

    override fun onResult(error: VolleyError?, code: Int, response: JSONObject?) {
        when (code) {
            200 -> showFinishedThenOpenCode()
            // The "message" field selects the toast; a missing field is logged, and the screen
            // still closes.
            400 -> {
                if (response != null) {
                    try {
                        val status = response.getString("message")

                        showFailureMessage(status)
                    } catch (e: JSONException) {

                        Crashlytics.logException(e)
                    }
                }

                finish()
            }
            500 -> {
                showToast(getString(R.string.server_error))

                finish()
            }
        }
    }

    private fun showFinishedThenOpenCode() {
        // The wait runs on a background thread so the main thread is not blocked; both UI changes
        // go back through runOnUiThread.
        Thread(Runnable {
            runOnUiThread {
                progressLayout.visibility = View.GONE
                finishedLayout.visibility = View.VISIBLE
            }

            try {
                // An interruption only prints its trace and ends the wait early; the code screen
                // still opens.
                Thread.sleep(2000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            runOnUiThread {
                val intent = Intent(this@PhoneLoadingActivity, PhoneCodeActivity::class.java)

                startActivity(intent)

                // Finishing here means back from PhoneCodeActivity skips this loading screen.
                finish()
            }
        }).start()
    }

    private fun showFailureMessage(status: String) {
        // Any other value shows no toast, but onResult still closes the screen.
        when (status) {
            "d" -> showToast(getString(R.string.Verification_Fail_day))
            "f" -> showToast(getString(R.string.phone_within_one_month_title))
            "m" -> showToast(getString(R.string.Verification_Fail_min))
        }
    }

    private fun showToast(text: String) {
        runOnUiThread{
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
        }
    }
}
