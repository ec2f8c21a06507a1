/*
 * Signs in, opens the service information screen and waits for the latest version from the server.
 * Since the installed and the latest version are both 1.0, the update button must have no click
 * listener. It then taps the privacy and terms rows in turn and builds the WebViewer each one
 * starts, which must load the URL held in the policy or terms string.
 */
package com.zaldador.cocoin.view.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.view.WebViewer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServiceInformationTest extends ServerTest {

    @Test
    public void showsTheServersVersionAndOpensPolicyAndTerms() throws Exception {
        signIn("jset-s1");
        ServiceInformation screen = Robolectric.buildActivity(ServiceInformation.class).setup().get();
        TextView latest = screen.findViewById(R.id.versionText);
        await(() -> latest.getText().length() > 0);
        // the installed version is the server's latest: no update offered
        assertEquals("1.0", ((TextView) screen.findViewById(R.id.currentText)).getText().toString());
        assertEquals("1.0", latest.getText().toString());
        assertEquals(false, screen.findViewById(R.id.updateBtn).hasOnClickListeners());
        int[] rows = {R.id.PrivacyPolicy, R.id.TermsPolicies};
        int[] pages = {R.string.policy, R.string.terms};
        for (int i = 0; i < 2; i++) {
            screen.findViewById(rows[i]).performClick();
            Intent open = shadowOf(screen).getNextStartedActivity();
            WebViewer web = Robolectric.buildActivity(WebViewer.class, open).setup().get();
            // The viewer is built from the recorded intent, because under Robolectric starting an
            // activity only records it.
            assertEquals(screen.getString(pages[i]), shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        }
    }
}
