// Stand-in for Firebase Cloud Messaging's RemoteMessage (no push messages reach the stand-in).
package com.google.firebase.messaging;

public final class RemoteMessage {
    private RemoteMessage() {
    }
}
