/*
 * Declares the operations between the line-item presenter and the data layer for one requisition.
 * These operations load its lines, check the budget, fetch its Fad record, and approve, cancel or
 * return selected lines. Most request methods are paired with a success method that receives the
 * parsed server response together with the original request context.
 */
package jalnemex.com.spx.lineaRequi.interactor;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface LineaInteractor {
    void getLineasRequi(int idRequisicion);
    void approve(int idRequisition, List<Integer> idsPartidas, String razonExceso, String solucionExceso);
    void succesApprove(JSONObject response, JSONObject params);
    void showError(String title, String message, String gif);
    void serviceGetRequis(String idUsuario, int location);
    void saveRequisiciones(JSONArray requisiciones);
    void serviceCheckBudget(int idRequisicion, List<Integer> idPartida);
    void successCheckBudget(JSONArray jsonArray, List<Integer> idPartida, int idRequisicion);
    void removeStatusColorByRequsition(int idRequisicion);
    void removeStatusColorByIdPartida(int idPartida, int idRequisicion);
    boolean checkIsExceso(int idRequisition);
    void getFadByIdRequi(int idRequisicion);
    void succesGetFadByIdRequi(JSONArray jsonArray, int idRequisicion);
    void cancelReturn(int idRequisicion, List<Integer> partidas, String razon, boolean isCancel);
    void successCancelReturn(JSONObject response, JSONObject params, boolean isCancel);
}
