/*
 * Declares what the budget screen's presenter offers: request methods such as getBudgets,
 * getAllPeriods and filterUenByPeriod start work, and the success methods and showError carry the
 * results back to be shown.
 */
package jalnemex.com.spx.presupuesto.centroCostos.presenter;

import java.util.List;
import java.util.Map;

import jalnemex.com.spx.model.BudgetPO;
import jalnemex.com.spx.model.ItemUenCC;
import jalnemex.com.spx.model.PeriodPO;

public interface PresupuestoPresenter {
    void showError(String title, String msj, String gif);
    void setBudgets(List<BudgetPO> budgetPOList);
    void getBudgets();
    void successUpdateBudgets();
    void getCurrentPeriod();
    void successGetCurrentPeriod(PeriodPO periodPO);
    void getAllPeriods();
    void successGetAllPeriods(List<PeriodPO> periodPOList);
    void callServiceGetAllData(String period, String relacion);
    void successGetAllData(List<ItemUenCC> items, Map<String, String> descriptions);
    void getCategories(String uen, String cc, String period);
    void succesGetCategories(List<ItemUenCC> uenCCList);
    void filterUenByPeriod(String period, String relacion, String search);
    /**
     * Unlike the rest, returns its result directly instead of through a later callback.
     */
    PeriodPO getPeriodByName(String period);
}
