/*
 * Shows the signed-in user's id from the "User" preferences and sends it as plain text through the
 * system share sheet; the back button only finishes the activity. A screen view is reported to the
 * analytics tracker each time the activity is created.
 */
package com.zaldador.cocoin.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.AnalyticsApplication;

/**
 * Shows the user's own Cocoin id, the one a friend enters as referee at sign-up, and shares an
 * invitation carrying it.
 */
public class InviteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        Tracker tracker = AnalyticsApplication.getTracker();
        tracker.setScreenName("InviteActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // SignInActivity stores the server's cocoinId as "id" in the "User" preferences.
        final String myId = getSharedPreferences("User", MODE_PRIVATE).getString("id", "");

        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(AnalyticsApplication.typeface);
        ((TextView) findViewById(R.id.myId)).setText(myId);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The id fills the format argument of the invite_message string resource, so the
                // shared text is that message with the id inserted.
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_message, myId));
                // The chooser makes the user pick the receiving app each time, under the
                // Invite_title heading.
                startActivity(Intent.createChooser(share, getString(R.string.Invite_title)));
            }
        });
    }
}
