/*
 * Downloads the display schedule and mirrors it into Realm, where each DisplayScheduleData row
 * carries either an ad (with one cpc, cpi, cpp or cpm block) or a content item. loadDisplays can
 * limit the fetch to Wi-Fi. fetchDisplays then prunes rows whose end date has passed and sends an
 * authenticated GET. On success it hands the list to saveDisplays and stores admobRate in the
 * "User" preferences. storeDisplays upserts each entry in one Realm transaction and tags it with a
 * random flag so stale rows can be swept. applyDisplay, applyAd and applyContent fill each row
 * from its JSON.
 */
package com.zaldador.cocoin.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.ImageLoaderHelper;
import com.zaldador.cocoin.common.JsonHelper;
import com.zaldador.cocoin.c.model.AdData;
import com.zaldador.cocoin.c.model.ContentsData;
import com.zaldador.cocoin.c.model.CpcData;
import com.zaldador.cocoin.c.model.CpiData;
import com.zaldador.cocoin.c.model.CpmData;
import com.zaldador.cocoin.c.model.CppData;
import com.zaldador.cocoin.c.model.DisplayScheduleData;
import com.zaldador.cocoin.c.model.RealmConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayApi {
    /**
     * Built once, when the class loads, from the api_default_url string resource plus "display".
     * The instance fields below read the same FacebookSdk application context when an object is
     * constructed.
     */
    private static String displayUrl = FacebookSdk.getApplicationContext().getString(R.string.api_default_url) + "display";
    private RequestQueue requestQueue = ImageLoaderHelper.getInstance(FacebookSdk.getApplicationContext()).getRequestQueue();
    /**
     * userPrefs receives admobRate after each successful fetch; settingPrefs supplies the "Wifi"
     * flag read by loadDisplays.
     */
    private SharedPreferences userPrefs = FacebookSdk.getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
    private SharedPreferences settingPrefs = FacebookSdk.getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE);

    /**
     * Day-only pattern, used both to build the comparable "today" string in fetchDisplays and to
     * parse startDate and endDate in applyDisplay. SimpleDateFormat is not thread-safe, so this
     * shared instance must not be used from two threads at once.
     */
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The isSuccess value that reaches the caller is true after a successful fetch and false just
     * before onError.
     */
    public interface DisplayCallback {
        void onResult(boolean isSuccess);
        void onError(String msg);
    }

    /**
     * With the "Wifi" setting on, the fetch runs only if getNetworkType returns exactly "WIFE". On
     * mobile data or with no connection the switch matches nothing, and neither callback method is
     * called. With the setting off, the fetch runs on any connection.
     */
    public void loadDisplays(final DisplayCallback callback) {
        if (settingPrefs.getBoolean("Wifi", false) == true) {
            switch (getNetworkType(FacebookSdk.getApplicationContext())) {
                case "WIFE":
                    fetchDisplays(new DisplayCallback() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            // The inner isSuccess is ignored; every fetch that reaches onResult
                            // reports true.
                            callback.onResult(true);
                        }

                        @Override
                        public void onError(String msg) {
                            // On failure the caller always gets onResult(false) first and onError
                            // with the server message (or "error" with no response) second.
                            callback.onResult(false);
                            callback.onError(msg);
                        }
                    });
                    break;
            }
        } else {
            fetchDisplays(new DisplayCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    callback.onResult(true);
                }

                @Override
                public void onError(String msg) {
                    callback.onResult(false);
                    callback.onError(msg);
                }
            });
        }
    }

    private void fetchDisplays(final DisplayCallback callback) {
        // This instance is used only for the synchronous pruning below and is closed before the
        // request is sent; the response path opens its own instances.
        Realm realm = Realm.getInstance(RealmConfig.config);
        // Zero-padded yyyy-MM-dd strings sort in calendar order. A compareTo result above zero
        // therefore means the row's end date is an earlier day than today, and a row ending today
        // is kept.
        String nowDate = dateFormat.format(new Date(System.currentTimeMillis()));

        RealmResults<DisplayScheduleData> displays = realm.where(DisplayScheduleData.class).findAll();
        for (DisplayScheduleData display : displays) {
            // Rows without a start date are skipped by the pruning and stay stored.
            if (display.getStartDate() != null) {
                if (nowDate.compareTo(dateFormat.format(display.getEndDate())) > 0) {
                    // Each expired row is deleted in its own short write transaction.
                    realm.beginTransaction();
                    display.deleteFromRealm();
                    realm.commitTransaction();
                }
            }
        }

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, displayUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Both the "list" array and a numeric "admobRate" are needed. A missing key
                    // throws, is caught below and only logged, so the callback is not called.
                    // saveDisplays runs before admobRate is read, so a bad admobRate still leaves
                    // the new schedule stored.
                    JSONArray array = response.getJSONArray("list");
                    saveDisplays(array);

                    SharedPreferences.Editor editor = userPrefs.edit();
                    // The double goes through its string form into a float: for example, 0.35
                    // becomes "0.35" and then 0.35f.
                    editor.putFloat("admobRate", Float.valueOf(String.valueOf(response.getDouble("admobRate"))));
                    editor.apply();

                    callback.onResult(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
                try {
                    // Every error status is forwarded here, not just 400. When there is no network
                    // response, the lookup throws, the exception is caught and logged, and the
                    // callback gets "error".
                    String body = new String(error.networkResponse.data);
                    String message = JsonHelper.getJsonString(body, "message");
                    callback.onError(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError("error");
                }
            }
        });

        realm.close();
        request.send(requestQueue, request);
    }

    /**
     * A missing or non-integer "id" throws out to storeDisplays, which stops that pass. Every
     * later field is read inside the inner try, so a failure there stops at that field and leaves
     * the earlier fields set. Optional counters default to 0, false or null. startDate, endDate
     * and both display times are required. "ad" takes precedence, and "content" is read only when
     * "ad" is null.
     */
    private void applyDisplay(DisplayScheduleData display, JSONObject json) throws JSONException {
        if (display != null) {
            display.setId(json.getInt("id"));
            try {
                display.setSavingCount(json.isNull("savingCount") ? 0 : json.getInt("savingCount"));
                display.setExceededDailyCap(json.isNull("isExceededDailyCap") ? false : json.getBoolean("isExceededDailyCap"));
                display.setLastCreatedAt(json.isNull("lastCreatedAt") ? null : json.getString("lastCreatedAt"));
                display.setStartDate(dateFormat.parse(json.getString("startDate")));
                display.setEndDate(dateFormat.parse(json.getString("endDate")));
                display.setDisplayStartTime(json.getString("displayStartTime"));
                display.setDisplayEndTime(json.getString("displayEndTime"));

                if (!json.isNull("ad")) {
                    applyAd(display, json);
                } else if (!json.isNull("content")) {
                    applyContent(display, json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips the store when this thread's Realm is already in a write transaction, because
     * storeDisplays opens its own with executeTransaction and Realm transactions cannot nest. In
     * that case the response is dropped and only a Crashlytics log line is written.
     */
    private void saveDisplays(JSONArray array) {
        Realm realm = Realm.getInstance(RealmConfig.config);

        if (realm.isInTransaction()) {
            //handling the case where the Realm is in a transaction
            Crashlytics.log("Realm is in transaction");
        } else {
            storeDisplays(array);
        }

        realm.close();
    }

    private void storeDisplays(final JSONArray array) {
        Realm realm = Realm.getInstance(RealmConfig.config);

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Exceptions are caught inside execute, so executeTransaction still commits what
                // was written before the failure. The remaining entries are not processed and the
                // stale-row sweep is skipped.
                try {
                    // Mark-and-sweep tag from 0 to 1000 (Math.random in [0,1) times 1000,
                    // rounded). Every row touched in this pass gets it, then non-Facebook rows
                    // holding any other value are deleted. For example, with flag 417, a row from
                    // an earlier sync still holding 88 and absent from this list is removed.
                    int flag = (int) Math.round(Math.random() * 1000d);

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject display = array.getJSONObject(i);
                        // The JSON key chooses the Realm field to match, so an existing row is
                        // updated in place instead of duplicated.
                        String idField = display.isNull("ad") ? "contentsId" : "adId";
                        // The id comes from the snake_case key (ad_id or contents_id), while the
                        // query uses the camelCase Realm field. An entry with both "ad" and
                        // "content" null reads contents_id.
                        int id = display.getInt(display.isNull("ad") ? "contents_id" : "ad_id");

                        DisplayScheduleData customSchedule = realm.where(DisplayScheduleData.class)
                                .equalTo(idField, id)
                                .findFirst();

                        if (customSchedule == null) {
                            customSchedule = realm.createObject(DisplayScheduleData.class);
                        }

                        customSchedule.setUpdateFlag(flag);
                        applyDisplay(customSchedule, display);
                    }

                    // Rows whose facebook field is true survive the sweep whatever their flag.
                    realm.where(DisplayScheduleData.class).equalTo("facebook", false).findAll().where()
                            .notEqualTo("updateFlag", flag).findAll().deleteAllFromRealm();
                } catch (Exception e) {
                }
            }
        });

        realm.close();
    }

    /**
     * Returns "WIFE" for Wi-Fi and "MOBILE" for cellular. It returns "NONE" when there is no
     * ConnectivityManager, no active network, or a network of any other type such as Ethernet.
     */
    private static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = (manager != null) ? manager.getActiveNetworkInfo() : null;
        boolean isConnected = activeNetwork != null;

        if (isConnected) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFE";
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "MOBILE";
            }
        }

        return "NONE";
    }

    /**
     * Runs inside storeDisplays' transaction. getInstance with the same config on the same thread
     * returns the same reference-counted Realm, so createObject joins that write and close only
     * releases this reference. The AdData is created before any parsing, so after a JSONException
     * it stays in Realm without being attached to the schedule.
     */
    private void applyAd(DisplayScheduleData display, JSONObject json) {
        Realm realm = Realm.getInstance(RealmConfig.config);
        AdData ad = realm.createObject(AdData.class);

        try {
            final JSONObject adJson = json.getJSONObject("ad");

            // ad_id
            display.setAdId(json.getInt("ad_id"));
            // id
            ad.setId(adJson.getInt("id"));
            // code_adType
            ad.setCodeAdType(adJson.getString("code_adType"));
            // title
            ad.setTitle(adJson.isNull("title") ? "" : adJson.getString("title"));
            // landingUrl
            ad.setLandingUrl(adJson.isNull("landingUrl") ? "" : adJson.getString("landingUrl"));
            // displayWeight
            ad.setDisplayWeight(adJson.isNull("displayWeight") ? 0 : adJson.getInt("displayWeight"));
            // The schedule's priority mirrors the ad's displayWeight, defaulting to 0.
            display.setPriority(adJson.isNull("displayWeight") ? 0 : adJson.getInt("displayWeight"));
            // landingReward
            ad.setLandingReward(adJson.isNull("landingReward") ? 0 : adJson.getInt("landingReward"));
            // lockingReward
            ad.setLockingReward(adJson.isNull("lockingReward") ? 0 : adJson.getInt("lockingReward"));
            // targetMinAge
            ad.setTargetMinAge(adJson.isNull("targetMinAge") ? 0 : adJson.getInt("targetMinAge"));
            // targetMaxAge
            ad.setTargetMaxAge(adJson.isNull("targetMaxAge") ? 100 : adJson.getInt("targetMaxAge"));
            // targetGender
            ad.setTargetGender(adJson.isNull("targetGender") ? "" : adJson.getString("targetGender"));
            // code_targetRegion1
            ad.setTargetRegion1(adJson.isNull("code_targetRegion1") ? 0 : adJson.getInt("code_targetRegion1"));
            // code_targetRegion2
            ad.setTargetRegion2(adJson.isNull("code_targetRegion2") ? 0 : adJson.getInt("code_targetRegion2"));
            // code_targetRegion3
            ad.setTargetRegion3(adJson.isNull("code_targetRegion3") ? 0 : adJson.getInt("code_targetRegion3"));

            // Only the first present block among cpc, cpi, cpp and cpm is read. Each JSON value
            // goes into the setter marked by the key comment, even where the setter's name differs
            // from the key. The schedule's savingInterval and limitSavingCount are copied back
            // through the matching getters.
            if (!adJson.isNull("cpc")) {
                CpcData cpcData = realm.createObject(CpcData.class);
                final JSONObject cpcJson = adJson.getJSONObject("cpc");

                // id
                cpcData.setBaseReward(cpcJson.getInt("id"));
                // ad_id
                cpcData.setDailyLimit(cpcJson.getInt("ad_id"));
                // landingUrl
                cpcData.setName(cpcJson.isNull("landingUrl") ? "" : cpcJson.getString("landingUrl"));
                // lockscreenImagekey
                cpcData.setUnit(cpcJson.isNull("lockscreenImagekey") ? "" : cpcJson.getString("lockscreenImagekey"));
                // thumbnailImagekey
                cpcData.setNote(cpcJson.isNull("thumbnailImagekey") ? "" : cpcJson.getString("thumbnailImagekey"));
                // savingInterval
                cpcData.setCount(cpcJson.isNull("savingInterval") ? 0 : cpcJson.getInt("savingInterval"));
                // limitSavingCount
                cpcData.setTotalAmount(cpcJson.isNull("limitSavingCount") ? 0 : cpcJson.getInt("limitSavingCount"));

                display.setSavingInterval(cpcData.getCount());
                display.setLimitSavingCount(cpcData.getTotalAmount());

                ad.setCpcData(cpcData);
            } else if (!adJson.isNull("cpi")) {
                // The cpi branch leaves the schedule's savingInterval and limitSavingCount
                // unchanged.
                CpiData cpiData = realm.createObject(CpiData.class);
                final JSONObject cpiJson = adJson.getJSONObject("cpi");

                // id
                cpiData.setInstallReward(cpiJson.getInt("id"));
                // ad_id
                cpiData.setInstallLimit(cpiJson.getInt("ad_id"));
                // installUrl
                cpiData.setAppName(cpiJson.isNull("installUrl") ? "" : cpiJson.getString("installUrl"));
                // packageName
                cpiData.setPackageName(cpiJson.isNull("packageName") ? "" : cpiJson.getString("packageName"));
                // lockscreenImagekey
                cpiData.setIconUrl(cpiJson.isNull("lockscreenImagekey") ? "" : cpiJson.getString("lockscreenImagekey"));
                // appIconImagekey
                cpiData.setStoreUrl(cpiJson.isNull("appIconImagekey") ? "" : cpiJson.getString("appIconImagekey"));

                ad.setCpiData(cpiData);
            } else if (!adJson.isNull("cpp")) {
                CppData cppData = realm.createObject(CppData.class);
                final JSONObject cppJson = adJson.getJSONObject("cpp");

                // id
                cppData.setCost(cppJson.getInt("id"));
                // ad_id
                cppData.setBonus(cppJson.getInt("ad_id"));
                // landingUrl
                cppData.setTitle(cppJson.isNull("landingUrl") ? "" : cppJson.getString("landingUrl"));
                // lockscreenImagekey
                cppData.setDescription(cppJson.isNull("lockscreenImagekey") ? "" : cppJson.getString("lockscreenImagekey"));
                // thumbnailImagekey
                cppData.setIconUrl(cppJson.isNull("thumbnailImagekey") ? "" : cppJson.getString("thumbnailImagekey"));
                // savingInterval
                cppData.setInstallCount(cppJson.isNull("savingInterval") ? 0 : cppJson.getInt("savingInterval"));
                // limitSavingCount
                cppData.setMaxInstallCount(cppJson.isNull("limitSavingCount") ? 0 : cppJson.getInt("limitSavingCount"));

                display.setSavingInterval(cppData.getInstallCount());
                display.setLimitSavingCount(cppData.getMaxInstallCount());

                ad.setCppData(cppData);
            } else if (!adJson.isNull("cpm")) {
                CpmData cpmData = realm.createObject(CpmData.class);
                final JSONObject cpmJson = adJson.getJSONObject("cpm");

                // id
                cpmData.setMinImpressions(cpmJson.getInt("id"));
                // ad_id
                cpmData.setMaxImpressions(cpmJson.getInt("ad_id"));
                // landingUrl
                cpmData.setTitle(cpmJson.isNull("landingUrl") ? "" : cpmJson.getString("landingUrl"));
                // lockscreenImagekey
                cpmData.setDescription(cpmJson.isNull("lockscreenImagekey") ? "" : cpmJson.getString("lockscreenImagekey"));
                // savingInterval
                cpmData.setDailyLimit(cpmJson.isNull("savingInterval") ? 0 : cpmJson.getInt("savingInterval"));
                // limitSavingCount
                cpmData.setCurrentCount(cpmJson.isNull("limitSavingCount") ? 0 : cpmJson.getInt("limitSavingCount"));

                display.setSavingInterval(cpmData.getDailyLimit());
                display.setLimitSavingCount(cpmData.getCurrentCount());

                ad.setCpmData(cpmData);
            }
        } catch (JSONException e) {
            // The early return leaves the schedule without adData, although fields already set on
            // it, such as adId, remain.
            realm.close();
            return;
        }

        realm.close();
        // Linked after close; storeDisplays' transaction is still open, so this write is part of
        // it.
        display.setAdData(ad);
    }

    /**
     * Counterpart of applyAd, used only when "ad" is null, and run in the same shared transaction.
     * title, subTitle and displayWeight are required. If one is missing, the method returns after
     * contentsId is set, and the schedule gets no contentsData.
     */
    private void applyContent(DisplayScheduleData display, JSONObject json) {
        Realm realm = Realm.getInstance(RealmConfig.config);
        ContentsData contents = realm.createObject(ContentsData.class);

        try {
            final JSONObject conJson = json.getJSONObject("content");

            int id = conJson.getInt("id");
            // For content id 1873 the new ContentsData stays unattached, and the schedule gets
            // neither contentsId nor contents data.
            if (id == 1873) {
                realm.close();
                return;
            }

            // id
            display.setContentsId(id);
            // The id is read twice: once for the schedule's contentsId and once for the
            // ContentsData. The tag comes from the nested affiliatecompany object's imageKey, or
            // is empty when that key is null.
            contents.setId(conJson.getInt("id"));
            // displayWeight
            contents.setSortOrder(conJson.getInt("displayWeight"));
            // displayWeight
            display.setPriority(conJson.getInt("displayWeight"));
            // title
            contents.setTitle(conJson.getString("title"));
            // subTitle
            contents.setBody(conJson.getString("subTitle"));
            // code_category
            contents.setVideoUrl(conJson.isNull("code_category") ? "" : conJson.getString("code_category"));
            // imageKey
            contents.setImageUrl(conJson.isNull("imageKey") ? "" : conJson.getString("imageKey"));
            // landingUrl
            contents.setLinkUrl(conJson.isNull("landingUrl") ? "" : conJson.getString("landingUrl"));
            // landingReward
            contents.setRewardCount(conJson.isNull("landingReward") ? 0 : conJson.getInt("landingReward"));
            // lockingReward
            contents.setCoinCount(conJson.isNull("lockingReward") ? 0 : conJson.getInt("lockingReward"));
            // savingInterval
            contents.setViewCount(conJson.isNull("savingInterval") ? 0 : conJson.getInt("savingInterval"));
            // limitSavingCount
            contents.setLikeCount(conJson.isNull("limitSavingCount") ? 0 : conJson.getInt("limitSavingCount"));
            // affiliatecompany
            contents.setTag(conJson.isNull("affiliatecompany") ? "" : conJson.getJSONObject("affiliatecompany").getString("imageKey"));
        } catch (JSONException e) {
            realm.close();
            return;
        }

        realm.close();

        // viewCount and likeCount hold the JSON savingInterval and limitSavingCount, which the
        // schedule copies here.
        display.setSavingInterval(contents.getViewCount());
        display.setLimitSavingCount(contents.getLikeCount());
        display.setContentsData(contents);
    }
}
