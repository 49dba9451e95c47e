/*
 * A plain in-memory object, not a Realm class, that groups text fields with a list of CategoryCCPO
 * entries and a selection flag. Every field is read and written through a getter and setter with
 * no logic. The totals are held as Strings, so callers do any parsing or formatting themselves.
 */
package jalnemex.com.spx.model;

import java.util.List;

public class ItemUenCC {
    private String nombreUen;
    private String codigoCC;
    private String nombreCC;
    private String currency;
    /**
     * Kept as text rather than a number, so nothing here checks that it parses.
     */
    private String total;
    private String totalCC;
    private String idUen;
    private String idCC;
    private String period;
    private String periodoNombreOrig;
    /**
     * Null until setCategories is called. The setter stores the caller's list reference itself, so
     * later changes to that list show through getCategories.
     */
    private List<CategoryCCPO> categories;
    /**
     * An int rather than a boolean; it starts at 0 and setSelected accepts any int value.
     */
    private int selected = 0;
    private String relacion;


    /**
     * Leaves every String field and categories as null, with only selected preset to 0.
     */
    public ItemUenCC() {
    }

    public String getNombreUen() {
        return nombreUen;
    }

    public void setNombreUen(String nombreUen) {
        this.nombreUen = nombreUen;
    }

    public String getCodigoCC() {
        return codigoCC;
    }

    public void setCodigoCC(String codigoCC) {
        this.codigoCC = codigoCC;
    }

    public String getNombreCC() {
        return nombreCC;
    }

    public void setNombreCC(String nombreCC) {
        this.nombreCC = nombreCC;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotalCC() {
        return totalCC;
    }

    public void setTotalCC(String totalCC) {
        this.totalCC = totalCC;
    }

    public String getIdUen() {
        return idUen;
    }

    public void setIdUen(String idUen) {
        this.idUen = idUen;
    }

    public String getIdCC() {
        return idCC;
    }

    public void setIdCC(String idCC) {
        this.idCC = idCC;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriodoNombreOrig() {
        return periodoNombreOrig;
    }

    public void setPeriodoNombreOrig(String periodoNombreOrig) {
        this.periodoNombreOrig = periodoNombreOrig;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public List<CategoryCCPO> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryCCPO> categories) {
        this.categories = categories;
    }

    public String getRelacion() {
        return relacion;
    }

    public void setRelacion(String relacion) {
        this.relacion = relacion;
    }
}
