/*
 * Login presenter contract: a login request and its two possible outcomes.
 */
package jalnemex.com.spx.login.presenter;

public interface LoginPresenter {
    void login(String user, String password);
    void success();
    void showError(String message, String title, String gif);
}
