/*
 * Sends phone-number checks and certification submissions to the certification/v4 endpoint and
 * reports each outcome to a CertificationListener as error, status code and optional JSON body.
 * Both methods hand an AuthJsonRequest to the shared queue, and nested listener classes turn
 * Volley callbacks into onResult calls.
 */
package com.zaldador.cocoin.api

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.facebook.FacebookSdk
import com.zaldador.cocoin.R
import com.zaldador.cocoin.common.ImageLoaderHelper
import org.json.JSONObject

class CertificationApi {
  private fun noop(error: VolleyError) {
  }

  /**
   * Queue from the ImageLoaderHelper singleton, looked up with the Facebook SDK's application
   * context when an instance is created.
   */
  private val requestQueue = ImageLoaderHelper.getInstance(FacebookSdk.getApplicationContext()).requestQueue

  /**
   * 전화번호 번호 확인
   */
  fun checkNumber(number: String, listener: CertificationListener) {
    // The number goes into the query unencoded. Success yields code 200 with no body, and failures
    // are reported by the request's own parseNetworkError, so the error listener is noop.
    val req = NumberCheckRequest(
      listener,
      number,
      Request.Method.GET,
      "$certificationUrl?number=$number",
      NumberCheckSuccessListener(listener),
      ::noop
    )
    req.send(requestQueue, req)
  }

  private class NumberCheckRequest(
      private val listener: CertificationListener,
      private val number: String,
      method: Int,
      url: String,
      successListener: Response.Listener<JSONObject>,
      errorListener: Response.ErrorListener
  ) : AuthJsonRequest(method, url, successListener, errorListener) {
    /**
     * No network response, or any status other than 400, reports 500. A 400 whose parsed result is
     * a JSONObject reports 400 with that body, otherwise 500. The error itself is returned
     * unchanged.
     */
    override fun parseNetworkError(error: VolleyError?) : VolleyError? {
      if (error?.networkResponse == null) {
        listener.onResult(null, 500, null)
        return error
      } else
        if (error.networkResponse.statusCode == 400) {
            val response = parseNetworkResponse(error.networkResponse).result as JSONObject?
          if (response != null) {
            listener.onResult(null, 400, response)
          } else {
            listener.onResult(null, 500, null)
          }
        } else {
          listener.onResult(null, 500, null)
        }
      return error
    }
  }

  private class NumberCheckSuccessListener(
      private val listener: CertificationListener
  ) : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject?) {
      listener.onResult(null, 200, null)
    }
  }

  fun submitCertification(jsonObject: JSONObject, listener: CertificationListener) {
    val req = AuthJsonRequest(
        Request.Method.POST,
        certificationUrl,
        jsonObject,
        CertificationSuccessListener(listener),
        CertificationErrorListener(listener)
    )
    req.send(requestQueue, req)
  }

  private class CertificationSuccessListener(
      private val listener: CertificationListener
  ) : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject?) {
      listener.onResult(null, 200, response)
    }
  }

  class CertificationErrorListener(
      private val listener: CertificationListener
  ) : AuthErrorListener() {
    override fun handleError(error: VolleyError?) {
      // A missing network response is reported as code 0.
      listener.onResult(error, error?.networkResponse?.statusCode ?: 0, null)
    }
  }

  companion object {
    private val certificationUrl = "${FacebookSdk.getApplicationContext().getString(R.string.api_default_url)}certification/v4"
  }
}
