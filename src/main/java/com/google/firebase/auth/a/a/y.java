/*
 * The AuthResult counterpart of the email credential operation. a() passes the credential through
 * e.a unchanged. b() wraps the user from h.a in zzf when its uid matches d's uid, ignoring case;
 * any other uid fails with Status code 17024.
 */
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.internal.zzf;
import com.google.firebase.auth.internal.zzl;

final class y
    extends bi<AuthResult, com.google.firebase.auth.internal.c> {

    private final EmailAuthCredential t;

    public y(EmailAuthCredential credential) {
        super(2);
        // Only null is rejected here; the message mentions empty, but this credential has no
        // emptiness check.
        this.t = com.google.android.gms.common.internal.Preconditions.checkNotNull(credential, "credential cannot be null or empty");
    }

    @Override
    public final void a() {
        e.a(this.t, this.b);
    }

    @Override
    public final void b() {
        zzl user = h.a(this.c, this.m);
        if (this.d.getUid().equalsIgnoreCase(user.getUid())) {
            f.zza(this.l, user);
            b(new zzf(user));
            return;
        }
        a(new Status(17024));
    }
}
