/*
 * Holds one transfer destination as a plain serializable bean: the uen, cost center, category and
 * period, each by id and name, plus a cost center code and a relation string. Unlike the Realm
 * models beside it, it is not a RealmObject, so it lives in memory or travels by Java
 * serialization. Accessors read and write fields directly, with no checks.
 */
package jalnemex.com.spx.model;

import java.io.Serializable;

public class TransferDestino implements Serializable {

    /** Atributos **/
    private String idUen;
    private String nombreUen;
    private String idCostCenter;
    private String nombreCC;
    /**
     * The category appears twice, as this text id and as the int category below; no setter syncs
     * them, so callers must set both if both are read.
     */
    private String idCategory;
    private String nombreCategory;
    private String period;
    /**
     * Kept apart from period, so setting period leaves this value unchanged.
     */
    private String periodoNombreOriginal;
    private String codigoCC;
    /**
     * Defaults to 0 when never set, while the String fields default to null.
     */
    private int category;
    private String relacion;

    /** Constructor **/
    public TransferDestino() {}


    /*
    ** Métodos
     */
    public String getIdUen() {
        return idUen;
    }

    public void setIdUen(String idUen) {
        this.idUen = idUen;
    }

    public String getNombreUen() {
        return nombreUen;
    }

    public void setNombreUen(String nombreUen) {
        this.nombreUen = nombreUen;
    }

    public String getIdCostCenter() {
        return idCostCenter;
    }

    public void setIdCostCenter(String idCostCenter) {
        this.idCostCenter = idCostCenter;
    }

    public String getNombreCC() {
        return nombreCC;
    }

    public void setNombreCC(String nombreCC) {
        this.nombreCC = nombreCC;
    }

    public String getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(String idCategory) {
        this.idCategory = idCategory;
    }

    public String getNombreCategory() {
        return nombreCategory;
    }

    public void setNombreCategory(String nombreCategory) {
        this.nombreCategory = nombreCategory;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriodoNombreOriginal() {
        return periodoNombreOriginal;
    }

    public void setPeriodoNombreOriginal(String periodoNombreOriginal) {
        this.periodoNombreOriginal = periodoNombreOriginal;
    }

    public String getCodigoCC() {
        return codigoCC;
    }

    public void setCodigoCC(String codigoCC) {
        this.codigoCC = codigoCC;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getRelacion() {
        return relacion;
    }

    public void setRelacion(String relacion) {
        this.relacion = relacion;
    }

    /**
     * Only the first seven fields are printed, so two destinations that differ only in
     * periodoNombreOriginal, codigoCC, category or relacion print the same text.
     */
    @Override
    public String toString() {
        return "TransferDestino{" +
                "idUen='" + idUen + '\'' +
                ", nombreUen='" + nombreUen + '\'' +
                ", idCostCenter='" + idCostCenter + '\'' +
                ", nombreCC='" + nombreCC + '\'' +
                ", idCategory='" + idCategory + '\'' +
                ", nombreCategory='" + nombreCategory + '\'' +
                ", period='" + period + '\'' +
                '}';
    }
}
