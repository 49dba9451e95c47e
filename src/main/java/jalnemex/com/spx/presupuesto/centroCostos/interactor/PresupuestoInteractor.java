/*
 * Contract for the budget screen's data work: reading periods and budgets from the local store,
 * calling remote budget services, storing their results, filtering UEN/cost-center rows, and
 * sending every outcome back through the presenter.
 */
package jalnemex.com.spx.presupuesto.centroCostos.interactor;

import org.json.JSONArray;
import org.json.JSONObject;

import jalnemex.com.spx.model.PeriodPO;

public interface PresupuestoInteractor {

    void getCurrentPeriod();

    void getAllPeriods();

    void getBudgets();

    void updateBudgets();

    void updateSaldoBudget(String totalSaldo, int id);

    void updateCategories(JSONArray arrayCategories, int idUen, int idCC, int idBudget);

    void savePeriods(JSONObject object);

    void callServiceGetAllData(String period, String relacion);

    void callServiceGetCategories(String uen, String cc, String period);

    void filterUensByPeriod(String period, String relacion, String search);

    void showError(String title, String message, String gif);

    PeriodPO getPeriodByName(String name);
}
