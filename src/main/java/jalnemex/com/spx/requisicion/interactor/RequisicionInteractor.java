/*
 * Requisition logic the presenter calls: network or cached loading, saving server results, the
 * profile photo and the pre-approver role check.
 */
package jalnemex.com.spx.requisicion.interactor;

import org.json.JSONArray;

public interface RequisicionInteractor {
   void fetchRequisiciones(String idUsuario, boolean ignoreTime, String filtro);
   void showError(String title, String msg, String gif);
   void success();
   void saveRequisiciones(JSONArray requis);
   void setRequisiciones();
   void getImagePhoto();
   boolean isPreAprobadorProyecto(String idUsuario);
}
