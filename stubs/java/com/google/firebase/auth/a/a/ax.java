// Stand-in for Firebase Auth's status-to-exception mapper: the failure keeps its status code.
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.PhoneAuthCredential;

final class ax {
    static ApiException a(Status status) {
        return new ApiException(status);
    }

    /** No phone sign-in here: the pending credential is not carried. */
    static ApiException a(Status status, PhoneAuthCredential credential) {
        return a(status);
    }
}
