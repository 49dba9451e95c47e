/*
 * Sits between the Requisicion view and the interactor it creates, forwarding calls both ways.
 * Calls that start a load, fetchRequisiciones and getRequisicion, show the loading state. Each
 * result callback from the interactor, whether a list, an error or success, hides the loading
 * state before updating the view. Photo calls pass through without touching the loading state.
 */
package jalnemex.com.spx.requisicion.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import jalnemex.com.spx.model.RequisitionPO;
import jalnemex.com.spx.requisicion.interactor.RequisicionInteractor;
import jalnemex.com.spx.requisicion.interactor.RequisicionInteractorImpl;
import jalnemex.com.spx.requisicion.view.Requisicion;

public class RequisicionPresenterImpl implements RequisicionPresenter {

    private RequisicionInteractor requisicionInteractor;
    private Requisicion requisicion;

    /**
     * Builds its interactor with itself as the callback, so the interactor's results arrive back
     * at this instance.
     */
    public RequisicionPresenterImpl(Requisicion view, Context context) {
        this.requisicion = view;
        this.requisicionInteractor = new RequisicionInteractorImpl(this, context);
    }

    @Override
    public void setRequisicion(List<RequisitionPO> requis) {
        requisicion.hideLoading();
        requisicion.setRequisiciones(requis);
    }

    @Override
    public void getRequisicion() {
        requisicion.showLoading();
        // Shows the cached list with no network check; setRequisicion hides the loading state
        // again.
        requisicionInteractor.setRequisiciones();
    }

    @Override
    public void fetchRequisiciones(String idUsuario, boolean ignoreTime, String filtro) {
        requisicion.showLoading();
        requisicionInteractor.fetchRequisiciones(idUsuario, ignoreTime, filtro);
    }

    @Override
    public void showError(String title, String msg, String gif) {
        requisicion.hideLoading();
        requisicion.showError(title, msg, gif);
    }

    @Override
    public void success() {
        requisicion.hideLoading();
        requisicion.success();
    }

    @Override
    public void setImagePhoto(Bitmap image, boolean isFirstTime) {
        requisicion.setImagePhoto(image,isFirstTime);
    }

    @Override
    public void getImagePhoto() {
        requisicionInteractor.getImagePhoto();
    }

    @Override
    public boolean isPreAprobadorProyecto(String idUsuario) {
        return  requisicionInteractor.isPreAprobadorProyecto(idUsuario);
    }
}
