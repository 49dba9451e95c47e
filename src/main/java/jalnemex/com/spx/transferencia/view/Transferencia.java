/*
 * View contract that TransferOrigin implements and passes to TransferenciaPresenterImpl: it covers
 * dialogs, deposit-button state and the results of configuration, category and transfer requests.
 */
package jalnemex.com.spx.transferencia.view;

import java.util.List;

import jalnemex.com.spx.model.CategoryCCPO;
import jalnemex.com.spx.model.TransferConfigResponse;

public interface Transferencia {
    void showError(String title, String message, String image);
    void showLoading();
    void hideLoading();
    void enableViews();
    void disableViews();
    void successTransfer();
    void successGetConfig(TransferConfigResponse response);
    void successGetCategories(List<CategoryCCPO> categoryList);
}
