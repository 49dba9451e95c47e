/*
 * Declares the transfer screen's data operations: sending a transfer, reading categories and
 * configuration, fetching categories remotely, and passing errors and success upward.
 */
package jalnemex.com.spx.transferencia.interactor;

import io.realm.RealmQuery;

import org.json.JSONArray;

public interface TransferenciaInteractor {

    void transferencia(JSONArray jsonCategories);
    void showError(String title, String message, String gif);

    RealmQuery queryCategories(int idCentroCosto, int idUen);
    void successTransfer();
    void getConfiguration(String uen, String configName);
    void getCategories(String idUen, String idCC, String idPeriodo);
}
