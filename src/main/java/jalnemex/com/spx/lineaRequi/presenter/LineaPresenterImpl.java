package jalnemex.com.spx.lineaRequi.presenter;

import android.content.Context;

import java.util.List;

import jalnemex.com.spx.lineaRequi.interactor.LineaInteractor;
import jalnemex.com.spx.lineaRequi.interactor.LineaInteractotImpl;
import jalnemex.com.spx.lineaRequi.view.LineaFragment;
import jalnemex.com.spx.model.BudgetStatus;
import jalnemex.com.spx.model.RequisitionPO;

public class LineaPresenterImpl implements LineaPresenter {
    private LineaFragment lineaFragment;
    private LineaInteractor lineaInteractor;

    public LineaPresenterImpl(LineaFragment lineaFragment, Context context, boolean isUpdateActivity) {
        this.lineaFragment = lineaFragment;
        this.lineaInteractor = new LineaInteractotImpl(this,context,isUpdateActivity);
    }

    @Override
    public void getLineasRequi(int idRequi) {
        lineaFragment.showProgress();
        lineaInteractor.getLineasRequi(idRequi);
    }

    @Override
    public void successGetLineasRequi(List<RequisitionPO> lineasList) {
        lineaFragment.hideProgress();
        lineaFragment.successGetLines(lineasList);
    }

    @Override
    public void approve(int idRequi, List<Integer> idsPartidas, String aprobador, String token) {
        lineaFragment.showProgress();
        lineaInteractor.approve(idRequi,idsPartidas,aprobador, token);
    }

    @Override
    public void successApprove(boolean status, int type) {
        lineaFragment.hideProgress();
        lineaFragment.successAprove(status, type);
    }

    @Override
    public void cancelReturn(int idRequi, List<Integer> idsPartidas, String approverUser, boolean type) {
        lineaFragment.showProgress();
        lineaInteractor.cancelReturn(idRequi,idsPartidas,approverUser, type);
    }

    @Override
    public void successCancelReturn(boolean status, boolean type, int typeAlert) {
        lineaFragment.hideProgress();
        lineaFragment.successCancelReturn(status, type, typeAlert);
    }

    @Override
    public void showError(String codeTitle, String message, String textFrame) {
        lineaFragment.hideProgress();
        lineaFragment.showErrors(codeTitle,message,textFrame);
    }

    @Override
    public void serviceGetRequis(String token, int user) {
        lineaFragment.showProgress();
        lineaInteractor.serviceGetRequis(token,user);
    }

    @Override
    public void successGetRequis() {
        lineaFragment.successGetRequis();
    }

    @Override
    public void serviceCheckBudget(int userId, List<Integer> idsPartidas) {
        lineaInteractor.serviceCheckBudget(userId, idsPartidas);
        lineaFragment.showProgress();
    }

    @Override
    public void successBudgetStatus(List<RequisitionPO> lineas, BudgetStatus status) {
        lineaFragment.hideProgress();
        lineaFragment.successBudgetStatus(lineas,status);
    }

    @Override
    public void removeStatusColorByRequsition(int idRequi) {
        lineaInteractor.removeStatusColorByRequsition(idRequi);
    }
    @Override
    public void removeStatusColorByIdPartida(int idPartida, int idRequi) {
        lineaInteractor.removeStatusColorByIdPartida(idPartida, idRequi);
    }

    @Override
    public boolean checkIsExceso(int idPartida) {
        return lineaInteractor.checkIsExceso(idPartida);
    }

    @Override
    public void getFadByIdRequi(int idRequi) {
        lineaFragment.showProgress();
        lineaInteractor.getFadByIdRequi(idRequi);
    }

    @Override
    public void succesGetFadByIdRequi() {
        lineaFragment.hideProgress();
        lineaFragment.succesGetFadByIdRequi();
    }
}
