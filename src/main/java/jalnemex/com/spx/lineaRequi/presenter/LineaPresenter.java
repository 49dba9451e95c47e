package jalnemex.com.spx.lineaRequi.presenter;

import java.util.List;

import jalnemex.com.spx.model.BudgetStatus;
import jalnemex.com.spx.model.RequisitionPO;

public interface LineaPresenter {
    void getLineasRequi(int idRequi);
    void successGetLineasRequi(List<RequisitionPO> lineasList);
    void approve(int idRequi, List<Integer> idsPartidas, final  String aprobador, String approverAppId);
    void successApprove(boolean status, int type);
    void cancelReturn(int idRequi, List<Integer> idsPartidas, final String approverUser, boolean type);
    void successCancelReturn(boolean status, boolean type, int typeAlert);
    void showError(String codeTitle, String message, String textFrame);
    void serviceGetRequis(String token, int user);
    void successGetRequis();
    void serviceCheckBudget(int user, List<Integer> ids);
    void successBudgetStatus(List<RequisitionPO> lineas, BudgetStatus status);
    void removeStatusColorByRequsition(int idRequi);
    void getFadByIdRequi(int idRequi);
    void succesGetFadByIdRequi();
    void removeStatusColorByIdPartida(int idPartida, int idRequi);
    boolean checkIsExceso(int idPartida);
}
