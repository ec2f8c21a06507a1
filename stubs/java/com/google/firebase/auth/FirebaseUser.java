// Stand-in for Firebase Auth's FirebaseUser: the signed-in user; its tasks run through FirebaseAuth.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract boolean isAnonymous();

    public abstract String getDisplayName();

    public abstract String getEmail();

    /** The app whose FirebaseAuth signed this user in. */
    public abstract FirebaseApp app();

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return FirebaseAuth.getInstance(app()).getIdToken(this, forceRefresh);
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        return FirebaseAuth.getInstance(app()).reauthenticate(this, credential);
    }

    public Task<AuthResult> reauthenticateAndRetrieveData(AuthCredential credential) {
        return FirebaseAuth.getInstance(app()).reauthenticateAndRetrieveData(this, credential);
    }
}
