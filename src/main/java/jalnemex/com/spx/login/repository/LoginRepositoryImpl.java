/*
 * Sends the user's credentials as a JSON POST through Volley and routes the outcome to the
 * LoginInteractor. The constructor stores the interactor and context, and it gets the Resources
 * used for every message string from Helper.changeLanguage with "en". login builds the request,
 * attaches a retry policy and queues it, then returns at once. The success callback checks
 * "userValid" and either passes the response and password to saveUser or reports invalid
 * credentials. The error callback sorts the Volley error by kind, posts an error report for most
 * kinds, and calls showError with a message, a title and an animation name.
 */
package jalnemex.com.spx.login.repository;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import jalnemex.com.spx.R;
import jalnemex.com.spx.login.interactor.LoginInteractor;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.ErrorApiService;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.Url;

public class LoginRepositoryImpl implements LoginRepository {

    /*****************
     * Objects
     **************/
    private Context context;
    private LoginInteractor loginInteractor;
    /**
     * Comes from Helper.changeLanguage(context, "en") in the constructor, and both listeners take
     * their message, title and animation strings from it.
     */
    private Resources resources;

    /**
     * Constructor
     *
     * @param loginInteractor LoginInteractorImpl
     * @param context         Activity context
     */
    public LoginRepositoryImpl(LoginInteractor loginInteractor, Context context) {
        this.loginInteractor = loginInteractor;
        this.context = context;
        resources = Helper.changeLanguage(context, "en");
    }

    @Override
    public void login(final String user, final String password) {
        // The AUTHENTICAR path from Url.get, called with a null second argument, is appended to
        // the fixed API base.
        String url = "https://api.spx.example/ApiRestMobile/api/v1/"
                .concat(Url.get(Url.AUTHENTICAR, null));
        // new JSONObject(params) turns this map into the body {"usuario": user, "password":
        // password}, so these keys are the field names the request sends.
        Map<String, String> params = new HashMap<>();
        params.put("usuario", user);
        params.put("password", password);
        System.out.println("USUARIO AUTENTICAR");
        Log.d("USUARIO", user);
        System.out.println(url);

        // Volley runs the request off the calling thread and calls back exactly one of the two
        // listeners below when it finishes.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getBoolean throws JSONException if "userValid" is missing or not a
                            // boolean. That case falls into the catch and shows the exception text
                            // under the exception title. The captured password is passed to
                            // saveUser.
                            if (response.getBoolean("userValid"))
                                loginInteractor.saveUser(response, password);
                            else
                                loginInteractor.showError(resources.getString(R.string.user_pass_invalid),
                                        resources.getString(R.string.error_login_title),
                                        resources.getString(R.string.error_gif));
                        } catch (JSONException ex) {
                            loginInteractor.showError(ex.getMessage(),
                                    resources.getString(R.string.error_exception_title),
                                    resources.getString(R.string.error_gif));
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // These defaults make sure postError and the fallback branch always get
                        // text when the response body or the error message is missing.
                        String errorData = "No value data";
                        String errorMessage = "Error login";
                        // The response body bytes are decoded with the platform default charset.
                        if(error != null && error.networkResponse != null && error.networkResponse.data != null) errorData = new String(error.networkResponse.data);
                        if(error != null && error.getMessage() != null) errorMessage = error.getMessage();
                        // The subclasses are checked in this order. A timeout is the only kind
                        // that shows a message without posting an error report. Any other kind,
                        // such as an auth or parse failure, falls to the last branch.
                        if (error instanceof NoConnectionError) {
                            ErrorApiService.postError(context, "VISTA LOGIN (ANDROID)", errorData, user);
                            loginInteractor.showError(resources.getString(R.string.connection_error),
                                    resources.getString(R.string.error_connection_title),
                                    resources.getString(R.string.wifi_gif));
                        } else if (error instanceof ServerError) {
                            ErrorApiService.postError(context, "VISTA LOGIN (ANDROID)", errorData, user);
                            // error.getMessage() is formatted straight into the error_server
                            // string.
                            loginInteractor.showError(resources.getString(R.string.error_server, error.getMessage()),
                                    resources.getString(R.string.server_error_title),
                                    resources.getString(R.string.error_gif));
                        } else if (error instanceof TimeoutError) {
                            loginInteractor.showError(resources.getString(R.string.error_time_out),
                                    resources.getString(R.string.error_connection_title),
                                    resources.getString(R.string.error_gif));
                        } else {
                            ErrorApiService.postError(context, "VISTA LOGIN (ANDROID)", errorData, user);
                            // Here the guarded errorMessage is used, so a null message becomes
                            // "Error login".
                            loginInteractor.showError(resources.getString(R.string.error_server, errorMessage),
                                    resources.getString(R.string.server_error_title),
                                    resources.getString(R.string.error_gif));
                        }
                    }
                });
        // 240000 ms, a four-minute initial timeout.
        int socketTimeout = Constant.INIT_TIME_OUT;
        // Volley's default retry count and backoff multiplier apply. Each retry stretches the
        // timeout by that multiplier.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(retryPolicy);
        Helper.getRequestQueue(context).add(jsonObjectRequest);
    }
}
