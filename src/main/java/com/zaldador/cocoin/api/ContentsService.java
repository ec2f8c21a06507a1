/*
 * Loads the contents listing for a title with a GET and repackages its data array into AdData
 * entries that hold up to two items each. The constructor takes the request queue from
 * ImageLoaderHelper. loadContents appends to the caller's list and passes that same list, with the
 * recordsTotal string, to ContentsCallback.onLoaded. Failures reach onError with the server's
 * message for a 400, or the literal "error" otherwise.
 */
package com.zaldador.cocoin.api;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.ImageLoaderHelper;
import com.zaldador.cocoin.common.JsonHelper;
import com.zaldador.cocoin.model.AdData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentsService {
    /**
     * The contents path is already part of this static base, read once at class load, so the query
     * string follows it directly.
     */
    private static String baseUrl = FacebookSdk.getApplicationContext().getString(R.string.api_default_url) + "contents";

    private RequestQueue queue;

    public ContentsService() {
        queue = ImageLoaderHelper.getInstance(FacebookSdk.getApplicationContext()).getRequestQueue();
    }

    public interface ContentsCallback {
        void onLoaded(ArrayList<AdData> result, String recordsTotal);

        void onError(String message);
    }

    /**
     * ads is not cleared: new entries are added after whatever it already holds, and that same
     * list is handed back in onLoaded.
     */
    public void loadContents(ArrayList<AdData> ads, String title, final ContentsCallback callback){
        String url = baseUrl + "?title=" + title;

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray result;

                try {
                    result = response.getJSONArray("data");

                    // recordsTotal is read before any item, so a response without it fails as a
                    // whole and goes to onError.
                    String recordsTotal = response.getString("recordsTotal");

                    if (result.length() == 0) {
                        callback.onError("error");
                    }

                    // Items are paired two per entry; a trailing odd item gets an entry of its own
                    for(int i=0; i < result.length(); i += 2) {
                        try {
                            String code1 = result.getJSONObject(i).getString("code_category");
                            String title1 = result.getJSONObject(i).getString("title");
                            String imageKey1 = result.getJSONObject(i).getString("imageKey");
                            String landingUrl = result.getJSONObject(i).getString("landingUrl");

                            String code2 = result.getJSONObject(i+ 1).getString("code_category");
                            String title2 = result.getJSONObject(i + 1).getString("title");
                            String imageKey2 = result.getJSONObject(i + 1).getString("imageKey");
                            String landingUrl2 = result.getJSONObject(i + 1).getString("landingUrl");

                            ads.add(new AdData(code1, title1, imageKey1, landingUrl,
                                    code2, title2, imageKey2, landingUrl2));
                        } catch (Exception e)
                        {
                            // This catch also takes a pair whose second item lacks a field, so
                            // that item is dropped and the first stands alone. If the first item
                            // itself lacks a field, the exception thrown here reaches the outer
                            // catch and the whole load reports onError.
                            String code1 = result.getJSONObject(i).getString("code_category");
                            String title1 = result.getJSONObject(i).getString("title");
                            String imageKey1 = result.getJSONObject(i).getString("imageKey");
                            String landingUrl = result.getJSONObject(i).getString("landingUrl");

                            ads.add(new AdData(code1, title1, imageKey1, landingUrl));
                        }
                    }

                    callback.onLoaded(ads, recordsTotal);
                } catch (JSONException e) {
                    callback.onError("error");
                    e.printStackTrace();
                }
            }
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
                try {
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
}
