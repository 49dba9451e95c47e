/*
 * Relays the budget screen between its fragment and an interactor it builds itself. Each request
 * method shows the fragment's progress bar and then hands the call to the interactor. The
 * interactor answers through the success methods or showError, which hide the progress bar and
 * pass the data on to the fragment. Only getPeriodByName skips the progress bar and returns the
 * interactor's answer at once.
 */
package jalnemex.com.spx.presupuesto.centroCostos.presenter;

import android.content.Context;

import java.util.List;
import java.util.Map;

import jalnemex.com.spx.model.BudgetPO;
import jalnemex.com.spx.model.ItemUenCC;
import jalnemex.com.spx.model.PeriodPO;
import jalnemex.com.spx.presupuesto.centroCostos.interactor.PresupuestoInteractor;
import jalnemex.com.spx.presupuesto.centroCostos.interactor.PresupuestoInteractorImpl;
import jalnemex.com.spx.presupuesto.centroCostos.view.PresupuestoFragment;

public class PresupuestoPresenterImpl implements PresupuestoPresenter {

    /**
     * Receives every progress-bar change and every result; the constructor stores it without any
     * null check.
     */
    private PresupuestoFragment presupuestoFragment;
    private Context context;
    private PresupuestoInteractor presupuestoInteractor;

    public PresupuestoPresenterImpl(PresupuestoFragment presupuestoFragment, Context context, List<ItemUenCC> itemUenCCS){
        this.presupuestoFragment = presupuestoFragment;
        this.context = context;

        // Passing this lets the interactor call back into the success methods and showError; the
        // item list reference goes to the interactor as given.
        this.presupuestoInteractor = new PresupuestoInteractorImpl(this.context, this, itemUenCCS);
    }

    @Override
    public void showError(String title, String msj, String gif) {
        // Hides the bar first so a failed request does not leave it spinning behind the error.
        presupuestoFragment.hideProgressBar();
        presupuestoFragment.showError(title, msj, gif);
    }

    @Override
    public void setBudgets(List<BudgetPO> budgetPOList) {
        presupuestoFragment.hideProgressBar();

    }

    @Override
    public void getBudgets() {
        // Shows the bar before delegating; it stays up until the interactor calls back one of the
        // methods that hide it.
        presupuestoFragment.showProgressBar();
        presupuestoInteractor.getBudgets();
    }

    @Override
    public void successUpdateBudgets() {
        presupuestoFragment.hideProgressBar();
        presupuestoFragment.successUpdateBudget();
    }

    @Override
    public void getCurrentPeriod() {
        presupuestoFragment.showProgressBar();
        presupuestoInteractor.getCurrentPeriod();
    }

    @Override
    public void successGetCurrentPeriod(PeriodPO periodPO) {
        presupuestoFragment.hideProgressBar();
        presupuestoFragment.successGetCurrentPeriod(periodPO);
    }

    @Override
    public void getAllPeriods() {
        presupuestoFragment.showProgressBar();
        presupuestoInteractor.getAllPeriods();
    }

    @Override
    public void successGetAllPeriods(List<PeriodPO> periodPOList) {
        presupuestoFragment.hideProgressBar();
        presupuestoFragment.successGetAllPeriods(periodPOList);
    }

    @Override
    public void callServiceGetAllData(String period, String relacion) {
        presupuestoFragment.showProgressBar();
        presupuestoInteractor.callServiceGetAllData(period, relacion);
    }


    @Override
    public void successGetAllData(List<ItemUenCC> items, Map<String, String> mapItemDescription) {
        presupuestoFragment.hideProgressBar();
        presupuestoFragment.successServiceGetAllData(items, mapItemDescription);
    }

    @Override
    public void getCategories(String uen, String cc, String period) {
        presupuestoFragment.showProgressBar();
        // The interactor's method has a different name: the call goes to callServiceGetCategories
        // with the same arguments in the same order.
        presupuestoInteractor.callServiceGetCategories(uen, cc, period);
    }

    @Override
    public void succesGetCategories(List<ItemUenCC> uenCCList) {
        presupuestoFragment.hideProgressBar();
        presupuestoFragment.successGetCategories(uenCCList);
    }

    @Override
    public void filterUenByPeriod(String period, String relacion, String search) {
        presupuestoFragment.showProgressBar();
        presupuestoInteractor.filterUensByPeriod(period, relacion, search);
    }

    @Override
    public PeriodPO getPeriodByName(String periodName) {
        // Synchronous lookup, so no progress bar is shown or hidden here.
        return presupuestoInteractor.getPeriodByName(periodName);
    }
}
