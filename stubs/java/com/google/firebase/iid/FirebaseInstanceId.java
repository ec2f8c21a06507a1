// Stand-in for Firebase Instance ID: one token per app installation, kept in the app's preferences.
// Firebase start-up issues it when none is held yet and, as on a phone, hands it to the app's
// FirebaseInstanceIdService by starting it with an INSTANCE_ID_EVENT intent.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private final SharedPreferences store;

    public FirebaseInstanceId(Context context) {
        store = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        if (getToken() == null) {
            store.edit().putString("token", UUID.randomUUID().toString()).apply();
            context.startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context.getPackageName()));
        }
    }

    public static FirebaseInstanceId getInstance() {
        return FirebaseApp.getInstance().get(FirebaseInstanceId.class);
    }

    public String getToken() {
        return store.getString("token", null);
    }
}
