// Stand-in for Firebase common's FirebaseApp: the default app, whose component runtime holds
// FirebaseAuth and the event bus.
package com.google.firebase;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.components.ComponentRuntime;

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

    public <T> T get(Class<T> type) {
        return runtime.get(type);
    }
}
