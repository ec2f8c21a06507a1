/*
 * Shows one web page in a WebView with JavaScript and DOM storage turned on, under a title styled
 * with the app typeface, and a back button that closes the activity. The page address comes from
 * the "URL" extra, which is used only for certain values of the "type" extra.
 */
package com.zaldador.cocoin.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.zaldador.cocoin.R
import com.zaldador.cocoin.common.AnalyticsApplication

@Suppress("DEPRECATION")
class WebViewer : AppCompatActivity() {

    private var webView: WebView? = null
    private var titleView: TextView? = null
    private var type: String? = null
    private var url: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview)
        webView = findViewById<View>(R.id.web) as WebView
        webView!!.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView!!.webViewClient = WebViewClient()
        webView!!.webChromeClient = WebChromeClient()
        webView!!.setNetworkAvailable(true)

        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.domStorageEnabled = true

        titleView = findViewById<View>(R.id.title) as TextView
        titleView!!.typeface = AnalyticsApplication.typeface
        (findViewById<View>(R.id.back) as ImageView).setOnClickListener {
            finish()
        }

        type = intent.getStringExtra("type")
        // For example, type "policy" or "banner" loads the "URL" extra, while "Tapjoy", any
        // unlisted type or a missing type gives null.
        url = when (type) {
            "Metaps", "Tapjoy", "SponsorPay", "ContactUs", "CompanyIntroductionAndInquiry" -> null
            "banner", "policy", "cpc", "cpm", "term", "facebook", "content" -> intent.getStringExtra("URL")
            else -> null
        }
        webView!!.loadUrl(url)
    }
}
