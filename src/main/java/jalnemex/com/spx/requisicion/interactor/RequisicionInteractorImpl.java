/*
 * Loads requisitions for the requisition screen, either from the local Realm cache or through the
 * repository, and reports results to the presenter. fetchRequisiciones chooses between the two
 * paths. A network fetch returns through saveRequisiciones, which replaces the cache and then
 * calls setRequisiciones, so both paths end by handing the presenter the cached list. Repository
 * errors pass straight through showError. The first stored UserPO, read once in the constructor,
 * supplies the message language, the request location and the user list for the photo.
 */
package jalnemex.com.spx.requisicion.interactor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

import jalnemex.com.spx.R;
import jalnemex.com.spx.model.RequisitionPO;
import jalnemex.com.spx.model.SpxRole;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.requisicion.presenter.RequisicionPresenter;
import jalnemex.com.spx.requisicion.repository.RequisicionRepository;
import jalnemex.com.spx.requisicion.repository.RequisicionRepositoryImpl;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.ErrorApiService;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.Image;

public class RequisicionInteractorImpl implements RequisicionInteractor {

    private RequisicionPresenter requisicionPresenter;
    private RequisicionRepository requisicionRepository;
    private Resources resources;
    private Context context;
    private UserPO user;
    /**
     * Last filter passed to fetchRequisiciones; setRequisiciones prints it.
     */
    private String estatus;

    public RequisicionInteractorImpl(RequisicionPresenter requisicionPresenter, Context context) {
        this.requisicionPresenter = requisicionPresenter;
        this.context = context;
        Realm realm = Realm.getDefaultInstance();
        this.user = realm.where(UserPO.class).findFirst();
        realm.close();
        // Resources must exist before the repository is built, because the repository keeps them
        // for its error messages.
        this.resources = Helper.changeLanguage(context,user.getIdioma().toLowerCase());
        this.requisicionRepository = new RequisicionRepositoryImpl(this, context, resources);
    }

    @Override
    public void fetchRequisiciones(String idUsuario, boolean ignoreTime, String filtro) {
        this.estatus = filtro;
        System.out.println("__________________ FETCH REQUISITIONS __________________");
        try {

            Realm realm = Realm.getDefaultInstance();
            UserPO user = realm.where(UserPO.class).findFirst();
            RealmResults<RequisitionPO> requiList =   realm.where(RequisitionPO.class).findAll();
            realm.close();

            long diff = Helper.getDateDiff(user.getRequiLastUpdate(), new Date(), TimeUnit.SECONDS);

            // Goes to the network when forced, when the cache is empty, when no update time is
            // stored, or when the stored time is not between 1 and 119 seconds old. Example:
            // updated 45 seconds ago with cached rows and ignoreTime false stays local; updated
            // 150 seconds ago fetches again.
            if (ignoreTime || diff <= 0 || user.getRequiLastUpdate() == null || diff >= 120 || requiList.size() == 0) {
                // Location comes from the user read in the constructor, not from the one just
                // queried.
                requisicionRepository.getRequisiciones(idUsuario, this.user.getLocation(), filtro);
            } else {
                setRequisiciones();
                System.out.println("---- ONLY LOCAL --- ");
            }

        } catch (RealmException exception) {
            ErrorApiService.postError(context, "VISTA REQUISICION (ANDROID)",exception.getMessage(), this.user.getUsuarioSPX());
            requisicionPresenter.showError(resources.getString(R.string.error_db_title),resources.getString(R.string.error_db),resources.getString(R.string.error_gif));
        }
    }

    @Override
    public void showError(String title, String msg, String gif) {
        requisicionPresenter.showError(title,msg,gif);
    }

    @Override
    public void success() {
        requisicionPresenter.success();
    }

    @Override
    public void saveRequisiciones(JSONArray requis) {
        Realm realm = Realm.getDefaultInstance();
        try{
            String json = requis.toString();
            Gson gson = new Gson();
            RequisitionPO requisitionPO[] = gson.fromJson(json, RequisitionPO[].class);
            List<RequisitionPO> requisiciones = new ArrayList<>();
            UserPO user = realm.where(UserPO.class).findFirst();
            requisiciones.addAll(Arrays.asList(requisitionPO));

            // One transaction deletes every cached requisition before inserting the new array, so
            // rows the server no longer returns disappear. It also stamps the time that the
            // 120-second window in fetchRequisiciones reads.
            realm.beginTransaction();
            user.setRequiLastUpdate(new Date());
            realm.delete(RequisitionPO.class);
            realm.insert(requisiciones);
            realm.insertOrUpdate(user);
            realm.commitTransaction();
            realm.close();
            setRequisiciones();
        }catch (RealmException ex){
            // Cancels a half-done transaction so the Realm is not left inside it.
            if (realm.isInTransaction()) realm.cancelTransaction();
            ErrorApiService.postError(context, "VISTA REQUISICION (ANDROID)",ex.getMessage(), user.getUsuarioSPX());
            requisicionPresenter.showError(resources.getString(R.string.error_db_title),resources.getString(R.string.error_db),resources.getString(R.string.error_gif));
        }
    }

    @Override
    public void getImagePhoto() {
        // Entries are colon-separated, and each is comma-separated with the id in its second
        // field. For "a,12:b,34", ids 12 then 34 are tried, and the first whose file exists under
        // folder_image with a .none suffix wins.
        String users[] = user.getUsers().split(":");
        String idFoto = "";
        String path = "";

        for (String element : users){
            String u[] = element.split(",");
            String idU = u[1];
            path = context.getString(R.string.folder_image) + idU + ".none";

            if(Image.exist(path)){
                idFoto = idU;
                break;
            }
        }

        if(!idFoto.isEmpty()){
            File file = Image.get(path);

            String ruta = file.getAbsolutePath();

            if(ruta != null){
                Bitmap bm = BitmapFactory.decodeFile(ruta);
                requisicionPresenter.setImagePhoto(bm, true);
            }
        }else{
            // With no stored photo, the presenter gets a null image and false.
            requisicionPresenter.setImagePhoto(null, false);
        }
    }

    @Override
    public boolean isPreAprobadorProyecto(String idUsuario){
      // True when at least one SpxRole row matches both this user id and the
      // PRE_APROBADOR_PROYECTO role constant.
      Realm realm = Realm.getDefaultInstance();
      boolean isPreAprobador = realm.where(SpxRole.class).equalTo("idUsuario",idUsuario)
              .and().equalTo("role",Constant.SpxRole.PRE_APROBADOR_PROYECTO).findAll().size() > 0;
      realm.close();
      return isPreAprobador;
    }

    @Override
    public void setRequisiciones() {
        System.out.println("---- ESTATUS ----");
        System.out.println(this.estatus);
        Realm realm = Realm.getDefaultInstance();
        // distinct on id_requisicion keeps one row per requisition id, so repeated rows for the
        // same id are shown once.
        RealmResults<RequisitionPO> requis =  realm.where(RequisitionPO.class).distinct("id_requisicion").findAll();
        realm.close();
        requisicionPresenter.setRequisicion(requis);
    }
}
