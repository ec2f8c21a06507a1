/*
 * Builds a top-up screen from the id, companyName, title and coin extras of its launching intent,
 * then asks StoreApi for that item's detail by id. The detail callback fills the price,
 * explanation, validity, phone and image views and sets the purchasable and certified flags. The
 * buy button reads those flags when it is clicked to pick one of three dialogs. The views and
 * flags are fields so that the asynchronous callback can reach what onCreate set up.
 */
package com.zaldador.cocoin.view.store;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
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

/**
 * One telecom top-up: the item Telecom passed in, with price, explanation, validity and the phone
 * number it is charged to from the store detail. Buying checks the same two server flags as the
 * other store details: enough coins, then a verified phone.
 */
public class TelecomDetail extends AppCompatActivity {
    /**
     * Only onDetailLoaded ever sets these flags; until it runs they keep their false defaults.
     */
    private boolean purchasable = false, certified = false;
    private ImageView couponImage;
    private TextView priceView, explainView, validityView, phoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telecom_detail);

        Tracker tracker = AnalyticsApplication.getTracker();
        tracker.setScreenName("TelecomDetail");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // getIntExtra returns 0 when the extra is absent, so both the detail request and a
        // purchase would then use id 0.
        final int id = getIntent().getIntExtra("id", 0);
        final String companyName = getIntent().getStringExtra("companyName");
        final String title = getIntent().getStringExtra("title");
        // The coin extra is kept as a string and only handed on to CoinPurchaseDialog; it is never
        // parsed here.
        final String coin = getIntent().getStringExtra("coin");

        ((TextView) findViewById(R.id.title)).setTypeface(AnalyticsApplication.typeface);
        ((TextView) findViewById(R.id.companyName)).setText(companyName);
        TextView couponName = (TextView) findViewById(R.id.couponName);
        couponName.setTypeface(AnalyticsApplication.typeface);
        couponName.setText(title);
        couponImage = (ImageView) findViewById(R.id.couponImage);
        priceView = (TextView) findViewById(R.id.price);
        priceView.setTypeface(AnalyticsApplication.typeface);
        explainView = (TextView) findViewById(R.id.explain);
        validityView = (TextView) findViewById(R.id.validity);
        phoneView = (TextView) findViewById(R.id.phone);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Before the detail arrives both flags are false, so buying shows NotEnoughCoinDialog.
        findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coin check comes first, so a user with too few coins who is also unverified
                // sees NotEnoughCoinDialog, not the verification dialog.
                if (!purchasable) {
                    new NotEnoughCoinDialog(TelecomDetail.this).show();
                } else if (!certified) {
                    new PhoneVerificationDialog(TelecomDetail.this).show();
                } else {
                    // The purchase dialog gets the "telecom" kind string along with the intent's
                    // id and coin, so it can tell this item from other store items.
                    new CoinPurchaseDialog(TelecomDetail.this, companyName, title, "telecom", id, coin).show();
                }
            }
        });

        new StoreApi().getTelecomDetail(id, new StoreListener() {
            @Override
            public void onListLoaded(ArrayList<?> list) {
            }

            @Override
            public void onDetailLoaded(ApiError detail) {
                purchasable = detail.isPurchasable();
                certified = detail.isCertified();
                // String.valueOf turns the price into text; an int passed straight to setText
                // would be read as a string resource id.
                priceView.setText(String.valueOf(detail.getPrice()));
                explainView.setText(detail.getExplain());
                validityView.setText(detail.getValidity());
                phoneView.setText(detail.getPhone());
                // The image URL is the image_url resource followed by the detail's image path.
                // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so
                // reopening the same item does not download it again.
                Glide.with(TelecomDetail.this)
                        .load(getString(R.string.image_url) + detail.getImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(couponImage);
            }

            // On error nothing changes, so both flags stay false and buying keeps showing
            // NotEnoughCoinDialog.
            @Override
            public void onError(String message) {
            }
        });
    }
}
