/*
 * Loads the dashboard's coin value and banner list, and records banner clicks, through
 * authenticated GET requests. Each outcome is reported back through a DashboardCallback. Banners
 * are parsed into BannerData items, and a parse failure reports onError with error. Both requests
 * go through AuthJsonRequest.send, so they are queued only after an ID token arrives. HTTP
 * failures pass through AuthErrorListener first, so a 401 signs the user out before the callback
 * runs.
 */
package com.zaldador.cocoin.api;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.android.volley.Response.Listener;
import com.facebook.FacebookSdk;
import com.zaldador.cocoin.R;
import com.zaldador.cocoin.common.ImageLoaderHelper;
import com.zaldador.cocoin.common.JsonHelper;
import com.zaldador.cocoin.model.BannerData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardApi
{
  private RequestQueue requestQueue;
  /**
   * Unlike AdApi, no path is appended here; each method adds its own.
   */
  private static String apiBaseUrl = FacebookSdk.getApplicationContext().getString(R.string.api_default_url);

  public DashboardApi()
  {
    requestQueue = ImageLoaderHelper.getInstance(FacebookSdk.getApplicationContext()).getRequestQueue();
  }

  public void loadDashboard(final DashboardCallback callback)
  {
    String url = apiBaseUrl + "dashboard";
    // Created for each call and filled inside the response handler, so every load delivers a new
    // list.
    final ArrayList<BannerData> banners = new ArrayList<>();

    AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Listener<JSONObject>()
    {

      @Override
      public void onResponse(JSONObject response)
      {
        try
        {
          // A missing coin or banner field, or any missing banner field, ends in onError with
          // error instead of a partial list.
          String coin = response.getString("coin");
          JSONArray jsonArray = response.getJSONArray("banner");

          for(int i = 0; i < jsonArray.length(); i++)
          {
            int id = jsonArray.getJSONObject(i).getInt("id");
            String imageKey = jsonArray.getJSONObject(i).getString("imageKey");
            String type = jsonArray.getJSONObject(i).getString("type");
            String uri = jsonArray.getJSONObject(i).getString("URI");
            String landUrl = jsonArray.getJSONObject(i).getString("URL");

            // The constructor takes landUrl, read from URL, before uri, read from URI, which is
            // the reverse of the order they are read in.
            BannerData data = new BannerData(id, imageKey, type, landUrl, uri);
            banners.add(data);
          }

          callback.onDashboardLoaded(coin, banners);
        } catch(Exception e)
        {
          callback.onError("error");
        }
      }
    }, new AuthErrorListener()
    {
      @Override
      public void handleError(VolleyError error)
      {
        try
        {
          // Only a 400 response reaches onError with the server's message. Other failures,
          // including 401, report "error".
          if(error.networkResponse != null && error.networkResponse.statusCode == 400)
          {
            String message = JsonHelper.getJsonString(new String(error.networkResponse.data), "message");
            callback.onError(message);
          }
          else
          {
            callback.onError("error");
          }
        } catch(Exception e)
        {
          // If reading the 400 body throws, the exception is only printed and the callback gets no
          // call.
          e.printStackTrace();
        }
      }
    });

    request.send(requestQueue, request);
  }

  public void trackBannerClick(int bannerId, final DashboardCallback callback)
  {
    // GET to dashboard/click/<bannerId>.
    String url = apiBaseUrl + "dashboard/click/" + bannerId;

    AuthJsonRequest request = new AuthJsonRequest(Request.Method.GET, url, new Listener<JSONObject>()
    {
      @Override
      public void onResponse(JSONObject response)
      {
        // Any response that parses as a JSON object counts as tracked; its content is ignored.
        callback.onClickTracked(true);
      }
    }, new AuthErrorListener()
    {
      @Override
      public void handleError(VolleyError error)
      {
        try
        {
          // A 400 reports the server message through onError and then onClickTracked(false). Other
          // failures report only onClickTracked(false).
          if(error.networkResponse != null && error.networkResponse.statusCode == 400)
          {
            String message = JsonHelper.getJsonString(new String(error.networkResponse.data), "message");
            callback.onError(message);
          }
        } catch(Exception e)
        {
          e.printStackTrace();
        }
        callback.onClickTracked(false);
      }
    });

    request.send(requestQueue, request);
  }

  /**
   * loadDashboard uses onDashboardLoaded and onError. trackBannerClick uses onClickTracked, and
   * onError only for a 400.
   */
  public interface DashboardCallback
  {
    void onDashboardLoaded(String coin, ArrayList<BannerData> banners);

    void onClickTracked(boolean tracked);

    void onError(String message);
  }
}
