/*
 * Adapts a bi operation to a task that completes once. The constructor links the operation back to
 * this object through h_3. The a(AnyClient, TaskCompletionSource) overload stores the completion
 * source, sets b.e and starts the operation. a(ResultT, Status) then completes that source with
 * the result or with an exception, so it must not run before the source is stored.
 */
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.PhoneAuthCredential;

final class u<ResultT, CallbackT>
        extends f
        implements bh<ResultT> {
    private final String a;
    private com.google.android.gms.tasks.TaskCompletionSource<ResultT> c;
    private bi<ResultT, CallbackT> b;

    public u(bi<ResultT, CallbackT> operation, String tag) {
        this.b = operation;
        operation.h_3 = this;
        this.a = tag;
    }

    @Override
    final String c() {
        return this.a;
    }

    @Override
    public final void a(ResultT resultT, Status status) {

        com.google.android.gms.common.internal.Preconditions.checkNotNull(this.c, "doExecute must be called before onComplete");

        // A non-null status means failure. When b.r holds a PhoneAuthCredential, a clone of it
        // goes into the exception and r is then cleared.
        if (status != null) {
            if (b.r != null) {
                this.c.setException(ax.a(status, (PhoneAuthCredential) b.r.clone()));
                b.r = null;
                return;
            }
            this.c.setException(ax.a(status));
            return;
        }

        this.c.setResult(resultT);

    }

    @Override
    protected final void a(com.google.android.gms.common.api.Api.AnyClient client, com.google.android.gms.tasks.TaskCompletionSource source) {
        av authClient = (av) client;
        this.c = source;
        // b.e is set from the client before b.a() runs, so a() can already use it.
        b.e = authClient.e();
        b.a();

    }
}
