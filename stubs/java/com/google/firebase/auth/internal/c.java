// Stand-in for Firebase Auth's internal callback: takes the user an operation signed in and its ID
// token (FirebaseAuth makes it the current user).
package com.google.firebase.auth.internal;

import com.google.firebase.auth.FirebaseUser;

public interface c {
    void zza(String idToken, FirebaseUser user);
}
