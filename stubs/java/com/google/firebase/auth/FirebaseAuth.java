// Stand-in for Firebase Auth: signs users in with the credentials the app gets from Google and
// Facebook. Operations run through the first commit's files in com.google.firebase.auth.a.a (the
// client av wraps each in u); auth state changes go out as events on the app's event bus (zzf).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.a.a.av;
import com.google.firebase.auth.internal.c;
import com.google.firebase.auth.internal.zzl;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private final FirebaseApp app;
    private final av client = new av();
    private final Map<AuthStateListener, EventHandler<FirebaseAuth>> handlers = new HashMap<>();
    private FirebaseUser currentUser;
    /** Sign-in and re-authentication leave here the user they signed in, with its ID token. */
    private final c signedIn = (idToken, user) -> {
        ((zzl) user).idToken(idToken);
        boolean changed = currentUser == null || !currentUser.getUid().equals(user.getUid());
        currentUser = user;
        if (changed) {
            publishStateChange();
        }
    };

    public FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return app.get(FirebaseAuth.class);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
        publishStateChange();
    }

    /** The listener hears the current state at once (on the main thread), then every change. */
    public void addAuthStateListener(AuthStateListener listener) {
        EventHandler<FirebaseAuth> handler = handlers.computeIfAbsent(listener,
                l -> event -> l.onAuthStateChanged(event.getPayload()));
        app.get(Subscriber.class).subscribe(FirebaseAuth.class, handler);
        TaskExecutors.MAIN_THREAD.execute(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        EventHandler<FirebaseAuth> handler = handlers.remove(listener);
        if (handler != null) {
            app.get(Subscriber.class).unsubscribe(FirebaseAuth.class, handler);
        }
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return client.signInWithCredential(app, credential, signedIn);
    }

    Task<GetTokenResult> getIdToken(FirebaseUser user, boolean forceRefresh) {
        return client.getIdToken(app, user, forceRefresh);
    }

    Task<Void> reauthenticate(FirebaseUser user, AuthCredential credential) {
        return client.reauthenticate(app, user, credential, signedIn);
    }

    Task<AuthResult> reauthenticateAndRetrieveData(FirebaseUser user, AuthCredential credential) {
        return client.reauthenticateAndRetrieveData(app, user, credential, signedIn);
    }

    private void publishStateChange() {
        app.get(Publisher.class).publish(new Event<>(FirebaseAuth.class, this));
    }
}
