package jalnemex.com.spx.transferencia.interactor;

import io.realm.RealmQuery;

import org.json.JSONArray;

/**
 * Work behind the transfer screen: local category queries, stored configuration and remote calls,
 * with results passed back through the presenter.
 */
public interface TransferenciaInteractor {

    void transferencia(JSONArray jsonProyectos);
    void showError(String error, String iconType, String info);

    RealmQuery queryCategories(int idCentroCosto, int idUen);
    void successTransfer();
    void getConfiguration(String uen, String usuario);
    void getCategories(String idCC, String idUen, String idPeriodo);
}
