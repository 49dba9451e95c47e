/*
 * Sends three GET requests through Volley for the budget screen: a cost-center balance, its
 * categories and the list of periods. Each method picks a base host from the stored user's
 * location, appends an endpoint path, attaches the headers from Helper and a shared retry policy,
 * and queues the request. Success responses go to the interactor's update or save method. Failures
 * are sorted by Volley error type into a titled message, an optional report to ErrorApiService,
 * and a call to the interactor's showError, so the interactor receives every outcome and nothing
 * is returned to the caller.
 */
package jalnemex.com.spx.presupuesto.centroCostos.repository;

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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import io.realm.Realm;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import jalnemex.com.spx.R;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.presupuesto.centroCostos.interactor.PresupuestoInteractor;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.ErrorApiService;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.Url;

public class PresupuestoRespositoryImpl implements PresupuestoRepository {

    /**
     * Receives all results and errors; set once in the constructor.
     */
    private PresupuestoInteractor presupuestoInteractor;
    private Context context;
    /**
     * First UserPO stored in the default Realm, read once; its location chooses the host and
     * endpoint, and its language and user name feed the periods URL and the error reports.
     */
    private UserPO user;
    /**
     * Used to build the localized error titles and messages.
     */
    private Resources resources;

    public PresupuestoRespositoryImpl(Context context, Resources resources, PresupuestoInteractor presupuestoInteractor){
        this.context = context;
        this.resources = resources;
        this.presupuestoInteractor = presupuestoInteractor;
        // findFirst gives null when no UserPO is stored, and every service method reads user
        // without a check, so a user must already be saved before this repository is used.
        this.user = Realm.getDefaultInstance().where(UserPO.class).findFirst();
    }


    @Override
    public void servicioTotalSaldo(final int uen, final int cc, final int idBudget) {
        String host =  "";
        // Host rule, repeated in all three methods: the MXUSAR location gets the cloud v1 base and
        // every other location the v3 base. The India check below then overrides that choice with
        // the v4 base, so an India user ends on v4 whatever the first test picked.
        if(user.getLocation() == Constant.MXUSAR_LOC){
            host = "https://cloud.corp.example/ApiRestSpx/api/v1/";
        }else{
            host = "https://api.corp.example/ApiRestMobile/api/v3/";
        }

        if(user.getLocation() == Constant.INDIA_LOC){
            host = "https://api.corp.example/ApiRestMobile/api/v4/";
        }

        // Thailand users get the _TAI path variant while the host still follows the rule above;
        // uen and cc are passed to Url.get as strings. idBudget is not part of the URL and only
        // travels on to the success callback.
        String urll = host.concat(Url.get(
                user.getLocation() == Constant.TAILANDIA_LOC ? Url.GET_BALANCE_CC_TAI : Url.GET_BALANCE_CC,
                String.valueOf(uen), String.valueOf(cc)));
        Log.d("URL SALDO", urll);

        // StringRequest without a method argument issues a GET and hands back the raw body text.
        StringRequest request = new StringRequest(urll, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("RESPONSE TOTAL", response);
                // The raw body is passed on unparsed, together with the idBudget given to this
                // call.
                presupuestoInteractor.updateSaldoBudget(response, idBudget);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String body = "";
                String mjs = "";
                // body falls back to a fixed text when there is no HTTP response data; when there
                // is, the bytes are decoded with the platform default charset.
                if(error != null && error.networkResponse != null && error.networkResponse.data != null){
                    body = new String(error.networkResponse.data);
                }else{
                    body = "No value data";
                }
                // mjs is only shown by the last branch; the server-error branch uses
                // error.getMessage() directly instead.
                if(error != null && error.getMessage() != null){
                    mjs = error.getMessage();
                }else{
                    mjs = "Error get total Budget";
                }
                // Only the first instanceof match runs. The network and timeout branches only show
                // a message, while the no-connection, server and fallback branches also report
                // body to ErrorApiService under this screen's tag. Other VolleyError types, such
                // as AuthFailureError or ParseError, take the fallback branch.
                if(error instanceof NetworkError){
                    presupuestoInteractor.showError(resources.getString(R.string.error_connection_title), resources.getString(R.string.connection_error), resources.getString(R.string.wifi_gif));
                }else if(error instanceof NoConnectionError){
                    ErrorApiService.postError(context, "VISTA PRESUPUESTO (ANDROID)", body, user.getUsuarioSPX());
                    presupuestoInteractor.showError(resources.getString(R.string.error_connection_title), resources.getString(R.string.connection_error), resources.getString(R.string.wifi_gif));
                }else if(error instanceof ServerError){
                    ErrorApiService.postError(context, "VISTA PRESUPUESTO (ANDROID)", body, user.getUsuarioSPX());
                    presupuestoInteractor.showError(resources.getString(R.string.server_error_title), resources.getString(R.string.error_server, error.getMessage()), resources.getString(R.string.error_gif));
                }else if(error instanceof TimeoutError){
                    presupuestoInteractor.showError(resources.getString(R.string.error_connection_title), resources.getString(R.string.error_time_out), resources.getString(R.string.error_gif));
                }else{
                    ErrorApiService.postError(context, "VISTA PRESUPUESTO (ANDROID)", body, user.getUsuarioSPX());
                    presupuestoInteractor.showError(resources.getString(R.string.server_error_title), resources.getString(R.string.error_server, mjs), resources.getString(R.string.error_gif));
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                // Headers come from Helper when Volley sends the request rather than being fixed
                // here.
                return Helper.getHeader();
            }
        };

        RequestQueue requestQueue = Helper.getRequestQueue(context);
        // Shared by all three requests: Constant.INIT_TIME_OUT is the first timeout in
        // milliseconds, with Volley's default of one retry and a backoff multiplier of 1, so a
        // first attempt allowed T ms is followed by one retry allowed 2T ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                Constant.INIT_TIME_OUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding to the queue only schedules the request; the method returns before any listener
        // runs.
        requestQueue.add(request);
    }

    @Override
    public void servicioCategorias(final int uen, final int cc, String idioma, String term, final int idBudget) {

        String host =  "";
        if(user.getLocation() == Constant.MXUSAR_LOC){
            host = "https://cloud.corp.example/ApiRestSpx/api/v1/";
        }else{
            host = "https://api.corp.example/ApiRestMobile/api/v3/";
        }

        if(user.getLocation() == Constant.INDIA_LOC){
            host = "https://api.corp.example/ApiRestMobile/api/v4/";
        }

        // Same host rule as the balance call; the path also takes idioma and term, and Thailand
        // users get the _TAI category path.
        String urll = host.concat(Url.get(user.getLocation() == Constant.TAILANDIA_LOC ? Url.GET_CATEGORY_TERM_TAI : Url.GET_CATEGORY_TERM, String.valueOf(uen), String.valueOf(cc), idioma, term));
        Log.d("URL CATEGORIAS", urll);
        JsonArrayRequest request = new JsonArrayRequest(
                Request.Method.GET, urll,
                null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Hands the parsed array on with the uen, cc and idBudget this call was made with.
                presupuestoInteractor.updateCategories(response, uen, cc, idBudget);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String body = "";
                String mjs = "";
                if(error != null && error.networkResponse != null && error.networkResponse.data != null){
                    body = new String(error.networkResponse.data);
                }else{
                    body = "No value data";
                }
                if(error != null && error.getMessage() != null){
                    mjs = error.getMessage();
                }else{
                    mjs = "Error get Categories";
                }
                // Same branch order and reporting as in servicioTotalSaldo, differing only in the
                // fallback text above.
                if(error instanceof NetworkError){
                    presupuestoInteractor.showError(resources.getString(R.string.error_connection_title), resources.getString(R.string.connection_error), resources.getString(R.string.wifi_gif));
                }else if(error instanceof NoConnectionError){
                    ErrorApiService.postError(context, "VISTA PRESUPUESTO (ANDROID)", body, user.getUsuarioSPX());
                    presupuestoInteractor.showError(resources.getString(R.string.error_connection_title), resources.getString(R.string.connection_error), resources.getString(R.string.wifi_gif));
                }else if(error instanceof ServerError){
                    ErrorApiService.postError(context, "VISTA PRESUPUESTO (ANDROID)", body, user.getUsuarioSPX());
                    presupuestoInteractor.showError(resources.getString(R.string.server_error_title), resources.getString(R.string.error_server, error.getMessage()), resources.getString(R.string.error_gif));
                }else if(error instanceof TimeoutError){
                    presupuestoInteractor.showError(resources.getString(R.string.error_connection_title), resources.getString(R.string.error_time_out), resources.getString(R.string.error_gif));
                }else{
                    ErrorApiService.postError(context, "VISTA PRESUPUESTO (ANDROID)", body, user.getUsuarioSPX());
                    presupuestoInteractor.showError(resources.getString(R.string.server_error_title), resources.getString(R.string.error_server, mjs), resources.getString(R.string.error_gif));
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Helper.getHeader();
            }
        };

        RequestQueue requestQueue = Helper.getRequestQueue(context);
        request.setRetryPolicy(new DefaultRetryPolicy(
                Constant.INIT_TIME_OUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }


    @Override
    public void getPeriods() {

        String host =  "";
        if(user.getLocation() == Constant.MXUSAR_LOC){
            host = "https://cloud.corp.example/ApiRestSpx/api/v1/";
        }else{
            host = "https://api.corp.example/ApiRestMobile/api/v3/";
        }

        if(user.getLocation() == Constant.INDIA_LOC){
            host = "https://api.corp.example/ApiRestMobile/api/v4/";
        }

        // The periods path takes only the user's language, upper-cased with the default locale, so
        // a stored idioma of es becomes ES.
        String urll = host.concat(Url.get(Url.GET_CURRENT_PERIOD, user.getIdioma().toUpperCase()));
        Log.d("---- URL PERIODS ----", urll);
        // Expects a JSON object, not an array, and the whole object goes to savePeriods.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urll, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("RESPONSE PERIODS", response.toString());
                presupuestoInteractor.savePeriods(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String body = "";
                String mjs = "";
                if(error != null && error.networkResponse != null && error.networkResponse.data != null){
                    body = new String(error.networkResponse.data);
                }else{
                    body = "No value data";
                }
                if(error != null && error.getMessage() != null){
                    mjs = error.getMessage();
                }else{
                    mjs = "Error get periods";
                }
                if(error instanceof NetworkError){
                    presupuestoInteractor.showError(resources.getString(R.string.error_connection_title), resources.getString(R.string.connection_error), resources.getString(R.string.wifi_gif));
                }else if(error instanceof NoConnectionError){
                    // Errors here are reported under a different screen tag than in the other two
                    // calls.
                    ErrorApiService.postError(context, "VISTA NUEVO PRESUPUESTO (ANDROID)", body, user.getUsuarioSPX());
                    presupuestoInteractor.showError(resources.getString(R.string.error_connection_title), resources.getString(R.string.connection_error), resources.getString(R.string.wifi_gif));
                }else if(error instanceof ServerError){
                    ErrorApiService.postError(context, "VISTA NUEVO PRESUPUESTO (ANDROID)", body, user.getUsuarioSPX());
                    presupuestoInteractor.showError(resources.getString(R.string.server_error_title), resources.getString(R.string.error_server, error.getMessage()), resources.getString(R.string.error_gif));
                }else if(error instanceof TimeoutError){
                    presupuestoInteractor.showError(resources.getString(R.string.error_connection_title), resources.getString(R.string.error_time_out), resources.getString(R.string.error_gif));
                }else{
                    ErrorApiService.postError(context, "VISTA NUEVO PRESUPUESTO (ANDROID)", body, user.getUsuarioSPX());
                    presupuestoInteractor.showError(resources.getString(R.string.server_error_title), resources.getString(R.string.error_server, mjs), resources.getString(R.string.error_gif));
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                return Helper.getHeader();
            }
        };

        RequestQueue requestQueue = Helper.getRequestQueue(context);
        request.setRetryPolicy(new DefaultRetryPolicy(
                Constant.INIT_TIME_OUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }
}
