/*
 * Sends requisition-line actions (approve or pre-approve, cancel or return, list requisitions,
 * check budget lines, fetch the FAD of a requisition) to a REST backend through Volley and passes
 * every outcome to a LineaInteractor. Each call builds its address the same way: a base chosen by
 * location, plus a path from Url.get. Each request then gets Helper headers and the same retry
 * policy, and is added to the shared queue from Helper.getRequestQueue. Results arrive later in
 * Volley callbacks, which forward them to the interactor's success methods. Failures are sorted by
 * Volley error type into a title, message and animation passed to showError, and most types are
 * also reported through ErrorApiService under the stored user's name. The stored user and the
 * pre-approve flag are both fixed in the constructor and are read by every call.
 */
package jalnemex.com.spx.lineaRequi.repository;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import io.realm.Realm;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalnemex.com.spx.R;
import jalnemex.com.spx.lineaRequi.interactor.LineaInteractor;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.ErrorApiService;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.Url;

public class LineaRepositoryImpl implements LineaRepository {

    /**
     * Receives every success payload and every error triple; this class never shows anything
     * itself.
     */
    private LineaInteractor lineaInteractor;
    /**
     * Fixed for the object's life; it only decides which endpoint approve posts to.
     */
    private boolean isPreApprove;
    /**
     * Read once in the constructor; its location picks the base address, its language fills path
     * parameters, and its name tags error reports.
     */
    private UserPO user;
    /**
     * Supplies the localized titles, messages and animation names handed to showError.
     */
    private Resources resources;
    /**
     * Needed for the shared request queue and for ErrorApiService reports.
     */
    private Context context;


    /**
     * Every method except getRequisiciones uses the stored user for its address, and every error
     * report reads its name. A user must therefore already be saved in the default Realm before
     * any call is made.
     */
    public LineaRepositoryImpl(Resources resources, Context _context, LineaInteractor lineasInteractor, boolean _isPreApprove) {
        this.resources = resources;
        context = _context;
        // findFirst gives null when no user is stored; later methods dereference this field
        // without a check.
        user = Realm.getDefaultInstance().where(UserPO.class).findFirst();
        lineaInteractor = lineasInteractor;
        isPreApprove = _isPreApprove;
    }

    /**
     * Posts the body to the approval endpoint, or to the pre-approval one when isPreApprove is
     * set. On success the interactor gets both the server reply and the original body, so it can
     * tell which lines were sent.
     */
    @Override
    public void approve(final JSONObject body){
        // Default base address. Each location check below is a separate if, so the last one that
        // matches wins; a user in none of the three locations keeps this v1 base.
        String url = "https://api.company.example/ApiRestMobile/api/v1/";

        if (user.getLocation() == Constant.TAILANDIA_LOC)
            url = "https://api.company.example/ApiRestMobile/api/v3/";

        if (user.getLocation() == Constant.BRAZIL_LOC)
            url = "https://api.company.example/ApiRestMobile/api/v2/";

        if (user.getLocation() == Constant.INDIA_LOC)
            url = "https://api.company.example/ApiRestMobile/api/v4/";

        // The language code is lowercased before it fills the path; a null language would fail
        // here before any request is built.
        if(!isPreApprove)
            url += Url.get(Url.APPROVE, new String[]{ user.getIdioma().toLowerCase() });
        else
            url += Url.get(Url.PRE_APPROVE, new String[]{ user.getIdioma().toLowerCase() });

        Log.d("URL APROBAR", url);


        // The body is sent as JSON, but the reply is read by the custom parseNetworkResponse
        // below, because the service answers with an array rather than an object.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        lineaInteractor.succesApprove(response, body);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Raw error body as text for the report, or a fixed marker when Volley got
                        // no response. Errors with no HTTP reply, such as timeouts, take the
                        // marker.
                        String dataResponse = (error != null && error.networkResponse != null && error.networkResponse.data != null ? new String(error.networkResponse.data) : "No value data");
                        // Falls back to a fixed description when Volley gives no message; it
                        // becomes the format argument of error_server.
                        String MessageError = (error != null && error.getMessage() != null ? error.getMessage() : "Error approve requisition");
                        String MessageSendAlert;
                        // In Volley, NoConnectionError is a subclass of NetworkError. It must be
                        // tested first so a missing connection shows the wifi message without
                        // sending an error report that could not go out anyway.
                        if (error instanceof NoConnectionError) {
                            lineaInteractor.showError(
                                    resources.getString(R.string.error_connection_title),
                                    resources.getString(R.string.connection_error),
                                    resources.getString(R.string.wifi_gif));
                        } else {
                            // Other network failures are reported and shown with the same
                            // connection message and wifi animation.
                            if (error instanceof NetworkError) {
                                ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", dataResponse, user.getUsuarioSPX());
                                MessageSendAlert = resources.getString(R.string.connection_error);
                                lineaInteractor.showError(
                                        resources.getString(R.string.error_connection_title),
                                        MessageSendAlert,
                                        resources.getString(R.string.wifi_gif)
                                );
                            } else if (error instanceof ServerError) {
                                ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", dataResponse, user.getUsuarioSPX());
                                // error_server is a format string; the Volley message fills its
                                // placeholder.
                                MessageSendAlert = resources.getString(R.string.error_server, MessageError);
                                lineaInteractor.showError(
                                        resources.getString(R.string.server_error_title),
                                        MessageSendAlert,
                                        resources.getString(R.string.error_gif)
                                );
                            } else if (error instanceof TimeoutError) {
                                // Timeouts are shown but not reported, unlike server and
                                // unclassified errors.
                                MessageSendAlert = resources.getString(R.string.error_time_out);
                                lineaInteractor.showError(
                                        resources.getString(R.string.error_connection_title),
                                        MessageSendAlert,
                                        resources.getString(R.string.error_gif)
                                );
                            } else {
                                // Catches every remaining type, such as ParseError and
                                // AuthFailureError. A ParseError raised by parseNetworkResponse
                                // below has already been reported there, so it is reported a
                                // second time here.
                                ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", dataResponse, user.getUsuarioSPX());
                                MessageSendAlert = resources.getString(R.string.error_server, MessageError);
                                lineaInteractor.showError(
                                        resources.getString(R.string.server_error_title),
                                        MessageSendAlert,
                                        resources.getString(R.string.error_gif));
                            }
                        }
                    }
                })
        {
            // The service answers with an array; it is wrapped in an object under "result"
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Uses the charset from the Content-Type header, and utf-8 when none is given.
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));

                    JSONArray jsonArray = null;

                    // An empty body leaves the array null instead of failing the parse.
                    if (jsonString != null && jsonString.length() > 0)
                        jsonArray = new JSONArray(jsonString);
                    JSONObject obj = new JSONObject();
                    // With Android's org.json, putting a null value removes the key. An empty
                    // reply therefore reaches succesApprove as an empty object with no "result"
                    // key, while a reply of [1,2] becomes {"result":[1,2]}.
                    obj.put("result", jsonArray);
                    // The cache entry is derived from the response headers, as in Volley's stock
                    // parsers.
                    return Response.success(obj, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // A failure here is reported, then returned as ParseError, so the error
                    // listener also runs.
                    ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", e.getMessage(), user.getUsuarioSPX());
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", je.getMessage(), user.getUsuarioSPX());
                    return Response.error(new ParseError(je));
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                // Builds the header map once and returns that same map after printing it.
                Map<String, String> params = Helper.getHeader();
                System.out.println("----------HEADERS----------");
                System.out.println(params.toString());
                return params;
            }
        };

        // The request joins the shared queue only after the retry policy is set below, so its
        // first attempt already uses that policy.
        RequestQueue queue = Helper.getRequestQueue(context);
        // Starts at Constant.INIT_TIME_OUT milliseconds with Volley's default retry count and
        // backoff multiplier. Each retry raises the timeout by the current timeout times the
        // multiplier, so with a start of T and a multiplier of 1 the retry waits 2T.
        request.setRetryPolicy(new DefaultRetryPolicy(Constant.INIT_TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Posts the body to the cancel endpoint when isCancel is true, otherwise to the return
     * endpoint. The flag is also passed to successCancelReturn so the interactor knows which
     * action finished.
     */
    @Override
    public void cancelReturn(final JSONObject body, final boolean isCancel){

        // Same location rule as approve: independent checks, last match wins, and v1 is kept when
        // none match.
        String url = "https://api.company.example/ApiRestMobile/api/v1/";

        if (user.getLocation() == Constant.BRAZIL_LOC)
            url = "https://api.company.example/ApiRestMobile/api/v2/";

        if (user.getLocation() == Constant.TAILANDIA_LOC)
            url = "https://api.company.example/ApiRestMobile/api/v3/";

        if (user.getLocation() == Constant.INDIA_LOC)
            url = "https://api.company.example/ApiRestMobile/api/v4/";

        // Both endpoints take two path values: the lowercased language and the fixed client tag
        // "MOB-ANDROID".
        if (isCancel)
            url += Url.get(Url.CANCEL, new String[]{ user.getIdioma().toLowerCase(), "MOB-ANDROID" });
        else
            url += Url.get(Url.RETURN, new String[]{ user.getIdioma().toLowerCase(), "MOB-ANDROID" });

        Log.d("URL CANCELAR - RETORNAR", url);

        Log.d("URL", url);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The interactor gets the reply, the body that was sent, and the isCancel flag.
                lineaInteractor.successCancelReturn(response, body, isCancel);
            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same error text rules as in approve; only the fallback message differs.
                String dataResponse = (error != null && error.networkResponse != null && error.networkResponse.data != null ? new String(error.networkResponse.data) : "No value data");
                String MessageError = (error != null && error.getMessage() != null ? error.getMessage() : "Error Cancel/Return Requisition");
                String MessageSendAlert;
                // Checked before NetworkError because it is a subclass; the first matching branch
                // is the only one that runs.
                if (error instanceof NoConnectionError) {
                    lineaInteractor.showError(
                            resources.getString(R.string.error_connection_title),
                            resources.getString(R.string.connection_error),
                            resources.getString(R.string.wifi_gif));
                } else {
                    if (error instanceof NetworkError) {
                        ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", dataResponse, user.getUsuarioSPX());
                        MessageSendAlert = resources.getString(R.string.connection_error);
                        lineaInteractor.showError(
                                resources.getString(R.string.error_connection_title),
                                MessageSendAlert,
                                resources.getString(R.string.wifi_gif)
                        );
                    } else if (error instanceof ServerError) {
                        ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", dataResponse, user.getUsuarioSPX());
                        MessageSendAlert = resources.getString(R.string.error_server, MessageError);
                        lineaInteractor.showError(
                                resources.getString(R.string.server_error_title),
                                MessageSendAlert,
                                resources.getString(R.string.error_gif)
                        );
                    } else if (error instanceof TimeoutError) {
                        // Timeouts are shown without a report.
                        MessageSendAlert = resources.getString(R.string.error_time_out);
                        lineaInteractor.showError(
                                resources.getString(R.string.error_connection_title),
                                MessageSendAlert,
                                resources.getString(R.string.error_gif)
                        );
                    } else {
                        // Remaining types, including ParseError from the parser below, are
                        // reported and shown as server errors.
                        ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", dataResponse, user.getUsuarioSPX());
                        MessageSendAlert = resources.getString(R.string.error_server, MessageError);
                        lineaInteractor.showError(
                                resources.getString(R.string.server_error_title),
                                MessageSendAlert,
                                resources.getString(R.string.error_gif));
                    }
                }
            }
        })
        {
            // The service answers with an array; it is wrapped in an object under "result"
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Same wrapping as in approve: an empty body yields an object without
                    // "result", and a JSON array is stored under that key.
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));

                    JSONArray jsonArray = null;

                    if (jsonString != null && jsonString.length() > 0)
                        jsonArray = new JSONArray(jsonString);
                    JSONObject obj = new JSONObject();
                    obj.put("result", jsonArray);
                    return Response.success(obj, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // A parse failure is reported here and passed on as ParseError to the error
                    // listener.
                    ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", e.getMessage(), user.getUsuarioSPX());
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", je.getMessage(), user.getUsuarioSPX());
                    return Response.error(new ParseError(je));
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                // Helper.getHeader is called twice, once for printing and once for the value
                // returned, so the printed map and the sent map are separate calls.
                Log.d("-", "------------------- HEADERS -------------------------------------------");
                System.out.println(Helper.getHeader());
                return Helper.getHeader();
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the inherited result unchanged; the request carries its data in the JSON
                // body.
                return super.getParams();
            }
        };

        RequestQueue queue = Helper.getRequestQueue(context);
        request.setRetryPolicy(new DefaultRetryPolicy(Constant.INIT_TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);

    }

    /**
     * Unlike the other calls, user id and location come from the arguments rather than the stored
     * user, but the error handler still reads the stored user's name, so a user must exist when
     * this call fails.
     */
    @Override
    public void getRequisiciones(String idUsuario, int location) {
        // This call's default base is on a different host from the other operations, and only the
        // three named locations switch to the mobile API versions.
        String url = "https://cloud.company.example/ApiRestSpx/api/v1/";

        // An else-if chain on the argument, not on the stored user, so at most one branch applies.
        if (location == Constant.INDIA_LOC)
            url = "https://api.company.example/ApiRestMobile/api/v4/";
        else if (location == Constant.TAILANDIA_LOC)
            url = "https://api.company.example/ApiRestMobile/api/v3/";
        else if (location == Constant.BRAZIL_LOC)
            url = "https://api.company.example/ApiRestMobile/api/v2/";

        // The user id given by the caller is the only path parameter; no language is sent.
        url += Url.get(Url.GET_REQUIS, new String[]{ idUsuario });

        Log.d("URL GET REQUIS", url);
        // No body is sent; Volley's array request parses the reply straight into a JSONArray, so a
        // reply that is not an array becomes a ParseError.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // The whole array is handed over for storage, with no checks on its length
                        // or content.
                        lineaInteractor.saveRequisiciones(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The report text uses the same rules as the other calls.
                        String dataResponse = (error != null && error.networkResponse != null && error.networkResponse.data != null ? new String(error.networkResponse.data) : "No value data");
                        String MessageError = (error != null && error.getMessage() != null ? error.getMessage() : "Error get requisitions");
                        String MessageSendAlert;

                        // Network failures are shown with the connection message and wifi
                        // animation, without a report.
                        if (error instanceof NetworkError) {
                            lineaInteractor.showError(
                                    resources.getString(R.string.error_connection_title),
                                    resources.getString(R.string.connection_error),
                                    resources.getString(R.string.wifi_gif));
                        }else if (error instanceof NoConnectionError) {

                                ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", dataResponse, user.getUsuarioSPX());
                                MessageSendAlert = resources.getString(R.string.connection_error);
                                lineaInteractor.showError(
                                        resources.getString(R.string.error_connection_title),
                                        MessageSendAlert,
                                        resources.getString(R.string.wifi_gif)
                                );


                        } else if (error instanceof ServerError) {
                            // Server errors are reported with the raw response body.
                            ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", dataResponse, user.getUsuarioSPX());
                            MessageSendAlert = resources.getString(R.string.error_server, error.getMessage());
                            lineaInteractor.showError(
                                    resources.getString(R.string.server_error_title),
                                    MessageSendAlert,
                                    resources.getString(R.string.error_gif)
                            );
                        } else if (error instanceof TimeoutError) {

                            // Timeouts show the timeout text and are not reported.
                            MessageSendAlert = resources.getString(R.string.error_time_out);
                            lineaInteractor.showError(
                                    resources.getString(R.string.error_connection_title),
                                    MessageSendAlert,
                                    resources.getString(R.string.error_gif)
                            );

                        } else {

                            // Remaining types, such as ParseError from a non-array reply, are
                            // reported and shown as server errors.
                            ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", dataResponse, user.getUsuarioSPX());
                            MessageSendAlert = resources.getString(R.string.error_server, MessageError);
                            lineaInteractor.showError(
                                    resources.getString(R.string.server_error_title),
                                    MessageSendAlert,
                                    resources.getString(R.string.error_gif));

                        }

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                // The same shared headers as every other request.
                return Helper.getHeader();
            }
        };
        // Same retry policy as the other calls, set before the request is queued on the next line.
        request.setRetryPolicy(new DefaultRetryPolicy(Constant.INIT_TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Helper.getRequestQueue(context).add(request);

    }

    /**
     * Posts the budget lines as a JSON array. The id list and the requisition id are not sent;
     * they are kept only to be passed back to successCheckBudget with the reply.
     */
    @Override
    public void checkStatusBudget(final JSONArray partidas, final List<Integer> _idPartidas, final int _idRequi) {
        // Location rule as in approve: the last matching check wins, and v1 is kept when none
        // match.
        String url = "https://api.company.example/ApiRestMobile/api/v1/";

        if (user.getLocation() == Constant.BRAZIL_LOC)
            url = "https://api.company.example/ApiRestMobile/api/v2/";

        if (user.getLocation() == Constant.TAILANDIA_LOC)
            url = "https://api.company.example/ApiRestMobile/api/v3/";

        if (user.getLocation() == Constant.INDIA_LOC)
            url = "https://api.company.example/ApiRestMobile/api/v4/";

        // This endpoint takes no path parameters, so an empty array is passed.
        url += Url.get(Url.CHECK_BUDGET, new String[0]);

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url,partidas,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // A successful parse below always yields one element. An empty array can
                        // arrive only through the fallback parser, for example when the service
                        // returns []. That case is reported and shown as a parse error instead of
                        // reaching successCheckBudget.
                        if (response.length() == 0) {

                            // The report text is fixed, since there is no error object to
                            // describe.
                            ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", "Error al revision de budget (Method parseNetworkResponse)", user.getUsuarioSPX());
                            lineaInteractor.showError("Parse Error",
                                    "Parser network response",
                                    resources.getString(R.string.wifi_gif)
                            );

                        }else {
                             // The reply array, normally one wrapped object, goes to the
                             // interactor with the ids kept from the call.
                             lineaInteractor.successCheckBudget(response, _idPartidas, _idRequi);
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        String dataResponse = (error != null && error.networkResponse != null && error.networkResponse.data != null ? new String(error.networkResponse.data) : "No value data");
                        // Fallback message used in the server and unclassified branches below.
                        String MessageError = (error != null && error.getMessage() != null ? error.getMessage() : "Error Check Budget");
                        String MessageSendAlert;
                        // Tested before its parent class NetworkError, so a missing connection
                        // gets only the wifi message.
                        if (error instanceof NoConnectionError) {
                            lineaInteractor.showError(
                                    resources.getString(R.string.error_connection_title),
                                    resources.getString(R.string.connection_error),
                                    resources.getString(R.string.wifi_gif));
                        } else {
                            // Unlike approve and cancelReturn, other network failures here are
                            // shown without a report.
                            if (error instanceof NetworkError) {
                                MessageSendAlert = resources.getString(R.string.connection_error);
                                lineaInteractor.showError(
                                        resources.getString(R.string.error_connection_title),
                                        MessageSendAlert,
                                        resources.getString(R.string.wifi_gif)
                                );
                            } else if (error instanceof ServerError) {
                                // Server errors are reported with the response body and shown with
                                // the formatted server message.
                                ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", dataResponse, user.getUsuarioSPX());
                                MessageSendAlert = resources.getString(R.string.error_server, MessageError);
                                lineaInteractor.showError(
                                        resources.getString(R.string.server_error_title),
                                        MessageSendAlert,
                                        resources.getString(R.string.error_gif)
                                );
                            } else if (error instanceof TimeoutError) {
                                // Timeouts are shown and not reported.
                                MessageSendAlert = resources.getString(R.string.error_time_out);
                                lineaInteractor.showError(
                                        resources.getString(R.string.error_connection_title),
                                        MessageSendAlert,
                                        resources.getString(R.string.error_gif)
                                );
                            } else {
                                // Covers ParseError and other remaining types. The parser below
                                // prints its failures instead of reporting them, so this is where
                                // they are reported.
                                ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", dataResponse, user.getUsuarioSPX());
                                MessageSendAlert = resources.getString(R.string.error_server, MessageError);
                                lineaInteractor.showError(
                                        resources.getString(R.string.server_error_title),
                                        MessageSendAlert,
                                        resources.getString(R.string.error_gif));
                            }
                        }
                    }
                })
        {
            // The service answers with a single object; it is wrapped in a one-element array
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {

                // Wraps the single object in a one-element array so the response matches the
                // JSONArray request type. A reply of {"ok":true} becomes [{"ok":true}].
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    // A new array is built for each response, so an earlier reply never carries
                    // over.
                    JSONArray jsonArray = new JSONArray();
                    // A body that is not a JSON object, including an empty body, throws here and
                    // falls through to the fallback below.
                    jsonArray.put(new JSONObject(jsonString));
                    return Response.success(jsonArray, HttpHeaderParser.parseCacheHeaders(response));

                } catch (UnsupportedEncodingException  e) {
                    e.printStackTrace();
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                // Falls back to Volley's standard array parsing. A reply that is a JSON array is
                // delivered as is, and anything else becomes a ParseError for the error listener.
                return super.parseNetworkResponse(response);

            }

            @Override
            public Map<String, String> getHeaders() {
                // Same shared headers as every other request.
                return Helper.getHeader();
            }
        };

        // Same shared queue as the other calls, obtained through Helper.
        RequestQueue ColaCheckStatusRequi = Helper.getRequestQueue(context);
        // The retry policy is set before the request is queued, as in the other calls.
        request.setRetryPolicy(new DefaultRetryPolicy(Constant.INIT_TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        ColaCheckStatusRequi.add(request);

    }

    /**
     * Fetches the FAD data for one requisition. The id is passed back with the reply so the
     * interactor knows which requisition it belongs to.
     */
    @Override
    public void getFadByIdRequi(final int idRequisition) {
        // Like getRequisiciones, it defaults to the other host. Here, though, the location comes
        // from the stored user, through independent checks where the last match wins.
        String url = "https://cloud.company.example/ApiRestSpx/api/v1/";

        if (user.getLocation() == Constant.BRAZIL_LOC)
            url = "https://api.company.example/ApiRestMobile/api/v2/";

        if (user.getLocation() == Constant.TAILANDIA_LOC)
            url = "https://api.company.example/ApiRestMobile/api/v3/";

        if (user.getLocation() == Constant.INDIA_LOC)
            url = "https://api.company.example/ApiRestMobile/api/v4/";

        // The requisition id is turned into text and used as the only path parameter.
        url += Url.get(Url.GET_FAD, new String[]{String.valueOf(idRequisition)});
        System.out.println("URL FAD");
        System.out.println(url);

        // A GET request with no body; the reply must be a JSON array or it turns into a
        // ParseError.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                // The reply and the requested id are forwarded unchanged.
                lineaInteractor.succesGetFadByIdRequi(response, idRequisition);

            }},
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Same rules as the other calls for the report text.
                        String dataResponse = (error != null && error.networkResponse != null && error.networkResponse.data != null ?
                                new String(error.networkResponse.data) : "No value data");
                        String MessageError = (error != null && error.getMessage() != null ? error.getMessage() : "Error approve requisition");
                        String MessageSendAlert;

                        // Every message shown from this call ends with "_ERROR_FAD", so these
                        // failures read differently from those of the other operations.
                        if (error instanceof NoConnectionError) {

                                lineaInteractor.showError(
                                        resources.getString(R.string.error_connection_title),
                                        resources.getString(R.string.connection_error).concat("_ERROR_FAD"),
                                        resources.getString(R.string.wifi_gif));

                        } else if (error instanceof NetworkError) {

                                // Network failures other than a missing connection are reported,
                                // then shown with the suffixed connection message.
                                ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", dataResponse, user.getUsuarioSPX());
                                MessageSendAlert = resources.getString(R.string.connection_error).concat("_ERROR_FAD");
                                lineaInteractor.showError(
                                        resources.getString(R.string.error_connection_title),
                                        MessageSendAlert,
                                        resources.getString(R.string.wifi_gif)
                                );

                        }else if (error instanceof ServerError) {

                                // Server errors are reported; the shown text is the formatted
                                // server message with the suffix added.
                                ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", dataResponse, user.getUsuarioSPX());
                                MessageSendAlert = resources.getString(R.string.error_server, error.getMessage()).concat("_ERROR_FAD");
                                lineaInteractor.showError(
                                        resources.getString(R.string.server_error_title),
                                        MessageSendAlert,
                                        resources.getString(R.string.error_gif));

                        } else if (error instanceof TimeoutError) {

                                // Timeouts are shown with the suffix and are not reported.
                                MessageSendAlert = resources.getString(R.string.error_time_out).concat("_ERROR_FAD");
                                lineaInteractor.showError(
                                        resources.getString(R.string.error_connection_title),
                                        MessageSendAlert,
                                        resources.getString(R.string.error_gif));

                        } else {

                                // Remaining types, such as ParseError and AuthFailureError, are
                                // reported and shown as suffixed server errors.
                                ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", dataResponse, user.getUsuarioSPX());
                                MessageSendAlert = resources.getString(R.string.error_server, MessageError).concat("_ERROR_FAD");
                                lineaInteractor.showError(
                                        resources.getString(R.string.server_error_title),
                                        MessageSendAlert,
                                        resources.getString(R.string.error_gif));
                        }
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Same shared headers as the other requests.
                return Helper.getHeader();
            }
        };
        RequestQueue queue = Helper.getRequestQueue(context);
        // Same timeout and retry settings as the other calls, applied before the request is queued
        // below.
        request.setRetryPolicy(new DefaultRetryPolicy(Constant.INIT_TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(request);

    }
}
