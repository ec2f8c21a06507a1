/*
 * Shows two switches bound to the boolean flags "Earn_Get" and "Noti" in the "Setting"
 * preferences, and writes each flag back when its switch is tapped.
 */
package com.zaldador.cocoin.view.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.AnalyticsApplication;

public class NotificationSetting extends Activity {

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private Switch earnSwitch, notiSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);

        Tracker tracker = AnalyticsApplication.getTracker();
        tracker.setScreenName("NotificationSetting");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        prefs = getSharedPreferences("Setting", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        ImageView backBtn = (ImageView) findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(AnalyticsApplication.typeface);

        earnSwitch = (Switch) findViewById(R.id.switch1);
        notiSwitch = (Switch) findViewById(R.id.switch2);

        // A flag that was never saved reads as true, so both switches start on.
        earnSwitch.setChecked(prefs.getBoolean("Earn_Get", true));
        notiSwitch.setChecked(prefs.getBoolean("Noti", true));

        // A click listener reads isChecked after the tap has toggled the switch, so the new state
        // is what gets saved.
        earnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putBoolean("Earn_Get", earnSwitch.isChecked());
                // apply writes in the background and returns at once.
                prefsEditor.apply();
            }
        });

        notiSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefsEditor.putBoolean("Noti", notiSwitch.isChecked());
                // commit writes synchronously on the UI thread before returning.
                prefsEditor.commit();
            }
        });


    }
}
