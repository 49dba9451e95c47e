/*
 * View contract for the project budget screen, through which the presenter drives loading
 * indicators, error dialogs, the project list and one project's tasks with their total.
 */
package jalnemex.com.spx.presupuesto.proyecto.view;

import java.util.List;

import jalnemex.com.spx.model.ProjectTarea;
import jalnemex.com.spx.pojo.BudgetProjectDTO;

public interface BudgetProject {

    void stopLoading();

    void startLoading();

    void showError(String titulo, String mensaje, String gif);

    void resultGetProjects(List<BudgetProjectDTO> result);

    void resultGetTareas(List<ProjectTarea> result, double montoTotal);
}
