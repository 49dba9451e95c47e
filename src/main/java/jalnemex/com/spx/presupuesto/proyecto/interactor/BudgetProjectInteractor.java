/*
 * Operations that load projects or a project's tasks, or filter cached projects.
 */
package jalnemex.com.spx.presupuesto.proyecto.interactor;

public interface BudgetProjectInteractor {

    void callServiceGetProjects();
    void callServiceGetTareas(int projectId);
    void onQueryByLike(String criteria);
}
