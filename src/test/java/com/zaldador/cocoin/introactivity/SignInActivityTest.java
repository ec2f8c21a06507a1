/*
 * Drives SignInActivity through Google and Facebook sign-in under Robolectric against the test
 * server from ServerTest, checking where the user lands, the stored "User" id, and the message
 * shown when a device already signed up with another provider. signInWithGoogle and
 * signInWithFacebook both start from agreedSignInScreen, click a login button, take the
 * activity-for-result the screen asked for, and feed back a hand-built provider result through
 * receiveResult. The screen then signs in and calls the server on its own, so each test waits for
 * the screen to finish before reading results. reinstall wipes app state between two sign-ins on
 * the same simulated device.
 */
package com.zaldador.cocoin.introactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.CheckBox;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.api.ServerTest;
import com.zaldador.cocoin.view.MainView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

public class SignInActivityTest extends ServerTest {

    @Test
    public void userWhoAgreesAndSignsInWithGoogleLandsOnTheMainScreen() throws Exception {
        // The returned screen has only received the Google result; the Firebase sign-in and server
        // login still run afterwards, which is why the test waits for isFinishing before
        // asserting.
        SignInActivity screen = signInWithGoogle("signin1");

        // signed in with Firebase, then the login call to the server answers with the user's id
        await(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainView.class.getName(), next.getComponent().getClassName());
        // The id stored in the "User" preferences must be the one the server assigned to this uid,
        // so the server's reply is what the screen saved.
        assertEquals(server.cocoinId("signin1"), screen.getSharedPreferences("User", 0).getString("id", null));
        // the login carried the instance-id token Firebase handed the app at start-up
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.gcmId("signin1"));
    }

    @Test
    public void facebookUserWhoSignsInAgainKeepsTheOneAccount() throws Exception {
        SignInActivity first = signInWithFacebook("fb-token-1", "100001");
        await(first::isFinishing);
        String id = first.getSharedPreferences("User", 0).getString("id", null);
        // Clears preferences and signs out of Firebase, so the second sign-in cannot reuse any
        // stored id and must get it back from the server.
        reinstall(first);

        // a new access token for the same Facebook user
        SignInActivity again = signInWithFacebook("fb-token-2", "100001");
        await(again::isFinishing);
        assertEquals(MainView.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The same Facebook user id with a different token must map to the id saved after the
        // first sign-in, not to a new account.
        assertEquals(id, again.getSharedPreferences("User", 0).getString("id", null));
    }

    @Test
    public void withoutAgreeingToTheTermsNoSignInStarts() throws Exception {
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.checkbox1)).setChecked(true);
        screen.findViewById(R.id.googleLogin).performClick();
        // Only the first checkbox is ticked here; with the second left unticked, tapping the
        // Google button must start no activity for result.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void deviceSignedUpWithGoogleRefusesAFacebookSignUp() throws Exception {
        SignInActivity google = signInWithGoogle("device1");
        await(google::isFinishing);
        reinstall(google);

        SignInActivity screen = signInWithFacebook("fb-token-3", "100003");
        await(screen::isFinishing);
        // The expected toast is the string resource filled with the Google account's email (uid
        // "device1" plus "@example.com") and the provider name "Google".
        assertEquals(screen.getString(R.string.already_signup_device_email, "device1@example.com", "Google"),
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * Both checkboxes ticked is the precondition both sign-in helpers rely on, since with only one
     * ticked no sign-in request is started.
     */
    private static SignInActivity agreedSignInScreen() {
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.checkbox1)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.checkbox2)).setChecked(true);
        return screen;
    }

    /** Signs in on SignInActivity with the Google account of uid, the terms agreed. */
    public static SignInActivity signInWithGoogle(String uid) throws Exception {
        SignInActivity screen = agreedSignInScreen();
        screen.findViewById(R.id.googleLogin).performClick();
        // The intent the screen started for a result; receiveResult below matches on it to deliver
        // the answer to the same request.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();

        // Google's part: the account the user picks, with the ID token the app asked for
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", uid)
                .put("tokenId", googleIdToken(uid)).put("email", uid + "@example.com")
                .put("expirationTime", System.currentTimeMillis() / 1000 + 3600)
                .put("obfuscatedIdentifier", uid).put("grantedScopes", new JSONArray()).toString());
        // The extras use the key names the Google sign-in result is read from: the account under
        // "googleSignInAccount" and a success status under "googleSignInStatus".
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        return screen;
    }

    private static SignInActivity signInWithFacebook(String token, String facebookUserId) throws Exception {
        SignInActivity screen = agreedSignInScreen();
        screen.findViewById(R.id.login_button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();

        // Facebook's part (FacebookActivity): the user logs in, and the request comes back with a token
        Parcelable request = asked.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // A token holding only the given token string, the app's own Facebook application id and
        // the user id, with "email" and "public_profile" granted and every other field null.
        AccessToken granted = new AccessToken(token, FacebookSdk.getApplicationId(), facebookUserId,
                Arrays.asList("email", "public_profile"), null, null, null, null, null);
        // createTokenResult is reached by reflection and setAccessible, so the result is built
        // from the screen's own request object exactly as the login screen would build it.
        Method result = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        result.setAccessible(true);
        // The result goes back under the extra key the Facebook login code reads, paired with the
        // original request intent.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, request, granted)));
        return screen;
    }

    /** The app installed again: all its preferences and its Firebase session are gone, the device's advertising id stays. */
    private static void reinstall(Activity screen) {
        // Signing out first means the next sign-in starts with no Firebase user, as after a fresh
        // install.
        FirebaseAuth.getInstance().signOut();
        // Each file in shared_prefs is one preferences store; dropping ".xml" gives the name
        // getSharedPreferences expects, and commit clears it synchronously before the next sign-in
        // begins.
        for (String file : new File(screen.getDataDir(), "shared_prefs").list()) {
            screen.getSharedPreferences(file.replace(".xml", ""), 0).edit().clear().commit();
        }
    }
}
