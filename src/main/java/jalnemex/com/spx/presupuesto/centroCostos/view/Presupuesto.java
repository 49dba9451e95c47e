/*
 * Callbacks the budget presenter uses to hand results and state changes back to its view.
 * PresupuestoFragment implements them and drives each next request from inside these callbacks.
 */
package jalnemex.com.spx.presupuesto.centroCostos.view;

import java.util.List;
import java.util.Map;

import jalnemex.com.spx.model.ItemUenCC;
import jalnemex.com.spx.model.PeriodPO;

public interface Presupuesto {
    void showProgressBar();

    void hideProgressBar();

    void successUpdateBudget();

    /**
     * The third argument names the image the dialog shows.
     */
    void showError(String title, String message, String gif);

    /**
     * The headers map carries "RESP", "DEL" and "OTHER" flags that PresupuestoFragment reads to
     * decide which tabs to show.
     */
    void successServiceGetAllData(List<ItemUenCC> resultAllData, Map<String, String> headers);

    void successGetCategories(List<ItemUenCC> resultCategories);

    void successGetCurrentPeriod(PeriodPO currentPeriod);

    void successGetAllPeriods(List<PeriodPO> periods);

    void successGetWhereLike(List<ItemUenCC> resultFilter);
}
