/*
 * Sends the mission requests: fetching the mission list, and posting attendance or a
 * recommendation. Every outcome goes to CertificationListener.onResult(error, statusCode,
 * response). Errors pass the VolleyError with its HTTP status, or 0 when there was no network
 * response. Both POSTs report success from parseNetworkResponse, which Volley runs on a worker
 * thread, so those listener calls do not arrive on the main thread.
 */
package com.zaldador.cocoin.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.ImageLoaderHelper;

import org.json.JSONObject;

public class MissionApi {
    private static String missionUrl = FacebookSdk.getApplicationContext().getString(R.string.api_default_url) + "mission";
    private RequestQueue requestQueue = ImageLoaderHelper.getInstance(FacebookSdk.getApplicationContext()).getRequestQueue();

    public void fetchMissions(final CertificationListener listener) {
        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, missionUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The status is passed as the constant 200, not read from the response.
                listener.onResult(null, 200, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int statusCode = 0;
                // 0 stands for no HTTP status, as with a timeout or no connection.
                if (error != null && error.networkResponse != null) statusCode = error.networkResponse.statusCode;
                listener.onResult(error, statusCode, null);
            }
        });

        request.send(requestQueue, request);
    }

    public void postAttendance(JSONObject data, final CertificationListener listener) {
        AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, missionUrl + "/attendance", data, new Response.Listener<JSONObject>() {
            // The delivered response is ignored; success is reported from parseNetworkResponse
            // below.
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int statusCode = 0;
                if (error != null && error.networkResponse != null) statusCode = error.networkResponse.statusCode;
                listener.onResult(error, statusCode, null);
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Only 201 and 208 are reported, so any other success status reaches no listener
                // call. super still parses the body, so Volley's normal delivery continues after
                // this.
                if (response.statusCode == 201) {
                    listener.onResult(null, 201, null);
                } else if (response.statusCode == 208) {
                    listener.onResult(null, 208, null);
                }

                return super.parseNetworkResponse(response);
            }
        };

        request.send(requestQueue, request);
    }

    public void postRecommendation(JSONObject data, final CertificationListener listener) {
        AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, missionUrl + "/recommendation", data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                int statusCode = 0;
                if (error != null && error.networkResponse != null) statusCode = error.networkResponse.statusCode;
                listener.onResult(error, statusCode, null);
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Same status handling as postAttendance, for the recommendation endpoint.
                if (response.statusCode == 201) {
                    listener.onResult(null, 201, null);
                } else if (response.statusCode == 208) {
                    listener.onResult(null, 208, null);
                }

                return super.parseNetworkResponse(response);
            }
        };

        request.send(requestQueue, request);
    }
}
