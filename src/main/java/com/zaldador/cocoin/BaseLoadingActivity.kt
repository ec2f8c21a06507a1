/*
 * Shows one non-cancelable loading dialog with a transparent background, a Lottie animation and an
 * optional message, for subclasses to drive. showProgress builds the dialog or reuses the one
 * already showing, updateMessage and dismissProgress act only while it is showing, and onDestroy
 * dismisses it so it does not outlive the activity.
 */
package com.zaldador.cocoin

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDialog
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView

@SuppressLint("Registered")
open class BaseLoadingActivity : AppCompatActivity() {

    /**
     * Only this class replaces the dialog. A dismissed dialog stays referenced until the next
     * showProgress call builds a new one.
     */
    var progressDialog: AppCompatDialog? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * If a dialog is already showing, the text goes through updateMessage and that same dialog is
     * kept. In both cases the animation is set to half scale and restarted. An empty message
     * leaves the previous text in place.
     */
    fun showProgress(activity: Activity, message: String) {
        if (progressDialog != null && progressDialog!!.isShowing) {
            updateMessage(message)
        } else {
            progressDialog = AppCompatDialog(activity)
            progressDialog!!.setCancelable(false)
            progressDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            progressDialog!!.setContentView(R.layout.activity_base)
            progressDialog!!.show()
        }
        val loadingAnimationView = progressDialog!!.findViewById<View>(R.id.lottie) as LottieAnimationView
        loadingAnimationView.setScale(0.5f)
        loadingAnimationView.playAnimation()
        if (!TextUtils.isEmpty(message)) {
            (progressDialog!!.findViewById<View>(R.id.message) as TextView).text = message
        }
    }

    override fun onDestroy() {
        dismissProgress()
        super.onDestroy()
    }

    fun updateMessage(message: String) {
        // Does nothing when there is no dialog or it is hidden.
        if (progressDialog == null || progressDialog!!.isShowing.not()) {
            return
        }
        val messageText = progressDialog!!.findViewById<View>(R.id.message) as TextView
        if (!TextUtils.isEmpty(message)) {
            messageText.text = message
        }
    }

    fun dismissProgress() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

}
