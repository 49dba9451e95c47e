/*
 * Passes FAD calls from the view to FadInteractorImpl and passes results back, creating the
 * interactor with itself as the callback. It shows the loading dialog when a load starts and hides
 * it on either outcome, a record or an error.
 */
package jalnemex.com.spx.asignacionDirecta.presenter;

import android.content.Context;
import android.content.res.Resources;

import jalnemex.com.spx.asignacionDirecta.interactor.FadInteractorImpl;
import jalnemex.com.spx.asignacionDirecta.view.FadView;
import jalnemex.com.spx.model.FadPO;

public class FadPresenterImpl implements FadPresenter {

    private FadInteractorImpl fadInteractor;
    private FadView fadView;

    public FadPresenterImpl(Resources resources, Context context, FadView fadView){
        this.fadView = fadView;
        this.fadInteractor = new FadInteractorImpl(resources, context, this);
    }

    @Override
    public void getFadByIdRequi(int idRequisition) {
        fadView.showLoading();
        fadInteractor.getFadByIdRequi(idRequisition);
    }

    /**
     * Also receives null when the server returns no FAD; the view decides what to do with it.
     */
    @Override
    public void succesGetFadByIdRequi(FadPO fadPO) {
        fadView.hideLoading();
        fadView.successGetFad(fadPO);
    }

    @Override
    public boolean saveComments(String comments, String columnTable, int idRequi) {
        // Synchronous pass-through; true means the Realm write committed.
        return fadInteractor.saveComments(comments, columnTable, idRequi);
    }

    @Override
    public void showError(String title, String message, String image) {
        fadView.hideLoading();
        fadView.showError(title, message, image);
    }
}
