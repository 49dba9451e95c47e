/*
 * Implements the line-item logic for requisitions on top of a local Realm store and a repository
 * that performs the network calls. Request methods read the selected lines from Realm, build JSON
 * payloads and hand them to the repository. The matching success methods parse the response with
 * Gson, update or delete the stored rows, and report to the presenter. Lines are keyed by the pair
 * id_requisicion and id_partida. A colour status plus an error message on each row carries the
 * outcome of budget checks and approvals for display. Failures are posted to ErrorApiService and
 * shown through the presenter, using texts from resources localised to the stored user's language.
 */
package jalnemex.com.spx.lineaRequi.interactor;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalnemex.com.spx.R;
import jalnemex.com.spx.lineaRequi.presenter.LineaPresenter;
import jalnemex.com.spx.lineaRequi.presenter.LineaPresenterImpl;
import jalnemex.com.spx.lineaRequi.repository.LineaRepository;
import jalnemex.com.spx.lineaRequi.repository.LineaRepositoryImpl;
import jalnemex.com.spx.model.BudgetStatus;
import jalnemex.com.spx.model.FadPO;
import jalnemex.com.spx.model.RequisitionPO;
import jalnemex.com.spx.model.ResponseAprobacion;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.persistence.DBManager;
import jalnemex.com.spx.util.ErrorApiService;
import jalnemex.com.spx.util.Helper;

public class LineaInteractotImpl implements LineaInteractor{
    private LineaRepository lineaRepository;
    private LineaPresenter lineaPresenter;
    /**
     * Realm opened in the constructor; among the methods below, only succesGetFadByIdRequi uses
     * it, while the others open their own instance.
     */
    private Realm realm;
    /**
     * Resources switched to the logged user's language in the constructor; every user-facing
     * string and colour below is read from it.
     */
    private Resources resources;
    /**
     * First UserPO found in Realm at construction; its getUsuarioSPX value is sent as id_aprobador
     * and attached to every error report.
     */
    private UserPO user;
    private Context context;

    /**
     * Requires a UserPO to be stored already, since its idioma selects the Resources. The
     * repository receives this interactor and the isPreApprove flag unchanged.
     */
    public LineaInteractotImpl(LineaPresenterImpl lineaPresenter, Context context, boolean isPreApprove){
        this.lineaPresenter = lineaPresenter;
        realm = Realm.getDefaultInstance();
        user = realm.where(UserPO.class).findFirst();
        resources = Helper.changeLanguage(context, user.getIdioma().toLowerCase());
        lineaRepository = new LineaRepositoryImpl(resources, context, this, isPreApprove);
        this.context = context;
    }

    @Override
    public void getLineasRequi(int idRequisicion) {
        RealmResults<RequisitionPO> requisiciones;
        try{
            Realm realm = Realm.getDefaultInstance();
            requisiciones = realm.where(RequisitionPO.class)
                    .equalTo("id_requisicion", idRequisicion)
                    .findAll();
            realm.close();
            lineaPresenter.successGetLineasRequi(requisiciones);
        }catch (RealmException ex){
            ErrorApiService.postError(
                    context, "ERROR EN LA VISTA LINEAS (ANDROID)",ex.getMessage(),
                    user.getUsuarioSPX());
            lineaPresenter.showError(resources.getString(R.string.error_exception_title),
                resources.getString(R.string.error_db, ex),
                resources.getString(R.string.error_gif));
        }

    }

    @Override
    public void approve(int idRequisition, List<Integer> idsPartidas, String razonExceso,
                        String solucionExcesos) {
        Realm realm = Realm.getDefaultInstance();
        FadPO fad = realm
                .where(FadPO.class)
                .equalTo("idRequisition", idRequisition)
                .findFirst();
        // Built with isReturn false, so lines whose stored budget status is exceso and not
        // approved carry razonExceso and solucionExcesos. A missing Fad record simply leaves the
        // fad block out of the payload.
        JSONObject response = generateJsonObjectBeforeApprove(
                getRequiByPartidaAndRequis(idRequisition, idsPartidas), razonExceso,
                solucionExcesos, false, fad);
        realm.close();
        System.out.println(response);
        lineaRepository.approve(response);
    }

    @Override
    public void succesApprove(JSONObject response, JSONObject body){
        Realm realm = Realm.getDefaultInstance();
        try {
            JSONArray approveItems = response.getJSONArray("result");
            Gson gson = new Gson();
            ResponseAprobacion[] list = gson.fromJson(
                    approveItems.toString(), ResponseAprobacion[].class);
            List<ResponseAprobacion> responses = new ArrayList<>(Arrays.asList(list));
            // isAprobado ends up holding the last entry's flag, or true when result is empty. For
            // example, entries [true, false] give false with countAprobados 1, while [false, true]
            // give true with countAprobados 1.
            boolean isAprobado = true;
            int countAprobados = 0;
            for (ResponseAprobacion approveItem : responses) {
                isAprobado = approveItem.isAprobado();
                // Each entry gets its own transaction, so a Realm failure rolls back only the
                // current entry, and earlier entries stay committed.
                realm.beginTransaction();
                RequisitionPO requisition = realm
                        .where(RequisitionPO.class)
                        .equalTo("id_requisicion", approveItem.getRequisicion())
                        .equalTo("id_partida", approveItem.getLinea())
                        .findFirst();
                if(approveItem.isAprobado()){
                    countAprobados++;
                    if(requisition != null){
                        requisition.deleteFromRealm();
                    }
                } else {
                    if(requisition != null) {
                        requisition.setColorStatus(resources.getColor(R.color.colorDenied));
                        requisition.setMessageError("Error: " + approveItem.getMensaje());
                    }
                }
                realm.commitTransaction();
            }
            realm.close();
            lineaPresenter.successApprove(isAprobado, countAprobados);

        } catch (JSONException ex) {
            ErrorApiService.postError(
                    context, "ERROR EN LA VISTA LINEAS (ANDROID)",ex.getMessage(),
                    user.getUsuarioSPX());
            lineaPresenter.showError("Error", ex.getMessage(),
                resources.getString(R.string.error_gif));
        } catch (RealmException ex){
            // Cancels the open write before reporting, so the Realm instance is not left inside a
            // transaction.
            if (realm.isInTransaction()) realm.cancelTransaction();
            ErrorApiService.postError(
              context, "ERROR EN LA VISTA LINEAS (ANDROID)",ex.getMessage(),
              user.getUsuarioSPX());
            lineaPresenter.showError(resources.getString(R.string.error_exception_title),
                resources.getString(R.string.error_db, ex),
                resources.getString(R.string.error_gif));
        }
    }

    @Override
    public void cancelReturn(int idRequisicion, List<Integer> partidas, String razon, boolean isCancel) {
        List<RequisitionPO> requisiciones = getRequiByPartidaAndRequis(idRequisicion, partidas);
        Realm realm = Realm.getDefaultInstance();
        FadPO fad = realm
                .where(FadPO.class)
                .equalTo("idRequisition", idRequisicion)
                .findFirst();
        JSONObject params = generateJsonObjectBeforeApprove(requisiciones, razon, "", true, fad);
        realm.close();
        lineaRepository.cancelReturn(params, isCancel);
    }

    @Override
    public void successCancelReturn(JSONObject response, JSONObject params, boolean isCancel){
        Realm realm = Realm.getDefaultInstance();
        try {
            JSONArray approveItems = response.getJSONArray("result");
            Gson gson = new Gson();
            ResponseAprobacion[] list = gson.fromJson(
                    approveItems.toString(), ResponseAprobacion[].class);
            List<ResponseAprobacion> responses = new ArrayList<>(Arrays.asList(list));
            boolean isAprobado = true;
            int countAprobados = 0;
            for (ResponseAprobacion approveItem : responses) {
                isAprobado = approveItem.isAprobado();
                realm.beginTransaction();
                RequisitionPO requisition = realm
                        .where(RequisitionPO.class)
                        .equalTo("id_requisicion", approveItem.getRequisicion())
                        .equalTo("id_partida", approveItem.getLinea())
                        .findFirst();
                if(approveItem.isAprobado()){
                    countAprobados++;
                    if(requisition != null){
                        requisition.deleteFromRealm();
                    }
                } else {
                    if(requisition != null) {
                        requisition.setColorStatus(resources.getColor(R.color.colorDenied));
                        requisition.setMessageError("Error: " + approveItem.getMensaje());
                    }
                }
                realm.commitTransaction();
            }
            System.out.println("---- IS SUCCESS CANCEL/RETURN --------");
            System.out.println(isAprobado);
            realm.close();
            lineaPresenter.successCancelReturn(isCancel, isAprobado, countAprobados);

        } catch (JSONException ex) {
            ErrorApiService.postError(
                    context, "ERROR EN LA VISTA LINEAS (ANDROID)",ex.getMessage(),
                    user.getUsuarioSPX());
            lineaPresenter.showError("Error", ex.getMessage(),
                resources.getString(R.string.error_gif));
        } catch (RealmException ex){
            if (realm.isInTransaction()) realm.cancelTransaction();
            ErrorApiService.postError(
              context, "ERROR EN LA VISTA LINEAS (ANDROID)",ex.getMessage(),
              user.getUsuarioSPX());
            lineaPresenter.showError(resources.getString(R.string.error_exception_title),
                resources.getString(R.string.error_db, ex),
                resources.getString(R.string.error_gif));
        }
    }

    @Override
    public void showError(String title, String msg, String gif) {
        lineaPresenter.showError(title, msg, gif);
    }

    @Override
    public void serviceGetRequis(String idUsuario, int location) {
        lineaRepository.getRequisiciones(idUsuario, location);
    }

    @Override
    public void saveRequisiciones(JSONArray requisiciones) {
        Realm realm = Realm.getDefaultInstance();
        try {
            String object = requisiciones.toString();
            Gson gson = new Gson();
            RequisitionPO[] list =
                    gson.fromJson(object, RequisitionPO[].class);
            List<RequisitionPO> requisicionesList = new ArrayList<>();
            UserPO loggedUser = realm.where(UserPO.class).findFirst();
            requisicionesList.addAll(Arrays.asList(list));
            realm.beginTransaction();
            loggedUser.setRequiLastUpdate(new Date());
            // Deleting first drops rows of every requisition, not just those in the response, so
            // lines absent from the new list disappear.
            realm.delete(RequisitionPO.class);
            realm.insert(requisicionesList);
            realm.insertOrUpdate(loggedUser);
            realm.commitTransaction();
            realm.close();
            lineaPresenter.successGetRequis();
        } catch (RealmException ex){
            if (realm.isInTransaction()) realm.cancelTransaction();
            ErrorApiService.postError(
              context, "ERROR EN LA VISTA LINEAS (ANDROID)",ex.getMessage(),
              user.getUsuarioSPX());
            lineaPresenter.showError(resources.getString(R.string.error_db_title),
                resources.getString(R.string.error_db),
                resources.getString(R.string.error_gif));
        }
    }

    @Override
    public void serviceCheckBudget(final int idRequisicion, final List<Integer> idPartida) {
        JSONArray arrayParams = new JSONArray();
        UserPO loggedUser = DBManager.getLoggedUser();
        List<RequisitionPO> requisiciones = getRequiByPartidaAndRequis(idRequisicion, idPartida);
        try {
            for (RequisitionPO requisition : requisiciones) {
                JSONObject params = new JSONObject();
                params.put("id_requisicion", requisition.getId_requisicion());
                params.put("id_cuenta", requisition.getId_cuenta());
                params.put("id_moneda", requisition.getId_moneda());
                params.put("id_partida", requisition.getId_partida());
                params.put("id_proyecto", requisition.getId_proyecto());
                params.put("id_tarea", requisition.getId_tarea());
                params.put("monto_extendido", requisition.getMonto_extendido());
                params.put("tipo_gasto", requisition.getTipo_gasto());
                if (requisition.getId_proyecto() != 0) {
                    params.put("aprobador", requisition.getSiguiente_aprobador());
                    params.put("id_tarea", requisition.getId_tarea());
                    params.put("id_usuario",loggedUser.getUsuarioSPX());
                }
                arrayParams.put(params);
            }

        } catch (JSONException ex) {
            Log.d("EXCEPTION", ex.toString());
            ex.printStackTrace();
        }
        System.out.println("======= PARAMETERS CHECK BUDGET =======");
        System.out.println(arrayParams);
        lineaRepository.checkStatusBudget(arrayParams, idPartida, idRequisicion);
    }

    @Override
    public void successCheckBudget(JSONArray jsonArray, List<Integer> idPartida, int idRequisicion) {
        try {
            if(jsonArray.length() > 0){
                JSONArray array = jsonArray.getJSONObject(0).getJSONArray("items");
                BudgetStatus budgetStatus;
                Realm realm = Realm.getDefaultInstance();
                List<RequisitionPO> requisitionPOList = realm
                        .where(RequisitionPO.class)
                        .equalTo("id_requisicion", idRequisicion)
                        .findAll();

                Gson gson = new Gson();
                String object = array.toString();
                BudgetStatus[] list = gson.fromJson(object, BudgetStatus[].class);
                List<BudgetStatus> budgetList = new ArrayList<>();
                budgetList.addAll(Arrays.asList(list));
                // budgetStatus is shared across all matches, so the value given to the presenter
                // reflects the last match. The approved branch leaves its exceso flag as an
                // earlier match set it. For example, an exceso-not-approved match followed by an
                // approved match gives aprobado true and exceso true.
                budgetStatus = new BudgetStatus();
                for (RequisitionPO requisicion: requisitionPOList) {
                    for (BudgetStatus budgetItem: budgetList) {
                        if(budgetItem.getCuenta() == requisicion.getId_cuenta() &&
                                idPartida.contains(requisicion.getId_partida())){
                            // One transaction per match. A line whose account matches several
                            // budget items is updated once per item, and the last item wins.
                            realm.beginTransaction();
                            // The first condition reduces to isAprobado, so exceso is irrelevant
                            // once approved. Approved gives the approve colour. Not approved and
                            // not exceso gives the denied colour. Not approved but exceso gives
                            // the medium colour.
                            if((budgetItem.isAprobado() && budgetItem.isExceso()) ||
                                    (budgetItem.isAprobado() && !budgetItem.isExceso())){
                                requisicion.setColorStatus(resources.getColor(R.color.colorApprove));
                                budgetStatus.setAprobado(true);
                                // The stored budget status written here is what
                                // generateJsonObjectBeforeApprove later checks to decide whether a
                                // line needs razon and solucion.
                                requisicion.getBudgetStatus().setAprobado(true);
                            } else if(!budgetItem.isAprobado() && !budgetItem.isExceso()){
                                requisicion.setColorStatus(resources.getColor(R.color.colorDenied));
                                budgetStatus.setAprobado(false);
                                budgetStatus.setExceso(false);
                                requisicion.getBudgetStatus().setAprobado(false);
                                requisicion.getBudgetStatus().setExceso(false);
                            } else {
                                requisicion.setColorStatus(resources.getColor(R.color.colorMedium));
                                budgetStatus.setAprobado(false);
                                budgetStatus.setExceso(true);
                                requisicion.getBudgetStatus().setExceso(true);
                                requisicion.getBudgetStatus().setAprobado(false);
                            }
                            realm.commitTransaction();

                        }
                    }
                }
                realm.close();
                lineaPresenter.successBudgetStatus(requisitionPOList, budgetStatus);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void removeStatusColorByRequsition(int idRequisicion) {
        Realm realm = Realm.getDefaultInstance();
        List<RequisitionPO> requisitionPOList = realm
                .where(RequisitionPO.class)
                .equalTo("id_requisicion", idRequisicion)
                .findAll();
        realm.beginTransaction();
        for (RequisitionPO requisition: requisitionPOList){
            requisition.setColorStatus(0);
            requisition.setMessageError("");
        }
        realm.commitTransaction();
        realm.close();
    }

    @Override
    public void removeStatusColorByIdPartida(int idPartida, int idRequisicion) {
        Realm realm = Realm.getDefaultInstance();
        RequisitionPO requisition = realm
                .where(RequisitionPO.class)
                .equalTo("id_requisicion", idRequisicion)
                .equalTo("id_partida", idPartida).findFirst();
        realm.beginTransaction();
        requisition.setColorStatus(0);
        requisition.setMessageError("");
        realm.commitTransaction();
        realm.close();
    }

    @Override
    public boolean checkIsExceso(int idRequisition) {
        Realm realm = Realm.getDefaultInstance();
        long requisiciones = realm.where(RequisitionPO.class)
                .equalTo("id_requisicion", idRequisition)
                .equalTo("aprueba_exceso", 1)
                .count();
        realm.close();
        return  requisiciones > 0 ? true : false;
    }

    @Override
    public void getFadByIdRequi(int idRequisicion) {
        lineaRepository.getFadByIdRequi(idRequisicion);
    }

    @Override
    public void succesGetFadByIdRequi(JSONArray jsonArray, int idRequisicion) {
        try {
            if(jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                Gson gson = new Gson();
                String object = jsonObject.toString();
                FadPO fad = gson.fromJson(object, FadPO.class);
                fad.setIdRequisition(idRequisicion);
                realm.beginTransaction();
                realm.delete(FadPO.class);
                realm.insert(fad);
                realm.commitTransaction();
                realm.close();
                lineaPresenter.succesGetFadByIdRequi();
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private List<RequisitionPO> getRequiByPartidaAndRequis(int requisition, List<Integer> listPartidas){
        List<RequisitionPO> requisiciones = new ArrayList<>();
        try {
            Realm realm = Realm.getDefaultInstance();
            List<RequisitionPO> list = realm
                .where(RequisitionPO.class)
                .equalTo("id_requisicion", requisition)
                .findAll();

            for (RequisitionPO requi: list) {
                for (int idpartida:listPartidas){
                    if(requi.getId_partida() == idpartida){
                        requisiciones.add(requi);
                    }
                }
            }
            realm.close();
        } catch (RealmException ex) {
            Log.d("ERROR", "ERROR GET BY PARTIDA AND REQUI");
        }
        return requisiciones;
    }

    /**
     * Builds {id_aprobador, requisiciones: [one requisition object]}. That object holds
     * id_requisicion, nombre_uen, id_requisitor, fuente and lineas, plus aprobacion_especial and
     * fad when a Fad is given. Header fields come from the first line, so the list must be
     * non-empty and its lines should belong to one requisition.
     */
    private JSONObject generateJsonObjectBeforeApprove(List<RequisitionPO> requisiciones,
                                                          String razonExceso, String solucionExcesos,
                                                       boolean isReturn, FadPO fad){
        JSONObject object = new JSONObject();
        JSONObject requisicionPut = new JSONObject();
        JSONArray arrayLineas = new JSONArray();
        JSONArray requisicionesJsonArray = new JSONArray();
        Log.d("MSG", "APPROVE IN INTERACTOR");
        try {
            for (RequisitionPO requisicion: requisiciones) {
                JSONObject linea = new JSONObject();
                linea.put("monto_extendido", requisicion.getMonto_extendido());
                linea.put("tipo_requisicion", requisicion.getTipo_requisicion());
                linea.put("id_partida", requisicion.getId_partida());
                linea.put("id_cuenta", requisicion.getId_cuenta());
                linea.put("descripcion_item", requisicion.getDescripcion_item());
                linea.put("id_comprador", requisicion.getId_comprador());
                linea.put("id_moneda", requisicion.getId_moneda());
                linea.put("nombre_proveedor", requisicion.getProveedor());
                linea.put("siguiente_aprobador", requisicion.getSiguiente_aprobador());
                // Only approvals attach the exceso reason and solution, and only to lines whose
                // budget status is exceso and not approved. All other lines send empty strings, so
                // both keys are always present.
                if(!isReturn && requisicion.getBudgetStatus().isExceso() &&
                        !requisicion.getBudgetStatus().isAprobado()){
                    linea.put("razon", razonExceso);
                    linea.put("solucion", solucionExcesos);
                } else{
                    linea.put("razon", "");
                    linea.put("solucion", "");
                }
                arrayLineas.put(linea);
            }
            JSONObject fadObject = new JSONObject();
            if(fad != null) {
                fadObject.put("id_fad", fad.getId_fad());
                fadObject.put("descripcion", fad.getDescripcion());
                fadObject.put("id_prov", fad.getId_prov());
                fadObject.put("nombre_proveedor", fad.getNombre_proveedor());
                fadObject.put("id_site", fad.getId_site());
                fadObject.put("monto", fad.getMonto());
                fadObject.put("id_moneda", fad.getId_moneda());
                fadObject.put("fecha_necesidad", fad.getFecha_necesidad());
                fadObject.put("id_razon_fad", fad.getId_razon_fad());
                fadObject.put("otra_razon", fad.getOtra_razon());
                fadObject.put("comentario_comprador", fad.getComentario_comprador());
                fadObject.put("id_usuario_creacion", fad.getId_usuario_creacion());
                fadObject.put("comentario_requisitor", fad.getComentario_requisitor());
                fadObject.put("comentario_admin_planta", fad.getComentario_admin_planta());
                fadObject.put("comentario_admin_proceso", fad.getComentario_admin_proceso());
                fadObject.put("fecha_creacion", fad.getFecha_creacion());
                fadObject.put("aprobacion_especial", fad.getAprobacion_especial());
                // The requisition-level aprobacion_especial is taken from the first line, while
                // the Fad's own value goes inside the fad object.
                requisicionPut.put("aprobacion_especial", requisiciones.get(0).getAprobacion_especial());
                requisicionPut.put("fad", fadObject);
            }
            requisicionPut.put("id_requisicion", requisiciones.get(0).getId_requisicion());
            requisicionPut.put("nombre_uen", requisiciones.get(0).getUen());
            requisicionPut.put("id_requisitor", requisiciones.get(0).getId_usuario());
            requisicionPut.put("fuente", requisiciones.get(0).getFuente());
            requisicionPut.put("lineas", arrayLineas);

            requisicionesJsonArray.put(requisicionPut);
            object.put("id_aprobador", user.getUsuarioSPX());
            // For cancel or return, the single reason arrives through razonExceso and is sent once
            // at top level instead of per line.
            if(isReturn){
                object.put("razon_regreso", razonExceso);
            }
            object.put("requisiciones", requisicionesJsonArray);
            System.out.println("------------ PARAMETERS ----------");
            System.out.println(object);

        } catch (JSONException ex) {
            Log.d("ERROR IN APPROVE", ex.toString());
            showError("Error", "Error in" + ex.toString(),
                        resources.getString(R.string.error_gif));
        }

        return object;
    }
}
