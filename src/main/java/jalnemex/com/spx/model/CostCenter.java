/*
 * Holds a cost centre as a Realm object that is also Serializable, with ids, a code and name,
 * linked CategoryCCPO records, a balance, a relation string, a user id and an int selection
 * marker. The constructor seeds empty strings and zero ids, and setRelacion keeps relacion from
 * becoming null. The other accessors pass values through unchanged.
 */
package jalnemex.com.spx.model;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class CostCenter extends RealmObject implements Serializable {
    private int rownum;
    private int id_cc;
    private int id_uen;
    private String codigo_cc;
    private String nombre_cc;
    /**
     * Not set by the constructor, so it is null until setCategories is called.
     */
    private RealmList<CategoryCCPO> categories;
    private double balance;
    private String relacion;
    private String id_usuario;
    /**
     * Only its int value is stored; nothing here limits it to 0 and 1.
     */
    private int selected;



    /**
     * Realm needs this public no-argument constructor. It leaves codigo_cc, nombre_cc and relacion
     * as empty strings rather than null, while id_usuario and categories stay null and rownum and
     * balance stay 0.
     */
    public CostCenter() {
        this.id_cc=0;
        this.id_uen=0;
        this.codigo_cc="";
        this.nombre_cc="";
        this.relacion="";
        this.selected=0;
    }

    public int getRownum() {
        return rownum;
    }

    public void setRownum(int rownum) {
        this.rownum = rownum;
    }

    public int getId_cc() {
        return id_cc;
    }

    public void setId_cc(int id_cc) {
        this.id_cc = id_cc;
    }

    public int getId_uen() {
        return id_uen;
    }

    public void setId_uen(int id_uen) {
        this.id_uen = id_uen;
    }

    public String getCodigo_cc() {
        return codigo_cc;
    }

    public void setCodigo_cc(String codigo_cc) {
        this.codigo_cc = codigo_cc;
    }

    public String getNombre_cc() {
        return nombre_cc;
    }

    public void setNombre_cc(String nombre_cc) {
        this.nombre_cc = nombre_cc;
    }

    public String getRelacion() {
        return relacion;
    }

    public void setRelacion(String relacion) {
        // Mapping null to "" keeps the constructor's non-null rule for relacion; codigo_cc and
        // nombre_cc have no such guard in their setters.
        if(relacion==null)
            this.relacion="";
        else
            this.relacion = relacion;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public RealmList<CategoryCCPO> getCategories() {
        return categories;
    }

    public void setCategories(RealmList<CategoryCCPO> categories) {
        this.categories = categories;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Omits rownum, categories, balance and selected.
        return "CostCenter{" +
                "id_cc=" + id_cc +
                ", id_uen=" + id_uen +
                ", codigo_cc='" + codigo_cc + '\'' +
                ", nombre_cc='" + nombre_cc + '\'' +
                ", relacion='" + relacion + '\'' +
                ", id_usuario='" + id_usuario + '\'' +
                '}';
    }
}
