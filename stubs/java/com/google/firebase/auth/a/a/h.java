// Stand-in for Firebase Auth's user factory: the user for an account the backend signed in.
package com.google.firebase.auth.a.a;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.internal.zzl;

import org.json.JSONObject;

final class h {
    static zzl a(FirebaseApp app, JSONObject account) {
        return new zzl(app, account);
    }
}
