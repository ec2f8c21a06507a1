// Stand-in for Firebase Auth's Facebook credential: the access token Facebook Login handed out.
package com.google.firebase.auth;

public class FacebookAuthCredential extends AuthCredential {
    private final String accessToken;

    FacebookAuthCredential(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String getProvider() {
        return FacebookAuthProvider.PROVIDER_ID;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
