/*
 * Fetches content lists and records content hits against the contents/v2 endpoint on the shared
 * request queue. Each request gets a success listener and an error listener that both forward into
 * one callback, filling either the response or the error and leaving the other null.
 */
package com.zaldador.cocoin.api

import android.net.Uri
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.facebook.FacebookSdk
import com.zaldador.cocoin.R
import com.zaldador.cocoin.common.ImageLoaderHelper
import org.json.JSONObject

class ContentsApi {

  /**
   * Both fields are read from the Facebook SDK's application context when an instance is created.
   */
  private var requestQueue = ImageLoaderHelper.getInstance(FacebookSdk.getApplicationContext()).requestQueue
  private var contentsUrl = "${FacebookSdk.getApplicationContext().getString(R.string.api_default_url)}contents/v2"

  /**
   * 컨텐츠 관련 메소드
   * @hasAd true = 광고 O, false = 광고 X
   * @hasBanner true = 배너 O, false = 배너 X
   */
  fun fetchContents(
      offset: Int?,
      limit: Int?,
      hasBanner: Boolean?,
      hasAd: Boolean?,
      title: String?,
      codeCategory: String?,
      callback: (error: VolleyError?, response:JSONObject?) -> Unit
  ) {
    // Each non-null parameter is appended followed by "&", so the URL keeps a trailing "&", or a
    // bare "?" when every argument is null. For example, offset 0 and limit 20 give
    // "...contents/v2?offset=0&limit=20&". Booleans render as true or false.
    var url = "$contentsUrl?"

    if (offset != null) {
      url += "offset=$offset&"
    }
    if (limit != null) {
      url += "limit=$limit&"
    }
    if (hasBanner != null) {
      url += "hasBanner=$hasBanner&"
    }
    if (hasAd != null) {
      url += "hasAd=$hasAd&"
    }
    if (title != null) {
      // The title is encoded, so spaces, "&" or "=" in it stay part of the title.
      url += "title=${Uri.encode(title)}&"
    }
    // Unlike the title, the category is inserted without encoding.
    if (codeCategory != null) {
      url += "code_category=$codeCategory&"
    }

    val request = AuthJsonRequest(
        Request.Method.GET,
        url,
        ContentsSuccessListener(callback),
        ContentsErrorListener(callback)
    )
    request.send(requestQueue, request)
  }

  private class ContentsSuccessListener(
      private val callback: (error: VolleyError?, response: JSONObject?) -> Unit
  ) : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject) {
      callback(null, response)
    }
  }

  private class ContentsErrorListener(
      private val callback: (error: VolleyError?, response: JSONObject?) -> Unit
  ) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
      callback(error, null)
    }
  }

  /**
   * The id must be a decimal integer string, because Integer.valueOf throws NumberFormatException
   * otherwise, before any request is built. For example, "42" is sent as the JSON number {"id":42}
   * to contents/v2/hit.
   */
  fun sendHit(id: String, callback: (error: VolleyError?, response: JSONObject?) -> Unit) {
    val url = "$contentsUrl/hit"

    val map: HashMap<String, Any> = HashMap()
    map["id"] = Integer.valueOf(id)

    val jsonObject = JSONObject(map)

    val request = AuthJsonRequest(
        Request.Method.POST,
        url,
        jsonObject,
        HitSuccessListener(callback),
        HitErrorListener(callback)
    )

    request.send(requestQueue, request)
  }

  private class HitSuccessListener(
      private val callback: (error: VolleyError?, response: JSONObject?) -> Unit
  ) : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject) {
      callback(null, response)
    }
  }

  private class HitErrorListener(
      private val callback: (error: VolleyError?, response: JSONObject?) -> Unit
  ) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
      callback(error, null)
    }
  }
}
