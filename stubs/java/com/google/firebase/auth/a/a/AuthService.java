// Stand-in for the Firebase Auth backend: signs the user named by a credential in and hands out an
// ID token that carries who the user is:
//   base64url({"alg":"none","typ":"JWT"}) + "." + base64url({"sub","name","email","provider"}) + "."
// (base64url without padding), which stubs/server reads from the Authorization header.
package com.google.firebase.auth.a.a;

import com.facebook.AccessToken;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzbg;
import com.google.firebase.auth.EmailAuthCredential;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.UUID;

final class AuthService {
    private static final String HEADER = "{\"alg\":\"none\",\"typ\":\"JWT\"}";
    /** ERROR_INVALID_CREDENTIAL */
    private static final int INVALID_CREDENTIAL = 17004;

    /**
     * An identity provider's token: a Google ID token's claims give the uid (sub), name and e-mail;
     * a Facebook access token gives a uid derived from the Facebook user it was handed out to (the
     * Facebook SDK's current token).
     */
    void a(zzbg request, bi<?, ?>.Callbacks callbacks) {
        JSONObject account;
        try {
            if (request.getIdToken() != null) {
                JSONObject claims = new JSONObject(new String(
                        Base64.getUrlDecoder().decode(request.getIdToken().split("\\.")[1]), StandardCharsets.UTF_8));
                account = new JSONObject().put("sub", claims.getString("sub"))
                        .putOpt("name", claims.optString("name", null))
                        .putOpt("email", claims.optString("email", null));
            } else {
                AccessToken facebook = AccessToken.getCurrentAccessToken();
                if (facebook == null || !facebook.getToken().equals(request.getAccessToken())) {
                    throw new IllegalArgumentException("unknown access token");
                }
                account = new JSONObject().put("sub", uid(request.getProviderId(), facebook.getUserId()));
            }
            account.put("provider", request.getProviderId());
        } catch (JSONException | IllegalArgumentException | IndexOutOfBoundsException e) {
            callbacks.onFailure(new Status(INVALID_CREDENTIAL, e.toString()));
            return;
        }
        signIn(account, callbacks);
    }

    /** An e-mail sign-in link: the e-mail names the account. */
    void a(EmailAuthCredential credential, bi<?, ?>.Callbacks callbacks) {
        signInByEmail(credential.getEmail(), callbacks);
    }

    /** E-mail and password: the stand-in keeps no passwords, the e-mail names the account. */
    void d(String email, String password, bi<?, ?>.Callbacks callbacks) {
        signInByEmail(email, callbacks);
    }

    /** A fresh ID token for an account signed in before. */
    void a(JSONObject account, bi<?, ?>.Callbacks callbacks) {
        signIn(account, callbacks);
    }

    private void signInByEmail(String email, bi<?, ?>.Callbacks callbacks) {
        JSONObject account = new JSONObject();
        try {
            account.put("sub", uid("password", email.toLowerCase(Locale.ROOT))).put("email", email).put("provider", "password");
        } catch (JSONException e) {
            throw new IllegalStateException(e); // only non-null string values are put
        }
        signIn(account, callbacks);
    }

    private static void signIn(JSONObject account, bi<?, ?>.Callbacks callbacks) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        callbacks.onSuccess(base64.encodeToString(HEADER.getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(account.toString().getBytes(StandardCharsets.UTF_8)) + ".", account);
    }

    /** The same provider and key always give the same uid. */
    private static String uid(String providerId, String key) {
        return UUID.nameUUIDFromBytes((providerId + ":" + key).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
    }
}
