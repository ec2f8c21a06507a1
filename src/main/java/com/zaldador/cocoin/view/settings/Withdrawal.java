/*
 * Shows a fixed withdrawal screen. On creation it loads the layout and reports a "Withdrawal"
 * screen view to the shared analytics tracker, and it closes when the back image is tapped.
 */
package com.zaldador.cocoin.view.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.AnalyticsApplication;

public class Withdrawal extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        com.google.android.gms.analytics.Tracker mTracker = AnalyticsApplication.getTracker();
        mTracker.setScreenName("Withdrawal");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        ((ImageView)findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ending the activity returns to the screen that started it.
                finish();
            }
        });
    }
}
