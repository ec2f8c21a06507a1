/*
 * Shows a gift card screen whose title, delete button, coupon name and coupon number text come
 * from the layout. It sends a "GiftCard" screen view and closes on back.
 */
package com.zaldador.cocoin.view.store;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.AnalyticsApplication;

public class GiftCard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftcard);

        Tracker mTracker = AnalyticsApplication.getTracker();
        mTracker.setScreenName("GiftCard");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Only the typeface of these views is changed. Their text stays as the layout defines it.
        TextView title = (TextView) findViewById(R.id.title);
        TextView deleteBtn = (TextView) findViewById(R.id.delete);
        TextView couponName = (TextView) findViewById(R.id.couponName);
        TextView couponNumber = (TextView) findViewById(R.id.coupon_number);
        // The typeface is shared through AnalyticsApplication, so every store screen shows the
        // same font.
        title.setTypeface(AnalyticsApplication.typeface);
        deleteBtn.setTypeface(AnalyticsApplication.typeface);
        couponName.setTypeface(AnalyticsApplication.typeface);
        couponNumber.setTypeface(AnalyticsApplication.typeface);

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Back is the only exit this screen sets up.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
