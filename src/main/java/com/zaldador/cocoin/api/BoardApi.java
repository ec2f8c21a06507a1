/*
 * Loads pages of FAQ and notice entries from the board endpoints and turns each page into two
 * parallel lists for the listener. Both loaders ask for 15 entries starting at the caller's
 * offset. Each call builds a fresh pair of lists and fills them in the same order, so index i of
 * the Token list and of the RewardItem list describe the same entry. An empty page, a parse
 * failure and a non-400 network failure all end in onError("error"), so the message alone cannot
 * tell the end of the list from a failure.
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
import com.zaldador.cocoin.model.RewardItem;
import com.zaldador.cocoin.model.Token;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoardApi {
    /**
     * Base plus "board". The loaders add "/faq" or "/notice", giving for example
     * <base>board/faq?limit=15&offset=30.
     */
    private static String baseUrl = FacebookSdk.getApplicationContext().getString(R.string.api_default_url) + "board";
    private RequestQueue requestQueue;

    public BoardApi() {
        this.requestQueue = ImageLoaderHelper.getInstance(FacebookSdk.getApplicationContext()).getRequestQueue();
    }

    public interface BoardListener {
        void onLoaded(ArrayList<Token> dataArray, ArrayList<RewardItem> contentsArray);
        void onError(String message);
    }

    /**
     * On success onLoaded gets the Token(id, title) list and the matching RewardItem(id, contents)
     * list.
     */
    public void loadFaqs(int offset, final BoardListener listener) {
        // The limit stays at 15.
        String url = baseUrl + "/faq?limit=15&offset=" + offset;
        final ArrayList<Token> dataArray = new ArrayList<>();
        final ArrayList<RewardItem> contentsArray = new ArrayList<>();

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("data");
                    // An empty "data" array is reported as an error rather than as an empty
                    // onLoaded, so the end of paging reaches the listener through onError.
                    if (array.length() == 0) {
                        listener.onError("error");
                        return;
                    }

                    for (int i = 0; i < array.length(); i++) {
                        String id = array.getJSONObject(i).getString("id");
                        String title = array.getJSONObject(i).getString("title");
                        String contents = array.getJSONObject(i).getString("contents");
                        dataArray.add(new Token(id, title));
                        // The same id string is parsed to an int here, so a non-numeric id throws
                        // and ends the page with onError alone.
                        contentsArray.add(new RewardItem(Integer.parseInt(id), contents));
                    }
                } catch (Exception e) {
                    // Entries added before the failure are dropped, and the listener gets only
                    // onError, never a partial page.
                    listener.onError("error");
                    return;
                }
                listener.onLoaded(dataArray, contentsArray);
            }
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
                try {
                    // Only a 400 with a body carries the server's "message" to the listener.
                    // Timeouts and other statuses report "error".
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
     * Uses the same paging and error rules as loadFaqs, but each Token also carries createdAt and
     * a one-character status.
     */
    public void loadNotices(int offset, final BoardListener listener) {
        String url = baseUrl + "/notice?limit=15&offset=" + offset;
        final ArrayList<Token> dataArray = new ArrayList<>();
        final ArrayList<RewardItem> contentsArray = new ArrayList<>();

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("data");
                    if (array.length() == 0) {
                        listener.onError("error");
                        return;
                    }

                    for (int i = 0; i < array.length(); i++) {
                        String id = array.getJSONObject(i).getString("id");
                        String title = array.getJSONObject(i).getString("title");
                        String createdAt = array.getJSONObject(i).getString("createdAt");
                        String contents = array.getJSONObject(i).getString("contents");
                        // Only the first character of "status" is kept, and an empty string
                        // becomes 'x'. For example, "new" gives 'n'.
                        char status = array.getJSONObject(i).getString("status").length() > 0 ? array.getJSONObject(i).getString("status").charAt(0) : 'x';
                        dataArray.add(new Token(id, title, createdAt, status));
                        // As in loadFaqs, a non-numeric id throws here, and the page ends with
                        // onError alone.
                        contentsArray.add(new RewardItem(Integer.parseInt(id), contents));
                    }
                } catch (Exception e) {
                    listener.onError("error");
                    return;
                }
                listener.onLoaded(dataArray, contentsArray);
            }
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
                try {
                    // Uses the same status rule as the FAQ handler. An exception while reading the
                    // body is only printed, and the listener is left without a callback.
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
}
