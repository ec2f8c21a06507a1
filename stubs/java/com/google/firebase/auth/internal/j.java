// Stand-in for Firebase Auth's internal converter: an identity provider's credential as a request
// to the auth backend.
package com.google.firebase.auth.internal;

import com.google.android.gms.internal.firebase_auth.zzbg;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthCredential;
import com.google.firebase.auth.GoogleAuthCredential;

public final class j {
    public static zzbg a(AuthCredential credential) {
        if (credential instanceof GoogleAuthCredential) {
            GoogleAuthCredential google = (GoogleAuthCredential) credential;
            return new zzbg(credential.getProvider(), google.getIdToken(), google.getAccessToken());
        }
        if (credential instanceof FacebookAuthCredential) {
            return new zzbg(credential.getProvider(), null, ((FacebookAuthCredential) credential).getAccessToken());
        }
        // Only Google and Facebook convert; Firebase Auth also accepts email, phone, Twitter and
        // GitHub credentials.
        throw new IllegalArgumentException("Unsupported credential type: " + credential.getProvider());
    }
}
