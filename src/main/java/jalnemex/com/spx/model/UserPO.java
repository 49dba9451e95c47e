package jalnemex.com.spx.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

/**
 * Realm entity keyed by email and also Serializable. Saving a user with an existing email under
 * insert-or-update replaces that user's stored row.
 */
public class UserPO extends RealmObject implements Serializable {

    /** Atributos del usuario **/
    private double calificacion;
    /**
     * The unique key of the user row. Changing a stored user's email means creating a new row,
     * since a primary key cannot be modified on a managed object.
     */
    @PrimaryKey
    private String email;
    private String fullName;
    private String countryId;
    private String users;
    private String foto;
    private String fotoConf;
    private String password;
    /**
     * location is an int, so 0 is the value when it has not been set.
     */
    private int location;
    private boolean permisosSPX;
    private String token;
    private String usuarioSPX;
    private String personId;
    private String idioma;
    /**
     * The three Date fields are nullable and stay null until set. Code comparing them should
     * handle null.
     */
    private Date lastValidateUser;
    private Date lastUpdatePeriods;
    private Date requiLastUpdate;

    /** Constructor **/
    public UserPO() {}

    /*
    ** Métodos
    */

    /**
     * Get de la direccion de la foto
     * de configuración
     * @return uri de la foto de configuración
     */
    public String getFotoConf() {
        return fotoConf;
    }

    /**
     * Set de la dirección de la foto configuración
     * @param fotoConf de la foto de configuración
     */
    public void setFotoConf(String fotoConf) {
        this.fotoConf = fotoConf;
    }

    /**
     * Calificación del usuario
     * @return calificación del usuario
     */
    public double getCalificacion() {
        return calificacion;
    }

    /**
     * Set de la calificación
     * @param calificacion
     */
    public void setCalificacion(double calificacion) {
        this.calificacion = calificacion;
    }

    /**
     * Get del email del usuario
     * @return email del usuario
     */
    public String getEmail() {
        return email;
    }

    /**
     * Set del email del usuario
     * @param email del usuario
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Get del nombre completo
     * @return nombre completo
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Set del nombre completo
     * @param fullName
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Get del id del país
     * @return id país
     */
    public String getCountryId() {
        return countryId;
    }

    /**
     * Set del id del país
     * @param countryId id del país
     */
    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    /**
     * Get del usuario de spx
     * @return usuario
     */
    public String getUsers() {
        return users;
    }

    /**
     * Set del usuario de spx
     * @param users usuario
     */
    public void setUsers(String users) {
        this.users = users;
    }

    /**
     * Get del atributo permiso spx
     * @return true si cuenta con permisos spx, false no cuenta con permisos
     */
    public boolean isPermisosSPX() {
        return permisosSPX;
    }

    /**
     * Set del permiso de spx
     * @param permisosSPX
     */
    public void setPermisosSPX(boolean permisosSPX) {
        this.permisosSPX = permisosSPX;
    }

    /**
     * Get del nombre del usuario de spx
     * @return usuario spx
     */
    public String getUsuarioSPX() {
        return usuarioSPX;
    }

    /**
     * Set del usuario de spx
     * @param usuarioSPX nombre del usuario de spx
     */
    public void setUsuarioSPX(String usuarioSPX) {
        this.usuarioSPX = usuarioSPX;
    }

    /**
     * Get del id de persona
     * @return person_id
     */
    public String getPersonId() {
        return personId;
    }

    /**
     * Set del person id
     * @param personId
     */
    public void setPersonId(String personId) {
        this.personId = personId;
    }

    /**
     * Get del token del usuario
     * @return token
     */
    public String getToken() {
        return token;
    }

    /**
     * Set del token del usuario
     * @param token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Get del idioma
     * @return idioma
     */
    public String getIdioma() {
        return idioma;
    }

    /**
     * Set del idioma
     * @param idioma
     */
    public void setIdioma(String idioma) {
        this.idioma = idioma;
    }

    /**
     * Get de la dirección de la foto
     * de perfil
     * @return uri de la foto de perfil
     */
    public String getFoto() {
        return foto;
    }

    /**
     * Set de la dirección de la foto
     * @param foto de perfil
     */
    public void setFoto(String foto) {
        this.foto = foto;
    }

    /**
     * Compact accessors for the remaining fields, with no extra logic.
     */
    public Date getRequiLastUpdate() {
        return requiLastUpdate;
    }
    public void setRequiLastUpdate(Date requiLastUpdate) { this.requiLastUpdate = requiLastUpdate; }
    public int getLocation() { return location; }
    public void setLocation(int location) { this.location = location; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public Date getLastValidateUser() { return lastValidateUser; }
    public void setLastValidateUser(Date lastValidateUser) { this.lastValidateUser = lastValidateUser; }
    public Date getLastUpdatePeriods() { return lastUpdatePeriods; }
    public void setLastUpdatePeriods(Date lastUpdatePeriods) { this.lastUpdatePeriods = lastUpdatePeriods; }

    /**
     * Método toString de la clase
     * Retorna todo el 'Mapping' del USER, con password y token ocultos
     * @return String
     */
    @Override
    public String toString() {
        // The text lists name, email, users, the spx user, location and the last validation date;
        // the stored password and the token are masked. A null String or Date field appears as
        // "null".
        return "USER: \n" +
                "Name: " + getFullName() + "\n" +
                "Email: " + getEmail() + '\n' +
                "Pass: ****" + '\n' +
                "Users: " + getUsers() + '\n' +
                "Usuario: " + getUsuarioSPX() + '\n' +
                "Location: " + String.valueOf(getLocation()) + '\n' +
                "LastValidationUSer: " + getLastValidateUser() + '\n' +
                "Token: ****";
    }
}
