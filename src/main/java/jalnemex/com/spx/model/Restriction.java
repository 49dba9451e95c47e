package jalnemex.com.spx.model;

import io.realm.RealmObject;

/**
 * Persisted by Realm: every field here is stored, so renaming or retyping a field changes the
 * stored schema. Realm also needs the public no-argument constructor.
 */
public class Restriction extends RealmObject {

    /** Atributos **/
    private int id;
    private int id_parameter_uen;
    private String value;
    /**
     * Unlike the other fields, value and property are plain strings and may be null. A null one
     * prints as "null" in toString.
     */
    private String property;

    /** Constructores **/
    public Restriction() {}

    /*
    ** Métodos
    */

    /**
     * Get del atributo id
     * @return id de la restriccion
     */
    public int getId() {
        return id;
    }

    /**
     * Set del atributo id
     * @param id de la restriccion
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Get del atributo id_parameter_uen
     * @return id del parametro de la uen
     */
    public int getId_parameter_uen() {
        return id_parameter_uen;
    }

    /**
     * Set del atributo id_parameter_uen
     * @param id_parameter_uen id del parametro de la uen
     */
    public void setId_parameter_uen(int id_parameter_uen) {
        this.id_parameter_uen = id_parameter_uen;
    }

    /**
     * Get del atributo value
     * @return valor de la restriccion
     */
    public String getValue() {
        return value;
    }

    /**
     * Set del atributo value
     * @param value valor de la restriccion
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Get del atributo property
     * @return propiedad de la restriccion
     */
    public String getProperty() {
        return property;
    }

    /**
     * Set del atributo property
     * @param property de la restriccion
     */
    public void setProperty(String property) {
        this.property = property;
    }

    /**
     * Only value and property are printed. id and id_parameter_uen are left out, so two
     * restrictions with different ids can print the same text.
     */
    @Override
    public String toString() {
        return "Restriction{" +
                "value='" + value + '\'' +
                ", property='" + property + '\'' +
                '}';
    }
}
