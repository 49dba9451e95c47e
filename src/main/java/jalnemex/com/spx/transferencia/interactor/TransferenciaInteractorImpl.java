/*
 * Carries out the transfer screen's data work for a TransferenciaPresenter and sends results and
 * errors back to it. At construction it reads the stored UserPO from Realm and builds Resources in
 * the user's language, which the repository, the budget service and the error texts then share.
 * Transfers go to TransferenciaRepositoryImpl, categories and configuration are read from the
 * local Realm, and remote categories come from BudgetServicesImpl and are parsed with Gson.
 */
package jalnemex.com.spx.transferencia.interactor;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;
import io.realm.exceptions.RealmException;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

import jalnemex.com.spx.R;
import jalnemex.com.spx.model.CategoryCCPO;
import jalnemex.com.spx.model.TransferConfigResponse;
import jalnemex.com.spx.model.UenPO;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.presupuesto.centroCostos.repository.ResponseBudgetServices;
import jalnemex.com.spx.transferencia.presenter.TransferenciaPresenter;
import jalnemex.com.spx.transferencia.repository.BudgetServicesImpl;
import jalnemex.com.spx.transferencia.repository.TransferenciaRepository;
import jalnemex.com.spx.transferencia.repository.TransferenciaRepositoryImpl;
import jalnemex.com.spx.util.ErrorApiService;
import jalnemex.com.spx.util.Helper;

public class TransferenciaInteractorImpl implements TransferenciaInteractor {

    private TransferenciaRepository transferenciaRepository;
    private TransferenciaPresenter transferenciaPresenter;
    private Context context;
    private UserPO user;
    private Resources resources;

    public TransferenciaInteractorImpl(TransferenciaPresenter transferenciaPresenter, Context context){
        this.transferenciaPresenter = transferenciaPresenter;
        // Needs a UserPO already stored in Realm; with none, findFirst returns null and the next
        // line throws NullPointerException.
        user = Realm.getDefaultInstance().where(UserPO.class).findFirst();
        resources = Helper.changeLanguage(context,user.getIdioma().toLowerCase());
        // The repository is built after resources because it receives them.
        this.transferenciaRepository = new TransferenciaRepositoryImpl(this,context,resources);
        this.context = context;
        Realm.getDefaultInstance().close();
    }

    @Override
    public void transferencia(JSONArray jsonCategories) {
        this.transferenciaRepository.transferencia(jsonCategories);
    }

    @Override
    public void showError(String title,String message, String gif){
        this.transferenciaPresenter.showError(title,message,gif);
    }

    @Override
    public RealmQuery queryCategories(int idCentroCosto,int idUen) {
        // The query keeps only categories of this cost center and idUen with a positive available
        // balance, largest first, e.g. balances 50, 0 and 200 come back as 200 then 50.
        try{
            RealmQuery query = Realm.getDefaultInstance().where(CategoryCCPO.class)
                    .equalTo("id_centro_costo",idCentroCosto)
                    .equalTo("id_uen",idUen)
                    .greaterThan("saldo_disponible",0.0)
                    .sort("saldo_disponible",Sort.DESCENDING);
            Realm.getDefaultInstance().close();
            return query;
        }catch (RealmException e){
            ErrorApiService.postError(context,"VISTA TRANSFERENCIA (ANDROID)",
                    e.getMessage(),user.getUsuarioSPX());
            transferenciaPresenter.showError(resources.getString(R.string.error_db_title),
                    resources.getString(R.string.error_db,e.getMessage()),
                    resources.getString(R.string.error_gif));
        }

        return null;
    }

    @Override
    public void successTransfer() {
        transferenciaPresenter.successTransfer();
    }

    @Override
    public void getConfiguration(String uenId,String configName) {
        Realm realm = Realm.getDefaultInstance();
        UenPO uen = realm.where(UenPO.class)
                .equalTo("id",Integer.valueOf(uenId)).findFirst();
        // When no UenPO has this id the presenter gets a new, empty TransferConfigResponse instead
        // of null.
        TransferConfigResponse response = new TransferConfigResponse();
        if (uen!=null){
            response = uen.getRespuesta();
        }
        transferenciaPresenter.successConfiguration(response);
        // The presenter receives the response before this Realm is closed.
        realm.close();
    }

    @Override
    public void getCategories(String idUen, String idCC, String idPeriodo) {
        // The service is built on each call from the user's location and the localized resources.
        BudgetServicesImpl budgetServices = new BudgetServicesImpl(resources,context,user.getLocation());
        // The language goes to the service upper-cased, while the constructor lower-cases it for
        // the resources.
        budgetServices.getCategories(idUen, idCC, idPeriodo, user.getIdioma().toUpperCase(),
                user.getUsuarioSPX(), new ResponseBudgetServices() {
                    @Override
                    public void sucecss(JSONArray response) {
                        String json = response.toString();
                        Gson gson = new Gson();
                        // Gson maps each JSON object of the array onto a CategoryCCPO;
                        // Arrays.asList wraps that array in a fixed-size list, so later code can
                        // change items but not add or remove them.
                        CategoryCCPO[] categories = gson.fromJson(json, CategoryCCPO[].class);
                        List<CategoryCCPO> listCategories = Arrays.asList(categories);

                        transferenciaPresenter.successGetCategories(listCategories);
                    }

                    @Override
                    public void error(String title, String message, String gif) {
                        // Service errors are passed to the presenter unchanged.
                        transferenciaPresenter.showError(title,message,gif);
                    }
                });
    }
}
