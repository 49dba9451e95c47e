/*
 * Sends two remote requests through the shared Volley queue and passes each outcome to a screen
 * callback. maintenanceStatusService fetches the app's maintenance status and reports to a
 * Maintenance listener. validateActiveUser posts the credentials and reports a boolean to a
 * ValidationUser listener. Each constructor fills only one listener field, so an instance serves
 * only the method that matches how it was built. Both methods return as soon as the request is
 * queued, and results arrive later through the listeners.
 */
package jalnemex.com.spx.maintenance.repository;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import jalnemex.com.spx.HomeActivity;
import jalnemex.com.spx.R;
import jalnemex.com.spx.maintenance.Maintenance;
import jalnemex.com.spx.maintenance.ValidationUser;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.ErrorApiService;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.Url;

public class MaintenanceServiceImpl implements MaintenanceService {

    /**
     * Set only by the second constructor and null otherwise, so maintenanceStatusService needs an
     * instance built with that constructor.
     */
    private Maintenance maintenance;
    /**
     * Used to get the request queue and to load the string resources for the titles and messages
     * the listeners show.
     */
    private Context context;
    /**
     * Set only by the first constructor and null otherwise; validateActiveUser reports every
     * outcome through it.
     */
    private ValidationUser validationUser;

    public MaintenanceServiceImpl(ValidationUser validationUser,  Context context){
        this.validationUser = validationUser;
        this.context = context;
    }

    public MaintenanceServiceImpl(Maintenance maintenance, Context context) {
        this.maintenance = maintenance;
        this.context = context;
    }

    @Override
    public void maintenanceStatusService() {

        // Set before the request is queued; nothing in this class clears it again.
        HomeActivity.isServiceLoading = true;
        String urlMaintenance = "https://maintenance.example/MAINTENANCE_STGE/MAINTENANCE_API?app=SPX_MOBILE";
        Log.d("URL MANTENIMIENTO", urlMaintenance);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlMaintenance, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        maintenance.successServiceAppStatus(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("ERROR MANTENIMIENTO", error.toString());

                // A connection failure gets the titled connection message from resources; any
                // other failure passes only the error's message text.
                if(error instanceof NetworkError){
                    maintenance.showErrorStatusAppService(context.getString(R.string.error_connection_title),
                            context.getString(R.string.connection_error));
                }else{
                    // A server error or a timeout carries no message: "null" is passed instead.
                    maintenance.errorServiceAppStatus(String.valueOf(error.getMessage()));
                }
            }
        });
        // 240000 ms per attempt, with one retry and a multiplier of 1.0. The
        // timeout stays at 4 minutes on the retry, so a failure can take about 8 minutes to reach
        // a listener.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.INIT_TIME_OUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); //Tiempo limite de peticion
        // Queues the request and returns at once; the listeners above run only when Volley
        // delivers a result or an error.
        Helper.getRequestQueue(context).add(jsonObjectRequest);

    }

    /**
     * user is final because the anonymous listeners and the parse override capture it for error
     * reports; pass is only written into the request body.
     */
    @Override
    public void validateActiveUser(final String user, String pass) {
        String urlComplement = Url.VALIDATE_USER;
        String urlService = "https://api.corp.example/ApiRestMobile/api/v1/";
        // The base address joined with the endpoint path held in Url.VALIDATE_USER.
        String url = urlService.concat(urlComplement);

        // These two entries become the JSON body, with keys usuario and password.
        HashMap<String, String> params = new HashMap<>();
        params.put("usuario", user);
        params.put("password", pass);

        Log.d("URL VALIDAR USUARIO", url);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // org.json getBoolean accepts a Boolean or the strings "true"/"false"
                            // in any case. Any other RESULT value throws JSONException, which is
                            // reported and shown through the listener as a server error.
                            boolean status = response.getBoolean("RESULT");
                            // RESULT was built by parseNetworkResponse from the raw body, so a
                            // body of true gives true here.
                            validationUser.successGetUserValidation(status);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ErrorApiService.postError(context, "VALIDACION USUARIO (ANDROID)",
                                    "ERROR: ".concat(e.getMessage()), user);
                            validationUser.showError(context.getString(R.string.server_error_title),
                                    context.getString(R.string.error_server, e.getMessage()), context.getString(R.string.error_gif));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String dataError;
                // Keeps the raw response body as text for the error report. When there is no
                // response, as on a timeout, the placeholder text is used instead.
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    dataError = new String(error.networkResponse.data);
                } else {
                    dataError = "No value data";
                }

                // Connection and timeout failures are only shown to the user. Server errors and
                // all remaining errors are also posted to the error service with the body text and
                // the user.
                if (error instanceof NetworkError) {
                    validationUser.showError(context.getString(R.string.error_connection_title),
                            context.getString(R.string.connection_error),
                            context.getString(R.string.wifi_gif));

                } else if (error instanceof NoConnectionError) {
                    validationUser.showError(context.getString(R.string.error_connection_title),
                            context.getString(R.string.connection_error),
                            context.getString(R.string.wifi_gif));

                } else if (error instanceof ServerError) {
                    ErrorApiService.postError(context, "VALIDACION USUARIO (ANDROID)",
                            dataError, user);
                    validationUser.showError(context.getString(R.string.server_error_title),
                            context.getString(R.string.error_server, error.getMessage()), context.getString(R.string.error_gif));

                } else if (error instanceof TimeoutError) {
                    validationUser.showError(context.getString(R.string.error_connection_title), context.getString(R.string.error_time_out),
                            context.getString(R.string.error_gif));

                } else {
                    // Reached by any other Volley error, such as the ParseError that
                    // parseNetworkResponse can return.
                    ErrorApiService.postError(context, "VALIDACION USUARIO (ANDROID)",
                            dataError, user);
                    validationUser.showError(context.getString(R.string.server_error_title),
                            context.getString(R.string.error_server, error.getMessage()), context.getString(R.string.error_gif));
                }
            }
        }) {
            // Replaces JSON parsing of the body: the whole body is kept as plain text under
            // RESULT. A body of false becomes {"RESULT":"false"} and the listener reads false. A
            // JSON object body would be stored as text, fail getBoolean and be shown as a server
            // error.
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
                JSONObject dataBody = new JSONObject();

                try {

                    // Decoded with the platform default charset.
                    String jsonStatus = new String(networkResponse.data);
                    if (jsonStatus.length() > 0) {
                        dataBody.put("RESULT", jsonStatus );

                    } else {
                        // An empty body becomes "ERROR". getBoolean then rejects it, so the
                        // failure is reported and shown.
                        dataBody.put("RESULT", "ERROR");
                    }

                    // The response's cache headers are kept so that Volley can apply its cache
                    // rules.
                    return Response.success(dataBody, HttpHeaderParser.parseCacheHeaders(networkResponse));

                } catch (JSONException e) {
                    // Reported here first. The ParseError below then reaches the final branch of
                    // onErrorResponse, which posts a second report with "No value data", since a
                    // ParseError built from an exception carries no response.
                    ErrorApiService.postError(context, "VALIDACION USUARIO (ANDROID)", e.getMessage(), user);
                    return Response.error(new ParseError(e));
                }
            }
        };
        // Same timeout and retry settings as the maintenance status request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.INIT_TIME_OUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)); //Tiempo limite de peticion
        Helper.getRequestQueue(context).add(jsonObjectRequest);
    }
}
