/*
 * Contract between the requisition-line view and its interactor. Request methods start work on a
 * requisition, given by its id and, where passed, a list of line ids. Results come back through a
 * matching success method or showError.
 */
package jalnemex.com.spx.lineaRequi.presenter;

import java.util.List;

import jalnemex.com.spx.model.BudgetStatus;
import jalnemex.com.spx.model.RequisitionPO;

public interface LineaPresenter {
    void getLineasRequi(int idRequi);
    void successGetLineasRequi(List<RequisitionPO> lineasList);
    void approve(int idRequi, List<Integer> idsPartidas, final  String razonExceso, String solucionExceso);
    void successApprove(boolean status, int numReqApproved);
    void cancelReturn(int idRequi, List<Integer> idsPartidas, final String razon, boolean isCancel);
    void successCancelReturn(boolean isCancel, boolean status, int numReqCanRet);
    void showError(String title, String message, String gif);
    void serviceGetRequis(String idUsuario, int location);
    void successGetRequis();
    void serviceCheckBudget(int idRequi, List<Integer> idsPartidas);
    void successBudgetStatus(List<RequisitionPO> lineas, BudgetStatus status);
    void removeStatusColorByRequsition(int idRequi);
    void getFadByIdRequi(int idRequi);
    void succesGetFadByIdRequi();
    void removeStatusColorByIdPartida(int idPartida, int idRequi);
    /**
     * Answered directly rather than through a callback.
     */
    boolean checkIsExceso(int idRequi);
}
