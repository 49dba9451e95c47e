/*
 * Connects the configuration fragment to the interactor and adds no logic of its own. Requests
 * from the fragment pass to the interactor. The interactor calls back setImagePhoto, setDataUser,
 * successLogout, succesChangeLanguage or showError, and these are relayed to the fragment.
 * getUsers is the only call that returns its result directly.
 */
package jalnemex.com.spx.config.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import jalnemex.com.spx.config.interactor.ConfigInteractor;
import jalnemex.com.spx.config.interactor.ConfigInteractorImpl;
import jalnemex.com.spx.config.view.ConfigFragment;
import jalnemex.com.spx.model.UserPO;

public class ConfigPresenterImpl implements ConfigPresenter {
    ConfigFragment configFragment;
    ConfigInteractor configInteractor;

    public ConfigPresenterImpl(ConfigFragment configFragment, Context context){
        this.configFragment = configFragment;
        // The interactor is given this presenter as its callback target; its constructor reads the
        // stored user, so one must be saved before this presenter is created.
        this.configInteractor = new ConfigInteractorImpl(this, context);
    }

    @Override
    public void setImagePhoto(Bitmap image, boolean imageLocal) {
        this.configFragment.setImagePhoto(image, imageLocal);
    }

    @Override
    public void getImagePhoto() {
        this.configInteractor.getImagePhoto();
    }

    @Override
    public void setDataUser(UserPO user) {
        this.configFragment.setDataUser(user);
    }

    @Override
    public void getDataUser() {
        this.configInteractor.getDataUser();
    }

    @Override
    public void logout() {
        this.configInteractor.logout();
    }

    @Override
    public void successLogout() {
        this.configFragment.successLogout();
    }

    @Override
    public void sendFeedback(String feedback) {
        this.configInteractor.sendFeedback(feedback);
    }

    @Override
    public void sendRateApp(double rate) {
        this.configInteractor.sendRateApp(rate);
    }

    @Override
    public List<ConfigInteractorImpl.User> getUsers() {
        return this.configInteractor.getUSers();
    }

    @Override
    public void changeLanguage(String idioma) {
        this.configInteractor.changeLanguage(idioma);
    }

    @Override
    public void succesChangeLanguage(String idioma) {
        this.configFragment.successChangeLanguage(idioma);
    }

    @Override
    public void changeUser(ConfigInteractorImpl.User user) {
        this.configInteractor.changeUser(user);
    }

    @Override
    public void showError(String title, String detailError, String gif) {
        // The fragment's showError takes the detail first and the title second, the reverse of
        // this method's order.
        this.configFragment.showError(detailError, title, gif);
    }
}
