/*
 * A Volley JSON request that sends the Firebase user's ID token as its Authorization header. send
 * fetches the token asynchronously and stores it on this object. Only then does it add the request
 * to the queue, so getHeaders sees the token when Volley performs the request. With no user or an
 * anonymous user, the request is never queued and signOut is called. If the token fetch fails, the
 * request is not queued and neither listener runs.
 */
package com.zaldador.cocoin.api;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthJsonRequest extends com.android.volley.toolbox.JsonObjectRequest
{
  private String authToken;

  public AuthJsonRequest(int method, String url, com.android.volley.Response.Listener<JSONObject> listener, com.android.volley.Response.ErrorListener errorListener)
  {
    // Passes null as the JSON body, so requests built this way carry no body.
    super(method, url, null, listener, errorListener);
  }

  public AuthJsonRequest(int method, String url, JSONObject jsonRequest, com.android.volley.Response.Listener<JSONObject> listener, com.android.volley.Response.ErrorListener errorListener)
  {
    super(method, url, jsonRequest, listener, errorListener);
  }

  @Override
  public final Map<String, String> getHeaders()
  {
    return authHeaders();
  }

  @Override
  protected com.android.volley.Response<JSONObject> parseNetworkResponse(com.android.volley.NetworkResponse response)
  {
    return super.parseNetworkResponse(response);
  }

  /**
   * Builds the map again on each call. Authorization holds the raw token and is null until send
   * has stored one.
   */
  private Map<String, String> authHeaders()
  {
    Map<String, String> headers = new HashMap<>();
    headers.put("Content-Type", "application/json");
    headers.put("Authorization", authToken);
    return headers;
  }

  // Fetches the user's ID token first, then queues the request with it
  public final void send(com.android.volley.RequestQueue requestQueue, AuthJsonRequest request)
  {
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

    if(user != null && !user.isAnonymous())
    {
      // With false, Firebase returns its cached token unless it has expired, so a network refresh
      // happens only when needed.
      final com.google.android.gms.tasks.Task<GetTokenResult> result = user.getIdToken(false);

      result.addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<GetTokenResult>()
      {
        @Override
        public void onComplete(com.google.android.gms.tasks.Task<GetTokenResult> task)
        {
          if(task.isSuccessful())
          {
            // authToken is set on this object but request is what gets queued, so both must be the
            // same instance, as in AdApi and DashboardApi.
            authToken = task.getResult().getToken();
            requestQueue.add(request);
          }
        }
      });
    }
    else
    {
      FirebaseAuth.getInstance().signOut();
    }
  }
}
