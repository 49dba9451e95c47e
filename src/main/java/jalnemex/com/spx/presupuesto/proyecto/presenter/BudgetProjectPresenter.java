package jalnemex.com.spx.presupuesto.proyecto.presenter;

import java.util.List;

import jalnemex.com.spx.model.ProjectTarea;
import jalnemex.com.spx.pojo.BudgetProjectDTO;

/**
 * Link between the project view and its interactor.
 */
public interface BudgetProjectPresenter {

    void getBudgetProjects();
    /**
     * The argument is passed on as the project id.
     */
    void getTareas(int tarea);
    void resultGetBudgetProjects(List<BudgetProjectDTO> uens);
    /**
     * totalAmount is the sum of the tareas' disponible values.
     */
    void resultGetTareas(List<ProjectTarea> categories, double totalAmount);
    void onQueryByLike(String criteria);
    void error(String nameRequest, String nombreServices, String message);
}
