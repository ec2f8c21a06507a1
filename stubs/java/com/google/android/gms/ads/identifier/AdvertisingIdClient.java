// Stand-in for Play services' AdvertisingIdClient (ads-identifier, not served for this code's
// era): a random id made once per device and kept in the device's secure settings, where the
// app's own data does not hold it, so it outlives clearing the app's data or a reinstall.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        String id = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
        if (id == null) {
            id = UUID.randomUUID().toString();
            Settings.Secure.putString(context.getContentResolver(), "advertising_id", id);
        }
        return new Info(id);
    }

    public static final class Info {
        private final String id;

        public Info(String advertisingId) {
            id = advertisingId;
        }

        public String getId() {
            return id;
        }
    }
}
