/*
 * Declares the operations the configuration presenter asks of its interactor, plus showError,
 * through which the repository sends failures back up.
 */
package jalnemex.com.spx.config.interactor;

import java.util.List;

public interface ConfigInteractor {
    void getImagePhoto();
    void getDataUser();
    void logout();
    void sendFeedback(String feedback);
    void sendRateApp(double rate);
    void showError(String title, String detailError, String gif);
    List<ConfigInteractorImpl.User> getUSers();
    void changeLanguage(String idioma);
    void changeUser(ConfigInteractorImpl.User user);
}
