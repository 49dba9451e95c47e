/*
 * Login step between presenter and repository; saveUser takes the repository's JSON response
 * together with the password.
 */
package jalnemex.com.spx.login.interactor;

import org.json.JSONObject;

public interface LoginInteractor {
    void login(String user, String password);
    void success();
    void showError(String message, String title, String gif);
    void saveUser(JSONObject response, String password);
}
