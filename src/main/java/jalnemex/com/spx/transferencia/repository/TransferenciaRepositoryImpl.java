/*
 * POSTs a transfer, given as a JSONArray, to the TRANSFER endpoint and reports the outcome to a
 * TransferenciaInteractor. The user is read once from Realm when the object is built. It supplies
 * the location that picks the API version and the name attached to error reports.
 * parseNetworkResponse stores the HTTP status in responseCode before Volley delivers the result,
 * and the success listener decides from that field. Failures are mapped to a title, message and
 * gif string, and a 409 whose body contains NO_ALMACEN_TRANSFER gets its own message.
 */
package jalnemex.com.spx.transferencia.repository;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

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

import io.realm.Realm;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import jalnemex.com.spx.R;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.transferencia.interactor.TransferenciaInteractor;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.ErrorApiService;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.Url;

public class TransferenciaRepositoryImpl implements TransferenciaRepository {

    private Context context;
    private TransferenciaInteractor transferenciaInteractor;
    private Resources resources;
    /**
     * It starts at 0 and is shared by every request this instance sends. It is written in
     * parseNetworkResponse on Volley's worker and read in onResponse.
     */
    private int responseCode;
    private UserPO user;

    public TransferenciaRepositoryImpl(TransferenciaInteractor transferenciaInteractor, Context context, Resources resources) {
        this.transferenciaInteractor = transferenciaInteractor;
        this.context = context;
        this.resources = resources;
        // Reads the first UserPO on the calling thread. If none is stored, user is null and
        // transferencia throws NullPointerException when it reads the location.
        Realm realm = Realm.getDefaultInstance();
        this.user = realm.where(UserPO.class).findFirst();
    }

    @Override
    public void transferencia(JSONArray data) {
        // MXUSAR_LOC gives v1 and INDIA_LOC gives v4; any other location, BRAZIL_LOC included,
        // keeps v3. Unlike BudgetServicesImpl, all locations use the same api host here.
        String ver = "v3";
        if (user.getLocation() == Constant.MXUSAR_LOC) {
            ver = "v1";
        } else {
            if (user.getLocation() == Constant.INDIA_LOC) {
                ver = "v4";
            }
        }
        String url = "https://api.corp.example/ApiRestMobile/api/".concat(ver + "/").concat(Url.get(Url.TRANSFER, null));
        Log.d("URL TRANSFER", url);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST,
                url, data,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Volley delivers only 2xx statuses here. A 200, for example, arrives but
                        // calls nothing on the interactor.
                        if (responseCode == 202) {
                            transferenciaInteractor.successTransfer();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String jsonError = "No value data";
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    jsonError = new String(error.networkResponse.data);
                }
                try {
                    // A 409 is checked first because it is also a ServerError. Only a body
                    // containing NO_ALMACEN_TRANSFER skips the report. Any other 409 is reported
                    // and shown with the detail "NULL".
                    if (error instanceof ServerError && error.networkResponse.statusCode == 409){
                        if (error.networkResponse.data != null){
                            // This decode uses UTF-8, while jsonError used the platform charset.
                            // Its UnsupportedEncodingException goes to the first catch.
                            String body = new String(error.networkResponse.data, "UTF-8");
                            if (body.contains("NO_ALMACEN_TRANSFER")){
                                transferenciaInteractor.showError(resources.getString(R.string.error_transfer),
                                        resources.getString(R.string.no_almacen_transfer),
                                        resources.getString(R.string.error_gif));
                            }else{
                                ErrorApiService.postError(context, "VISTA TRANSFERENCIA (ANDROID)", jsonError, user.getUsuarioSPX());
                                transferenciaInteractor.showError(resources.getString(R.string.server_error_title),
                                        resources.getString(R.string.error_server, "NULL"), resources.getString(R.string.error_gif));
                            }
                        } else {
                            ErrorApiService.postError(context, "VISTA TRANSFERENCIA (ANDROID)", jsonError, user.getUsuarioSPX());
                            transferenciaInteractor.showError(resources.getString(R.string.server_error_title),
                                    resources.getString(R.string.error_server, "NULL"), resources.getString(R.string.error_gif));
                        }
                    } else if (error instanceof NetworkError) {
                        transferenciaInteractor.showError(resources.getString(R.string.error_connection_title),
                                resources.getString(R.string.connection_error), resources.getString(R.string.wifi_gif));
                    } else if (error instanceof NoConnectionError) {
                        transferenciaInteractor.showError(resources.getString(R.string.error_connection_title),
                                resources.getString(R.string.connection_error), resources.getString(R.string.wifi_gif));
                    } else if (error instanceof ServerError) {
                        ErrorApiService.postError(context, "VISTA TRANSFERENCIA (ANDROID)", jsonError, user.getUsuarioSPX());
                        transferenciaInteractor.showError(resources.getString(R.string.server_error_title),
                                resources.getString(R.string.error_server, error.getMessage()), resources.getString(R.string.error_gif));
                    } else if (error instanceof TimeoutError) {
                        transferenciaInteractor.showError(resources.getString(R.string.error_connection_title),
                                resources.getString(R.string.error_time_out), resources.getString(R.string.error_gif));
                    } else {
                        ErrorApiService.postError(context, "VISTA TRANSFERENCIA (ANDROID)", jsonError, user.getUsuarioSPX());
                        transferenciaInteractor.showError(resources.getString(R.string.server_error_title),
                                resources.getString(R.string.error_server, error.getMessage()), resources.getString(R.string.error_gif));
                    }
                } catch (UnsupportedEncodingException e) {
                    ErrorApiService.postError(context, "VISTA TRANSFERENCIA (ANDROID)", jsonError, user.getUsuarioSPX());
                    transferenciaInteractor.showError(resources.getString(R.string.server_error_title),
                            resources.getString(R.string.error_server, e.getMessage()), resources.getString(R.string.error_gif));
                } catch (NullPointerException ex){
                    ErrorApiService.postError(context, "VISTA TRANSFERENCIA (ANDROID)", jsonError, user.getUsuarioSPX());
                    transferenciaInteractor.showError(resources.getString(R.string.server_error_title),
                            resources.getString(R.string.error_server, ex.getMessage()), resources.getString(R.string.error_gif));
                }
            }
        }) {
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The body is decoded with the charset from the headers, utf-8 by default, but
                    // only its length matters.
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    // A non-empty body becomes a one-element array holding the status, for example
                    // [202]. An empty body gives null. JSONArray.put(int, int) declares
                    // JSONException, which the catch below handles.
                    JSONArray array = (jsonString != null && jsonString.length() > 0) ? new JSONArray().put(0, response.statusCode) : null;
                    // onResponse only reports success when this status code is 202
                    responseCode = response.statusCode;
                    return Response.success(array, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // These become a ParseError, and the error listener reports that again in its
                    // final else branch, so one failure can produce two reports.
                    ErrorApiService.postError(context, "VISTA TRANSFERENCIA (ANDROID)", e.getMessage(), user.getUsuarioSPX());
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    ErrorApiService.postError(context, "VISTA TRANSFERENCIA (ANDROID)", je.getMessage(), user.getUsuarioSPX());
                    return Response.error(new ParseError(je));
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                return Helper.getHeader();
            }

            @Override
            public String getBodyContentType() {
                // Declares the body serialized from data as UTF-8 JSON for this POST.
                return "application/json; charset=utf-8";
            }
        };

        // No retry: a transfer that timed out may already be applied on the server.
        request.setRetryPolicy(new DefaultRetryPolicy(Constant.INIT_TIME_OUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Helper.getRequestQueue(context);
        queue.add(request);
    }

}
