/*
 * Hands credentials to the repository and, when the response reaches saveUser, turns it into a
 * stored user record. Only approvers whose token is not "0" and decodes are accepted. Then one
 * Realm transaction replaces every stored UserPO with one built from the token body and its first
 * user, and inserts an SpxRole for each role of each user. The shared Realm field is closed after
 * a commit or an exception and reopened at the next save. Each outcome is logged through
 * ErrorApiService and reported to the presenter.
 */
package jalnemex.com.spx.login.interactor;

import android.content.Context;
import android.util.Log;

import io.realm.Realm;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalnemex.com.spx.R;
import jalnemex.com.spx.login.presenter.LoginPresenter;
import jalnemex.com.spx.login.repository.LoginRepository;
import jalnemex.com.spx.login.repository.LoginRepositoryImpl;
import jalnemex.com.spx.model.SpxRole;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.util.ErrorApiService;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.Image;
import jalnemex.com.spx.util.Url;

public class LoginInteractorImpl implements LoginInteractor {
    private LoginPresenter loginPresenter;
    private LoginRepository  loginRepository;
    /**
     * Taken at construction; saveUser closes it on success and on exceptions, but not on the three
     * refusal branches.
     */
    private Realm realm = Realm.getDefaultInstance();
    private Context context;

    public LoginInteractorImpl(LoginPresenter loginPresenter,  Context context) {
        this.loginPresenter = loginPresenter;
        this.context = context;
        this.loginRepository = new LoginRepositoryImpl(this, context);
    }

    @Override
    public void login(String user, String password) {
        this.loginRepository.login(user, password);
    }

    @Override
    public void success() {
        this.loginPresenter.success();
    }

    @Override
    public void showError(String message, String title, String gif) {
        this.loginPresenter.showError(message,title, gif);
    }

    @Override
    public void saveUser(JSONObject response, String password) {
        // A failed save closed the instance; a later attempt on the same screen takes a new one.
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        try {
            // A missing or non-boolean "aprobador" key throws JSONException, handled below.
            final boolean isApprover = response.getBoolean("aprobador");
            // Slashes become underscores before decoding, and this altered token is also what gets
            // stored.
            String token = response.getString("token").replace("/", "_");
            if (isApprover) {
                // A token of "0" is treated as an invalid user rather than decoded.
                if (!token.equals("0")) {
                    HashMap<String, JSONObject> data = Helper.decodedJWT(token);
                    if (data != null) {
                        JSONObject subJSON = data.get("Body");
                        JSONArray users = subJSON.getJSONArray("users");
                        // Only the first entry of "users" feeds the main record; an empty array
                        // throws here, before any transaction is open.
                        JSONObject user = users.getJSONObject(0);

                        realm.beginTransaction();
                        // Deleting first leaves at most one UserPO on the device, keyed by the
                        // token's "sub".
                        realm.delete(UserPO.class); //delete all users in the device
                        UserPO userPO = realm.createObject(UserPO.class, subJSON.getString("sub"));
                        String fullName = subJSON.getString("name");
                        String nameUser = user.getString("usuarioPortal");

                        // The name arrives URL-encoded; an encoding failure falls to the generic
                        // catch, which cancels the open transaction.
                        userPO.setFullName(URLDecoder.decode(fullName, "UTF-8"));
                        userPO.setUsuarioSPX(nameUser);
                        userPO.setPersonId(user.getString("personId"));
                        userPO.setToken(token);
                        userPO.setIdioma("US");
                        userPO.setPermisosSPX(response.getBoolean("aprobador"));
                        userPO.setLocation(user.getInt("location"));
                        userPO.setPassword(password);
                        userPO.setLastValidateUser(new Date());
                        userPO.setLastUpdatePeriods(new Date());
                        List<SpxRole> roles = new ArrayList<>();
                        // each entry is "usuarioPortal,personId,location:"
                        String users_ = "";
                        // Example: users u1/100/3 and u2/200/3 give users_ = "u1,100,3:u2,200,3:".
                        for(int i = 0; i < users.length(); i++){
                            JSONObject user_ = users.getJSONObject(i);
                            users_ += user_.getString("usuarioPortal") + "," +  user_.getString("personId") + "," + user_.getString("location") + ":";
                            JSONArray rolesArray = user_.getJSONArray("roles");
                            // One SpxRole per role entry, tagged with the owning user's
                            // usuarioPortal so roles from several users stay distinguishable.
                            for(int a = 0; a < rolesArray.length(); a++){
                                JSONObject rol = rolesArray.getJSONObject(a);
                                SpxRole roleObj = new SpxRole();
                                roleObj.setAppId(rol.getString("appId"));
                                roleObj.setIdUsuario(user_.getString("usuarioPortal"));
                                roleObj.setRole(rol.getString("roles"));
                                roles.add(roleObj);
                            }
                        }

                        // Only UserPO rows were deleted above; SpxRole rows are inserted without
                        // clearing existing ones.
                        realm.insert(roles);
                        userPO.setUsers(users_);
                        realm.commitTransaction();
                        // Closed right after the commit, so Image.init and the success callback
                        // run with no open instance.
                        realm.close();
                        Image.init(users, Url.IMAGEN_PROFILE, context.getString(R.string.folder_image), "none");
                        ErrorApiService.postError(context, "SUCCESS LOGIN(ANDROID)", "",nameUser );

                        this.success();
                    } else {
                        // The refusal branches report and return without opening a transaction,
                        // leaving the realm open for the next attempt.
                        ErrorApiService.postError(context, "LOGIN (ANDROID)", "Error json parser" ,"Unknow");
                        this.showError(context.getString(R.string.error_jwt_parser), context.getString(R.string.title_json_parser), context.getString(R.string.error_gif));
                    }
                } else {
                    ErrorApiService.postError(context, "LOGIN (ANDROID)", "Error json parser" ,"Unknow");
                    this.showError(context.getString(R.string.user_invalid), context.getString(R.string.error_login_title), context.getString(R.string.error_gif));
                }
            } else {
                ErrorApiService.postError(context, "LOGIN (ANDROID)", "Error json parser" ,"Unknow");
                // Non-approvers are refused regardless of the token.
                this.showError(context.getString(R.string.not_have_permissions), context.getString(R.string.error_login_title), context.getString(R.string.error_gif));
            }
        } catch (JSONException e) {
            // The exception may arise before beginTransaction or after close, so the transaction
            // is cancelled only when one is open on a live instance.
            if (!realm.isClosed() && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
            ErrorApiService.postError(context,  "LOGIN (ANDROID)", e.getMessage() ,"Unknow");
            Log.e("Error", e.getMessage());
            this.showError(e.getMessage(), context.getString(R.string.error_exception_title), context.getString(R.string.error_gif));
        }catch (Exception e) {
            if (!realm.isClosed() && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            realm.close();
            ErrorApiService.postError(context,  "LOGIN (ANDROID)", e.getMessage() ,"Unknow");
            Log.e("Error", e.getMessage());
            this.showError(e.getMessage(), context.getString(R.string.error_exception_title), context.getString(R.string.error_gif));
        }
    }
}
