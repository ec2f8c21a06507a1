// Stand-in for Firebase common's FirebaseApp: the default app, whose component runtime holds
// FirebaseAuth, the event bus and, once the application starts Firebase up, its instance id.
package com.google.firebase;

import android.content.Context;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseApp {
    private static FirebaseApp defaultApp;
    // Event handlers run on the main thread unless they subscribe with their own executor.
    private final ComponentRuntime runtime = new ComponentRuntime(TaskExecutors.MAIN_THREAD);

    /** The default app; the first call runs Firebase start-up. */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
            defaultApp.runtime.add(FirebaseAuth.class, new FirebaseAuth(defaultApp));
            defaultApp.runtime.completeStartUp();
        }
        return defaultApp;
    }

    /** The application's Firebase start-up (FirebaseInitProvider runs it as the process starts). */
    public static FirebaseApp initializeApp(Context context) {
        FirebaseApp app = getInstance();
        app.runtime.add(FirebaseInstanceId.class, new FirebaseInstanceId(context.getApplicationContext()));
        return app;
    }

    public <T> T get(Class<T> type) {
        return runtime.get(type);
    }
}
