// Stand-in for Firebase Auth's client: each call runs its operation wrapped by u (the operation
// reaches the backend stand-in through e()) and hands back u's task.
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.internal.c;
import com.google.firebase.auth.internal.zzf;
import com.google.firebase.auth.internal.zzl;

public final class av implements Api.AnyClient {
    private final AuthService service = new AuthService();

    AuthService e() {
        return service;
    }

    public Task<AuthResult> signInWithCredential(FirebaseApp app, AuthCredential credential, c callback) {
        return run(new SignIn(credential), app, null, callback, "signInWithCredential");
    }

    public Task<GetTokenResult> getIdToken(FirebaseApp app, FirebaseUser user, boolean forceRefresh) {
        return run(new GetToken(forceRefresh), app, user, null, "getAccessToken");
    }

    public Task<Void> reauthenticate(FirebaseApp app, FirebaseUser user, AuthCredential credential, c callback) {
        if (!(credential instanceof EmailAuthCredential)) {
            return run(new v(credential), app, user, callback, "reauthenticateWithCredential");
        }
        EmailAuthCredential email = (EmailAuthCredential) credential;
        if (email.getSignInLink() != null) {
            return run(new x(email), app, user, callback, "reauthenticateWithEmailLink");
        }
        return run(new z(email.getEmail(), email.getPassword()), app, user, callback, "reauthenticateWithEmailPassword");
    }

    public Task<AuthResult> reauthenticateAndRetrieveData(FirebaseApp app, FirebaseUser user, AuthCredential credential,
                                                          c callback) {
        if (!(credential instanceof EmailAuthCredential)) {
            return run(new w(credential), app, user, callback, "reauthenticateWithCredentialWithData");
        }
        EmailAuthCredential email = (EmailAuthCredential) credential;
        if (email.getSignInLink() != null) {
            return run(new y(email), app, user, callback, "reauthenticateWithEmailLinkWithData");
        }
        // No e-mail and password operation with data here: z, then the user as the result.
        return reauthenticate(app, user, credential, callback).continueWithTask(Runnable::run, task -> task.isSuccessful()
                ? Tasks.forResult(new zzf((zzl) user)) : Tasks.forException(task.getException()));
    }

    private <R> Task<R> run(bi<R, c> operation, FirebaseApp app, FirebaseUser user, c callback, String tag) {
        operation.c = app;
        operation.d = user;
        operation.f = callback;
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        f call = new u<>(operation, tag);
        call.a(this, source);
        return source.getTask();
    }

    /** Signs in with a credential; the result holds the signed-in user. */
    private static final class SignIn extends bi<AuthResult, c> {
        private final AuthCredential credential;

        SignIn(AuthCredential credential) {
            super(1);
            this.credential = credential;
        }

        @Override
        public void a() {
            if (!(credential instanceof EmailAuthCredential)) {
                e.a(com.google.firebase.auth.internal.j.a(credential), b);
            } else if (((EmailAuthCredential) credential).getSignInLink() != null) {
                e.a((EmailAuthCredential) credential, b);
            } else {
                e.d(((EmailAuthCredential) credential).getEmail(), ((EmailAuthCredential) credential).getPassword(), b);
            }
        }

        @Override
        public void b() {
            zzl user = h.a(c, m);
            f.zza(l, user);
            b(new zzf(user));
        }
    }

    /** The user's ID token: the one handed out last, or a fresh one when asked or when none is held. */
    private static final class GetToken extends bi<GetTokenResult, c> {
        private final boolean forceRefresh;

        GetToken(boolean forceRefresh) {
            super(2);
            this.forceRefresh = forceRefresh;
        }

        @Override
        public void a() {
            String held = ((zzl) d).idToken();
            if (forceRefresh || held == null) {
                e.a(((zzl) d).account(), b);
            } else {
                b.onSuccess(held, ((zzl) d).account());
            }
        }

        @Override
        public void b() {
            ((zzl) d).idToken(l);
            b(new GetTokenResult(l));
        }
    }
}
