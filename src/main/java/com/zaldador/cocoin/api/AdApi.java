/*
 * Fetches ad and coupon lists from the server's ad endpoint with authenticated GET requests and
 * hands the results to a StoreListener. loadAds builds CoinDirectData items and moves entries
 * without an activity log ahead of the rest. It also inserts one extra info item, whose position
 * and flag depend on user_isSave. loadCoupons fills the caller's list with CouponDetail items,
 * then reports with a null list. Both send through AuthJsonRequest.send, so nothing is queued
 * until an ID token arrives. HTTP failures pass through AuthErrorListener before onError.
 */
package com.zaldador.cocoin.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.facebook.FacebookSdk;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.ImageLoaderHelper;
import com.zaldador.cocoin.model.CoinDirectData;
import com.zaldador.cocoin.model.CouponDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdApi
{
    /**
     * Built once when the class loads, from the api_default_url string with ad appended, so
     * FacebookSdk's application context must be available by then.
     */
    private static String apiBaseUrl = FacebookSdk.getApplicationContext().getString(R.string.api_default_url)+"ad";
    private RequestQueue requestQueue;

    public AdApi()
    {
        // Reuses the RequestQueue held by ImageLoaderHelper instead of creating a new one.
        requestQueue = ImageLoaderHelper.getInstance(FacebookSdk.getApplicationContext()).getRequestQueue();
        FacebookSdk.getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);

    }

    /**
     * 코인다이렉트 리스트를 불러옵니다
     *
     * adType : 조회할 광고 타입
     * listener : 데이터를 연동 완료 후 return하는 리스너
     */
    public void loadAds(String adType, final StoreListener listener)
    {
        // For example, adType coin gives the base URL followed by ad?adType=coin.
        String url = apiBaseUrl+"?adType="+adType;

        // The listener is never called if the response cannot be parsed; a failed request gets
        // onError.
        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>()
        {

            @Override
            public void onResponse(JSONObject response)
            {
                final ArrayList<CoinDirectData> loggedAds = new ArrayList<>();

                try
                {
                    JSONArray jsonArray = response.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        loggedAds.add(new CoinDirectData(jsonArray.getJSONObject(i)));
                    }

                    // ads without an activity log go first
                    final ArrayList<CoinDirectData> adList = new ArrayList<>();
                    // Removing an item shifts later items left, so i is decremented to recheck the
                    // same index. For example, with A unlogged and B logged, A is moved at i=0, i
                    // goes to -1 then back to 0, and B is checked next.
                    for(int i=0;i<loggedAds.size();i++){
                        // An item whose JSON cannot be read stays in loggedAds and so ends up
                        // after the unlogged ones.
                        try{
                            JSONObject jsonObject = loggedAds.get(i).getAdJson();
                            if(jsonObject.isNull("adactivitylog")){
                                adList.add(loggedAds.get(i));
                                loggedAds.remove(i);
                                i--;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    String isUserSaveInformation = response.getString("user_isSave");
                    // Any value other than y puts the info item first, with false. The value y
                    // appends it after the unlogged ads, with true. For example, with unlogged U1,
                    // U2 and logged L1, n gives [info, U1, U2, L1] and y gives [U1, U2, info, L1].
                    if(!isUserSaveInformation.equals("y")){
                        adList.add(0,new CoinDirectData("COCOIN - Enter my info", "Action", "300", "baseImage", false));
                    }else {
                        adList.add(adList.size(),new CoinDirectData("COCOIN - Enter my info", "Action", "300", "baseImage", true));
                    }
                    adList.addAll(loggedAds);
                    listener.onListLoaded(adList);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, new AuthErrorListener()
        {
            // Failures end here with onError. A 401 has already signed the user out in
            // AuthErrorListener.
            @Override
            public void handleError(VolleyError error)
            {
                listener.onError("error");
            }
        });

        request.send(requestQueue, request);
    }

    /**
     * 쿠폰 리스트를 불러옵니다
     *
     * adType : 조회할 광고 타입
     * listener : 데이터를 연동 완료 후 호출되는 리스너
     */
    public void loadCoupons(String adType, final ArrayList<CouponDetail> coupons, final StoreListener listener)
    {
        // Results go straight into the caller's coupons list, which is not cleared first, so a
        // repeated call appends to it.
        String url = apiBaseUrl+"?adType="+adType;


        AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {

                try
                {
                    JSONArray jsonArray = response.getJSONArray("data");

                    // Each item needs id, title, an endDate of at least ten characters, and a cpp
                    // object with couponOffice and thumbnailImagekey. A missing field stops the
                    // loop: items added so far stay in coupons and onListLoaded is skipped.
                    for (int i=0;i<jsonArray.length();i++){
                        int couponId = jsonArray.getJSONObject(i).getInt("id");
                        String title = jsonArray.getJSONObject(i).getString("title");
                        // Keeps only the first ten characters of endDate.
                        String endDate = jsonArray.getJSONObject(i).getString("endDate").substring(0,10);
                        // A coupon counts as added when adactivitylog is present and not JSON
                        // null.
                        boolean isAddCoupon = !jsonArray.getJSONObject(i).isNull("adactivitylog");
                        String couponOffice = jsonArray.getJSONObject(i).getJSONObject("cpp").getString("couponOffice");
                        String couponImageKey = jsonArray.getJSONObject(i).getJSONObject("cpp").getString("thumbnailImagekey");
                        coupons.add(new CouponDetail("getACoupon",false,isAddCoupon,couponId,title,couponOffice,endDate,couponImageKey));
                    }
                    // Passes null because the results are already in the caller's coupons list.
                    listener.onListLoaded(null);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, new AuthErrorListener()
        {
            @Override
            public void handleError(VolleyError error)
            {
                // Every failure reports the same fixed text, error, whatever the status code.
                listener.onError("error");
            }
        });

        request.send(requestQueue, request);
    }
}
