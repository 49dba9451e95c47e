/*
 * Contract between the FAD screen and its interactor: loading, result delivery, comment saving and
 * errors.
 */
package jalnemex.com.spx.asignacionDirecta.presenter;

import jalnemex.com.spx.model.FadPO;

public interface FadPresenter {

    void getFadByIdRequi(int idRequisition);

    void succesGetFadByIdRequi(FadPO fadPO);

    boolean saveComments(String comments, String columnTable, int idRequi);

    void showError(String title, String message, String image);
}
