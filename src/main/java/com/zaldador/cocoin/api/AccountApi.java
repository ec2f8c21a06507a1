/*
 * Sends account-related JSON calls to the server through one shared Volley queue and reports each
 * outcome to a listener the caller supplies. Every method builds its URL from a base string read
 * once from resources, sends the request and returns at once, so results arrive later through the
 * listener callbacks. All methods but checkVersion go through AuthJsonRequest.send, while
 * checkVersion builds a plain JsonObjectRequest and adds it to the queue itself. saveUserInfo and
 * getWithdrawBalance handle errors the same way: a 400 reply forwards the server's "message"
 * field, and anything else reports the literal "error".
 */
package com.zaldador.cocoin.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.FacebookSdk;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.ImageLoaderHelper;
import com.zaldador.cocoin.common.JsonHelper;
import com.zaldador.cocoin.model.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountApi {
    /**
     * Read once, when the class is first loaded, from the string resource through the Facebook
     * SDK's application context. Every endpoint here is this value with a path appended, for
     * example base + "more/info".
     */
    private static String baseUrl = FacebookSdk.getApplicationContext().getString(R.string.api_default_url);
    /**
     * Taken from the ImageLoaderHelper singleton, so every AccountApi instance queues on the same
     * RequestQueue as that helper.
     */
    private RequestQueue requestQueue;

    public AccountApi() {
        this.requestQueue = ImageLoaderHelper.getInstance(FacebookSdk.getApplicationContext()).getRequestQueue();
    }

    public interface ProfileUpdateListener {
        void onInfoSaved(boolean successFlag);
        void onError(String message);
    }

    /**
     * Posts profile fields to more/info. The listener gets onInfoSaved from parseNetworkResponse
     * below, or onError from the error handler.
     */
    public void saveUserInfo(UserData userData, final ProfileUpdateListener listener) {
        String url = baseUrl + "more/info";

        Map<String, String> params = new HashMap<>();
        // Each field is put only when non-null, so a UserData with just a name sends a body
        // holding only "name" and omits the other keys.
        if (userData.getName() != null) params.put("name", userData.getName());
        if (userData.getEmail() != null) params.put("email", userData.getEmail());
        if (userData.getGender() != null) params.put("gender", userData.getGender());
        if (userData.getCode() != null) params.put("code", userData.getCode());
        if (userData.getYear() != null) params.put("year", userData.getYear());

        JSONObject object = new JSONObject(params);

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {}
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
                try {
                    // A 400 reply is expected to carry a JSON body whose "message" text is passed
                    // on. A missing response, such as a timeout, or any other status gives
                    // onError("error"). Exceptions here are only printed, and the listener then
                    // hears nothing.
                    if (error.networkResponse != null && error.networkResponse.statusCode == 400) {
                        String json = new String(error.networkResponse.data);
                        String message = JsonHelper.getJsonString(json, "message");
                        listener.onError(message);
                    } else {
                        listener.onError("error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            // Success is signalled only here, because the response listener is empty. Volley calls
            // this on its network thread, so onInfoSaved runs off the main thread. Any other
            // success status gives no callback.
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // 200: saved, 208: already reported
                if (response.statusCode == 200)
                    listener.onInfoSaved(true);
                else if (response.statusCode == 208)
                    listener.onInfoSaved(false);

                // The parsed JSON is still returned so Volley can finish delivering the request,
                // and the empty response listener then receives it.
                return super.parseNetworkResponse(response);
            }
        };

        request.send(requestQueue, request);
    }

    /**
     * Sends the messaging token to account/gcm-token only for a signed-in, non-anonymous Firebase
     * user with a non-null token. Otherwise it returns without making a request.
     */
    public void registerGcmToken(String token) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null || user.isAnonymous() || token == null) {
            return;
        }
        String url = baseUrl + "account/gcm-token";
        Map<String, String> params = new HashMap<>();
        params.put("gcmId", token);
        JSONObject object = new JSONObject(params);
        // Both listeners are empty, so the caller learns nothing of success or failure, and this
        // method does not retry.
        AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
            }
        });
        request.send(requestQueue, request);
    }

    /**
     * Reads the profile with GET from the same more/info path that saveUserInfo posts to.
     */
    public void fetchUserInfo(final CertificationListener listener) {
        String url = baseUrl + "more/info";

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Reports code 200 whatever the actual success status was, together with the body.
                listener.onResult(null, 200, response);
            }
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
                // Stays 0 when there is no networkResponse, as with a timeout, so the listener
                // gets (error, 0, null).
                int code = 0;
                if (error != null && error.networkResponse != null)
                    code = error.networkResponse.statusCode;
                listener.onResult(error, code, null);
            }
        });

        request.send(requestQueue, request);
    }


    public interface WithdrawListener {
        void onBalance(ArrayList<String> data);
        void onWithdrawn(boolean isWithdrawn);
        void onError(String message);
    }

    /**
     * Fetches the balance from more/withdraw and hands it over as a list built fresh for each
     * call: index 0 holds "coin" and index 1 holds "coupons", both as strings.
     */
    public void getWithdrawBalance(final WithdrawListener listener) {
        String url = baseUrl + "more/withdraw";

        final ArrayList<String> dataArray = new ArrayList<>();
        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String coin = response.getString("coin");
                    String coupons = response.getString("coupons");
                    dataArray.add(coin);
                    dataArray.add(coupons);
                } catch (Exception e) {
                    // onBalance below still runs after this, with whatever was added before the
                    // failure. If "coupons" is missing, the listener gets onError("error") and
                    // then onBalance with only the coin value.
                    listener.onError("error");
                }
                listener.onBalance(dataArray);
            }
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
                try {
                    if (error.networkResponse != null && error.networkResponse.statusCode == 400) {
                        String json = new String(error.networkResponse.data);
                        String message = JsonHelper.getJsonString(json, "message");
                        listener.onError(message);
                    } else {
                        listener.onError("error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        request.send(requestQueue, request);
    }

    /**
     * Posts an empty withdraw request to the same more/withdraw path. Success calls
     * onWithdrawn(true) without reading the body.
     */
    public void requestWithdraw(final WithdrawListener listener) {
        String url = baseUrl + "more/withdraw";

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onWithdrawn(true);
            }
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
                // Any failure brings two callbacks in this order: onWithdrawn(false), then onError
                // with the VolleyError's text.
                listener.onWithdrawn(false);
                listener.onError(error.toString());
            }
        });
        request.send(requestQueue, request);
    }

    public interface VersionListener {
        void onVersionChecked(String version, String updateType);
        void onError(String message);
    }

    /**
     * Posts the app's version to more/version and reports the version and update type the server
     * returns.
     */
    public void checkVersion(String version, final VersionListener listener) {
        String url = baseUrl + "more/version";

        Map<String, String> params = new HashMap<>();
        params.put("version", version);

        JSONObject object = new JSONObject(params);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String version = response.getString("version");
                    String updateType = response.getString("updateType");
                    listener.onVersionChecked(version, updateType);
                } catch (Exception e) {
                    listener.onError("error");
                }
            }
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
                try {
                    // Without a response, reading networkResponse throws here and the catch
                    // reports "error". The message is read before the status is tested.
                    String json = new String(error.networkResponse.data);
                    String message = JsonHelper.getJsonString(json, "message");
                    if (error.networkResponse.statusCode == 400) {
                        listener.onError(message);
                    } else if (error.networkResponse.statusCode == 404) {
                        // A 404 is passed on as onVersionChecked(null, null), so listeners must
                        // accept null values. Any other status that comes with a response gets no
                        // callback at all.
                        listener.onVersionChecked(null, null);
                    }
                } catch (Exception e) {
                    listener.onError("error");
                }
            }
        });
        requestQueue.add(request);
    }
}
