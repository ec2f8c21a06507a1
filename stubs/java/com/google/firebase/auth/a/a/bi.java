// Stand-in for Firebase Auth's operation base: a() sends the request to the backend (e), whose
// answer lands in l and m before b() carries on; the outcome goes to h_3 (the wrapping u).
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.api.Status;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;

import org.json.JSONObject;

abstract class bi<ResultT, CallbackT> {
    /** What the backend answers to. */
    final class Callbacks {
        void onSuccess(String idToken, JSONObject account) {
            l = idToken;
            m = account;
            b();
        }

        void onFailure(Status status) {
            a(status);
        }
    }

    final Callbacks b = new Callbacks();
    FirebaseApp c;
    /** The signed-in user the operation acts on. */
    FirebaseUser d;
    AuthService e;
    CallbackT f;
    bh<ResultT> h_3;
    /** The ID token the backend handed out. */
    String l;
    /** The account the backend signed in: the claims of l. */
    JSONObject m;
    PhoneAuthCredential r;

    /** kind: the re-authentication operations pass 2; the stand-in runs every kind alike. */
    bi(int kind) {
    }

    public abstract void a();

    public abstract void b();

    final void b(ResultT result) {
        h_3.a(result, null);
    }

    final void a(Status status) {
        h_3.a(null, status);
    }
}
