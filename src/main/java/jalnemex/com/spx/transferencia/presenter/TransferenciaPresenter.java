/*
 * Declares the calls between the transfer screen and its data layer: the requests the view makes
 * for categories, configuration and a transfer, and the success and error callbacks the interactor
 * answers with.
 */
package jalnemex.com.spx.transferencia.presenter;

import io.realm.RealmQuery;

import java.util.List;

import org.json.JSONArray;

import jalnemex.com.spx.model.CategoryCCPO;
import jalnemex.com.spx.model.TransferConfigResponse;

public interface TransferenciaPresenter {

    /**
     * Answers synchronously with a query rather than through a callback.
     */
    RealmQuery getCategories(int idCentroCosto,int idUen);
    void transferencia(JSONArray jsonCategories);
    void showError(String title, String message, String gif);
    void successTransfer();
    void getConfiguration(String uen, String configName);
    void successConfiguration(TransferConfigResponse response);
    void serviceGetCategories(String idUen, String idCC, String idPeriodo);
    void successGetCategories(List<CategoryCCPO> categories);
}
