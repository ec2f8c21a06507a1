package com.zaldador.cocoin.view.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.analytics.e;
import com.google.android.gms.analytics.h;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.AnalyticsApplication;

/**
 * Static company screen. Its only behaviour is the back image, which closes the activity.
 */
public class CompanyIntroductionAndInquiry extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViewById, or the back view lookup returns null.
        setContentView(R.layout.activity_company);

        // --- GOOGLE ANALYTICS ---

        h mTracker = AnalyticsApplication.getTracker();
        mTracker.a("CompanyIntroductionAndInquiry");
        mTracker.a(new e.c().a());

        // ------------------------

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
