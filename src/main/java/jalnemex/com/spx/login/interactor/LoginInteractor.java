package jalnemex.com.spx.login.interactor;

import org.json.JSONObject;

public interface LoginInteractor {
    void login(String user, String password);
    void success();
    void showError(String codeTitle, String message, String textFrame);
    void saveUser(JSONObject response, String password);
}
