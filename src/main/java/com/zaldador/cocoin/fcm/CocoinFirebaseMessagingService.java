/*
 * Receives Firebase Cloud Messaging messages through onMessageReceived; className holds this
 * class's fully qualified name.
 */
package com.zaldador.cocoin.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class CocoinFirebaseMessagingService extends FirebaseMessagingService {
    private String className = this.getClass().getName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
