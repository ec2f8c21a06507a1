/*
 * Parses a JSON object string and returns one key's value as text; getString also turns numbers
 * and booleans into strings. Malformed data or a missing key yields null after the stack trace is
 * printed.
 */
package com.zaldador.cocoin.common;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    public static String getJsonString(String data, String key) {
        JSONObject json = null;
        String result = null;
        try {
            json = new JSONObject(data);
            result = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
