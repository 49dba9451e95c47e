package jalnemex.com.spx.model;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Realm entity that is also Serializable. It carries no primary key, so the same appId and role
 * may be stored more than once.
 */
public class SpxRole extends RealmObject implements Serializable {
    /*
    ** Atributos
     */
    private String appId;
    private String role;
    private String idUsuario;

    /*
    ** Constructor
     */
    public SpxRole() {}

    /*
    ** Métodos
     */

    /***********************************
     * Get del atributo 'appId'
     * definición: id de la aplicación
     * para los permisos
     * @return id
     */
    public String getAppId() {
        return appId;
    }

    /***********************************
     * Set del atributo 'appId'
     * definición: id de la aplicación
     * para los permisos
     * @param appId id de la aplicaicón
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /***********************************
     * Get del atributo 'roles'
     * definición: Permisos que tiene
     * el usuario
     * @return String permisos
     */
    public String getRole() {
        return role;
    }

    /***********************************
     * Set del atributo 'roles'
     * definición: Permisos del usuario
     * @param role string roles
     */
    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Get del id de usuario
     * @return id de usuario
     */
    public String getIdUsuario() {
        return idUsuario;
    }

    /**
     * Set del id de usuario
     * @param idUsuario id de usuario
     */
    public void setIdUsuario(String idUsuario) {
        this.idUsuario = idUsuario;
    }

    /**
     * idUsuario is not printed. The label says roles, although the field is role.
     */
    @Override
    public String toString() {
        return "SpxRole{" +
                "appId='" + appId + '\'' +
                ", roles='" + role + '\'' +
                '}';
    }
}
