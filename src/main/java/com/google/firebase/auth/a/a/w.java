/*
 * Works like the Void variant but completes with an AuthResult. The constructor converts the
 * credential to a zzbg with j.a(...).a(false) and a() sends it through e.a. In b(), a user from
 * h.a whose uid matches d's uid, ignoring case, is wrapped in zzf. A mismatch fails with Status
 * code 17024.
 */
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzbg;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.internal.zzf;
import com.google.firebase.auth.internal.zzl;

final class w
    extends bi<AuthResult, com.google.firebase.auth.internal.c> {


    private final zzbg t;

    public w(AuthCredential credential) {
        super(2);
        com.google.android.gms.common.internal.Preconditions.checkNotNull(credential, "credential cannot be null");
        t = com.google.firebase.auth.internal.j.a(credential).a(false);
    }

    @Override
    public final void a() {
        e.a(t, b);
    }

    @Override
    public final void b() {
        zzl user = h.a(c, m);
        // The uid comparison ignores case, so uids differing only in letter case count as the same
        // user.
        if (d.getUid().equalsIgnoreCase(user.getUid())) {
            f.zza(l, user);
            b(new zzf(user));
            return;
        }
        a(new Status(17024));
    }
}
