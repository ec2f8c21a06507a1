/*
 * Calls the coupon endpoints to read gift, purchased and free coupons, to delete free or purchased
 * ones, and to request a store id for a Google Play item. Each method builds a URL from baseUrl
 * and wraps it, with any JSON body, in an AuthJsonRequest with a success listener and an
 * AuthErrorListener. It then sends that request on the queue taken from ImageLoaderHelper in the
 * constructor. In every load method, a missing field in a success response becomes
 * onError("error"). The list loaders append to a list the caller owns, and the detail loaders
 * return their fields as a positional list of strings.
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
import com.zaldador.cocoin.model.CouponDetail;
import com.zaldador.cocoin.model.CouponItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client for the coupon and store endpoints. Except in requestGooglePlayId, error listeners
 * forward the server's "message" only for a 400, and other failures report "error".
 */
public class CouponService {
    /**
     * Read once at class load through the FacebookSdk application context; paths such as
     * coupon/free are appended with no separator.
     */
    private static String baseUrl = FacebookSdk.getApplicationContext().getString(R.string.api_default_url);

    private RequestQueue queue;

    public CouponService() {
        // Requests share the RequestQueue held by the ImageLoaderHelper instance.
        queue = ImageLoaderHelper.getInstance(FacebookSdk.getApplicationContext()).getRequestQueue();
    }

    /**
     * Used by loadGiftCoupon; onLoaded receives a CouponDetail tagged getACoupon.
     */
    public interface GiftCouponCallback {
        void onLoaded(CouponDetail response);

        void onError(String message);
    }

    /**
     * Used by both delete methods, which call onResult only with true.
     */
    public interface CouponActionCallback {
        void onResult(boolean result);

        void onError(String message);
    }

    /**
     * Used by loadPurchasedCoupons, which calls onLoadedPage and then onLoaded with the same list,
     * and by loadFreeCoupons, which calls only onLoaded.
     */
    public interface CouponListCallback {
        void onLoaded(ArrayList<CouponItem> response);

        void onLoadedPage(ArrayList<CouponItem> response, boolean hasMorePage);

        void onError(String message);
    }

    /**
     * Used by both detail loaders; the string list is positional, and its length and order differ
     * between them.
     */
    public interface CouponDetailCallback {
        void onLoaded(ArrayList<String> response);

        void onError(String message);
    }

    /**
     * Used only by requestGooglePlayId: onErrorMessage takes the server message of a 400, and
     * onResult(false) stands for any other failure.
     */
    public interface CouponDetailsCallback {
        void onResult(boolean result);

        void onErrorMessage(String message);

        void onError(String message);
    }

    /**
     * Fetches one gift coupon from coupon/gift/{couponId} and maps the data object of the response
     * into a CouponDetail.
     */
    public void loadGiftCoupon(int couponId, final GiftCouponCallback callback){
        String url = baseUrl + "coupon/gift/" + couponId;

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject result;

                try {
                    result = response.getJSONObject("data");

                    // This id comes from the response and shadows the couponId argument, so the
                    // detail carries the server's value.
                    int couponId = result.getInt("id");
                    String title = result.getString("title");
                    String imageKey = result.getString("imageKey");
                    String expiredDate = result.getString("expiredDate");
                    String companyName = result.getString("companyName");
                    String price = result.getString("price");
                    String explain = result.getString("explain");
                    String whereToUse = result.getString("whereToUse");

                    // The first argument tags the detail as getACoupon. All eight fields must be
                    // present, or the catch reports onError("error").
                    CouponDetail detail = new CouponDetail("getACoupon", couponId, title,
                            companyName, expiredDate, imageKey, price, explain, whereToUse);

                    callback.onLoaded(detail);
                } catch (Exception e) {
                    callback.onError("error");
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
                    e.printStackTrace();
                }
            }
        });

        request.send(queue, request);
    }

    /**
     * Loads one page of purchased coupons using the limit and offset query parameters. The page is
     * appended to result, which the caller owns and which both callbacks receive. offset is sent
     * as given, so the caller moves it between pages.
     */
    public void loadPurchasedCoupons(final ArrayList<CouponItem> result, int limit, int offset,
                                     final CouponListCallback callback){

        String url = baseUrl + "coupon/purchase?limit=" + limit + "&offset=" + offset;

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray dataResult;

                try {
                    dataResult = response.getJSONArray("data");

                    if (dataResult.length() == 0) {
                        callback.onError("error");
                    }

                    // Each item becomes a CouponItem tagged purchase. If an item lacks a field,
                    // the exception ends the loop and reaches onError, but items added before it
                    // stay in result.
                    for(int i=0; i < dataResult.length(); i++) {
                        boolean isExpired = dataResult.getJSONObject(i).getBoolean("isExpired");
                        int couponId = dataResult.getJSONObject(i).getInt("id");
                        String companyName = dataResult.getJSONObject(i).getString("companyName");
                        String expiredDate = dataResult.getJSONObject(i).getString("expiredDate");
                        String imageKey = dataResult.getJSONObject(i).getString("imageKey");
                        String title= dataResult.getJSONObject(i).getString("title");

                        CouponItem purchasedItem = new CouponItem("purchase", isExpired, couponId,
                                title, companyName, expiredDate, imageKey);

                        result.add(purchasedItem);
                    }

                    // A page shorter than the limit is the last one
                    if (dataResult.length() < limit) {
                        // Example: with limit 20, a page of 7 items gives hasMorePage false and a
                        // page of 20 gives true, so a last page of exactly 20 still reports true.
                        callback.onLoadedPage(result, false);
                    } else {
                        callback.onLoadedPage(result, true);
                    }

                    callback.onLoaded(result);
                } catch (Exception e) {
                    callback.onError("error");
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
                    e.printStackTrace();
                }
            }
        });

        request.send(queue, request);
    }

    /**
     * Fetches one purchased coupon from coupon/purchase/{couponPurchaseId} and returns its fields
     * as a list of strings.
     */
    public void loadPurchasedCouponDetail(int couponPurchaseId, final CouponDetailCallback callback){
        String url = baseUrl + "coupon/purchase/" + couponPurchaseId;

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject dataResult;

                try {
                    dataResult = response.getJSONObject("data");

                    ArrayList<String> details = new ArrayList<>();

                    // The keys differ from the free detail: where and expired here, against
                    // whereToUse and expiredDate there.
                    String voucherCode = dataResult.getString("voucherId");
                    String explain = dataResult.getString("explain");
                    String whereToUse = dataResult.getString("where");
                    String companyName = dataResult.getString("companyName");
                    String expiredDate = dataResult.getString("expired");
                    String imageKey = dataResult.getString("imageKey");
                    String title = dataResult.getString("title");
                    String tradeId = dataResult.getString("storeitemlog_id");

                    // Positions: 0 voucherId, 1 explain, 2 where, 3 companyName, 4 expired, 5
                    // imageKey, 6 title, 7 storeitemlog_id. The last is the key
                    // deletePurchasedCoupon sends its tradeId under.
                    details.add(voucherCode);
                    details.add(explain);
                    details.add(whereToUse);
                    details.add(companyName);
                    details.add(expiredDate);
                    details.add(imageKey);
                    details.add(title);
                    details.add(tradeId);

                    callback.onLoaded(details);
                } catch (Exception e) {
                    callback.onError("error");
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
                    e.printStackTrace();
                }
            }
        });

        request.send(queue, request);
    }

    /**
     * Loads a page of free coupons like loadPurchasedCoupons, but tags the items free and calls
     * only onLoaded, with no hasMorePage flag. An empty data array calls onLoaded with result
     * unchanged.
     */
    public void loadFreeCoupons(final ArrayList<CouponItem> result, int limit, int offset,
                                final CouponListCallback callback){

        String url = baseUrl + "coupon/free?limit=" + limit + "&offset=" + offset;

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray dataResult;

                try {
                    dataResult = response.getJSONArray("data");

                    // As with purchased coupons, an item that fails to parse leaves the earlier
                    // items in result before onError runs.
                    for(int i=0; i < dataResult.length(); i++) {
                        boolean isExpired = dataResult.getJSONObject(i).getBoolean("isExpired");
                        int couponId = dataResult.getJSONObject(i).getInt("id");
                        String companyName = dataResult.getJSONObject(i).getString("companyName");
                        String expiredDate = dataResult.getJSONObject(i).getString("expiredDate");
                        String imageKey = dataResult.getJSONObject(i).getString("imageKey");
                        String title= dataResult.getJSONObject(i).getString("title");

                        CouponItem freeItem = new CouponItem("free", isExpired, couponId,
                                title, companyName, expiredDate, imageKey);

                        result.add(freeItem);
                    }

                    callback.onLoaded(result);
                } catch (Exception e) {
                    callback.onError("error");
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
                    e.printStackTrace();
                }
            }
        });

        request.send(queue, request);
    }

    /**
     * Fetches one free coupon from coupon/free/{couponId}. Its list has seven entries and starts
     * with explain, unlike the purchased detail.
     */
    public void loadFreeCouponDetail(int couponId, final CouponDetailCallback callback){
        String url = baseUrl + "coupon/free/" + couponId;

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject dataResult;

                try {
                    dataResult = response.getJSONObject("data");

                    ArrayList<String> details = new ArrayList<>();

                    String explain = dataResult.getString("explain");
                    String couponIdentify = dataResult.getString("couponId");
                    String whereToUse = dataResult.getString("whereToUse");
                    String companyName = dataResult.getString("companyName");
                    String expiredDate = dataResult.getString("expiredDate");
                    String imageKey = dataResult.getString("imageKey");
                    String title = dataResult.getString("title");

                    // Positions: 0 explain, 1 couponId, 2 whereToUse, 3 companyName, 4
                    // expiredDate, 5 imageKey, 6 title. Callers can tell the fields apart only by
                    // position, so reordering these adds changes what each index holds.
                    details.add(explain);
                    details.add(couponIdentify);
                    details.add(whereToUse);
                    details.add(companyName);
                    details.add(expiredDate);
                    details.add(imageKey);
                    details.add(title);

                    callback.onLoaded(details);
                } catch (Exception e) {
                    callback.onError("error");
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
                    e.printStackTrace();
                }
            }
        });

        request.send(queue, request);
    }

    /**
     * Deletes a free coupon with a DELETE to the path the detail loader reads, with no JSON body
     * passed. Any successful response reports onResult(true).
     */
    public void deleteFreeCoupon(int couponId, final CouponActionCallback callback){
        String url = baseUrl + "coupon/free/" + couponId;

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.DELETE, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onResult(true);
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
                    e.printStackTrace();
                }
            }
        });

        request.send(queue, request);
    }

    /**
     * Deletes a purchased coupon: couponId goes in the path, and tradeId goes in the JSON body
     * under storeitemlog_id.
     */
    public void deletePurchasedCoupon(int couponId, String tradeId, final CouponActionCallback callback){
        String url = baseUrl + "coupon/purchase/" + couponId;

        Map<String,Object> params = new HashMap<>();

        params.put("storeitemlog_id", tradeId);

        JSONObject jsonReq = new JSONObject(params);

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.DELETE, url, jsonReq, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                callback.onResult(true);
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
                    e.printStackTrace();
                }
            }
        });

        request.send(queue, request);
    }

    /**
     * Asks the store endpoint for an id for the given store item, sending storeitem_id in the POST
     * body.
     */
    public void requestGooglePlayId(final int storeItemId, final CouponDetailsCallback callback){
        String url = baseUrl + "store/googlePlay";

        Map<String,Object> params = new HashMap<>();

        params.put("storeitem_id", storeItemId);

        JSONObject jsonReq = new JSONObject(params);

        AuthJsonRequest request = new AuthJsonRequest(Request.Method.POST, url, jsonReq, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject data = response.getJSONObject("data");

                    callback.onError(data.getString("id"));
                } catch (Exception e){
                    // A response without an id is ignored
                }
            }
        }, new AuthErrorListener() {
            @Override
            public void handleError(VolleyError error) {
                try {
                    // A 400 goes to onErrorMessage with the server's message. Any other failure,
                    // including no response at all, reports onResult(false).
                    if (error.networkResponse != null && error.networkResponse.statusCode == 400)
                    {
                        String message = JsonHelper.getJsonString(new String(error.networkResponse.data),
                                "message");

                        callback.onErrorMessage(message);
                    }
                    else
                    {
                        callback.onResult(false);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        request.send(queue, request);
    }
}
