/*
 * Posts feedback and app ratings to a remote endpoint through Volley. Both public methods go
 * through one private request that sends the message and user name as a JSON body. Success is only
 * logged. Failures become a localized error that the interactor shows through showError, and all
 * but timeouts are also reported through ErrorApiService.
 */
package jalnemex.com.spx.config.repository;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import jalnemex.com.spx.R;
import jalnemex.com.spx.config.interactor.ConfigInteractor;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.ErrorApiService;
import jalnemex.com.spx.util.Helper;

public class ConfigRepositoryImpl implements ConfigRepository {
    private ConfigInteractor configInteractor;
    private Context context;
    private Resources resources;

    public ConfigRepositoryImpl(ConfigInteractor configInteractor, Context context, Resources resources) {
        this.configInteractor = configInteractor;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public void sendFeedback(String feedback, String user) {
        this.sendFeedBackRateAWS(user, feedback);
    }

    @Override
    public void sendRateApp(double rate, String user) {
        // A rating is sent as ordinary feedback: a fixed text followed by the number, so 4.5
        // becomes that text plus "4.5".
        this.sendFeedBackRateAWS(user, "Se ha calificado la app con: " + rate);
    }

    private void sendFeedBackRateAWS(final String user, String mensaje) {
        String url ="https://api.company.example/ApiRestMobile/api/v1/".concat("app/saveFeedback");
        // The JSON body has two keys: mensaje holds the text and usuario the user name.
        Map<String, String> params = new HashMap();
        params.put("mensaje", mensaje);
        params.put("usuario", user);
        // The request is asynchronous: this method returns at once, and the listeners run later on
        // Volley's delivery thread, which is the main thread by default.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("SUCCESS_FEEDBACK_RATE", "SUCCESS");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The Volley error subtype picks the title, message and animation; a timeout shows
                // a message but, unlike the other cases, is not sent to ErrorApiService.
                if( error instanceof NoConnectionError){
                    ErrorApiService.postError(context , "VISTA CONFIG(ANDROID)",
                            error.getMessage(), user);
                    configInteractor.showError(resources.getString(R.string.error_connection_title), resources.getString(R.string.no_internet), resources.getString(R.string.wifi_gif));
                }else if(error instanceof ServerError){
                    ErrorApiService.postError(context , "VISTA CONFIG(ANDROID)",
                            error.getMessage(), user);
                    configInteractor.showError(resources.getString(R.string.server_error_title),resources.getString(R.string.error_server, error.getMessage()), resources.getString(R.string.error_gif));
                }else if(error instanceof TimeoutError){
                    configInteractor.showError(resources.getString(R.string.error_connection_title),resources.getString(R.string.error_time_out), resources.getString(R.string.error_gif));
                }else{
                    ErrorApiService.postError(context , "VISTA CONFIG(ANDROID)",
                            error.getMessage(), user);
                    configInteractor.showError(resources.getString(R.string.server_error_title),resources.getString(R.string.error_server, error.getMessage()), resources.getString(R.string.error_gif));
                }
            }
        });
        RequestQueue queue = Helper.getRequestQueue(this.context);
        // With Volley's DefaultRetryPolicy the request waits Constant.INIT_TIME_OUT milliseconds,
        // is retried once, and a backoff multiplier of 1 gives the retry the same timeout.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.INIT_TIME_OUT, 1, 1));
        queue.add(jsonObjectRequest);
    }

}
