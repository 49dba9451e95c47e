/*
 * Plain holder for one budget project: the UEN name, the project name, the numeric project id and
 * its list of ProjectTarea tasks, each with a getter and a setter. The setters store values as
 * given, including null, and getTareas hands back the stored list reference itself.
 */
package jalnemex.com.spx.pojo;

import java.util.List;

import jalnemex.com.spx.model.ProjectTarea;

public class BudgetProjectDTO {

    private String nombre_uen;
    private String nombre_proyecto;
    private int proyecto;
    private List<ProjectTarea> tareas;

    public String getNombre_uen() {
        return nombre_uen;
    }

    public void setNombre_uen(String nombre_uen) {
        this.nombre_uen = nombre_uen;
    }

    public String getNombre_proyecto() {
        return nombre_proyecto;
    }

    public void setNombre_proyecto(String nombre_proyecto) {
        this.nombre_proyecto = nombre_proyecto;
    }

    public int getProyecto() {
        return proyecto;
    }

    public void setProyecto(int proyecto) {
        this.proyecto = proyecto;
    }

    public List<ProjectTarea> getTareas() {
        return tareas;
    }

    public void setTareas(List<ProjectTarea> tareas) {
        this.tareas = tareas;
    }
}
