/*
 * Presenter that creates its own interactor and keeps the login screen locked while a request
 * runs. login shows progress and disables the views, and either outcome restores both.
 */
package jalnemex.com.spx.login.presenter;

import android.content.Context;

import jalnemex.com.spx.login.interactor.LoginInteractor;
import jalnemex.com.spx.login.interactor.LoginInteractorImpl;
import jalnemex.com.spx.login.view.LoginActivity;

public class LoginPresenterImpl implements LoginPresenter {
    private LoginActivity loginActivity;
    private LoginInteractor loginInteractor;

    public LoginPresenterImpl(LoginActivity loginActivity, Context context) {
        this.loginActivity = loginActivity;
        this.loginInteractor = new LoginInteractorImpl(this,context);
    }

    @Override
    public void login(String user, String password) {
        loginActivity.showProgress();
        loginActivity.disableViews();
        loginInteractor.login(user, password);
    }

    @Override
    public void success() {
        loginActivity.hideProgress();
        loginActivity.enableViews();
        loginActivity.success();
    }

    @Override
    public void showError(String message, String title, String gif) {
        // The error is shown before the views are re-enabled, whereas success restores them first
        // and then notifies the activity.
        loginActivity.showError(message, title, gif);
        loginActivity.hideProgress();
        loginActivity.enableViews();
    }
}
