package jalnemex.com.spx.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm entity keyed by email. Saving with insert-or-update under an existing email replaces that
 * row rather than adding a second one.
 */
public class SNSEndpointStorage extends RealmObject {

    /** Atributos **/
    private String endpointARN;
    private boolean isEnabled;
    private String tokenFirebase;
    /**
     * The primary key must be unique across stored rows, and it is the field that ties the
     * endpoint and the token to one email.
     */
    @PrimaryKey
    private String email;

    /** Constructores **/
    public SNSEndpointStorage() {
        // New objects start enabled. An object only becomes disabled when setEnabled(false) is
        // called, because the default of a Java boolean would be false.
        isEnabled = true;
    }

    /*
    ** Métodos
    */

    /**
     * Get del atributo endpointARN Amazon
     * @return Endpoint del nodo que se creó
     */
    public String getEndpointARN() {
        return endpointARN;
    }

    /**
     * Set del atributo endpointARN de Amazon
     * @param endpointARN Endpoint del nodo que se creó en sns
     */
    public void setEndpointARN(String endpointARN) {
        this.endpointARN = endpointARN;
    }

    /**
     * Get del atribuo token de firebase
     * @return Token generado por firebase
     */
    public String getTokenFirebase() {
        return tokenFirebase;
    }

    /**
     * Set del token de firebase
     * @param tokenFirebase Token generado por firebase
     */
    public void setTokenFirebase(String tokenFirebase) {
        this.tokenFirebase = tokenFirebase;
    }

    /**
     * Get del atributo email
     * Indica el email conectado al proveedor de notificaciones
     * @return Email conectado con el proveedor
     */
    public String getEmail() {
        return email;
    }

    /**
     * Set del atributo email
     * @param email Email conectado al proveedor de notificaciones
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Get del atributo de habilitación
     * @return True si está habilitado, false no está habilitado
     */
    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Set del atributo que indica si el endpoint en SNS está habilitado
     * @param isEnabled True si está habilitado, false no está habilitado
     */
    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

}
