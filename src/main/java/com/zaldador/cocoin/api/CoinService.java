/*
 * Wraps the coin endpoints of the API in asynchronous Volley calls: a GET that reads the coin
 * balance breakdown into a BookInfo, and POSTs that record an activity, a batch of activity logs
 * or an unlock. Each method builds a URL from baseUrl and, for a POST, a JSON body from a map. It
 * wraps them in an AuthJsonRequest with a success listener and an AuthErrorListener, and sends it
 * on the queue taken in the constructor. Results come back only through the CoinCallback or
 * ActionCallback passed in, and no method returns a value. postActivity and postUnlockActivity
 * take their outcome from the HTTP status in parseNetworkResponse, not from the parsed body.
 */
package com.zaldador.cocoin.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.ImageLoaderHelper;
import com.zaldador.cocoin.common.JsonHelper;
import com.zaldador.cocoin.model.BookInfo;
import com.zaldador.cocoin.c.model.ScheduleLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoinService{
    /**
     * Resolved once, when the class is first loaded, from a string resource through the
     * FacebookSdk application context, so that context must be available before CoinService is
     * first used. Endpoint paths are appended to it directly, with no separator added.
     */
    private static String baseUrl = FacebookSdk.getApplicationContext().getString(R.string.api_default_url);

    private RequestQueue queue;

    public CoinService() {
        // Requests go on the RequestQueue held by the ImageLoaderHelper instance; this class
        // creates no queue of its own.
        queue = ImageLoaderHelper.getInstance(FacebookSdk.getApplicationContext()).getRequestQueue();
    }

    /**
     * Used by loadCoin: onCoinLoaded receives the filled BookInfo, and onError receives a server
     * message or the literal "error".
     */
    public interface CoinCallback {
        void onCoinLoaded(BookInfo response);

        void onError(String message);
    }

    /**
     * Used by the three activity POSTs: onResult carries a true or false outcome, and onError a
     * server message or "error".
     */
    public interface ActionCallback {
        void onResult(boolean result);

        void onError(String message);
    }

    public void loadCoin(final CoinCallback callback) {
        String url = baseUrl + "coin";

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    BookInfo bookInfo = new BookInfo();

                    // The per-source amounts sit in a nested coin object, while the expiry fields
                    // and the two lists sit at the top level of the response. Any missing key
                    // throws a JSONException, which the catch turns into onError("error"), so a
                    // partly filled BookInfo is never delivered.
                    JSONObject coin = response.getJSONObject("coin");

                    bookInfo.setCoin(coin.getString("coin"));
                    bookInfo.setSaveCoin(coin.getString("saveCoin"));
                    bookInfo.setCpcCoin(coin.getString("cpcCoin"));
                    bookInfo.setCpaCoin(coin.getString("cpaCoin"));
                    bookInfo.setCpiCoin(coin.getString("cpiCoin"));
                    bookInfo.setInviteCoin(coin.getString("inviteCoin"));
                    bookInfo.setEventCoin(coin.getString("eventCoin"));
                    bookInfo.setUseCoin(coin.getString("useCoin"));
                    bookInfo.setOfferwallCoin(coin.getString("offerwallCoin"));
                    bookInfo.setExpiredCoin(response.getString("expiredCoin"));
                    bookInfo.setExpiredDate(response.getString("expiredDate"));
                    bookInfo.setCpiList(response.getJSONArray("cpiList"));
                    bookInfo.setPurchaseList(response.getJSONArray("purchaseList"));

                    callback.onCoinLoaded(bookInfo);
                } catch (Exception e) {
                    callback.onError("error");
                }
            }
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
                try {
                    // Only a 400 forwards the server's "message". Other statuses, and failures
                    // without a response, report "error".
                    if (error.networkResponse != null && error.networkResponse.statusCode == 400)
                    {
                        String message = JsonHelper.getJsonString(new String(error.networkResponse.data),
                                "message");

                        callback.onError(message);
                    }
                    else
                    {
                        callback.onError("error");
                    }
                } catch (Exception e){
                    // If reading the error body throws, the exception is only printed and neither
                    // callback method runs.
                    e.printStackTrace();
                }
            }
        });

        request.send(queue, request);
    }

    /**
     * Sends a batch of ScheduleLog entries in one POST to coin/v2/activity with withoutCoin set to
     * true, and reports onResult(true) for any successful response.
     */
    public void postActivityLogs(ArrayList<ScheduleLog> logs, final ActionCallback callback) {
        String url = baseUrl + "coin/v2/activity";

        Map<String,Object> params = new HashMap<>();

        params.put("withoutCoin", true);

        try {
            JSONArray exposeLogs = new JSONArray();
            JSONArray unlockLogs = new JSONArray();
            JSONArray landingLogs = new JSONArray();

            // Each log needs a non-null type and logType. A null in either throws a
            // NullPointerException, which the JSONException catch does not stop, so it leaves this
            // method before any request is sent.
            for (ScheduleLog log : logs) {
                JSONObject item = new JSONObject();

                // A contents log is keyed by contents_id; every other type is keyed by ad_id.
                if (log.getType().equals("contents"))
                {
                    item.put("contents_id", log.getContentsId());
                }
                else
                {
                    item.put("ad_id", log.getAdId());
                }

                // logType picks one of three arrays, and a value matching no case leaves that log
                // out. Example: logs with logType exposeLogs, landingLogs and clickLogs give one
                // item in exposeLogs, one in landingLogs and nothing for the third.
                switch (log.getLogType()) {
                    case "exposeLogs":
                        exposeLogs.put(item);
                        break;
                    case "unlockLogs":
                        unlockLogs.put(item);
                        break;
                    case "landingLogs":
                        landingLogs.put(item);
                        break;
                }
            }

            // Once the loop completes, all three arrays are sent even when empty.
            params.put("exposeLogs", exposeLogs);
            params.put("unlockLogs", unlockLogs);
            params.put("landingLogs", landingLogs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonReq = new JSONObject(params);

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, url, jsonReq, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onResult(true);
            }
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
                try {
                    // A 400 and a 404 both forward the server's "message". Other failures report
                    // "error". An exception while reading the body goes to Crashlytics, not to the
                    // callback.
                    if (error.networkResponse != null && error.networkResponse.statusCode == 400)
                    {
                        String message = JsonHelper.getJsonString(new String(error.networkResponse.data),
                                "message");
                        callback.onError(message);
                    }
                    else if (error.networkResponse != null && error.networkResponse.statusCode == 404)
                    {
                        String message = JsonHelper.getJsonString(new String(error.networkResponse.data),
                                "message");

                        callback.onError(message);
                    }
                    else
                    {
                        callback.onError("error");
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        });

        request.send(queue, request);
    }

    /**
     * Records one activity with a POST to coin/activity. resourceId and adId must be decimal
     * integer strings, since Integer.valueOf throws NumberFormatException for null or any other
     * text before a request is built. isFinished is sent as the string "true" only when finished
     * is set; otherwise the key is absent.
     */
    public void postActivity(final String type, String resourceId, String adId, boolean finished,
                             final ActionCallback callback) {
        String url = baseUrl + "coin/activity";

        Map<String,Object> params = new HashMap<>();

        params.put("id",Integer.valueOf(resourceId));
        params.put("type", type);
        params.put("ad_id",Integer.valueOf(adId));

        if (finished) {
            params.put("isFinished", "true");
        }

        JSONObject jsonReq = new JSONObject(params);

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, url, jsonReq, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
                try {
                    String message = JsonHelper.getJsonString(new String(error.networkResponse.data),
                            "message");

                    callback.onError(message);
                } catch (Exception e){
                    // No response at all, as on a timeout or with no connection
                    e.printStackTrace();
                    callback.onError("error");
                }
            }
        }) {
            // The result is reported from the status code of the response
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Volley calls parseNetworkResponse on its network thread, so these callbacks run
                // off the main thread. Only statuses from 200 to 299 reach here. 201 reports true,
                // 208 reports false, and anything else, such as 200, reports onError("error").
                if (response.statusCode == 201) {
                    callback.onResult(true);
                } else if (response.statusCode == 208) {
                    callback.onResult(false);
                } else {
                    callback.onError("error");
                }

                // The parent parse still runs so that Volley has a Response to deliver; the
                // callback has already been called by this point.
                return super.parseNetworkResponse(response);
            }
        };

        request.send(queue, request);
    }

    /**
     * Records an unlock with a POST to coin/activity. Only one id is sent: for type contents, id
     * is parsed into contents_id and adId is ignored; for any other type, adId is parsed into
     * ad_id and id is ignored. The parsed value must be a decimal integer string, and type must
     * not be null. isUnlock is sent as "true" only when result is true.
     */
    public void postUnlockActivity(final String type, String id, String adId, boolean result, final ActionCallback callback) {
        String url = baseUrl + "coin/activity";

        Map<String,Object> params = new HashMap<>();

        params.put("type", type);

        if (result) {
            params.put("isUnlock", "true");
        }

        if (type.equals("contents"))
        {
            params.put("contents_id",Integer.valueOf(id));
        }
        else
        {
            params.put("ad_id",Integer.valueOf(adId));
        }

        JSONObject jsonReq = new JSONObject(params);

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, url, jsonReq, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
                try {
                    // A 400 or a 404 forwards the server's message. A missing response and any
                    // other status report "error". An exception while reading the body is only
                    // printed.
                    if (error.networkResponse != null && error.networkResponse.statusCode == 400)
                    {
                        String message = JsonHelper.getJsonString(new String(error.networkResponse.data),
                                "message");
                        callback.onError(message);
                    }
                    else if (error.networkResponse == null)
                    {
                        // No response at all, as on a timeout or with no connection
                        callback.onError("error");
                    }
                    else
                    {
                        assert error.networkResponse != null;
                        if (error.networkResponse.statusCode == 404)
                        {
                            String message = JsonHelper.getJsonString(new String(error.networkResponse.data),
                                    "message");
                            callback.onError(message);
                        }
                        else
                        {
                            callback.onError("error");
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }) {
            // The result is reported from the status code of the response
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Unlike postActivity, any status reaching here other than 201 reports
                // onResult(false), not an error; this also runs on Volley's network thread.
                if (response.statusCode == 201) {
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                }

                return super.parseNetworkResponse(response);
            }
        };

        request.send(queue, request);
    }
}
