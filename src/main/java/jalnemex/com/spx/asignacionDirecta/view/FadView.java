/*
 * Callbacks the presenter uses to drive the FAD screen: loading dialog, loaded record and errors.
 */
package jalnemex.com.spx.asignacionDirecta.view;

import jalnemex.com.spx.model.FadPO;

public interface FadView {

    void showLoading();
    void hideLoading();

    void successGetFad(FadPO fadPO);

    void showError(String title, String message, String image);
}
