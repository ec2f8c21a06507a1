// Stand-in for Firebase Auth's AuthResult implementation.
package com.google.firebase.auth.internal;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

public final class zzf implements AuthResult {
    private final zzl user;

    public zzf(zzl user) {
        this.user = user;
    }

    @Override
    public FirebaseUser getUser() {
        return user;
    }
}
