/*
 * Contract for the layer that serves a requisition's FAD from local storage or the network, saves
 * review comments, and relays errors.
 */
package jalnemex.com.spx.asignacionDirecta.interactor;

import org.json.JSONArray;

import jalnemex.com.spx.model.FadPO;

public interface FadInteractor {

    void getFadByIdRequi(int idRequisition);

    FadPO getByIdRequisition(int idRequisition);

    void succesGetFadByIdRequi(JSONArray jsonArray, int idRequisition);

    boolean saveComments(String comments, String columnTable, int idRequi);

    void showError(String title, String message, String image);
}
