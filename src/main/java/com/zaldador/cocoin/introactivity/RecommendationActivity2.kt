/*
 * Lets a user enter a referrer ID after sign-in. The ID is checked locally against a six-character
 * pattern, then sent through RecommendApi. The result appears in a RefereeDialog marked "success"
 * or "fail" together with the attempt count. Back returns to SignInActivity and skip opens
 * MainView. While a check runs, the progress bar shows and the complete button is disabled.
 */
package com.zaldador.cocoin.introactivity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.android.volley.VolleyError
import com.zaldador.cocoin.R
import com.zaldador.cocoin.api.RecommendApi
import com.zaldador.cocoin.binding.ProgressScreenBinding
import com.zaldador.cocoin.dialog.RefereeDialog
import com.zaldador.cocoin.view.MainView
import org.json.JSONObject
import java.util.regex.Pattern

class RecommendationActivity2 : AppCompatActivity() {

    /**
     * Counts every tap on complete, including taps rejected by the local pattern, and is passed to
     * each RefereeDialog.
     */
    private var attemptCount = 0

    lateinit var binding: ProgressScreenBinding
    private val recommendApi = RecommendApi()
    /**
     * Because the pattern is anchored, find() accepts only text that is exactly six ASCII letters
     * or digits. "ab12CD" passes; "ab12C", "ab12CD7" and anything with a space fail.
     */
    private val idPattern = Pattern.compile("^[a-zA-Z0-9]{6}$")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_referee)

        binding.backButton.setOnClickListener { view ->
            val intent = Intent(this, SignInActivity::class.java)
            startActivity(intent)
            finish()
        }

        binding.skipText.setOnClickListener { view ->
            val intent = Intent(this, MainView::class.java)
            startActivity(intent)
            finish()
        }

        binding.completeText.setOnClickListener { view ->
            attemptCount++



            setProgressVisibility(View.VISIBLE)
            // The button is disabled before the check so a second tap cannot send a duplicate
            // request. Both branches enable it again.
            binding.completeText.isClickable = false
            if (!idPattern.matcher(binding.idEdit.text.toString()).find()) {
                RefereeDialog(this, "fail", attemptCount).show()
                setProgressVisibility(View.GONE)
                binding.completeText.isClickable = true
            } else {
                // Only the error argument decides the outcome. A null error counts as success
                // whatever the response holds.
                recommendApi.requestRecommendation(binding.idEdit.text.toString()) { error: VolleyError?, response: JSONObject? ->
                    // Back, skip or a rotation may have ended this screen meanwhile: no dialog then
                    if (isFinishing || isDestroyed) return@requestRecommendation
                    if (error != null) {
                        RefereeDialog(this, "fail", attemptCount).show()
                    } else {
                        RefereeDialog(this, "success", attemptCount).show()
                    }
                    setProgressVisibility(View.GONE)
                    binding.completeText.isClickable = true
                }
            }
        }
    }

    /**
     * runOnUiThread runs the update at once on the main thread and posts it otherwise, so this can
     * be called from the API callback whatever thread delivers it.
     */
    private fun setProgressVisibility(visibility: Int) {
        runOnUiThread { binding.progressBar.visibility = visibility }
    }
}
