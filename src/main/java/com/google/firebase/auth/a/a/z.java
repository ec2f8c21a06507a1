/*
 * Sends an email and password pair through e.d. b() completes with null when the resulting user's
 * uid matches d's uid, ignoring case, and otherwise fails with Status code 17024.
 */
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseUser;

final class z
    extends bi<Void, com.google.firebase.auth.internal.c> {

    private final String t;
    private final String u;

    public z(String email, String password) {
        super(2);
        // checkNotEmpty rejects both null and the empty string, for the email and for the
        // password.
        this.t = com.google.android.gms.common.internal.Preconditions.checkNotEmpty(email, "email cannot be null or empty");
        this.u = com.google.android.gms.common.internal.Preconditions.checkNotEmpty(password, "password cannot be null or empty");
    }

    @Override
    public final void a() {
        e.d(this.t, this.u, this.b);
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
