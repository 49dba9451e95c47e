/*
 * Fetches a requisition's FAD as a JSON array over HTTP with Volley and reports back to the
 * interactor. The base address is picked from the stored user's location, the request path comes
 * from Url.GET_FAD with the requisition id, and shared headers come from Helper. A response goes
 * unchanged to succesGetFadByIdRequi. A failure is sorted by Volley error type into a titled
 * message and icon for showError, and some error types are also reported through ErrorApiService.
 */
package jalnemex.com.spx.asignacionDirecta.repository;

import android.content.Context;
import android.content.res.Resources;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import io.realm.Realm;

import java.util.Map;

import org.json.JSONArray;

import jalnemex.com.spx.R;
import jalnemex.com.spx.asignacionDirecta.interactor.FadInteractor;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.ErrorApiService;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.Url;

public class FadRepositoryImpl implements FadRepository {

    private Context context;
    private Resources resources;
    private FadInteractor fadInteractor;
    /**
     * The first UserPO in Realm, read once here. It supplies the location for the base address and
     * the user name for error reports.
     */
    private UserPO user;

    public FadRepositoryImpl(Resources resources, Context context, FadInteractor fadInteractor){
        this.resources = resources;
        this.context = context;
        this.fadInteractor = fadInteractor;
        this.user = Realm.getDefaultInstance().where(UserPO.class).findFirst();
    }

    @Override
    public void getFadByIdRequi(final int idRequisition) {
        // The three assignments apply in order, and each later match overrides the earlier one.
        // For example, a Thailand location fails the Brazil test and gets the default base, then
        // takes the Thailand base, and the India check leaves it unchanged. A location matching
        // none of the three constants keeps the default base.
        String server = user.getLocation() == Constant.BRAZIL_LOC? "https://api.company.example/ApiRestMobile/api/v2/": "https://cloud.company.example/ApiRestSpx/api/v1/";
        server = user.getLocation() == Constant.TAILANDIA_LOC? "https://api.company.example/ApiRestMobile/api/v3/": server;
        server = user.getLocation() == Constant.INDIA_LOC? "https://api.company.example/ApiRestMobile/api/v4/": server;
        String URL = server.concat(Url.get(Url.GET_FAD, new String[]{String.valueOf(idRequisition)}));
        System.out.println("URL FAD");
        System.out.println(URL);
        JsonArrayRequest jsArrayRequest = new JsonArrayRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The captured idRequisition travels with the response so the interactor
                        // can stamp it on the parsed record.
                        fadInteractor.succesGetFadByIdRequi(response, idRequisition);
                    }
                },
                new Response.ErrorListener(){
                    public void onErrorResponse(VolleyError error) {
                        String bodyError = "No value data" ;
                        // When there is a response body, it is decoded as text for the error
                        // report; otherwise a placeholder is sent.
                        if(error != null && error.networkResponse != null &&  error.networkResponse.data != null ){
                            bodyError = new String(error.networkResponse.data);
                        }
                        String message = error != null && error.getMessage() != null?  error.getMessage(): "No value message";
                        // NoConnectionError must be tested before NetworkError because Volley's
                        // NoConnectionError is a subclass of it; in the other order a missing
                        // connection would also be posted to ErrorApiService. Connection loss and
                        // timeouts are shown but not reported, while network, server and other
                        // errors are both reported and shown.
                        if(error instanceof NoConnectionError){
                            fadInteractor.showError(resources.getString(R.string.error_connection_title), resources.getString(R.string.connection_error).concat("_ERROR_FAD"), resources.getString(R.string.wifi_gif));
                        }else if(error instanceof NetworkError){
                            ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", bodyError, user.getUsuarioSPX());
                            fadInteractor.showError(resources.getString(R.string.error_connection_title), resources.getString(R.string.connection_error).concat("_ERROR_FAD") , resources.getString(R.string.wifi_gif));
                        }else if(error instanceof ServerError){
                            ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", bodyError, user.getUsuarioSPX());
                            fadInteractor.showError(resources.getString(R.string.server_error_title), resources.getString(R.string.error_server, "").concat("_ERROR_FAD"), resources.getString(R.string.error_gif));
                        }else  if(error instanceof TimeoutError){
                            fadInteractor.showError(resources.getString(R.string.error_connection_title), resources.getString(R.string.error_time_out).concat("_ERROR_FAD"), resources.getString(R.string.error_gif));
                        }else{
                            ErrorApiService.postError(context, "VISTA LINEAS (ANDROID)", bodyError, user.getUsuarioSPX());
                            fadInteractor.showError(resources.getString(R.string.server_error_title), resources.getString(R.string.error_server, "").concat("_ERROR_FAD"), resources.getString(R.string.error_gif));
                        }

                    }
                }
        ) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Helper.getHeader();
            }
        };
        // Volley sends the request asynchronously, so this method returns before either listener
        // runs.
        Helper.getRequestQueue(context).add(jsArrayRequest);
    }
}
