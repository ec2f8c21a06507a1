// Stand-in for Firebase Auth's verify-assertion request: an identity provider's token for the
// auth backend.
package com.google.android.gms.internal.firebase_auth;

public class zzbg {
    private final String providerId;
    private final String idToken;
    private final String accessToken;

    public zzbg(String providerId, String idToken, String accessToken) {
        this.providerId = providerId;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    /** The flag the re-authentication operations clear; the backend stand-in does not read it. */
    public zzbg a(boolean flag) {
        return this;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
