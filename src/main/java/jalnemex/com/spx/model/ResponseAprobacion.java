package jalnemex.com.spx.model;

/**
 * One line of the answer to approve, pre-approve, deny or return, as parsed with Gson.
 */
public class ResponseAprobacion {

    /**
     * Gson fills these fields by reflection, so each name must match its key in the answer.
     */
    private int requisicion;
    private int linea;
    private boolean aprobado;
    private String mensaje;

    public int getRequisicion() {
        return requisicion;
    }

    public int getLinea() {
        return linea;
    }

    public boolean isAprobado() {
        return aprobado;
    }

    public String getMensaje() {
        return mensaje;
    }
}
