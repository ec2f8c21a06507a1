package com.zaldador.cocoin.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.provider.FirebaseInitProvider;
import com.zaldador.cocoin.Phone;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.server.CocoinServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Base64;
import java.util.function.BooleanSupplier;

/** Starts stubs/server where api_default_url points, as the host does, and signs users in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static CocoinServer server;

    @Before
    public void startHost() throws Exception {
        if (server == null) {
            server = CocoinServer.start(Uri.parse(RuntimeEnvironment.getApplication()
                    .getString(R.string.api_default_url)).getPort());
        }
        server.fail(-1);
        // a phone creates the declared providers before the application; Robolectric does not,
        // and keeps the Facebook SDK of the test before, bound to that test's application
        Field initialized = FacebookSdk.class.getDeclaredField("sdkInitialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.zaldador.cocoin.FacebookInitProvider");
        FirebaseAuth.getInstance().signOut();
        // and Firebase's, whose start-up hands the app's service its instance-id token
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.zaldador.cocoin.firebaseinitprovider");
        Phone.runStartedServices();
    }

    /** The ID token Google's sign-in hands out for a user: a JWT whose claims name it. */
    protected static String googleIdToken(String uid) throws Exception {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String claims = new JSONObject().put("sub", uid).put("name", "User " + uid)
                .put("email", uid + "@example.com").toString();
        return b64.encodeToString("{\"alg\":\"none\"}".getBytes()) + "."
                + b64.encodeToString(claims.getBytes()) + ".";
    }

    /** Signs in with a Google ID token for a new user, as SignInActivity does. */
    protected static void signIn(String uid) throws Exception {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(googleIdToken(uid), null));
        await(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
    }

    /** Runs the main looper while Volley's network threads work, until done or 10 s. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /** Idles for a while, for requests that must give no answer. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Jumps to the end of a list and drags it a little, so it comes to rest there. */
    protected static void dragToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        int x = list.getWidth() / 2, y = list.getHeight() - 5;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int t = 1; t <= 10; t++)
            list.dispatchTouchEvent(MotionEvent.obtain(0, t * 50, MotionEvent.ACTION_MOVE, x, y - t * 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x, y - 200, 0));
    }
}
