// Stand-in for Firebase Auth's phone credential (no phone sign-in here): the pending credential an
// operation may attach to its failure.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential implements Cloneable {
    @Override
    public String getProvider() {
        return "phone";
    }

    @Override
    public PhoneAuthCredential clone() {
        try {
            return (PhoneAuthCredential) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
