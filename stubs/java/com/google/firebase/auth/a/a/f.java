// Stand-in for Firebase Auth's API call: runs against the client with the source of its task.
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

abstract class f {
    /** The API method's name. */
    abstract String c();

    protected abstract void a(Api.AnyClient client, TaskCompletionSource source);
}
