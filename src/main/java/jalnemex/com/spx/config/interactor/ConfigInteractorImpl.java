/*
 * Carries out the configuration screen's work on the locally stored user: reading the photo file,
 * listing linked accounts, switching account or language, and clearing stored data on logout. The
 * constructor loads the first stored UserPO once into user, and every method reads or edits that
 * same object. Results and errors go back through the presenter's callbacks. Feedback and ratings
 * are handed to a repository, which reports network failures by calling showError here. Each
 * database edit runs in one Realm transaction, which is cancelled and reported if a RealmException
 * is thrown.
 */
package jalnemex.com.spx.config.interactor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.realm.Realm;
import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.List;

import jalnemex.com.spx.R;
import jalnemex.com.spx.config.presenter.ConfigPresenter;
import jalnemex.com.spx.config.repository.ConfigRepository;
import jalnemex.com.spx.config.repository.ConfigRepositoryImpl;
import jalnemex.com.spx.model.BudgetPO;
import jalnemex.com.spx.model.BudgetProjectM;
import jalnemex.com.spx.model.CategoryCCPO;
import jalnemex.com.spx.model.CostCenter;
import jalnemex.com.spx.model.CostCenterPO;
import jalnemex.com.spx.model.Period;
import jalnemex.com.spx.model.PeriodPO;
import jalnemex.com.spx.model.RequisitionPO;
import jalnemex.com.spx.model.Restriction;
import jalnemex.com.spx.model.TransferConfigResponse;
import jalnemex.com.spx.model.UenPO;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.util.ErrorApiService;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.Image;

public class ConfigInteractorImpl implements ConfigInteractor {
    private ConfigRepository configRepository;
    private ConfigPresenter configPresenter;
    private Context context;
    /**
     * Managed Realm object loaded once in the constructor; changes to it are only allowed inside a
     * write transaction.
     */
    private UserPO user;
    /**
     * Resolved for the user's language at construction and used for every error text here and in
     * the repository; changeLanguage does not replace it.
     */
    private Resources resources;

    public ConfigInteractorImpl(ConfigPresenter configPresenter, Context context){
        this.configPresenter = configPresenter;
        this.context = context;
        // findFirst returns null when no UserPO is stored, and the next line would then throw, so
        // a user must already be saved before this screen opens.
        user = Realm.getDefaultInstance().where(UserPO.class).findFirst();
        resources = Helper.changeLanguage(context, user.getIdioma().toLowerCase());
        // The repository gets this interactor so its error listener can call showError back here.
        configRepository = new ConfigRepositoryImpl(this, context, resources);
    }

    @Override
    public void getImagePhoto() {
        // Entries are separated by ':' and their fields by ','; the second field is the id. For
        // "x,12:y,15" the loop checks the file for id 12, then 15, and stops at the first that
        // exists. An entry without a comma throws ArrayIndexOutOfBoundsException.
        String usersSplit[] = user.getUsers().split(":");
        String imageLocal = "";
        String path = "";
        String id;
        for (String userS : usersSplit) {
            String data[] = userS.split(",");
            id = data[1];
            path = context.getString(R.string.folder_image)+id+".none";
            if(Image.exist(path)){
                imageLocal = id;
                break;
            }
        }
        // Only an id that matched sets imageLocal, so path then still points at that id's file.
        if(!imageLocal.isEmpty()){
            String filename=Image.get(path).getAbsolutePath();
            if (filename!=null)
            {
                Bitmap myBitmap = BitmapFactory.decodeFile(filename);
                configPresenter.setImagePhoto(myBitmap, true);
            }
        }else{
            // No file exists for any id, so the presenter gets a null bitmap and false.
            configPresenter.setImagePhoto(null, false);
        }
    }

    @Override
    public void getDataUser() {
        configPresenter.setDataUser(user);
    }

    @Override
    public void logout() {
        try {
            // All deletions share one transaction, so either every listed table is cleared and
            // successLogout follows, or the catch path runs.
            Realm.getDefaultInstance().beginTransaction();
            Realm.getDefaultInstance().delete(UserPO.class);
            Realm.getDefaultInstance().delete(RequisitionPO.class);
            Realm.getDefaultInstance().delete(BudgetPO.class);
            Realm.getDefaultInstance().delete(UenPO.class);
            Realm.getDefaultInstance().delete(CostCenter.class);
            Realm.getDefaultInstance().delete(CategoryCCPO.class);
            Realm.getDefaultInstance().delete(TransferConfigResponse.class);
            Realm.getDefaultInstance().delete(Period.class);
            Realm.getDefaultInstance().delete(PeriodPO.class);
            Realm.getDefaultInstance().delete(Restriction.class);
            Realm.getDefaultInstance().delete(BudgetProjectM.class);
            Realm.getDefaultInstance().commitTransaction();
            configPresenter.successLogout();
        } catch (RealmException exception) {
            // The exception can come from beginTransaction itself, and Realm rejects
            // cancelTransaction when no transaction is open, hence the check.
            if (Realm.getDefaultInstance().isInTransaction()) Realm.getDefaultInstance().cancelTransaction();
            ErrorApiService.postError(context,"VISTA CONFIGURACION (ANDROID)",
                    exception.getMessage(), user.getUsuarioSPX());
            String message = resources.getString(R.string.error_db, exception.getMessage());
            configPresenter.showError(resources.getString(R.string.error_db_title), message, resources.getString(R.string.error_gif));
        }
    }

    @Override
    public void sendFeedback(String feedback) {
        configRepository.sendFeedback(feedback, user.getUsuarioSPX());
    }

    @Override
    public void sendRateApp(double rate) {
        configRepository.sendRateApp(rate, user.getUsuarioSPX());
    }

    @Override
    public void showError(String title, String detailError, String gif) {
        configPresenter.showError(title, detailError, gif);
    }

    @Override
    public List<User> getUSers() {
        // Uses the same ':' and ',' format as getImagePhoto: name, id, then an optional location.
        // Example: "x,12:x,15:y - BRA,20,2" gives x/12/1 and y - BRA/20/2; x/15 is dropped because
        // an earlier entry already has name x and location 1. A non-numeric id or location throws
        // NumberFormatException.
        String usersSplit[] = user.getUsers().split(":");
        List<User> users = new ArrayList<>();
        for (String userS : usersSplit) {
            User userResponse = new User();
            String data[] = userS.split(",");
            userResponse.idUSer = Integer.parseInt(data[1]);
            userResponse.user = data[0];
            // location defaults to 1 when the entry has no third field
            userResponse.location = data.length > 2 ? Integer.parseInt(data[2]):1;
            boolean repeated = false;
            for(User currentUser: users){
                if(currentUser.location == userResponse.location && currentUser.user.equals(userResponse.user)){
                    repeated = true;
                    break;
                }
            }
            if(!repeated){
                users.add(userResponse);
            }

        }
        return users;
    }

    @Override
    public void changeLanguage(String idioma) {
        try {
            // setIdioma edits a managed object, so it must run in a write transaction; the
            // presenter hears of the new language only after the commit succeeds.
            Realm.getDefaultInstance().beginTransaction();
            user.setIdioma(idioma);
            Realm.getDefaultInstance().commitTransaction();
            configPresenter.succesChangeLanguage(idioma);
        } catch (RealmException exception) {
            if (Realm.getDefaultInstance().isInTransaction()) Realm.getDefaultInstance().cancelTransaction();
            ErrorApiService.postError(context , "VISTA CONFIGURACION (ANDROID)",
                    exception.getMessage(), user.getUsuarioSPX());
            String message = resources.getString(R.string.error_db, exception.getMessage());
            configPresenter.showError(resources.getString(R.string.error_db_title), message, resources.getString(R.string.error_gif));
        }
    }

    @Override
    public void changeUser(User newUser) {
        try {
            Realm.getDefaultInstance().beginTransaction();
            Realm.getDefaultInstance().delete(RequisitionPO.class);
            // The location picks which suffix to strip before storing, e.g. "x - BRA" with
            // location 2 becomes "x"; other locations keep the name. This also edits the passed
            // User object.
            if(newUser.location == 2)
                newUser.user= newUser.user.replace(" - BRA","");
            if(newUser.location == 3)
                newUser.user= newUser.user.replace(" - TAI","");
            if(newUser.location == 4)
                newUser.user= newUser.user.replace(" - IND","");
            // The stored UserPO is updated in place rather than deleted, and BudgetPO rows are
            // kept, while the account-specific tables below are cleared in the same transaction.
            user.setUsuarioSPX(newUser.user);
            user.setPersonId(String.valueOf(newUser.idUSer));
            user.setLocation(newUser.location);
            Realm.getDefaultInstance().delete(UenPO.class);
            Realm.getDefaultInstance().delete(CostCenterPO.class);
            Realm.getDefaultInstance().delete(CategoryCCPO.class);
            Realm.getDefaultInstance().delete(TransferConfigResponse.class);
            Realm.getDefaultInstance().delete(Period.class);
            Realm.getDefaultInstance().delete(PeriodPO.class);
            Realm.getDefaultInstance().delete(Restriction.class);
            Realm.getDefaultInstance().delete(BudgetProjectM.class);
            Realm.getDefaultInstance().commitTransaction();
        }catch (RealmException exception){
            if (Realm.getDefaultInstance().isInTransaction()) Realm.getDefaultInstance().cancelTransaction();
            ErrorApiService.postError(context , "VISTA CONFIGURACION (ANDROID)",
                    exception.getMessage(), user.getUsuarioSPX());
            String message = resources.getString(R.string.error_db, exception.getMessage());
            configPresenter.showError(resources.getString(R.string.error_db_title), message, resources.getString(R.string.error_gif));
        }
    }

    /**
     * Non-static inner class, so each instance needs an enclosing ConfigInteractorImpl; getUSers
     * builds these, with location 1 unless the entry has a third field.
     */
    public class User{
        public int idUSer;
        public String user;
        public int location;

        @Override
        public String toString() {
            return "User{" +
                    "idUSer=" + idUSer +
                    ", user='" + user + '\'' +
                    ", location=" + location +
                    '}';
        }
    }

}
