package jalnemex.com.spx.lineaRequi.view;

import java.util.List;

import jalnemex.com.spx.model.BudgetStatus;
import jalnemex.com.spx.model.RequisitionPO;

public interface LineaRequi {
    void successGetLines(List<RequisitionPO> lineasList);
    void successAprove(boolean status, int type);
    void successCancelReturn(boolean status, boolean type, int typeAlert);
    void successGetRequis();
    void successBudgetStatus(List<RequisitionPO> lineas, BudgetStatus status);
    void showProgress();
    void hideProgress();
    void showErrors(String codeTitle, String message, String textFrame);
    void succesGetFadByIdRequi();
}
