/*
 * Requests the user's requisitions from a REST API with Volley and hands the outcome to the
 * interactor. The root address is chosen by the user's location. The path is Url.GET_REQUIS with
 * the filter and user id applied, and headers come from Helper.getHeader. A JSON array reply goes
 * to saveRequisiciones. Failures are sorted by Volley error type into a localized message, and
 * some of them are also reported through ErrorApiService.
 */
package jalnemex.com.spx.requisicion.repository;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.Map;

import org.json.JSONArray;

import jalnemex.com.spx.R;
import jalnemex.com.spx.requisicion.interactor.RequisicionInteractor;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.ErrorApiService;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.Url;

public class RequisicionRepositoryImpl implements RequisicionRepository {

    private RequisicionInteractor requisicionInteractor;
    private Resources resources;
    private Context context;

    public RequisicionRepositoryImpl(RequisicionInteractor requisicionInteractor, Context context, Resources resources) {
        this.requisicionInteractor = requisicionInteractor;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public void getRequisiciones(final String idUsuario, int location, String filtro) {
        Log.d("LOCATION", String.valueOf(location));

        // Each known location constant selects its own API root; any other location falls back to
        // the default root.
        String rootCurrent = location == Constant.INDIA_LOC ? "https://api.company.example/ApiRestMobile/api/v4/"
                : location == Constant.TAILANDIA_LOC ? "https://api.company.example/ApiRestMobile/api/v3/"
                : location == Constant.MXUSAR_LOC ? "https://cloud.company.example/ApiRestSpx/api/v1/"
                : "https://api.company.example/ApiRestMobile/api/v2/";
        String url = Url.GET_REQUIS;

        // An empty filter keeps the default "filtro=aprobacion" query. Otherwise a filter such as
        // "pendiente" turns that text into "filtro=pendiente" wherever it appears in the path.
        if(!filtro.equals("")){
            url = url.replace("filtro=aprobacion","filtro="+filtro);
        }

        // Url.get receives the path and the user id as its only argument before the result is
        // appended to the root.
        final String finalUrl = rootCurrent.concat(Url.get(url, new String[]{idUsuario}));

        Log.d("URL GET REQUISITIONS", finalUrl);

        //Cosumo de servicio con el metodo GET 
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, finalUrl, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray requis) {
                //Respuesta esperada 
                requisicionInteractor.saveRequisiciones(requis);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)  {
                //Error de la peticion

                String messageError = null;
                // Uses the raw response body as the message when the server sent one, else a fixed
                // placeholder, so the error report always carries text.
                if(error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    messageError = new String(error.networkResponse.data);
                }else{
                    messageError = "No value data";
                }
                System.out.println("::::: Error ::::::");
                System.out.println(messageError);

                // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
                // first. This branch, like the timeout branch, shows a message without posting an
                // error report.
                if (error instanceof NoConnectionError) {
                    requisicionInteractor.showError(resources.getString(R.string.error_connection_title),resources.getString(R.string.connection_error),resources.getString(R.string.wifi_gif));
                } else if (error instanceof NetworkError) {
                    ErrorApiService.postError(context, "VISTA REQUISICIONES (ANDROID)",messageError, idUsuario);
                    requisicionInteractor.showError(resources.getString(R.string.error_connection_title),resources.getString(R.string.connection_error),resources.getString(R.string.wifi_gif));
                } else if (error instanceof ServerError) {
                    ErrorApiService.postError(context, "VISTA REQUISICIONES (ANDROID)",messageError, idUsuario);
                    requisicionInteractor.showError(resources.getString(R.string.server_error_title),resources.getString(R.string.error_server,"Error get requisitions"), resources.getString(R.string.error_gif));
                } else if (error instanceof TimeoutError) {
                    requisicionInteractor.showError(resources.getString(R.string.error_connection_title),resources.getString(R.string.error_time_out),resources.getString(R.string.error_gif));
                } else {
                    ErrorApiService.postError(context, "VISTA REQUISICIONES (ANDROID)",messageError, idUsuario);
                    requisicionInteractor.showError(resources.getString(R.string.server_error_title),resources.getString(R.string.error_server,"Error get requisitions"), resources.getString(R.string.error_gif));
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Helper.getHeader();
            }
        };
        // Timeout is Constant.INIT_TIME_OUT, with Volley's default retry count and backoff
        // multiplier.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.INIT_TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request runs asynchronously on the shared queue, so this method returns before
        // either listener is called.
        Helper.getRequestQueue(context).add(jsonArrayRequest);
    }
}
