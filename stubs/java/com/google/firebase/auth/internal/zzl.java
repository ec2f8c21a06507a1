// Stand-in for Firebase Auth's FirebaseUser implementation: a user as the auth backend stand-in
// describes it (the claims of its ID token: sub, name, email, provider).
package com.google.firebase.auth.internal;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseUser;

import org.json.JSONObject;

public class zzl extends FirebaseUser {
    private final FirebaseApp app;
    private final JSONObject account;
    private String idToken;

    public zzl(FirebaseApp app, JSONObject account) {
        this.app = app;
        this.account = account;
    }

    @Override
    public String getUid() {
        return account.optString("sub");
    }

    /** Only a user signed in with no provider is anonymous. */
    @Override
    public boolean isAnonymous() {
        return !account.has("provider");
    }

    @Override
    public String getDisplayName() {
        return account.optString("name", null);
    }

    @Override
    public String getEmail() {
        return account.optString("email", null);
    }

    @Override
    public FirebaseApp app() {
        return app;
    }

    public JSONObject account() {
        return account;
    }

    /** The ID token last handed out for this user, or null. */
    public String idToken() {
        return idToken;
    }

    public void idToken(String idToken) {
        this.idToken = idToken;
    }
}
