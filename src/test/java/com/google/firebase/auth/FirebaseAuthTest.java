/*
 * Robolectric tests of the FirebaseAuth singleton. google(sub) builds a three-part base64url
 * Google ID token whose claims carry sub, name and an email derived from sub. The first test
 * checks that sign-in sets the current user, that the user's own ID token names the sub and the
 * provider, and that each listener hears null and then the user. The second checks which
 * reauthentication credentials complete and which fail with status 17024. Both tests share one
 * auth instance, so sign-in state carries from one test to the other unless signOut runs.
 */
package com.google.firebase.auth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAuthTest {
    /**
     * getInstance hands back one shared object, so the second test starts with whatever user the
     * first left signed in.
     */
    private final FirebaseAuth auth = FirebaseAuth.getInstance();

    /** A Google ID token as Google Sign-In hands it out: header.claims.signature, base64url. */
    private static AuthCredential google(String sub) {
        // Token segments are URL-safe base64 with the trailing '=' padding removed, the form
        // Google ID tokens use.
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String claims = "{\"sub\":\"" + sub + "\",\"name\":\"Ana\",\"email\":\"" + sub + "@example.com\"}";
        return GoogleAuthProvider.getCredential(base64.encodeToString("{\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8))
                + "." + base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".c2ln", null);
    }

    @Test
    public void signingInGivesAUserWhoseIdTokenNamesItAndEachListenerHearsIt() throws Exception {
        // Signing out first makes the registration callback report null rather than a leftover
        // user.
        auth.signOut();
        List<FirebaseUser> first = new ArrayList<>();
        List<FirebaseUser> second = new ArrayList<>();
        FirebaseAuth.AuthStateListener one = a -> first.add(a.getCurrentUser());
        FirebaseAuth.AuthStateListener two = a -> second.add(a.getCurrentUser());
        auth.addAuthStateListener(one);
        auth.addAuthStateListener(two);
        // Idling the main looper delivers the registration calls, which put the first null into
        // each list.
        shadowOf(getMainLooper()).idle();

        // getResult is called without waiting, so the sign-in task must already be complete here;
        // a Tasks result read too early throws instead.
        AuthResult result = auth.signInWithCredential(google("g-1")).getResult();
        shadowOf(getMainLooper()).idle();
        // The listeners are removed before the assertions so that later auth changes cannot add
        // entries to the lists.
        auth.removeAuthStateListener(one);
        auth.removeAuthStateListener(two);

        FirebaseUser user = auth.getCurrentUser();
        assertSame(user, result.getUser());
        assertFalse(user.isAnonymous());
        assertEquals("g-1@example.com", user.getEmail());
        String token = user.getIdToken(false).getResult().getToken();
        // The token is split on dots and index 1, the claims segment, is decoded and parsed as
        // JSON.
        JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8));
        assertEquals("g-1", claims.getString("sub"));
        assertEquals("google.com", claims.getString("provider"));
        // Exactly two calls are expected: null at registration, then the signed-in user.
        assertEquals(Arrays.asList(null, user), first);
        assertEquals(first, second);
    }

    @Test
    public void reauthenticatingAsTheSameUserCompletesAndAsAnotherFailsWithUserMismatch() {
        // The task is not awaited; the next line relies on the current user already being set.
        auth.signInWithCredential(google("g-2"));
        FirebaseUser user = auth.getCurrentUser();
        // "G-2" differs from the signed-in "g-2" only in letter case, and the test expects it to
        // count as the same user.
        assertDone(user.reauthenticate(google("G-2")));                         // v
        assertMismatch(user.reauthenticate(google("g-3")));
        assertDone(user.reauthenticateAndRetrieveData(google("G-2")));          // w
        assertMismatch(user.reauthenticateAndRetrieveData(google("g-3")));

        // This switches the current user to an email and password account for the email-link and
        // password cases.
        auth.signInWithCredential(EmailAuthProvider.getCredential("ana@example.com", "secret"));
        FirebaseUser ana = auth.getCurrentUser();
        AuthCredential link = EmailAuthProvider.getCredentialWithLink("ana@example.com", "https://example.com/link");
        AuthCredential otherLink = EmailAuthProvider.getCredentialWithLink("bo@example.com", "https://example.com/link");
        assertDone(ana.reauthenticate(link));                                   // x
        assertMismatch(ana.reauthenticate(otherLink));
        assertDone(ana.reauthenticateAndRetrieveData(link));                    // y
        assertMismatch(ana.reauthenticateAndRetrieveData(otherLink));
        assertDone(ana.reauthenticate(EmailAuthProvider.getCredential("ana@example.com", "secret")));    // z
        assertMismatch(ana.reauthenticate(EmailAuthProvider.getCredential("bo@example.com", "secret")));
    }

    private static void assertDone(Task<?> task) {
        // The exception text becomes the failure message, so a failed reauthentication shows its
        // cause.
        assertTrue(String.valueOf(task.getException()), task.isSuccessful());
    }

    private static void assertMismatch(Task<?> task) {
        // If the task succeeded, getException is null and the call on it throws a
        // NullPointerException, so the test still fails.
        assertEquals(17024, ((ApiException) task.getException()).getStatusCode());
    }
}
