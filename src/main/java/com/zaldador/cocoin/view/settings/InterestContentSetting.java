/*
 * Lets the user pick five content categories and stores each choice as a boolean in the private
 * "Setting" preferences. onCreate opens the preferences and one editor before setupViews reads
 * each key into its checkbox. saveListener writes all five values back, commits them, shows a
 * toast and closes the screen. The back image closes without saving, so unsaved checkbox changes
 * are lost.
 */
package com.zaldador.cocoin.view.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.AnalyticsApplication;

public class InterestContentSetting extends Activity {
    SharedPreferences prefs;
    /**
     * One editor is made in onCreate and reused by saveListener for every save.
     */
    SharedPreferences.Editor prefsEditor;

    private CheckBox funBox, issueBox, sportBox, newsBox, celebrityBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // --- GOOGLE ANALYTICS ---

        Tracker mTracker = AnalyticsApplication.getTracker();
        mTracker.setScreenName("InterestContentSetting");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // ------------------------

        setContentView(R.layout.activity_interest_content_setting);

        this.prefs = getSharedPreferences("Setting", Activity.MODE_PRIVATE);
        this.prefsEditor = prefs.edit();

        setupViews();
    }

    private void setupViews() {

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        TextView save = (TextView) findViewById(R.id.save);

        save.setTypeface(AnalyticsApplication.typeface);
        title.setTypeface(AnalyticsApplication.typeface);

        funBox = (CheckBox) findViewById(R.id.fun);
        issueBox = (CheckBox) findViewById(R.id.issue);
        sportBox = (CheckBox) findViewById(R.id.sport);
        newsBox = (CheckBox) findViewById(R.id.news);
        celebrityBox = (CheckBox) findViewById(R.id.celebrity);

        // Defaults are true, so categories never saved show as checked.
        funBox.setChecked(prefs.getBoolean("Fun", true));
        issueBox.setChecked(prefs.getBoolean("Issue", true));
        sportBox.setChecked(prefs.getBoolean("Sport", true));
        newsBox.setChecked(prefs.getBoolean("News", true));
        celebrityBox.setChecked(prefs.getBoolean("Celebrity", true));

        save.setOnClickListener(saveListener);
    }

    View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.save) {

                // These keys must match the ones read in setupViews, or a saved choice would not
                // show on the next visit.
                prefsEditor.putBoolean("Fun", funBox.isChecked());
                prefsEditor.putBoolean("Sport", sportBox.isChecked());
                prefsEditor.putBoolean("Issue", issueBox.isChecked());
                prefsEditor.putBoolean("News", newsBox.isChecked());
                prefsEditor.putBoolean("Celebrity", celebrityBox.isChecked());
                // commit writes synchronously, so the values are stored before finish closes the
                // screen.
                prefsEditor.commit();
                Toast.makeText(InterestContentSetting.this, "Saved", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };
}
