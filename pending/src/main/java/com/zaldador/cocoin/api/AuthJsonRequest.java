package com.zaldador.cocoin.api;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthJsonRequest extends com.android.volley.a.i
{
  private String authToken;

  public AuthJsonRequest(int method, String url, com.android.volley.k.b<JSONObject> listener, com.android.volley.k.a errorListener)
  {
    super(method, url, listener, errorListener);
  }

  public AuthJsonRequest(int method, String url, JSONObject jsonRequest, com.android.volley.k.b<JSONObject> listener, com.android.volley.k.a errorListener)
  {
    super(method, url, jsonRequest, listener, errorListener);
  }

  @Override
  public final Map<String, String> h()
  {
    return authHeaders();
  }

  @Override
  protected com.android.volley.k<JSONObject> a(com.android.volley.h response)
  {
    return super.a(response);
  }

  private Map<String, String> authHeaders()
  {
    Map<String, String> headers = new HashMap<>();
    headers.put("Content-Type", "application/json");
    // authToken stays null until send() obtains a token. The request is only queued after that, so
    // this header carries the token.
    headers.put("Authorization", authToken);
    return headers;
  }

  // Fetches the user's ID token first, then queues the request with it
  public final void send(com.android.volley.j requestQueue, AuthJsonRequest request)
  {
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

    if(user != null && !user.isAnonymous())
    {
      // false reuses the cached ID token unless it has expired.
      final com.google.android.gms.tasks.f<GetTokenResult> result = user.getIdToken(false);

      result.a(new com.google.android.gms.tasks.c<GetTokenResult>()
      {
        @Override
        public void onComplete(com.google.android.gms.tasks.f<GetTokenResult> task)
        {
          // If fetching the token fails, the request is never queued and neither listener is
          // called.
          if(task.b())
          {
            authToken = task.d().getToken();
            requestQueue.a(request);
          }
        }
      });
    }
    else
    {
      // With no user or an anonymous one, the request is dropped and the user is signed out.
      FirebaseAuth.getInstance().signOut();
    }
  }
}
