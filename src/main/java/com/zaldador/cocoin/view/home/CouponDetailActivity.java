/*
 * Shows one coupon: its name, id, barcode, image, source and due date, plus an explanation for
 * purchased coupons. The "type" extra picks the CouponService loader, "free" or "purchase", and
 * both loaders take the "id" extra. Each loader returns a string list whose positions map to the
 * fields, and the two types order them differently. The barcode is drawn locally from the coupon
 * id value. Delete opens DeleteCouponDialog with the type, the id and a tradeId that is known only
 * after a purchased coupon loads.
 */
package com.zaldador.cocoin.view.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.CouponService;
import com.zaldador.cocoin.dialog.DeleteCouponDialog;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.common.BarcodeGenerator;

import java.util.ArrayList;

public class CouponDetailActivity extends Activity {
    private ImageView barcodeImage, couponImage;
    private TextView couponNameText, couponIdText, explainText, dueDateText, couponSourceText;

    /**
     * Set only in the purchased-coupon callback.
     */
    private String tradeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);

        CouponService couponService = new CouponService();

        Tracker mTracker = AnalyticsApplication.getTracker();
        mTracker.setScreenName("CouponDetailActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Defaults to 0 when the intent carries no "id" extra.
        final int couponId = getIntent().getIntExtra("id", 0);
        final String couponType = getIntent().getStringExtra("type");

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        barcodeImage = (ImageView) findViewById(R.id.barcode);
        couponImage = (ImageView) findViewById(R.id.couponImage);
        dueDateText = (TextView) findViewById(R.id.couponDueDate);
        couponSourceText = (TextView) findViewById(R.id.couponSource);
        couponIdText = (TextView) findViewById(R.id.couponId);
        TextView delete = (TextView) findViewById(R.id.delete);
        couponNameText = (TextView) findViewById(R.id.couponName);
        explainText = (TextView) findViewById(R.id.explain);

        delete.setTypeface(AnalyticsApplication.typeface);
        couponNameText.setTypeface(AnalyticsApplication.typeface);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tradeId is set only after a purchased coupon loads. Before that, and always
                // for free coupons, the dialog receives null.
                DeleteCouponDialog deleteCouponDialog = new DeleteCouponDialog(CouponDetailActivity.this, couponType, couponId, tradeId);
                deleteCouponDialog.show();
            }
        });

        // couponType must be non-null for equals. A type other than "free" or "purchase" loads
        // nothing, so the fields stay as the layout sets them.
        if (couponType.equals("free")) {
            couponService.loadFreeCouponDetail(couponId, new CouponService.CouponDetailCallback() {
                @Override
                public void onLoaded(ArrayList<String> list) {
                    // In the free layout, index 1 is the id and barcode value, 3 the source, 4 the
                    // due date, 5 the image path and 6 the name, so at least 7 entries are needed.
                    // The explanation is left unset.
                    couponIdText.setText(list.get(1));
                    couponSourceText.setText(list.get(3));
                    dueDateText.setText(list.get(4));
                    // The image URL is the image_url string resource followed by the path from the
                    // list. DiskCacheStrategy.ALL caches both the source and the transformed image
                    // on disk.
                    Glide.with(getApplicationContext()).load(getString(R.string.image_url) + list.get(5)).diskCacheStrategy(DiskCacheStrategy.ALL).into(couponImage);
                    couponNameText.setText(list.get(6));

                    // The barcode encodes the same value that is shown as the coupon id.
                    Bitmap barcode = BarcodeGenerator.createBarcode(list.get(1));
                    barcodeImage.setImageBitmap(barcode);

                }

                // Errors are ignored, so a failed load leaves every field as the layout sets it.
                @Override
                public void onError(String errorMessage) {
                }
            });
        } else if (couponType.equals("purchase")) {
            couponService.loadPurchasedCouponDetail(couponId, new CouponService.CouponDetailCallback() {
                @Override
                public void onLoaded(ArrayList<String> list) {
                    // The purchased layout differs. Index 0 is the id and barcode value, 1 the
                    // explanation and 7 the trade id, so at least 8 entries are needed.
                    couponIdText.setText(list.get(0));
                    explainText.setText(list.get(1));
                    tradeId = list.get(7);
                    // Indexes 3 to 6 have the same meaning as in the free layout.
                    couponSourceText.setText(list.get(3));
                    dueDateText.setText(list.get(4));
                    Glide.with(getApplicationContext()).load(getString(R.string.image_url) + list.get(5)).diskCacheStrategy(DiskCacheStrategy.ALL).into(couponImage);
                    couponNameText.setText(list.get(6));

                    Bitmap barcode = BarcodeGenerator.createBarcode(list.get(0));
                    barcodeImage.setImageBitmap(barcode);
                }

                @Override
                public void onError(String errorMessage) {
                }
            });
        }
    }

    /**
     * Only calls through to super, so nothing reloads when the activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
