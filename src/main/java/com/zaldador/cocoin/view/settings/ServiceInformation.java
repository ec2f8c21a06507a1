/*
 * Shows the installed version name and asks the server for the current one; if the two differ, it
 * highlights the server version and makes the update button open the store listing. It also opens
 * the privacy policy and terms pages in WebViewer.
 */
package com.zaldador.cocoin.view.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.AccountApi;
import com.zaldador.cocoin.common.AnalyticsApplication;
import com.zaldador.cocoin.view.WebViewer;

public class ServiceInformation extends Activity {

    private TextView versionText;
    private FrameLayout updateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serviceinformation);

        final AccountApi serverApi = new AccountApi();

        updateButton = (FrameLayout) findViewById(R.id.updateBtn);
        versionText = (TextView) findViewById(R.id.versionText);
        TextView current = (TextView) findViewById(R.id.currentText);

        // If the package lookup fails, no version is shown and no server check is made, but the
        // rest of the screen is still set up.
        try {
            PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            final String versionName = info.versionName;
            current.setText(versionName);

            serverApi.checkVersion(versionName, new AccountApi.VersionListener() {
                @Override
                public void onVersionChecked(String version, String updateType) {
                    // This is a plain string comparison, so any different version, older or newer,
                    // is treated as an update.
                    if (versionName.equals(version)) {
                        versionText.setText(versionName);
                    } else {
                        versionText.setText(version);
                        versionText.setTextColor(getResources().getColor(R.color.textOrange));
                        versionText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.notice_ic_new, 0, 0, 0);
                        // The update button has no click action until the server reports a
                        // different version.
                        updateButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                                        .setData(Uri.parse("market://details?id=" + getPackageName()));
                                startActivity(goToMarket);
                            }
                        });
                    }

                }

                // An error leaves versionText as the layout defined it.
                @Override
                public void onError(String msg) {

                }
            });

        } catch (PackageManager.NameNotFoundException e) {

        }


        Tracker tracker = AnalyticsApplication.getTracker();
        tracker.setScreenName("ServiceInformantion");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        FrameLayout policyButton = (FrameLayout) findViewById(R.id.PrivacyPolicy);
        FrameLayout termsButton = (FrameLayout) findViewById(R.id.TermsPolicies);

        policyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), WebViewer.class);
                // Both buttons start WebViewer with a "type" extra and a "URL" extra taken from
                // string resources.
                i.putExtra("type","policy");
                i.putExtra("URL",getString(R.string.policy));
                startActivity(i);
            }
        });

        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(),WebViewer.class);
                i.putExtra("type","term");
                i.putExtra("URL",getString(R.string.terms));
                startActivity(i);
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(AnalyticsApplication.typeface);

        ImageView backBtn = (ImageView) findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
