/*
 * Holds one record that Realm persists, since the class extends RealmObject. It has two int
 * values, an int id and nine String fields, each with a plain getter and setter. Every date-like
 * value is stored as text without parsing. The class overrides no methods, so toString and equals
 * come from the parent classes.
 */
package jalnemex.com.spx.model;

import io.realm.RealmObject;

/**
 * No field is annotated as a primary key, so Realm does not enforce that id values are unique.
 */
public class PeriodPO extends RealmObject {
    /**
     * Defaults to 0 on a new instance and is never generated here; the caller must assign it.
     */
    private int id;
    private int anio;
    private int num_mes;
    private String mes;
    private String mes_abreviado;
    private String nombre_original;
    private String idioma;
    /**
     * fecha_inicio/fecha_fin and inicio/fin are two separate String pairs. Setting one pair does
     * not change the other.
     */
    private String fecha_inicio;
    private String fecha_fin;
    private String nombre;
    private String inicio;
    private String fin;

    /**
     * The public no-argument constructor is what Realm uses to create instances; every String
     * field starts as null.
     */
    public PeriodPO() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAnio() {
        return anio;
    }

    public void setAnio(int anio) {
        this.anio = anio;
    }

    public int getNum_mes() {
        return num_mes;
    }

    public void setNum_mes(int num_mes) {
        this.num_mes = num_mes;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public String getMes_abreviado() {
        return mes_abreviado;
    }

    public void setMes_abreviado(String mes_abreviado) {
        this.mes_abreviado = mes_abreviado;
    }

    public String getNombre_original() {
        return nombre_original;
    }

    public void setNombre_original(String nombre_original) {
        this.nombre_original = nombre_original;
    }

    public String getIdioma() {
        return idioma;
    }

    public void setIdioma(String idioma) {
        this.idioma = idioma;
    }

    public String getFecha_inicio() {
        return fecha_inicio;
    }

    public void setFecha_inicio(String fecha_inicio) {
        this.fecha_inicio = fecha_inicio;
    }

    public String getFecha_fin() {
        return fecha_fin;
    }

    public void setFecha_fin(String fecha_fin) {
        this.fecha_fin = fecha_fin;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getInicio() {
        return inicio;
    }

    public void setInicio(String inicio) {
        this.inicio = inicio;
    }

    public String getFin() {
        return fin;
    }

    public void setFin(String fin) {
        this.fin = fin;
    }
}
