/*
 * Serves a requisition's FAD record cache-first: getFadByIdRequi looks it up in Realm and, only on
 * a miss, has FadRepositoryImpl fetch it over HTTP, which calls back succesGetFadByIdRequi with
 * the raw JSON. Both paths end in the presenter's succesGetFadByIdRequi. saveComments edits the
 * cached row in a Realm transaction. The interactor and the repository hold references to each
 * other.
 */
package jalnemex.com.spx.asignacionDirecta.interactor;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.exceptions.RealmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalnemex.com.spx.asignacionDirecta.presenter.FadPresenter;
import jalnemex.com.spx.asignacionDirecta.repository.FadRepositoryImpl;
import jalnemex.com.spx.model.FadPO;

public class FadInteractorImpl implements FadInteractor {

    private Context context;
    private Resources resources;
    private FadPresenter fadPresenter;
    private FadRepositoryImpl fadRepository;
    /**
     * Opened on the constructing thread, and Realm instances are bound to that thread;
     * getByIdRequisition and saveComments run against it.
     */
    private Realm realm;

    public FadInteractorImpl(Resources resources, Context context, FadPresenter fadPresenter){
        this.resources = resources;
        this.context = context;
        this.fadPresenter = fadPresenter;
        this.fadRepository = new FadRepositoryImpl(resources, context, this);
        this.realm = Realm.getDefaultInstance();
    }

    @Override
    public void getFadByIdRequi(int idRequisition) {
        // A hit is a managed Realm object. A miss starts the asynchronous fetch and returns
        // without calling the presenter.
        FadPO fadPO = getByIdRequisition(idRequisition);
        if (fadPO == null) {
            fadRepository.getFadByIdRequi(idRequisition);
            return;
        }
        fadPresenter.succesGetFadByIdRequi(fadPO);
    }

    @Override
    public void succesGetFadByIdRequi(JSONArray jsonArray, int idRequisition) {
        try {
            // An empty array reaches the presenter as null, which the fragment treats as a failed
            // load. A JSONException is only printed, and then neither presenter callback runs.
            if(jsonArray.length() > 0){
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                String jsonStr = jsonObject.toString();
                Gson gson = new Gson();
                FadPO fadPO = gson.fromJson(jsonStr, FadPO.class);
                fadPO.setIdRequisition(idRequisition);
                // Its own instance, closed below; the field one stays open until saveComments.
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                // Every FadPO is cleared before the insert, so the cache keeps one FAD at a time.
                // A later lookup for another requisition misses and goes to the network.
                realm.delete(FadPO.class);
                realm.insert(fadPO);
                realm.commitTransaction();
                realm.close();
                fadPresenter.succesGetFadByIdRequi(fadPO);
            }else{
                fadPresenter.succesGetFadByIdRequi(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public FadPO getByIdRequisition(int idRequisition) {
        return realm.where(FadPO.class)
                .equalTo("idRequisition", idRequisition)
                .findFirst();
    }

    @Override
    public boolean saveComments(String comments, String columnTable, int idRequi) {
        try{
            FadPO fadPO = getByIdRequisition(idRequi);
            realm.beginTransaction();
            // Any columnTable value other than the process column's name writes the plant admin
            // comment. The boolean reports whether the transaction raised a RealmException.
            if(columnTable.equals("comentario_admin_proceso")){
                fadPO.setComentario_admin_proceso(comments);
            }else{
                fadPO.setComentario_admin_planta(comments);
            }
            realm.commitTransaction();
            realm.close();
            return true;
        }catch (RealmException ex){
            System.out.println("Error save commets " + ex);
            return false;
        }
    }

    @Override
    public void showError(String title, String message, String image) {
        fadPresenter.showError(title, message, image);
    }
}
