/*
 * Connects the projects view to its interactor: requests come in through the get and query
 * methods, and results or errors go back through the result and error callbacks.
 */
package jalnemex.com.spx.presupuesto.proyecto.presenter;

import java.util.List;

import jalnemex.com.spx.model.ProjectTarea;
import jalnemex.com.spx.pojo.BudgetProjectDTO;

public interface BudgetProjectPresenter {

    void getBudgetProjects();
    void getTareas(int projectId);
    void resultGetBudgetProjects(List<BudgetProjectDTO> projects);
    void resultGetTareas(List<ProjectTarea> tareas, double totalAmount);
    void onQueryByLike(String criteria);
    void error(String title, String message, String gif);
}
