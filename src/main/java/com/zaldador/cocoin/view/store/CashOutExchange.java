/*
 * Confirms one cash-out offer. It shows the type and title from the launching intent, then asks
 * StoreApi for the offer detail, which fills in the price, description and image and sets two
 * flags. The apply button checks isAllowed, then the PayPal id length, then isVerified, and
 * reaches NotEnoughCoinDialog, a toast, PhoneVerificationDialog or CoinPurchaseDialog. Until the
 * detail arrives both flags are false, so a tap shows NotEnoughCoinDialog. onActivityResult opens
 * the purchase dialog directly on a cancelled result when isVerified is set.
 */
package com.zaldador.cocoin.view.store;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.StoreApi;
import com.zaldador.cocoin.api.StoreListener;
import com.zaldador.cocoin.dialog.CoinPurchaseDialog;
import com.zaldador.cocoin.dialog.NotEnoughCoinDialog;
import com.zaldador.cocoin.dialog.PhoneVerificationDialog;
import com.zaldador.cocoin.model.ApiError;
import com.zaldador.cocoin.common.AnalyticsApplication;

import java.util.ArrayList;

public class CashOutExchange extends AppCompatActivity {
    private TextView companyView, productView, priceView, explainView;
    private ImageView couponImage;
    private EditText paypalIdInput;
    /**
     * Kept as the string extra from the intent and passed unchanged to CoinPurchaseDialog.
     */
    private String coin;
    /**
     * Set from detail.isPurchasable(). False until the detail response arrives.
     */
    private boolean isAllowed = false;
    /**
     * Set from detail.isCertified(). Read both by the apply button and by onActivityResult.
     */
    private boolean isVerified = false;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        final StoreApi loader = new StoreApi();

        Tracker mTracker = AnalyticsApplication.getTracker();
        mTracker.setScreenName("CashOutExchange");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Must run before the setText calls below, because it assigns companyView and productView.
        initViews();
        companyView.setText(getIntent().getStringExtra("type"));
        productView.setText(getIntent().getStringExtra("title"));
        coin = getIntent().getStringExtra("coin");
        // A missing "id" extra becomes 0, the same default the purchase dialogs read later.
        loader.getCashoutDetail(getIntent().getIntExtra("id", 0), new StoreListener() {
            @Override
            public void onListLoaded(ArrayList list) {
            }

            @Override
            public void onDetailLoaded(ApiError detail) {
                // The detail arrives as an ApiError that also carries the offer fields.
                isAllowed =detail.isPurchasable();
                isVerified = detail.isCertified();
                // The price is shown as the plain String.valueOf text; the %s format adds nothing
                // to it.
                priceView.setText(String.format("%s", String.valueOf(detail.getPrice())));
                explainView.setText(detail.getExplain());
                // The URL is the image_url string resource followed by detail.getImage().
                // DiskCacheStrategy.ALL caches both the source image and the resized copy.
                Glide.with(CashOutExchange.this).load(getString(R.string.image_url) + detail.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(couponImage);
            }

            @Override
            public void onError(String reason) {

            }
        });
    }

    /**
     * Called once from onCreate. It binds every view field and listener that the rest of the class
     * reads.
     */
    private void initViews() {
        companyView = (TextView) findViewById(R.id.companyName);
        productView = (TextView) findViewById(R.id.productName);
        couponImage = (ImageView) findViewById(R.id.couponImage);
        LinearLayout applyButton = (LinearLayout) findViewById(R.id.applyButton);
        TextView btnText = (TextView) findViewById(R.id.btnText);
        TextView deposit = (TextView) findViewById(R.id.deposit);
        TextView title = (TextView) findViewById(R.id.title);
        priceView = (TextView) findViewById(R.id.price);
        explainView = (TextView) findViewById(R.id.explain);
        productView.setTypeface(AnalyticsApplication.typeface);
        priceView.setTypeface(AnalyticsApplication.typeface);
        title.setTypeface(AnalyticsApplication.typeface);
        deposit.setTypeface(AnalyticsApplication.typeface);
        btnText.setTypeface(AnalyticsApplication.typeface);

        paypalIdInput = (EditText) findViewById(R.id.paypalId);
        paypalIdInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The orange tint is applied on tap, and nothing here removes it afterwards.
                paypalIdInput.getBackground().setColorFilter(getResources().getColor(R.color.textOrange), PorterDuff.Mode.SRC_ATOP);
            }
        });
        preferences = getSharedPreferences("User", MODE_PRIVATE);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllowed) {
                    // The id must be at least three characters long: "ab" shows the toast, while
                    // "abc" passes.
                    if (paypalIdInput.getText().length() > 2) {

                        if (isVerified) {
                            // The arguments are the product title, the company text, the literal
                            // mode "cashout", the PayPal id, the offer id and the coin string.
                            new CoinPurchaseDialog(CashOutExchange.this, productView.getText().toString()
                                    , companyView.getText().toString(), "cashout", paypalIdInput.getText().toString(),
                                    getIntent().getIntExtra("id", 0), coin).show();
                        } else {
                            new PhoneVerificationDialog(CashOutExchange.this).show();
                        }
                    } else {
                        Toast.makeText(CashOutExchange.this, getString(R.string.Toast_paypal), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached whenever isAllowed is false, including any tap made before the
                    // detail has loaded.
                    new NotEnoughCoinDialog(CashOutExchange.this).show();
                }
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isVerified still holds the value from the detail
        // response, because nothing reloads it here.
        if (resultCode == RESULT_CANCELED) {
            if (isVerified) {
                new CoinPurchaseDialog(CashOutExchange.this, productView.getText().toString(), companyView.getText().toString(),
                        "cashout", paypalIdInput.getText().toString(), getIntent().getIntExtra("id", 0), coin).show();
            } else {
                // With isVerified false, a cancelled result ends with this toast and no dialog.
                Toast.makeText(CashOutExchange.this, getString(R.string.Toast_verification_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
