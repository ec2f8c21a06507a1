/*
 * Sends the credential, converted once to a zzbg in the constructor, through e.a. b() then
 * completes with a null result only when the uid from h.a matches d's uid, ignoring case.
 * Otherwise it fails with a Status whose code is 17024.
 */
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzbg;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseUser;

final class v
    extends bi<Void, com.google.firebase.auth.internal.c> {


    private final zzbg t;

    public v(AuthCredential credential) {
        super(2);
        // A null credential throws here, at construction, instead of when the request runs.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(credential, "credential cannot be null");
        t = com.google.firebase.auth.internal.j.a(credential).a(false);
    }

    @Override
    public final void a() {
        e.a(t, b);
    }

    @Override
    public final void b() {
        FirebaseUser user = h.a(c, m);
        if (d.getUid().equalsIgnoreCase(user.getUid())) {
            f.zza(l, user);
            b(null);
            return;
        }
        a(new Status(17024));
    }
}
