package jalnemex.com.spx.model;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Realm-persisted and Serializable so it can also be passed between components; the no-argument
 * constructor is required by Realm.
 */
public class Period extends RealmObject implements Serializable {
    private int anio;
    private int num_mes;
    private String mes;
    //nombre compuesto de año y mes (nombre original) correspondiente al periodo donde se encuentra la requisicion
    private String nombre_original;
    //nombre simple del mes de acuerdo al idioma en texto
    private String nombre;
    //codigo que indica el idioma del texto contenido en el campo nombre
    private String idioma;

    public Period() {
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

    public String getNombre_original() {
        return nombre_original;
    }

    public void setNombre_original(String nombre_original) {
        this.nombre_original = nombre_original;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getIdioma() {
        return idioma;
    }

    public void setIdioma(String idioma) {
        this.idioma = idioma;
    }

    @Override
    public String toString() {
        // Prints only nombre_original, which is the field that identifies the period in text.
        return "Period{" +
                "nombre_original='" + nombre_original + '\'' +
                '}';
    }
}
