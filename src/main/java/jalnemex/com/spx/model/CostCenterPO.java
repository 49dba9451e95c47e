/*
 * Stores a Realm object keyed by the cc value, holding a user, unit number, relation string,
 * default flag, code, name and language string. Accessors are plain pass-throughs, and no
 * constructor seeds defaults, so strings start null.
 */
package jalnemex.com.spx.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CostCenterPO extends RealmObject {
    /**
     * The key is cc alone, so only one stored record can exist per cc, whatever usuario holds.
     */
    @PrimaryKey
    private int cc;
    private String usuario;
    private int uen;
    private String relacion;
    private boolean cc_default;
    private String codigo_cc;
    private String nombre_cc;
    private String lenguaje;

    public int getCc() {
        return cc;
    }

    public void setCc(int cc) {
        this.cc = cc;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public int getUen() {
        return uen;
    }

    public void setUen(int uen) {
        this.uen = uen;
    }

    public String getRelacion() {
        return relacion;
    }

    /**
     * Unlike CostCenter.setRelacion, a null passed here is stored as null.
     */
    public void setRelacion(String relacion) {
        this.relacion = relacion;
    }

    public boolean isCc_default() {
        return cc_default;
    }

    public void setCc_default(boolean cc_default) {
        this.cc_default = cc_default;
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

    public String getLenguaje() {
        return lenguaje;
    }

    public void setLenguaje(String lenguaje) {
        this.lenguaje = lenguaje;
    }
}
