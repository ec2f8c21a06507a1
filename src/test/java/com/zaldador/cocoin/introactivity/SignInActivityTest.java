package com.zaldador.cocoin.introactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.view.MainView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class SignInActivityTest extends ServerTest {

    @Test
    public void userWhoAgreesAndSignsInWithGoogleLandsOnTheMainScreen() throws Exception {
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.checkbox1)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.checkbox2)).setChecked(true);
        screen.findViewById(R.id.googleLogin).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();

        // Google's part: the account the user picks, with the ID token the app asked for
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", "signin1")
                .put("tokenId", googleIdToken("signin1")).put("email", "signin1@example.com")
                .put("expirationTime", System.currentTimeMillis() / 1000 + 3600)
                .put("obfuscatedIdentifier", "signin1").put("grantedScopes", new JSONArray()).toString());
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        // signed in with Firebase, then the login call to the server answers with the user's id
        await(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainView.class.getName(), next.getComponent().getClassName());
        assertEquals(server.cocoinId("signin1"), screen.getSharedPreferences("User", 0).getString("id", null));
    }

    @Test
    public void withoutAgreeingToTheTermsNoSignInStarts() throws Exception {
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.checkbox1)).setChecked(true);
        screen.findViewById(R.id.googleLogin).performClick();
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }
}
