/*
 * Presenter between LineaFragment and the interactor it builds itself. Request methods show the
 * fragment's progress indicator and forward their arguments to the interactor. The interactor then
 * calls the success methods or showError, which hide the indicator and pass results to the
 * fragment. The status-colour removals and checkIsExceso go straight to the interactor without
 * touching progress.
 */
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

    /**
     * The interactor is created here with this presenter as its callback target, so it lives as
     * long as the presenter; context and isPreApprover are only handed on to it.
     */
    public LineaPresenterImpl(LineaFragment lineaFragment, Context context, boolean isPreApprover) {
        this.lineaFragment = lineaFragment;
        this.lineaInteractor = new LineaInteractotImpl(this,context,isPreApprover);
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
    public void approve(int idRequi, List<Integer> idsPartidas, String razonExceso, String solucionExceso) {
        lineaFragment.showProgress();
        lineaInteractor.approve(idRequi,idsPartidas,razonExceso, solucionExceso);
    }

    @Override
    public void successApprove(boolean status, int numReqApproved) {
        lineaFragment.hideProgress();
        lineaFragment.successAprove(status, numReqApproved);
    }

    @Override
    public void cancelReturn(int idRequi, List<Integer> idsPartidas, String razon, boolean isCancel) {
        lineaFragment.showProgress();
        lineaInteractor.cancelReturn(idRequi,idsPartidas,razon, isCancel);
    }

    @Override
    public void successCancelReturn(boolean isCancel, boolean status, int numReqCanRet) {
        lineaFragment.hideProgress();
        lineaFragment.successCancelReturn(isCancel, status, numReqCanRet);
    }

    /**
     * Every error reported here hides the progress indicator before the message is shown, so the
     * indicator does not stay up after a failed request.
     */
    @Override
    public void showError(String title, String message, String gif) {
        lineaFragment.hideProgress();
        lineaFragment.showErrors(title,message,gif);
    }

    @Override
    public void serviceGetRequis(String idUsuario, int location) {
        lineaFragment.showProgress();
        lineaInteractor.serviceGetRequis(idUsuario,location);
    }

    /**
     * Unlike the other success callbacks, this one does not hide the progress indicator.
     */
    @Override
    public void successGetRequis() {
        lineaFragment.successGetRequis();
    }

    /**
     * Here the interactor is called before the indicator is shown, the reverse of the other
     * requests.
     */
    @Override
    public void serviceCheckBudget(int idRequi, List<Integer> idsPartidas) {
        lineaInteractor.serviceCheckBudget(idRequi, idsPartidas);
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

    /**
     * Synchronous: the interactor's answer is returned as is, with no progress change or callback.
     */
    @Override
    public boolean checkIsExceso(int idRequi) {
        return lineaInteractor.checkIsExceso(idRequi);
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
