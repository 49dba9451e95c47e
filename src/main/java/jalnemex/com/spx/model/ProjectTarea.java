/*
 * A plain, non-persisted object that pairs an int id and a name with four double figures. Each
 * field is set and read on its own.
 */
package jalnemex.com.spx.model;

public class ProjectTarea {
    private int tarea;
    private String nombre_tarea;
    /**
     * The int id and the tipo_gasto String are set separately, and nothing here checks that they
     * agree.
     */
    private int id_tipo_gasto;
    private String tipo_gasto;
    /**
     * Each of the four doubles defaults to 0.0. The class does not keep any of them in step with
     * the others, so a caller that changes one must update any related value itself.
     */
    private double inicial;
    private double disponible;
    private double actual;
    private double comprometido;

    public double getInicial() {
        return inicial;
    }

    public void setInicial(double inicial) {
        this.inicial = inicial;
    }

    public double getDisponible() {
        return disponible;
    }

    public void setDisponible(double disponible) {
        this.disponible = disponible;
    }

    public double getActual() {
        return actual;
    }

    public void setActual(double actual) {
        this.actual = actual;
    }

    public double getComprometido() {
        return comprometido;
    }

    public void setComprometido(double comprometido) {
        this.comprometido = comprometido;
    }

    public int getTarea() {
        return tarea;
    }

    public void setTarea(int tarea) {
        this.tarea = tarea;
    }

    public String getNombre_tarea() {
        return nombre_tarea;
    }

    public void setNombre_tarea(String nombre_tarea) {
        this.nombre_tarea = nombre_tarea;
    }

    public int getId_tipo_gasto() {
        return id_tipo_gasto;
    }

    public void setId_tipo_gasto(int id_tipo_gasto) {
        this.id_tipo_gasto = id_tipo_gasto;
    }

    public String getTipo_gasto() {
        return tipo_gasto;
    }

    public void setTipo_gasto(String tipo_gasto) {
        this.tipo_gasto = tipo_gasto;
    }
}
