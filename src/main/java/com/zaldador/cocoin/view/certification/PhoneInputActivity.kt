/*
 * Reads a phone number, checks only its length, and passes it to PhoneLoadingActivity in the
 * "phoneNumber" extra, which that screen requires.
 */
package com.zaldador.cocoin.view.certification

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.zaldador.cocoin.R

class PhoneInputActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var phoneEditText: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_phone_change_input)

        phoneEditText = findViewById(R.id.phoneEdit)
        val backButton = findViewById<ImageView>(R.id.back)
        val sendButton = findViewById<Button>(R.id.send)

        backButton.setOnClickListener{
            finish()
        }

        sendButton.setOnClickListener(this)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        finish()
    }

    override fun onClick(v: View) {
        // The input is not trimmed, so spaces count toward the length.
        val phone = phoneEditText.text.toString()

        // Accepts 8 to 11 characters inclusive: 8 and 11 pass, while 7 and 12 show the failure
        // toast.
        if (phone.length < 8 || phone.length > 11) {
            showToast(getString(R.string.phone_fail))

            return
        }

        val intent = Intent(this, PhoneLoadingActivity::class.java)

        intent.putExtra("phoneNumber", phone)

        // This screen is not finished here, so backing out of the later screens returns to it.
        startActivity(intent)
    }

    private fun showToast(text: String){
        runOnUiThread{
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
        }

    }
}
