/*
 * Base Volley error listener. On an HTTP 401 response it signs the current Firebase user out, and
 * then it always passes the error on to the subclass's handleError. Any exception in the 401
 * branch is caught and printed, so handleError is still reached.
 */
package com.zaldador.cocoin.api;

import com.android.volley.VolleyError;
import com.google.firebase.auth.FirebaseAuth;
import com.zaldador.cocoin.common.JsonHelper;

public abstract class AuthErrorListener
        implements com.android.volley.Response.ErrorListener
{
  private FirebaseAuth auth = FirebaseAuth.getInstance();

  @Override
  public void onErrorResponse(VolleyError error)
  {
    try
    {
      // Errors without a network response carry no status code and skip the sign-out.
      if(error.networkResponse != null && error.networkResponse.statusCode == 401)
      {
        JsonHelper.getJsonString(new String(error.networkResponse.data), "message");

        if(auth.getCurrentUser() != null)
          auth.signOut();
      }
    } catch(Exception e)
    {
      e.printStackTrace();
    }

    handleError(error);
  }

  public abstract void handleError(VolleyError error);
}
