/*
 * Posts a recommendee value to the coin/recommend endpoint and delivers the outcome through a
 * two-argument callback. The callback gets the response on success and the error on failure, with
 * the other argument null.
 */
package com.zaldador.cocoin.api

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.facebook.FacebookSdk
import com.zaldador.cocoin.R
import com.zaldador.cocoin.common.ImageLoaderHelper
import org.json.JSONObject

/**
 * 추천인 관련 네트워크 처리
 */
class RecommendApi {
  private val requestQueue = ImageLoaderHelper.getInstance(FacebookSdk.getApplicationContext()).requestQueue

  /**
   * The value is sent unchecked as the JSON string field "recommendee" in the POST body.
   */
  fun requestRecommendation(recommendee: String, callback: (error: VolleyError?, response: JSONObject?) -> Unit) {
    val map = HashMap<String, Any>()
    map["recommendee"] = recommendee
    val jsonObject = JSONObject(map)

    val request = AuthJsonRequest(
        Request.Method.POST,
        recommendUrl,
        jsonObject,
        RecommendSuccessListener(callback),
        RecommendErrorListener(callback)
    )
    request.send(requestQueue, request)
  }

  private class RecommendSuccessListener(
      private val callback: (error: VolleyError?, response: JSONObject?) -> Unit
  ) : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject) {
      callback(null, response)
    }
  }

  private class RecommendErrorListener(
      private val callback: (error: VolleyError?, response: JSONObject?) -> Unit
  ) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
      callback(error, null)
    }
  }


  companion object {
    /**
     * Built once when the class is loaded. The resource value must end with the separator, since
     * none is added before "coin/recommend".
     */
    private val recommendUrl = "${FacebookSdk.getApplicationContext().getString(R.string.api_default_url)}coin/recommend"
  }
}
