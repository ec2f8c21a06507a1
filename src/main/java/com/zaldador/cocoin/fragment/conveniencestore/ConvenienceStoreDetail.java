/*
 * Detail screen for one coupon that handles the purchase steps. loadCoupon reads the id,
 * companyName, title, coin and source extras and fills the views. It then asks
 * StoreApi.getGooglePlayDetail for the image, price, explanation, validity and the purchasable and
 * certified flags. The buy button picks one of three dialogs from those flags, and
 * onActivityResult can reopen the purchase dialog once the "certificate" preference is true.
 */
package com.zaldador.cocoin.fragment.conveniencestore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.StoreApi;
import com.zaldador.cocoin.api.StoreListener;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.dialog.CoinPurchaseDialog;
import com.zaldador.cocoin.dialog.NotEnoughCoinDialog;
import com.zaldador.cocoin.dialog.PhoneVerificationDialog;
import com.zaldador.cocoin.model.ApiError;

import java.util.ArrayList;

public class ConvenienceStoreDetail extends AppCompatActivity {
    /**
     * These copies of the intent extras let onActivityResult rebuild the purchase dialog after
     * loadCoupon has returned.
     */
    int couponId;
    String companyName;
    String couponTitle, coin;
    private StoreApi loader;
    private int titleRes  = R.string.convenience_title;
    /**
     * All flags stay false until onDetailLoaded runs, so a tap on buy before the detail arrives
     * opens NotEnoughCoinDialog.
     */
    private boolean purchasable = false,
            pending = false, certified = false;
    SharedPreferences userPrefs;
    //UI
    private ImageView couponImage;
    private TextView validityView, explainView, priceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conveniencestore_detail);
        loader = new StoreApi();
        Tracker tracker = AnalyticsApplication.getTracker();
        tracker.setScreenName("ConvenienceStoreDetail");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // loadCoupon must run after setContentView and after loader is created, because it looks
        // up views and calls loader.
        loadCoupon();
    }

    public void loadCoupon(){
        // use id for coupon id
        final int couponId = getIntent().getIntExtra("id", 0);
        // use companyName for companyName
        final String companyName = getIntent().getStringExtra("companyName");
        // use title for CouponName
        final String title = getIntent().getStringExtra("title");
        // use coin for price
        coin = getIntent().getStringExtra("coin");

        this.couponId = couponId;
        this.companyName = companyName;
        this.couponTitle = title;

        LinearLayout buy = (LinearLayout) findViewById(R.id.buy);
        // Assigned here rather than in onCreate; onActivityResult reads it, and it relies on
        // loadCoupon having run from onCreate.
        userPrefs = getSharedPreferences("User", MODE_PRIVATE);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decision: purchasable and certified opens CoinPurchaseDialog, purchasable alone
                // opens PhoneVerificationDialog, and anything else opens NotEnoughCoinDialog.
                if (purchasable) {
                    if (certified) {
                        new CoinPurchaseDialog(ConvenienceStoreDetail.this, companyName, title, "googlePlay", ConvenienceStoreDetail.this.couponId, ConvenienceStoreDetail.this.coin).show();
                    } else {
                        new PhoneVerificationDialog(ConvenienceStoreDetail.this).show();
                    }
                } else {
                    new NotEnoughCoinDialog(ConvenienceStoreDetail.this).show();
                }
            }
        });


        this.couponImage = (ImageView) findViewById(R.id.couponImage);
        TextView titleText = (TextView) findViewById(R.id.title);
        this.priceView = (TextView) findViewById(R.id.price);
        TextView couponName = (TextView) findViewById(R.id.couponName);
        TextView buyText = (TextView) findViewById(R.id.btnText);

        TextView seller = (TextView) findViewById(R.id.seller);
        this.validityView = (TextView) findViewById(R.id.validity);
        this.explainView = (TextView) findViewById(R.id.explain);
        TextView companyNameView = (TextView) findViewById(R.id.companyName);

        titleText.setTypeface(AnalyticsApplication.typeface);
        priceView.setTypeface(AnalyticsApplication.typeface);
        couponName.setTypeface(AnalyticsApplication.typeface);
        buyText.setTypeface(AnalyticsApplication.typeface);
        // use source for Title
        try {
            // The "source" extra is a string resource id for the header title; if it is absent,
            // convenience_title is used.
            this.titleRes = getIntent().getIntExtra("source", R.string.convenience_title);
            titleText.setText(this.titleRes);
        } catch (Exception e) {
            // If reading the extra fails, titleRes keeps its last value, which is
            // convenience_title unless the assignment above already succeeded.
            titleText.setText(this.titleRes);
            e.printStackTrace();
        }


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConvenienceStoreDetail.this.finish();
            }
        });

        companyNameView.setText(companyName);
        couponName.setText(title);
        seller.setText(companyName);

        loader.getGooglePlayDetail(couponId, new StoreListener() {
            @Override
            public void onListLoaded(ArrayList arrayList) {
            }

            @Override
            public void onDetailLoaded(ApiError detail) {
                Glide.with(ConvenienceStoreDetail.this)
                        .load(getString(R.string.image_url)+detail.getImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(couponImage);
                // These writes change what the buy button's click listener does from now on.
                purchasable = detail.isPurchasable();
                certified = detail.isCertified();
                // The price is shown as text produced by String.valueOf.
                priceView.setText(String.valueOf(detail.getPrice()));
                explainView.setText(detail.getExplain());
                validityView.setText(detail.getValidity());
            }

            @Override
            public void onError(String message) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result together with a true "certificate" preference opens the purchase
        // dialog directly, using the fields saved in loadCoupon.
        if (resultCode == RESULT_CANCELED && userPrefs.getBoolean("certificate", false)) {
            new CoinPurchaseDialog(this, companyName, couponTitle, "googlePlay", couponId, coin).show();
        }
    }
}
