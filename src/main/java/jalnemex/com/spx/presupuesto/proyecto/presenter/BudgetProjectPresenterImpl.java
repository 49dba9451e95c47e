/*
 * Forwards each view request to an interactor that it creates with itself as the callback. Each
 * request starts the view's loading indicator, and each result or error stops it before passing
 * the data on to the view. onQueryByLike runs against the local cache inside the interactor, so
 * its start and stop happen within the same call.
 */
package jalnemex.com.spx.presupuesto.proyecto.presenter;

import android.content.Context;
import android.content.res.Resources;

import java.util.List;

import jalnemex.com.spx.model.ProjectTarea;
import jalnemex.com.spx.pojo.BudgetProjectDTO;
import jalnemex.com.spx.presupuesto.proyecto.interactor.BudgetProjectInteractorImpl;
import jalnemex.com.spx.presupuesto.proyecto.view.BudgetProject;

public class BudgetProjectPresenterImpl implements BudgetProjectPresenter{

    private BudgetProject view;
    private BudgetProjectInteractorImpl interactor;

    public BudgetProjectPresenterImpl(BudgetProject view, Context context, Resources resources) {
        this.view = view;
        // The interactor is built along with the presenter, so a logged user must exist at that
        // moment and the Realm instance is opened here.
        this.interactor = new BudgetProjectInteractorImpl(context,this,resources);
    }

    @Override
    public void getBudgetProjects() {
        view.startLoading();
        interactor.callServiceGetProjects();
    }

    @Override
    public void getTareas(int projectId) {
        view.startLoading();
        interactor.callServiceGetTareas(projectId);
    }

    @Override
    public void resultGetBudgetProjects(List<BudgetProjectDTO> projects) {
        view.stopLoading();
        view.resultGetProjects(projects);
    }

    @Override
    public void resultGetTareas(List<ProjectTarea> tareas, double totalAmount) {
        view.stopLoading();
        view.resultGetTareas(tareas,totalAmount);
    }

    @Override
    public void onQueryByLike(String criteria) {
        view.startLoading();
        interactor.onQueryByLike(criteria);
    }

    @Override
    public void error(String title, String message, String gif) {
        view.stopLoading();
        // Error calls stop loading as well, so a failed request does not leave the indicator
        // spinning.
        view.showError(title,message,gif);
    }
}
