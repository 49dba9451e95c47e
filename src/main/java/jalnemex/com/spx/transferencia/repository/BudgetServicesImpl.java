/*
 * Sends GET requests for four JSON lists, built from the GET_CONFIG_CONTROLLER,
 * CHECK_BUDGET_CATEGORY, GET_PROYECTOS and GET_TAREAS templates of Url, and hands each result to a
 * ResponseBudgetServices callback. Every method follows the same path. It chooses a host and API
 * version from the location given to the constructor, fills the template with its arguments,
 * attaches Helper's headers and a retry policy, and adds the request to the queue from
 * Helper.getRequestQueue. On success the raw JSONArray goes to sucecss. On failure the Volley
 * error type picks a title, message and gif string from resources, and some failures are also
 * reported through ErrorApiService.
 */
package jalnemex.com.spx.transferencia.repository;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.Map;

import org.json.JSONArray;

import jalnemex.com.spx.R;
import jalnemex.com.spx.presupuesto.centroCostos.repository.ResponseBudgetServices;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.ErrorApiService;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.Url;

/**
 * The methods return as soon as the request is queued, and the outcome arrives later through the
 * callback, so a caller cannot rely on the callback having run when a method returns.
 */
public class BudgetServicesImpl {

    /**
     * This field is static, unlike context, so each constructor call replaces it for every
     * existing instance; pending and future error messages use the Resources of the most recently
     * built instance.
     */
    private static Resources resources;
    private Context context;
    /**
     * It is compared with Constant.MXUSAR_LOC, INDIA_LOC and, in getProjects and getTareas only,
     * BRAZIL_LOC, and any other value takes a v3 path. Like resources, it is static and so shared
     * by all instances.
     */
    private static int location;

    /**
     * The arguments are not checked here, so a null resources shows up only later, as a
     * NullPointerException inside an error listener.
     */
    public BudgetServicesImpl(Resources resources, Context context, int location) {
        this.resources = resources;
        this.context = context;
        this.location = location;
    }

    /**
     * The language is upper-cased before it fills the template, so "es" and "ES" build the same
     * URL. A null idioma throws NullPointerException here, before any request is queued.
     */
    public void getUenCC(final String usuarioSPX, final String idioma, String periodo, final ResponseBudgetServices responseService) {
        String url = "";
        // MXUSAR_LOC uses the cloud host at v1 and INDIA_LOC uses the api host at v4. Every other
        // location, BRAZIL_LOC included, uses the api host at v3.
        if (location == Constant.MXUSAR_LOC) {
            url = "https://cloud.corp.example/ApiRestSpx/api/v1/".concat(Url.get(Url.GET_CONFIG_CONTROLLER,
                    new String[]{usuarioSPX, idioma.toUpperCase(), periodo}));
        } else if (location == Constant.INDIA_LOC) {
            url = "https://api.corp.example/ApiRestMobile/api/v4/".concat(Url.get(Url.GET_CONFIG_CONTROLLER,
                    new String[]{usuarioSPX, idioma.toUpperCase(), periodo}));
        } else {
            url = "https://api.corp.example/ApiRestMobile/api/v3/".concat(Url.get(Url.GET_CONFIG_CONTROLLER,
                    new String[]{usuarioSPX, idioma.toUpperCase(), periodo}));
        }

        Log.d("URL GETUENCC:", url);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The array is passed on unparsed, and an empty array also counts as
                        // success.
                        responseService.sucecss(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // This fallback text is what ErrorApiService receives when the failure carries no
                // response body, for example when the connection never reached the server.
                String jsonError = "No data error in get uen ccs";
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    jsonError = new String(error.networkResponse.data);
                }
                // NoConnectionError has to be tested before NetworkError because in Volley it is a
                // subclass of NetworkError. Both show the connection message, and neither is
                // reported.
                if (error instanceof NoConnectionError) {
                    responseService.error(resources.getString(R.string.error_connection_title),
                            resources.getString(R.string.connection_error), resources.getString(R.string.wifi_gif));
                } else if (error instanceof NetworkError) {
                    responseService.error(resources.getString(R.string.error_connection_title),
                            resources.getString(R.string.connection_error), resources.getString(R.string.wifi_gif));
                } else if (error instanceof ServerError) {
                    // In Volley, ServerError also covers its ClientError subclass for 4xx
                    // statuses. The body and the user are reported, and the shown detail is the
                    // fixed text "Error get Cost Centers".
                    ErrorApiService.postError(context, "ERROR CARGA DE CC RESONSABLE/DELEGADO/UENS (ANDROID)", jsonError, usuarioSPX);

                    responseService.error(resources.getString(R.string.server_error_title),
                            resources.getString(R.string.error_server, "Error get Cost Centers"), resources.getString(R.string.error_gif));
                } else if (error instanceof TimeoutError) {
                    // A TimeoutError arrives only after the retry policy has used up its retry,
                    // and it is not reported.
                    responseService.error(resources.getString(R.string.error_connection_title),
                            resources.getString(R.string.error_time_out), resources.getString(R.string.error_gif));
                } else {
                    // Anything else is reported and shown like a server error. That includes
                    // AuthFailureError and the ParseError that JsonArrayRequest raises for a body
                    // that is not a JSON array.
                    ErrorApiService.postError(context, "ERROR CARGA DE CC RESONSABLE/DELEGADO/UENS (ANDROID)", jsonError, usuarioSPX);
                    responseService.error(resources.getString(R.string.server_error_title),
                            resources.getString(R.string.error_server, "Error get Cost Centers"), resources.getString(R.string.error_gif));
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls this when it performs the request, so the header values are the
                // ones Helper holds at send time.
                return Helper.getHeader();
            }
        };

        RequestQueue queue = Helper.getRequestQueue(context);
        // Volley's default retry count is one and its default backoff multiplier is 1, so after a
        // first timeout the single retry waits about 2 × INIT_TIME_OUT. The policy is set before
        // add because the queue may start the request as soon as it is added.
        request.setRetryPolicy(new DefaultRetryPolicy(Constant.INIT_TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);

    }

    /**
     * uen, cc, periodo and idioma fill the template in that order. idioma is passed as given,
     * without the upper-casing that getUenCC applies.
     */
    public void getCategories(String uen, String cc, String periodo, String idioma, final String usuarioSPX, final ResponseBudgetServices responseService) {
        String url = "";
        // The host and version are chosen as in getUenCC, so BRAZIL_LOC again falls to v3.
        if (location == Constant.MXUSAR_LOC) {
            url = "https://cloud.corp.example/ApiRestSpx/api/v1/".concat(Url.get(Url.CHECK_BUDGET_CATEGORY,
                    new String[]{uen, cc, periodo, idioma}));
        } else if (location == Constant.INDIA_LOC) {
            url = "https://api.corp.example/ApiRestMobile/api/v4/".concat(Url.get(Url.CHECK_BUDGET_CATEGORY,
                    new String[]{uen, cc, periodo, idioma}));
        } else {
            url = "https://api.corp.example/ApiRestMobile/api/v3/".concat(Url.get(Url.CHECK_BUDGET_CATEGORY,
                    new String[]{uen, cc, periodo, idioma}));
        }

        Log.d("URL CATEGORIAS", url);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        responseService.sucecss(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String jsonError = "No data error in get categories";
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    jsonError = new String(error.networkResponse.data);
                }
                // Unlike the other methods, the server-error detail shown here is Volley's own
                // message when there is one, and "Error get categories" otherwise.
                String message = "Error get categories";
                if (error != null && error.getMessage() != null) {
                    message = error.getMessage();
                }
                if (error instanceof NoConnectionError) {
                    responseService.error(resources.getString(R.string.error_connection_title),
                            resources.getString(R.string.connection_error), resources.getString(R.string.wifi_gif));
                } else if (error instanceof NetworkError) {
                    // This method also reports plain NetworkError failures, which getUenCC,
                    // getProjects and getTareas do not. A NoConnectionError still skips the report
                    // because it is matched first.
                    ErrorApiService.postError(context, "ERROR GET CATERGORIAS (ANDROID)", jsonError, usuarioSPX);
                    responseService.error(resources.getString(R.string.error_connection_title),
                            resources.getString(R.string.connection_error), resources.getString(R.string.wifi_gif));
                } else if (error instanceof ServerError) {
                    ErrorApiService.postError(context, "ERROR GET CATEGORIAS (ANDROID)", jsonError, usuarioSPX);

                    responseService.error(resources.getString(R.string.server_error_title),
                            resources.getString(R.string.error_server, message), resources.getString(R.string.error_gif));
                } else if (error instanceof TimeoutError) {
                    responseService.error(resources.getString(R.string.error_connection_title),
                            resources.getString(R.string.error_time_out), resources.getString(R.string.error_gif));
                } else {
                    ErrorApiService.postError(context, "ERROR GET CATEGORIAS (ANDROID)", jsonError, usuarioSPX);
                    responseService.error(resources.getString(R.string.server_error_title),
                            resources.getString(R.string.error_server, message), resources.getString(R.string.error_gif));
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return Helper.getHeader();
            }
        };

        RequestQueue queue = Helper.getRequestQueue(context);
        request.setRetryPolicy(new DefaultRetryPolicy(Constant.INIT_TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);

    }

    /**
     * The failure handling, report label and shown detail are the same as in getUenCC.
     */
    public void getProjects(String usuarioSPX, ResponseBudgetServices responseService) {
        String url = "";
        if (location == Constant.MXUSAR_LOC) {
            url = "https://cloud.corp.example/ApiRestSpx/api/v1/".concat(Url.get(Url.GET_PROYECTOS, new String[]{usuarioSPX}));
        } else if (location == Constant.INDIA_LOC) {
            url = "https://api.corp.example/ApiRestMobile/api/v4/".concat(Url.get(Url.GET_PROYECTOS, new String[]{usuarioSPX}));
        } else {
            // Here BRAZIL_LOC gets its own v2 path on the api host, and only locations outside the
            // three checked ones use v3.
            if (location == Constant.BRAZIL_LOC) {
                url = "https://api.corp.example/ApiRestMobile/api/v2/".concat(Url.get(Url.GET_PROYECTOS, new String[]{usuarioSPX}));
            } else {
                url = "https://api.corp.example/ApiRestMobile/api/v3/".concat(Url.get(Url.GET_PROYECTOS, new String[]{usuarioSPX}));
            }
        }
        Log.d("URL GET PROYECTOS:", url);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        responseService.sucecss(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String jsonError = "No data error in get uen ccs";
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    jsonError = new String(error.networkResponse.data);
                }
                if (error instanceof NoConnectionError) {
                    responseService.error(resources.getString(R.string.error_connection_title),
                            resources.getString(R.string.connection_error), resources.getString(R.string.wifi_gif));
                } else if (error instanceof NetworkError) {
                    responseService.error(resources.getString(R.string.error_connection_title),
                            resources.getString(R.string.connection_error), resources.getString(R.string.wifi_gif));
                } else if (error instanceof ServerError) {
                    ErrorApiService.postError(context, "ERROR CARGA DE CC RESONSABLE/DELEGADO/UENS (ANDROID)", jsonError, usuarioSPX);

                    responseService.error(resources.getString(R.string.server_error_title),
                            resources.getString(R.string.error_server, "Error get Cost Centers"), resources.getString(R.string.error_gif));
                } else if (error instanceof TimeoutError) {
                    responseService.error(resources.getString(R.string.error_connection_title),
                            resources.getString(R.string.error_time_out), resources.getString(R.string.error_gif));
                } else {
                    ErrorApiService.postError(context, "ERROR CARGA DE CC RESONSABLE/DELEGADO/UENS (ANDROID)", jsonError, usuarioSPX);
                    responseService.error(resources.getString(R.string.server_error_title),
                            resources.getString(R.string.error_server, "Error get Cost Centers"), resources.getString(R.string.error_gif));
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return Helper.getHeader();
            }
        };

        RequestQueue queue = Helper.getRequestQueue(context);
        request.setRetryPolicy(new DefaultRetryPolicy(Constant.INIT_TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);

    }

    /**
     * The int id becomes its decimal text before it fills the template, so 42 becomes "42".
     * Location handling matches getProjects, including v2 for BRAZIL_LOC.
     */
    public void getTareas(int idProyecto, ResponseBudgetServices responseService) {
        String url = "";
        if (location == Constant.MXUSAR_LOC) {
            url = "https://cloud.corp.example/ApiRestSpx/api/v1/".concat(Url.get(Url.GET_TAREAS, new String[]{String.valueOf(idProyecto)}));
        } else if (location == Constant.INDIA_LOC) {
            url = "https://api.corp.example/ApiRestMobile/api/v4/".concat(Url.get(Url.GET_TAREAS, new String[]{String.valueOf(idProyecto)}));
        } else {
            if (location == Constant.BRAZIL_LOC) {
                url = "https://api.corp.example/ApiRestMobile/api/v2/".concat(Url.get(Url.GET_TAREAS, new String[]{String.valueOf(idProyecto)}));
            } else {
                url = "https://api.corp.example/ApiRestMobile/api/v3/".concat(Url.get(Url.GET_TAREAS, new String[]{String.valueOf(idProyecto)}));
            }
        }
        Log.d("URL GET TAREAS:", url);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        responseService.sucecss(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                String jsonError = "No data error in get uen ccs";
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    jsonError = new String(error.networkResponse.data);
                }
                if (error instanceof NoConnectionError) {
                    responseService.error(resources.getString(R.string.error_connection_title),
                            resources.getString(R.string.connection_error), resources.getString(R.string.wifi_gif));
                } else if (error instanceof NetworkError) {
                    responseService.error(resources.getString(R.string.error_connection_title),
                            resources.getString(R.string.connection_error), resources.getString(R.string.wifi_gif));
                } else if (error instanceof ServerError) {
                    // This method receives no user, so its error reports carry an empty user
                    // field.
                    ErrorApiService.postError(context, "ERROR CARGA DE CC RESONSABLE/DELEGADO/UENS (ANDROID)", jsonError, "");

                    responseService.error(resources.getString(R.string.server_error_title),
                            resources.getString(R.string.error_server, "Error get Cost Centers"), resources.getString(R.string.error_gif));
                } else if (error instanceof TimeoutError) {
                    responseService.error(resources.getString(R.string.error_connection_title),
                            resources.getString(R.string.error_time_out), resources.getString(R.string.error_gif));
                } else {
                    ErrorApiService.postError(context, "ERROR CARGA DE CC RESONSABLE/DELEGADO/UENS (ANDROID)", jsonError, "");
                    responseService.error(resources.getString(R.string.server_error_title),
                            resources.getString(R.string.error_server, "Error get Cost Centers"), resources.getString(R.string.error_gif));
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return Helper.getHeader();
            }
        };

        RequestQueue queue = Helper.getRequestQueue(context);
        request.setRetryPolicy(new DefaultRetryPolicy(Constant.INIT_TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);

    }

}
