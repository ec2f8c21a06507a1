/*
 * Decides when to fetch a new Firebase instance ID token and forwards it to the account server.
 * onTokenRefresh reads a creation time from the "fcm" preferences and fetches a token only if none
 * is recorded or the recorded one is more than 30 days old. saveToken then compares the token with
 * "gcm_id" in the "User" preferences and writes and registers it only when it differs.
 */
package com.zaldador.cocoin.fcm;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.zaldador.cocoin.api.AccountApi;

public class CocoinFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        SharedPreferences tokenPrefs = getSharedPreferences("fcm", MODE_PRIVATE);
        // The stored value is read as milliseconds, because it is divided by 1000 below; 0 is the
        // default when the key is absent.
        long tokenCreatedAt = tokenPrefs.getLong("tokenCreatedAt", 0);

        // Both values are in seconds.
        long nowSeconds = System.currentTimeMillis() / 1000;
        long createdAtSeconds = tokenCreatedAt / 1000;


        // 30 * 24 * 60 * 60 = 2,592,000 seconds; for example, a token created 31 days ago gives
        // 2,678,400 seconds, so a new token is fetched.
        if (tokenCreatedAt == 0 || ((nowSeconds - createdAtSeconds) > 30 * 24 * 60 * 60)) {
            // Get updated InstanceID token.
            String token = FirebaseInstanceId.getInstance().getToken();
            // Save the token and register it.
            saveToken(token);
        }
    }

    private void saveToken(String newToken) {
        SharedPreferences userPrefs = getSharedPreferences("User", MODE_PRIVATE);
        String token = userPrefs.getString("gcm_id", null);
        // TextUtils.equals treats two nulls as equal and a null versus a non-null as different, so
        // the first token ever received is always saved and registered.
        if (!TextUtils.equals(token, newToken)) {
            SharedPreferences.Editor userPrefsEdit = userPrefs.edit();
            userPrefsEdit.putString("gcm_id", newToken);
            // apply writes to disk asynchronously, but the in-memory value is updated at once, so
            // a later read in this process sees the new token.
            userPrefsEdit.apply();

            AccountApi accountApi = new AccountApi();
            // Registration runs only after a changed token, so repeated refreshes with the same
            // token cause no server call.
            accountApi.registerGcmToken(newToken);
        }
    }
}
