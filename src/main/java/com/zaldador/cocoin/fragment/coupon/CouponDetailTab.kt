/*
 * Shows one gift coupon and lets the user apply for it. onCreate reads the coupon id from the
 * launching intent's "id" extra and binds the views through initViews. It then asks CouponService
 * for the coupon and fills the text fields and the image in the onLoaded callback. The apply
 * button sends the id to CoinService.postUnlockActivity: a true result shows an OkDialog, a false
 * result closes the screen, and an error shows an ErrorDialog. initViews must run before the load
 * request, because both callbacks write to the lateinit views it sets.
 */
package com.zaldador.cocoin.fragment.coupon

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zaldador.cocoin.R
import com.zaldador.cocoin.api.CoinService
import com.zaldador.cocoin.api.CouponService
import com.zaldador.cocoin.common.AnalyticsApplication
import com.zaldador.cocoin.dialog.ErrorDialog
import com.zaldador.cocoin.dialog.OkDialog
import com.zaldador.cocoin.model.CouponDetail

class CouponDetailTab : Activity() {
    /**
     * Set once in onCreate from the intent. It is 0 when the "id" extra is absent. Other code can
     * read it, but only this class can write it.
     */
    var couponId = 0
        private set

    private lateinit var companyName: TextView
    private lateinit var productName: TextView
    private lateinit var explain: TextView

    private lateinit var price: TextView
    private lateinit var btnText: TextView

    private lateinit var couponImage: ImageView
    private lateinit var applyButton: LinearLayout

    private lateinit var whereToUse: TextView
    private lateinit var inDate: TextView
    private lateinit var context: Context

    private lateinit var couponService: CouponService
    private lateinit var coinService: CoinService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_getacoupon_detail)
        // Kept so the unlock callback can build an OkDialog with this activity as its context.
        context = this

        couponService = CouponService()
        coinService = CoinService()

        couponId = intent.getIntExtra("id",0)

        initViews()

        couponService.loadGiftCoupon(couponId,object: CouponService.GiftCouponCallback{
            override fun onLoaded(coupon: CouponDetail) {

                companyName.text= coupon.companyName
                explain.text = coupon.explain
                productName.text = coupon.productName

                // The coupon's image path is appended to the base URL string resource.
                // DiskCacheStrategy.ALL makes Glide cache both the source image and the
                // transformed result on disk.
                val url = getString(R.string.image_url) + coupon.image

                Glide.with(applicationContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(couponImage)
                // The price is compared as text. Only the exact string "0" shows Free, while
                // "0.00" or "100" is shown unchanged.
                if (coupon.price =="0"){
                    price.text = "Free"
                }else{
                    price.text=coupon.price
                }

                whereToUse.text = coupon.whereToUse
                inDate.text=coupon.inDate
            }

            override fun onError(error: String) {

            }
        })

        (findViewById(R.id.back) as ImageView).setOnClickListener({
            finish()
        })
    }

    private fun initViews(){
        companyName = findViewById(R.id.companyName) as TextView
        productName = findViewById(R.id.productName) as TextView
        inDate = findViewById(R.id.inDate) as TextView
        whereToUse = findViewById(R.id.whereToUse) as TextView
        applyButton = findViewById(R.id.applyButton) as LinearLayout
        btnText=findViewById(R.id.btnText) as TextView
        price=findViewById(R.id.price) as TextView
        explain=findViewById(R.id.explain) as TextView
        price.typeface= AnalyticsApplication.typeface
        productName.typeface= AnalyticsApplication.typeface
        btnText.typeface= AnalyticsApplication.typeface
        couponImage=findViewById(R.id.couponImage) as ImageView

        applyButton.setOnClickListener{
            // The coupon id goes over as a string, next to fixed arguments for the other
            // parameters.
            coinService.postUnlockActivity("cpp","null",couponId.toString(),false, object : CoinService.ActionCallback{
                override fun onResult(result: Boolean) {
                    if(result){
                        // Posting to the main looper, even with a zero delay, makes the dialog
                        // show on the UI thread, whatever thread delivered the result.
                        Handler(Looper.getMainLooper()).postDelayed(
                            Runnable {
                                OkDialog(context,"CouponTab").show()
                            },
                            0
                        )
                    }else{
                        finish()
                    }
                }

                override fun onError(error: String) {
                    ErrorDialog(this@CouponDetailTab).show()
                }
            })
        }
    }
}
