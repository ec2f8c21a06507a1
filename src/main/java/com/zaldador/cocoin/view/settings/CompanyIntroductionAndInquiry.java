/*
 * Shows the company introduction layout, records a screen view and closes when the back image is
 * tapped.
 */
package com.zaldador.cocoin.view.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.AnalyticsApplication;

public class CompanyIntroductionAndInquiry extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_company);

        // --- GOOGLE ANALYTICS ---

        Tracker mTracker = AnalyticsApplication.getTracker();
        mTracker.setScreenName("CompanyIntroductionAndInquiry");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // ------------------------

        ImageView back = (ImageView) findViewById(R.id.back);
        // finish skips the custom exit animation that MissionActivity applies on back press.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
