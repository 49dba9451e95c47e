/*
 * Presenter contract for the configuration screen: the get and action methods come from the view
 * and go to the interactor, while the set, success and showError methods carry results back toward
 * the view.
 */
package jalnemex.com.spx.config.presenter;

import android.graphics.Bitmap;

import java.util.List;

import jalnemex.com.spx.config.interactor.ConfigInteractorImpl;
import jalnemex.com.spx.model.UserPO;

public interface ConfigPresenter {
    void setImagePhoto(Bitmap image, boolean imageLocal);
    void getImagePhoto();
    void setDataUser(UserPO user);
    void getDataUser();
    void logout();
    void successLogout();
    void sendFeedback(String feedback);
    void sendRateApp(double rate);
    void showError(String title, String detailError, String gif);
    List<ConfigInteractorImpl.User> getUsers();
    void changeLanguage(String idioma);
    void succesChangeLanguage(String idioma);
    void changeUser(ConfigInteractorImpl.User user);
}
