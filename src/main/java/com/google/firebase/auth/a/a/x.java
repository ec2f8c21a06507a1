/*
 * Sends an EmailAuthCredential through e.a as it is, without conversion. b() completes with null
 * when the resulting user's uid matches d's uid, ignoring case, and otherwise fails with Status
 * code 17024.
 */
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.FirebaseUser;

final class x
    extends bi<Void, com.google.firebase.auth.internal.c> {

    private final EmailAuthCredential t;

    public x(EmailAuthCredential credential) {
        super(2);
        // checkNotNull returns its argument, so the null check and the assignment happen in one
        // step.
        this.t = com.google.android.gms.common.internal.Preconditions.checkNotNull(credential, "Credential cannot be null");
    }


    @Override
    public final void a() {
        e.a(this.t, this.b);
    }

    @Override
    public final void b() {
        FirebaseUser user = h.a(this.c, this.m);
        if (this.d.getUid().equalsIgnoreCase(user.getUid())) {
            f.zza(this.l, user);
            b(null);
            return;
        }
        a(new Status(17024));
    }
}
