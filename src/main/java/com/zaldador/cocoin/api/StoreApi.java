/*
 * Talks to the store and certification endpoints: paged item lists, single-item details,
 * certification checks, and purchase or cash-out requests, each reported through a StoreListener.
 * List loaders append parsed items to a list the caller owns and pass that same list to
 * onListLoaded, so repeated calls with growing offsets collect pages in one list. Detail loaders
 * pack the "data" object into an ApiError for onDetailLoaded. Action calls signal plain success
 * with onListLoaded(null), and failures go to onError with either the server's message or "error".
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
import com.zaldador.cocoin.model.ApiError;
import com.zaldador.cocoin.model.CashoutItem;
import com.zaldador.cocoin.model.CoinDirectItem2;
import com.zaldador.cocoin.model.CoinItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreApi {
    /**
     * Both URLs are fixed at class load from the same base string. The certification URL sits
     * beside the store URL, not under it.
     */
    private static String storeUrl = FacebookSdk.getApplicationContext().getString(R.string.api_default_url) + "store";
    private static String certificationUrl = FacebookSdk.getApplicationContext().getString(R.string.api_default_url) + "certification";

    /**
     * Comes from the ImageLoaderHelper singleton, so every instance shares one queue.
     */
    private RequestQueue requestQueue;

    public StoreApi() {
        this.requestQueue = ImageLoaderHelper.getInstance(FacebookSdk.getApplicationContext()).getRequestQueue();
    }

    /**
     * Fetches one page from store/googlePlay and appends the kept items to googlePlayItems. The
     * list is never cleared here, so what it already holds stays in front of the new page.
     */
    public void getGooglePlayItems(final ArrayList<CoinDirectItem2> googlePlayItems, int limit, int offset, final StoreListener listener) {
        String url = storeUrl + "/googlePlay";
        url += "?limit=" + limit + "&offset=" + offset;

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("data");
                    // An empty page reports onError("error") and returns without onListLoaded, so
                    // the end of the list reaches the listener as an error.
                    if (array.length() == 0) {
                        listener.onError("error");
                        return;
                    }

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);

                        int id = jsonObject.getInt("id");
                        String companyName = jsonObject.getString("companyName");
                        String title = jsonObject.getString("title");
                        String imageKey = jsonObject.getString("imageKey");
                        // "coin" is kept here as a string price, while getTelecomItems reads the
                        // same field as an int.
                        String price = jsonObject.getString("coin");
                        int coupons = jsonObject.getInt("coupons");

                        // Items with zero or negative coupons are skipped. A page whose items have
                        // coupons 5, 0 and 2 appends two items, and a page where every value is 0
                        // still calls onListLoaded with the list unchanged.
                        if (coupons > 0) {
                            googlePlayItems.add(new CoinDirectItem2(id, imageKey, companyName, title, price));
                        }
                    }
                } catch (Exception e) {
                    // Items parsed before the failing one stay in the caller's list, so the
                    // onListLoaded that follows carries a partial page.
                    listener.onError("error");
                }
                listener.onListLoaded(googlePlayItems);
            }
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
                try {
                    // A 400 response with a body reaches the listener with the server's
                    // "message" text; any other failure, with or without a response, with
                    // "error". The same rule holds in the later handlers that test for 400.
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
     * Loads one Google Play item by id. The ApiError gets an empty charge and a null phone number,
     * because this method reads neither.
     */
    public void getGooglePlayDetail(int id, final StoreListener listener) {
        String url = storeUrl + "/googlePlay/" + id;

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject data = response.getJSONObject("data");

                    // A missing or non-numeric "price" makes getInt throw, and the listener then
                    // gets onError("error") instead of a detail.
                    int price = data.getInt("price");
                    String explain = data.getString("explain");
                    String dueDate = data.getString("dueDate");
                    String imageKey = data.getString("imageKey");

                    boolean hasMoney = data.getBoolean("hasMoney");
                    boolean check = data.getBoolean("check");

                    ApiError apiError = new ApiError(price, "", explain, imageKey, dueDate, check,hasMoney, null);
                    listener.onDetailLoaded(apiError);

                } catch (Exception e) {
                    listener.onError("error");
                }
            }
        };

        AuthErrorListener errorListener = new AuthErrorListener() {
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
        };

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, responseListener, errorListener);

        request.send(requestQueue, request);
    }

    /**
     * Pages store/telecom into the caller's telecomItems list. Unlike getGooglePlayItems it has no
     * coupon filter, so every parsed entry is appended, and "coin" becomes an int price.
     */
    public void getTelecomItems(final ArrayList<CoinItem> telecomItems, int limit, int offset, final StoreListener listener) {
        String url = storeUrl + "/telecom";
        url += "?limit=" + limit + "&offset=" + offset;

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("data");
                    if (array.length() == 0) {
                        listener.onError("error");
                        return;
                    }

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);

                        int id = obj.getInt("id");
                        String companyName = obj.getString("companyName");
                        String title = obj.getString("title");
                        String imageKey = obj.getString("imageKey");
                        int price = obj.getInt("coin");

                        telecomItems.add(new CoinItem(id, price, imageKey, companyName, title));
                    }
                } catch (Exception e) {
                    // As in getGooglePlayItems, onError here is followed by onListLoaded with the
                    // items appended so far.
                    listener.onError("error");
                }
                listener.onListLoaded(telecomItems);
            }
        };

        AuthErrorListener errorListener = new AuthErrorListener() {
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
        };

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, responseListener, errorListener);

        request.send(requestQueue, request);
    }

    /**
     * Reads the fullest detail: besides the common fields it reads "charge" and "phoneNum". Any
     * missing key turns the whole result into onError("error").
     */
    public void getTelecomDetail(int id, final StoreListener listener) {
        String url = storeUrl + "/telecom/" + id;

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject data = response.getJSONObject("data");

                    int price = data.getInt("price");
                    String charge = data.getString("charge");
                    String explain = data.getString("explain");
                    String dueDate = data.getString("dueDate");
                    String imageKey = data.getString("imageKey");
                    String phoneNum = data.getString("phoneNum");

                    boolean hasMoney = data.getBoolean("hasMoney");
                    boolean check = data.getBoolean("check");

                    ApiError apiError = new ApiError(price, charge, explain, imageKey, dueDate, check,hasMoney, phoneNum);
                    listener.onDetailLoaded(apiError);

                } catch (Exception e) {
                    listener.onError("error");
                }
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
     * Pages PayPal cash-out items. The array sits under "payPal" instead of "data", and the fixed
     * string "PayPal" fills two of the item's fields.
     */
    public void getPaypalCashoutItems(final ArrayList<CashoutItem> cashoutItems, int limit, int offset, final StoreListener listener) {
        String url = storeUrl + "/cashout/paypal";
        url += "?limit=" + limit + "&offset=" + offset;

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("payPal");
                    if (array.length() == 0) {
                        listener.onError("error");
                        return;
                    }

                    for (int i = 0; i < array.length(); i++) {
                        int id = array.getJSONObject(i).getInt("id");
                        String price = array.getJSONObject(i).getString("price");
                        String imageKey = array.getJSONObject(i).getString("imageKey");
                        String title = array.getJSONObject(i).getString("title");

                        cashoutItems.add(new CashoutItem(id, "PayPal", imageKey, "PayPal", title, price));
                    }
                    // This runs inside the try, so a parse failure yields only onError. The other
                    // list loaders still call onListLoaded after a parse failure.
                    listener.onListLoaded(cashoutItems);
                } catch (Exception e) {
                    listener.onError("error");
                }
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
     * Loads one cash-out item from store/cashout/<id>, a path without the "paypal" segment used by
     * the list call. The ApiError gets a charge but a null phone number.
     */
    public void getCashoutDetail(final int id, final StoreListener listener) {
        String url = storeUrl + "/cashout/" + id;

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject data = response.getJSONObject("data");

                    String charge = data.getString("charge");
                    int price = data.getInt("price");
                    String explain = data.getString("explain");
                    String dueDate = data.getString("dueDate");
                    String imageKey = data.getString("imageKey");

                    boolean hasMoney = data.getBoolean("hasMoney");
                    boolean check = data.getBoolean("check");

                    ApiError apiError = new ApiError(price, charge, explain, imageKey, dueDate, check,hasMoney, null);
                    listener.onDetailLoaded(apiError);

                } catch (Exception e) {
                    listener.onError("error");
                }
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
     * Checks a certification number with GET, carrying the number in the query string. Success is
     * onListLoaded(null), and the body is not read.
     */
    public void verifyCertification(String number, final StoreListener listener) {
        String url = certificationUrl + "?number=" + number;

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The catch is empty, so an exception thrown from the listener's own callback
                    // goes no further.
                    listener.onListLoaded(null);
                } catch (Exception e) {
                }
            }
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
                // Unlike the other handlers, this one forwards the server message for every
                // status. Without a networkResponse the read throws, the trace is printed and the
                // listener gets "error".
                try {
                    String json = new String(error.networkResponse.data);
                    String message = JsonHelper.getJsonString(json, "message");
                    listener.onError(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError("error");
                }
            }
        });
        request.send(requestQueue, request);
    }

    /**
     * Posts the code as "authenticationNumber", along with the email, to the certification URL
     * itself.
     */
    public void submitCertification(String code, String email, final StoreListener listener) {
        String url = certificationUrl;

        Map<String, String> params = new HashMap<>();
        params.put("authenticationNumber", code);
        params.put("email", email);

        JSONObject object = new JSONObject(params);

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    listener.onListLoaded(null);
                } catch (Exception e) {
                    // Unlike the other action calls, an exception from onListLoaded is turned into
                    // onError("error") here.
                    listener.onError("error");
                }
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

    // -- withdraw to PayPal --
    public void requestCashout(String storeItemId, String paypalId, final StoreListener listener) {
        // Posts the chosen item id and the PayPal account id to store/cashout under the keys
        // "storeitem_id" and "paypalId". Success is onListLoaded(null), and the reply body is
        // ignored.
        String url = storeUrl + "/cashout";

        Map<String, String> params = new HashMap<>();
        params.put("storeitem_id", storeItemId);
        params.put("paypalId", paypalId);

        JSONObject object = new JSONObject(params);

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    listener.onListLoaded(null);
                } catch (Exception e) {
                }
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
     * Posts to the same store/telecom path that getTelecomItems reads with GET, so only the method
     * tells the two calls apart. The body holds only "storeitem_id".
     */
    public void requestTelecomPurchase(String storeItemId, final StoreListener listener) {
        String url = storeUrl + "/telecom";

        Map<String, String> params = new HashMap<>();
        params.put("storeitem_id", storeItemId);

        JSONObject object = new JSONObject(params);

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    listener.onListLoaded(null);
                } catch (Exception e) {
                }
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
                    // If reading the message throws, the listener still hears back, with the
                    // VolleyError's text. The other handlers only print the trace.
                    listener.onError(error.toString());
                }
            }

        });

        request.send(requestQueue, request);
    }
}
