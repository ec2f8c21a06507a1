/*
 * Callback receiving a request's error, status code and JSON body.
 */
package com.zaldador.cocoin.api

import com.android.volley.VolleyError
import org.json.JSONObject

interface CertificationListener {
  fun onResult(error: VolleyError?, code: Int, response: JSONObject?)
}
