/*
 * Calls the event endpoints through authenticated Volley requests: a paged event list, one event's
 * details with a paged list of replies, and posting a reply. Results reach the caller through
 * EventCallback or ReplyCallback. The caller supplies and owns the lists that responses are
 * appended to. Each error listener passes the server's "message" for HTTP 400 and the literal
 * "error" for other failures.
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
import com.zaldador.cocoin.model.CommentItem;
import com.zaldador.cocoin.model.EventItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventApi {
    /**
     * Base URL from the api_default_url resource plus "event"; the list, detail and reply calls
     * all build on it.
     */
    private static String eventUrl = FacebookSdk.getApplicationContext().getString(R.string.api_default_url) + "event";
    private RequestQueue requestQueue = ImageLoaderHelper.getInstance(FacebookSdk.getApplicationContext()).getRequestQueue();

    /**
     * fetchEventList reports through onListLoaded and fetchEventDetail through onEventLoaded. Both
     * use onError for failures, and onError also marks the end of paging.
     */
    public interface EventCallback {
        void onError(String msg);
        void onListLoaded(ArrayList<EventItem> list);
        void onEventLoaded(String imageKey, String title, String participants, String startDate, String endDate, String description, ArrayList<CommentItem> comments);
    }

    /**
     * Appends one page to the caller's list and passes that same list to onListLoaded; nothing
     * here clears it. Page 2 requests eventUrl + "?page=2". An empty rows array is reported as
     * onError("error"), which ends paging.
     */
    public void fetchEventList(final ArrayList<EventItem> list, int page, final EventCallback callback) {
        String url = eventUrl + "?page=" + page;

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray rows = response.getJSONArray("rows");

                    if (rows.length() == 0) {
                        callback.onError("error");
                        return;
                    }

                    for (int i = 0; i < rows.length(); i++) {
                        // All six fields are required. A missing one throws JSONException, rows
                        // before it stay appended, and the caller gets "error".
                        int id = rows.getJSONObject(i).getInt("id");
                        String imageKey = rows.getJSONObject(i).getString("imageKey");
                        String title = rows.getJSONObject(i).getString("title");
                        String participants = rows.getJSONObject(i).getString("participants");
                        String startDate = rows.getJSONObject(i).getString("startDate");
                        String endDate = rows.getJSONObject(i).getString("endDate");

                        list.add(new EventItem(imageKey, title, participants, startDate, endDate, id));
                    }

                    callback.onListLoaded(list);
                } catch (JSONException e) {
                    callback.onError("error");
                    e.printStackTrace();
                }
            }
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
                try {
                    if (error.networkResponse != null) {
                        // Only an HTTP 400 with a body reaches the callback with that body's
                        // "message"; other status codes, and timeouts below, report "error".
                        if (error.networkResponse.statusCode == 400) {
                            String body = new String(error.networkResponse.data);
                            String message = JsonHelper.getJsonString(body, "message");
                            callback.onError(message);
                        } else {
                            callback.onError("error");
                        }
                    } else {
                        callback.onError("error");
                    }
                } catch (Exception e) {
                    // An exception in this handler is only logged, and no callback is called.
                    e.printStackTrace();
                }
            }
        });

        request.send(requestQueue, request);
    }

    /**
     * Loads one event and one page of its replies: id 7, page 1 requests eventUrl + "/7?page=1".
     * The event fields are read again on every page, and replies are appended to the caller's
     * comments list.
     */
    public void fetchEventDetail(int id, final int page, final ArrayList<CommentItem> comments, final EventCallback callback) {
        String url = eventUrl + "/" + id + "?page=" + page;

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Page 0 clears the list before parsing and later pages are appended, as
                    // fetchEventList does; a parse failure on page 0 leaves it empty.
                    if (page == 0) {
                        comments.clear();
                    }

                    // A missing event or eventReply key, or a missing field in either, is only
                    // logged, and no callback is called.
                    JSONObject event = response.getJSONObject("event");

                    String imageKey = event.getString("imageKey");
                    String title = event.getString("title");
                    String participants = event.getString("participants");
                    String description = event.getString("contents");
                    String startDate = event.getString("startDate");
                    String endDate = event.getString("endDate");

                    JSONArray rows = response.getJSONArray("eventReply");

                    // A page past the last reply only ends the paging; an event with no replies
                    // still loads.
                    if (rows.length() == 0 && page > 0) {
                        callback.onError("error");
                        return;
                    }

                    for (int i = 0; i < rows.length(); i++) {
                        String nickname = rows.getJSONObject(i).getString("nickname");
                        String commentDescription = rows.getJSONObject(i).getString("contents");
                        String commentCreatedAt = rows.getJSONObject(i).getString("createdAt");

                        comments.add(new CommentItem(nickname, commentDescription, commentCreatedAt));
                    }

                    callback.onEventLoaded(imageKey, title, participants, startDate, endDate, description, comments);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
                try {
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == 400) {
                            String body = new String(error.networkResponse.data);
                            String message = JsonHelper.getJsonString(body, "message");
                            callback.onError(message);
                        } else {
                            callback.onError("error");
                        }
                    } else {
                        callback.onError("error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        request.send(requestQueue, request);
    }

    /**
     * Posts to the base event URL with a JSON body of string values; id 7 becomes
     * {"id":"7","contents":...}. The response body is not read, and every successful response
     * yields onResult(true).
     */
    public void postEventReply(int id, String contents, final ReplyCallback callback) {
        String url = eventUrl;

        Map<String, String> params = new HashMap<>();
        params.put("id", Integer.toString(id));
        params.put("contents", contents);

        JSONObject rq = new JSONObject(params);

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, url, rq, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Anything thrown by the caller's onResult is swallowed here.
                    callback.onResult(true);
                } catch (Exception e) {
                }
            }
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
                try {
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == 400) {
                            String body = new String(error.networkResponse.data);
                            String message = JsonHelper.getJsonString(body, "message");
                            callback.onError(message);
                        } else {
                            callback.onError("error");
                        }
                    } else {
                        callback.onError("error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        request.send(requestQueue, request);
    }

    /**
     * Callback for postEventReply; onResult is only ever called with true.
     */
    public interface ReplyCallback {
        void onResult(boolean isSuccess);
        void onError(String msg);
    }
}
