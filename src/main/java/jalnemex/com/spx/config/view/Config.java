/*
 * Callbacks a view implements so it can show results of language change, logout, user photo, user
 * data and errors.
 */
package jalnemex.com.spx.config.view;

import android.graphics.Bitmap;

import jalnemex.com.spx.model.UserPO;

public interface Config {

    void successChangeLanguage(String languaje);

    void successLogout();

    void setImagePhoto(Bitmap decodedByte, boolean set);

    void setDataUser(UserPO userPO);

    void showError(String mensaje, String title, String gif);

}
