/*
 * Connects the Transferencia view to a TransferenciaInteractorImpl it creates itself. Each request
 * that waits on a result shows the view's loading indicator before delegating, and each callback
 * hides it before handing the result or error to the view.
 */
package jalnemex.com.spx.transferencia.presenter;

import android.content.Context;

import io.realm.RealmQuery;

import java.util.List;

import org.json.JSONArray;

import jalnemex.com.spx.model.CategoryCCPO;
import jalnemex.com.spx.model.TransferConfigResponse;
import jalnemex.com.spx.transferencia.interactor.TransferenciaInteractor;
import jalnemex.com.spx.transferencia.interactor.TransferenciaInteractorImpl;
import jalnemex.com.spx.transferencia.view.Transferencia;

public class TransferenciaPresenterImpl implements TransferenciaPresenter {

    private Transferencia transferenciaFragment;
    private Context context;
    private TransferenciaInteractor transferenciaInteractor;

    public TransferenciaPresenterImpl(Transferencia transferenciaFragment,Context context){

        this.transferenciaFragment = transferenciaFragment;
        this.context = context;
        // Creating the interactor runs its constructor, which reads the stored user from Realm, so
        // a presenter can only be built once a user is stored.
        transferenciaInteractor = new TransferenciaInteractorImpl(this,context);
    }

    @Override
    public RealmQuery getCategories(int idCentroCosto,int idUen) {
        // Because the query comes back synchronously, this hides the loading indicator instead of
        // showing it; the returned query is null after a database error.
        transferenciaFragment.hideLoading();
        return transferenciaInteractor.queryCategories(idCentroCosto,idUen);
    }

    @Override
    public void transferencia(JSONArray jsonCategories) {
        transferenciaFragment.showLoading();
        transferenciaInteractor.transferencia(jsonCategories);
    }

    @Override
    public void showError(String title, String message, String gif){
        transferenciaFragment.hideLoading();
        // Errors from the interactor arrive here, so any pending loading indicator is hidden
        // before the error is shown.
        transferenciaFragment.showError(title,message,gif);
    }

    @Override
    public void successTransfer() {
        transferenciaFragment.hideLoading();
        transferenciaFragment.successTransfer();
    }

    @Override
    public void getConfiguration(String uen, String configName) {
        transferenciaFragment.showLoading();
        // configName is passed through to the interactor as given.
        transferenciaInteractor.getConfiguration(uen,configName);
    }

    @Override
    public void successConfiguration(TransferConfigResponse response) {
        transferenciaFragment.hideLoading();
        transferenciaFragment.successGetConfig(response);
    }

    @Override
    public void serviceGetCategories(String idUen, String idCC, String idPeriodo) {
        transferenciaFragment.showLoading();
        transferenciaInteractor.getCategories(idUen,idCC,idPeriodo);
    }

    @Override
    public void successGetCategories(List<CategoryCCPO> categories) {
        transferenciaFragment.hideLoading();
        transferenciaFragment.successGetCategories(categories);
    }
}
