/*
 * Defines a Realm-persisted record keyed by an int id that holds category, unit and cost-centre
 * identifiers and names, a currency and period string, four balance figures and a selected amount.
 * Every field is reached through plain getters and setters that store or return the value
 * unchanged, with no validation or defaulting. String fields stay null and numeric fields zero
 * until set. toString gives a one-line debug view.
 */
package jalnemex.com.spx.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CategoryCCPO extends RealmObject {
    /**
     * Realm enforces uniqueness on this key, so two stored objects cannot share the same id; an
     * object whose id was never set uses 0.
     */
    @PrimaryKey
    private int id;
    private String categoria;
    private String nombre_categoria;
    private int id_uen;
    private String uen;
    private int id_centro_costo;
    private String centro_costo;
    private String moneda;
    private String periodo;
    /**
     * The four balance fields are independent doubles, and nothing in this class keeps them
     * consistent with each other.
     */
    private double saldo_disponible;
    private double saldo_inicial;
    private double saldo_actual;
    private double saldo_comprometido;
    private double ammountSelected;

    public double getAmmountSelected() {
        return ammountSelected;
    }

    /**
     * Accepts any double, including negatives or values above the balances; no check ties it to
     * saldo_disponible.
     */
    public void setAmmountSelected(double ammountSelected) {
        this.ammountSelected = ammountSelected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getNombre_categoria() {
        return nombre_categoria;
    }

    public void setNombre_categoria(String nombre_categoria) {
        this.nombre_categoria = nombre_categoria;
    }

    public int getId_uen() {
        return id_uen;
    }

    public void setId_uen(int id_uen) {
        this.id_uen = id_uen;
    }

    public String getUen() {
        return uen;
    }

    public void setUen(String uen) {
        this.uen = uen;
    }

    public int getId_centro_costo() {
        return id_centro_costo;
    }

    public void setId_centro_costo(int id_centro_costo) {
        this.id_centro_costo = id_centro_costo;
    }

    public String getCentro_costo() {
        return centro_costo;
    }

    public void setCentro_costo(String centro_costo) {
        this.centro_costo = centro_costo;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public double getSaldo_disponible() {
        return saldo_disponible;
    }

    public void setSaldo_disponible(double saldo_disponible) {
        this.saldo_disponible = saldo_disponible;
    }

    public double getSaldo_inicial() {
        return saldo_inicial;
    }

    public void setSaldo_inicial(double saldo_inicial) {
        this.saldo_inicial = saldo_inicial;
    }

    public double getSaldo_actual() {
        return saldo_actual;
    }

    public void setSaldo_actual(double saldo_actual) {
        this.saldo_actual = saldo_actual;
    }

    public double getSaldo_comprometido() {
        return saldo_comprometido;
    }

    public void setSaldo_comprometido(double saldo_comprometido) {
        this.saldo_comprometido = saldo_comprometido;
    }

    @Override
    public String toString() {
        // Lists every field except ammountSelected; a null string prints as 'null' inside the
        // quotes.
        return "CategoryCCPO{" +
                "id=" + id +
                ", categoria='" + categoria + '\'' +
                ", nombre_categoria='" + nombre_categoria + '\'' +
                ", id_uen=" + id_uen +
                ", uen='" + uen + '\'' +
                ", id_centro_costo=" + id_centro_costo +
                ", centro_costo='" + centro_costo + '\'' +
                ", moneda='" + moneda + '\'' +
                ", periodo='" + periodo + '\'' +
                ", saldo_disponible=" + saldo_disponible +
                ", saldo_inicial=" + saldo_inicial +
                ", saldo_actual=" + saldo_actual +
                ", saldo_comprometido=" + saldo_comprometido +
                '}';
    }
}
