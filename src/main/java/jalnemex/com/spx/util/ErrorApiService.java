/*
 * Sends a client error report to the backend's error endpoint as a fire-and-forget JSON POST
 * through the shared Volley queue. The body carries the flow name, the message with device name
 * and Android version appended, and the user's email. The response is only logged, so callers get
 * no result, and a failed report never reaches the user.
 */
package jalnemex.com.spx.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ErrorApiService {
    public static void postError(final Context context, final String flow, String message, String emailUser) {

        String url = "https://api.company.example/ApiRestMobile/api/v1/" + "app/saveError";
        // A null message is replaced by a fixed Spanish text, so the mensaje field is never null.
        String error = message == null?"Error desconocido en el servidor.":message;
        Map<String, String> params = new HashMap();
        params.put("flujo", flow + " - APP VERSION: 2.7.1");
        params.put("mensaje", error + " " + Helper.getDeviceName() + " " + Helper.getAndroidVersion());
        params.put("usuario", emailUser);
        Log.d("PARAMS", params.toString() );

        // The map becomes the JSON body, with keys flujo, mensaje and usuario.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params),
            new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.d("Success", "Save Error");
                }
            }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs only when the Volley error carries a message.
                if (error.getMessage() != null) {
                    Log.d("Error", error.getMessage());
                }
            }
        });

        RequestQueue mRequestQueue = Helper.getRequestQueue(context);
        // Each attempt may wait Constant.INIT_TIME_OUT milliseconds, with Volley's default retry
        // count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                Constant.INIT_TIME_OUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(request);
    }
}
