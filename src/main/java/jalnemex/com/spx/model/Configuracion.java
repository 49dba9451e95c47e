/*
 * Stores a Realm-persisted parameter entry with two ids, a name, a condition string and a list of
 * linked Restriction objects. It has no primary key, so several entries with the same values can
 * be stored side by side.
 */
package jalnemex.com.spx.model;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Configuracion extends RealmObject {
    private int id_parameter;
    private int id_parameter_uen;
    private String parameter_name;
    private String condition;
    /**
     * Stays null on a newly built instance until setValues is called.
     */
    private RealmList<Restriction> values;


    public int getId_parameter() {
        return id_parameter;
    }

    public void setId_parameter(int id_parameter) {
        this.id_parameter = id_parameter;
    }

    public int getId_parameter_uen() {
        return id_parameter_uen;
    }

    public void setId_parameter_uen(int id_parameter_uen) {
        this.id_parameter_uen = id_parameter_uen;
    }

    public String getParameter_name() {
        return parameter_name;
    }

    public void setParameter_name(String parameter_name) {
        this.parameter_name = parameter_name;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public RealmList<Restriction> getValues() {
        return values;
    }

    public void setValues(RealmList<Restriction> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        // Shows only the name and condition; both ids and the Restriction list are left out.
        return "Configuracion{" +
                "paramenter_name='" + parameter_name + '\'' +
                ", condition='" + condition + '\'' +
                '}';
    }
}
