/*
 * Collects a six-character code, submits it through CertificationApi and handles the reply in
 * onResult. A verifying flag blocks a second submission until a reply arrives. On a 200 reply it
 * posts MyInfoChangeEvent(true) on the shared holder and closes. The resend button only closes the
 * screen.
 */
package com.zaldador.cocoin.view.certification

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.android.volley.VolleyError
import com.crashlytics.android.Crashlytics
import com.zaldador.cocoin.R
import com.zaldador.cocoin.api.CertificationApi
import com.zaldador.cocoin.api.CertificationListener
import com.zaldador.cocoin.common.SharedInstanceHolder
import com.zaldador.cocoin.event.MyInfoChangeEvent
import org.json.JSONException
import org.json.JSONObject

class PhoneCodeActivity : AppCompatActivity(), View.OnClickListener , CertificationListener {
    /**
     * Set just before submitting and cleared at the start of onResult, whatever the reply code.
     */
    private var verifying: Boolean = false
    private lateinit var verifyClient: CertificationApi

    private lateinit var codeEditText: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        verifyClient = CertificationApi()

        setContentView(R.layout.activity_phone_change_code)

        codeEditText = findViewById(R.id.codeEdit)
        val sendButton: Button = findViewById(R.id.send)
        val resendButton: Button = findViewById(R.id.resend)

        val backButton = findViewById<ImageView>(R.id.back)

        backButton.setOnClickListener{
            finish()
        }

        sendButton.setOnClickListener (this)

        resendButton.setOnClickListener {
            finish()
        }
    }

    override fun onClick(v: View) {
        // Strips leading and trailing characters at or below space, so " 123456 " is sent as
        // 123456.
        val code = codeEditText.text.toString().trim { it <= ' ' }

        if (verifying) {
            return
        }

        // Length is the only check, so any six characters are sent, digits or not.
        if (code.length != 6) {
            showToast(getString(R.string.Toast_verfication_fail))
            return
        }

        val json = JSONObject()

        try {
            json.put("authenticationNumber", code)
        } catch (e: JSONException) {
            Crashlytics.logException(e)

            return
        }

        // Set only after the JSON is built, so a JSONException leaves the screen ready for another
        // try.
        verifying = true

        verifyClient.submitCertification(json, this)
    }

    override fun onResult(error: VolleyError?, code: Int, response: JSONObject?) {
        verifying = false

        if (code == 200) {
            showToast(getString(R.string.Verification_Succeed))

            SharedInstanceHolder.getInstance().post(MyInfoChangeEvent(true))

            finish()
        } else if (code == 500) {
            showToast(getString(R.string.server_error))

            return
        } else {
            showToast(getString(R.string.Toast_verification_fail))
        }
    }

    /**
     * Posts the toast through runOnUiThread, so onResult can call it even when it is not on the
     * main thread.
     */
    fun showToast(text: String) {
        runOnUiThread {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
        }
    }
}
