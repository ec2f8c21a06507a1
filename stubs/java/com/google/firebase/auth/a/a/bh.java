// Stand-in for Firebase Auth's operation callback: an operation reports its outcome here.
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.api.Status;

interface bh<ResultT> {
    /** Either the result (status null) or the failure status. */
    void a(ResultT result, Status status);
}
