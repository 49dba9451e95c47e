package jalnemex.com.spx.model;

import io.realm.RealmObject;

/**
 * Realm entity without a primary key. Saving the same id twice creates two rows instead of
 * replacing one.
 */
public class UenPO extends RealmObject {

    /** Atributos **/
    private int id;
    private String nombre;
    private String currency;
    /**
     * The default is false. The explicit assignment matches the Java default for a boolean.
     */
    private boolean uen_default;
    private String descripcion;
    private boolean interuen;
    /**
     * Balance is stored as a double, so decimal amounts are approximate. For example, 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double balance;
    /**
     * Linked Realm object. Saving a UenPO also stores the TransferConfigResponse it points to, and
     * this field can be null.
     */
    private TransferConfigResponse respuesta;

    /** Constructor **/
    public UenPO() {
        uen_default = false;
    }
    /*
    ** Métodos
     */

    /**
     * Get del id de la uen
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * Set del id de la uen
     * @param id de la uen
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Get del nombre de la uen
     * @return nombre de la uen
     */
    public String getNombre() {
        return nombre;
    }

    /**
     * Set del nombre de la uen
     * @param nombre de la uen
     */
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * Get de la moneda de la uen
     * @return moneda de la uen
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * Set de la moneda
     * @param currency de la uen
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Get del atributo que indica si es uen default
     * @return true si es uen default, false no es default
     */
    public boolean isUen_default() {
        return uen_default;
    }

    /**
     * Set del atributo que indica si es uen default
     * @param uen_default true is uen default, false no es default
     */
    public void setUen_default(boolean uen_default) {
        this.uen_default = uen_default;
    }

    /**
     * Get de la descripción de la uen
     * @return descripción de la uen
     */
    public String getDescripcion() {
        return descripcion;
    }

    /**
     * Set de la descripción de la uen
     * @param descripcion de la uen
     */
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * Get del atributo que indica si es interuen
     * @return true si es interuen, false no lo es
     */
    public boolean isInteruen() {
        return interuen;
    }

    /**
     * Set del atributo que indica si es interuen
     * @param interuen true si es interuen, false no lo es
     */
    public void setInteruen(boolean interuen) {
        this.interuen = interuen;
    }

    /**
     * Get del balance decimal
     * @return balance
     */
    public double getBalance() {
        return balance;
    }

    /**
     * Set del balance decimal
     * @param balance
     */
    public void setBalance(double balance) {
        this.balance = balance;
    }

    /**
     * Get del atributo respuesta
     * de las configuraciones
     * @return configuración respuesta
     */
    public TransferConfigResponse getRespuesta() {
        return respuesta;
    }

    /**
     * Set del atributo respuesta
     * @param respuesta de las configuraciones
     */
    public void setRespuesta(TransferConfigResponse respuesta) {
        this.respuesta = respuesta;
    }

    /**
     * Includes respuesta in full, which in turn prints its nested configurations and lists.
     */
    @Override
    public String toString() {
        return "UenPO{" +
                "id=" + id +
                ", nombre='" + nombre + '\'' +
                ", currency='" + currency + '\'' +
                ", uen_default=" + uen_default +
                ", descripcion='" + descripcion + '\'' +
                ", interuen=" + interuen +
                ", balance=" + balance +
                ", respuesta=" + respuesta +
                '}';
    }
}
