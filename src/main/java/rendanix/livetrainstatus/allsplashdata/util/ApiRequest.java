/*
 * Wraps Volley string requests so callers get plain callbacks: GetRequest issues a GET and
 * GCMCounterRequest a form POST, each queued through AppController under the tag "string_req". On
 * success the response body is logged and handed to VolleyResponseListener.onResponse; on failure
 * the error's toString text goes to onError. Any exception while building or queueing the request
 * is printed and swallowed, and the listener then gets no callback at all.
 */
package rendanix.livetrainstatus.allsplashdata.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {

    public void GetRequest(final String url, final VolleyResponseListener listener) {
        try {
            final StringRequest strReq = new StringRequest(Request.Method.GET,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("---SplashResponse", response);
                    listener.onResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("---Response", "Error: " + error.getMessage());
                    // error.toString() is passed on rather than getMessage(), so the listener gets
                    // the exception class name as well as any message, and never a null from a
                    // missing message.
                    listener.onError(error.toString());
                }
            });
            AppController.getInstance().addToRequestQueue(strReq, "string_req");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GCMCounterRequest(Context context,String url, final JSONObject jobjdata, final VolleyResponseListener listener){
        try {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("---GCMResponse", response);
                    listener.onResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("---GCMResponse", "Error: " + error.getMessage());
                    listener.onError(error.toString());
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> param = new HashMap<>();
                    try {
                        param.put("app_id", jobjdata.getString("app_id"));
                        param.put("device_token", jobjdata.getString("device_token"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return param;
                }
            };
            AppController.getInstance().addToRequestQueue(strReq, "string_req");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface VolleyResponseListener{
        /**
         * Declared with Object, but both requests in this class always pass the response String.
         */
        void onResponse(Object response);
        void onError(String message);
    }
}
