/*
 * A plain carrier object for one set of line values: four int ids, three String codes and a
 * double, each reached through its own getter and setter. toString gives a multi-line labelled
 * dump for logging.
 */
package jalnemex.com.spx.model;

public class LineaDTO {
    /**
     * Four ints declared in one statement; each defaults to 0 when unset.
     */
    private int id_requisicion, id_partida, id_cuenta, id_proyecto;
    private String id_moneda;
    private String id_tarea;
    private String tipo_gasto;
    /**
     * Primitive double, so it reads 0.0 when never set and cannot hold null.
     */
    private double monto_extendido;

    public int getId_requisicion() {
        return id_requisicion;
    }

    public void setId_requisicion(int id_requisicion) {
        this.id_requisicion = id_requisicion;
    }

    public int getId_partida() {
        return id_partida;
    }

    public void setId_partida(int id_partida) {
        this.id_partida = id_partida;
    }

    public double getMonto_extendido() {
        return monto_extendido;
    }

    public void setMonto_extendido(double monto_extendido) {
        this.monto_extendido = monto_extendido;
    }

    public String getId_moneda() {
        return id_moneda;
    }

    public void setId_moneda(String id_moneda) {
        this.id_moneda = id_moneda;
    }

    public int getId_cuenta() {
        return id_cuenta;
    }

    public void setId_cuenta(int id_cuenta) {
        this.id_cuenta = id_cuenta;
    }

    public int getId_proyecto() {
        return id_proyecto;
    }

    public void setId_proyecto(int id_proyecto) {
        this.id_proyecto = id_proyecto;
    }

    public String getId_tarea() {
        return id_tarea;
    }

    public void setId_tarea(String id_tarea) {
        this.id_tarea = id_tarea;
    }

    public String getTipo_gasto() {
        return tipo_gasto;
    }

    public void setTipo_gasto(String tipo_gasto) {
        this.tipo_gasto = tipo_gasto;
    }

    @Override
    public String toString() {
        // Builds one "LABEL: value" pair per line, joined with \n and with no trailing newline.
        // For id_requisicion 5 and monto_extendido 1500 the first lines are "REQUI: 5", then the
        // PARTIDA line, then "MONTO_E: 1500.0". Unset String fields print as null.
        return "REQUI: " + String.valueOf(id_requisicion) + "\n" +
               "PARTIDA: " + String.valueOf(id_partida) + "\n" +
               "MONTO_E: " + String.valueOf(monto_extendido) + "\n" +
               "MONEDA: " + id_moneda + "\n" +
               "CUENTA: " + String.valueOf(id_cuenta) + "\n" +
               "PROYECTO: " + String.valueOf(id_proyecto) + "\n" +
               "TAREA: " + id_tarea + "\n" +
               "TIPO_GASTO: " + tipo_gasto;
    }
}
