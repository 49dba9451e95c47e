/*
 * Stores a project entry in Realm: a UEN name, a project name and a numeric project id, with plain
 * accessors. There is no @PrimaryKey, so Realm accepts several entries for the same project.
 */
package jalnemex.com.spx.model;

import io.realm.RealmObject;

import java.io.Serializable;

public class BudgetProjectM extends RealmObject implements Serializable{

    private String nombre_uen;
    private String nombre_proyecto;
    private int proyecto;

    public BudgetProjectM(){}

    public String getNombre_uen() { return nombre_uen; }

    public void setNombre_uen(String nombre_uen) { this.nombre_uen = nombre_uen; }

    public String getNombre_proyecto() { return nombre_proyecto; }

    public void setNombre_proyecto(String nombre_proyecto) {
        this.nombre_proyecto = nombre_proyecto;
    }

    public int getProyecto() {
        return proyecto;
    }

    public void setProyecto(int proyecto) {
        this.proyecto = proyecto;
    }
}
