/*
 * View-side contract the presenter drives: it toggles the progress indicator around each request
 * and delivers results or errors through these methods.
 */
package jalnemex.com.spx.lineaRequi.view;

import java.util.List;

import jalnemex.com.spx.model.BudgetStatus;
import jalnemex.com.spx.model.RequisitionPO;

public interface LineaRequi {
    void successGetLines(List<RequisitionPO> lineasList);
    void successAprove(boolean status, int numReqApproved);
    /**
     * The presenter passes its isCancel flag here as isDeny.
     */
    void successCancelReturn(boolean isDeny, boolean status, int numReqCanRet);
    void successGetRequis();
    void successBudgetStatus(List<RequisitionPO> lineas, BudgetStatus status);
    void showProgress();
    void hideProgress();
    void showErrors(String title, String message, String image);
    void succesGetFadByIdRequi();
}
