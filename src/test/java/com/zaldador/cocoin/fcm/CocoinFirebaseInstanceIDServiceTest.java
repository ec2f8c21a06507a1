/*
 * Checks that when Firebase issues a fresh instance-id token, the app's service registers it with
 * the server for the signed-in user.
 */
package com.zaldador.cocoin.fcm;

import static org.junit.Assert.assertNotEquals;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.provider.FirebaseInitProvider;
import com.zaldador.cocoin.Phone;
import com.zaldador.cocoin.api.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CocoinFirebaseInstanceIDServiceTest extends ServerTest {

    @Test
    public void aRefreshedTokenIsRegisteredForTheSignedInUser() throws Exception {
        signIn("fcm1");
        String old = FirebaseInstanceId.getInstance().getToken();
        // Firebase drops the token it held, and its next start-up issues a new one to the app's service
        RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", 0)
                .edit().remove("token").commit();
        // Setting up the init provider again and running the started services repeats Firebase's
        // start-up, which issues a token unlike the old one. The test then waits until the server
        // holds that token for fcm1.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.zaldador.cocoin.firebaseinitprovider");
        Phone.runStartedServices();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotEquals(old, token);
        await(() -> token.equals(server.gcmId("fcm1")));
    }
}
