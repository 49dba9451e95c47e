package jalnemex.com.spx.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Realm entity grouping the transfer configuration. Nested Configuracion and Restriction objects
 * and the list items are stored as linked Realm objects. When it is saved, those linked objects
 * are saved with it.
 */
public class TransferConfigResponse extends RealmObject {

    /** Atributo **/
    private Configuracion conf_resp;
    private Configuracion conf_del;
    /**
     * A RealmList field may be null until it is set. Callers should check for null before
     * iterating periodos, ccs_origen or ccs_destino.
     */
    private RealmList<Period> periodos;
    /**
     * This field is a Restriction, while the neighbouring conf_ fields are Configuracion. The
     * types are not interchangeable.
     */
    private Restriction conf_transfer_cc;
    private Configuracion conf_transfer_otros_cc;
    private RealmList<CostCenter> ccs_origen;
    private RealmList<CostCenter> ccs_destino;

    /** Constructor **/
    public TransferConfigResponse() {}

    /*
    ** Métodos
     */

    /**
     * Get del atributo conf_resp
     * @return conf_resp
     */
    public Configuracion getConf_resp() {
        return conf_resp;
    }

    /**
     * Set del atributo conf_resp
     * @param conf_resp
     */
    public void setConf_resp(Configuracion conf_resp) {
        this.conf_resp = conf_resp;
    }

    /**
     * Get del atributo conf_del
     * @return conf_del
     */
    public Configuracion getConf_del() {
        return conf_del;
    }

    /**
     * Set del atributo conf_del
     * @param conf_del
     */
    public void setConf_del(Configuracion conf_del) {
        this.conf_del = conf_del;
    }

    /**
     * Get del atributo periodos
     * @return periodos
     */
    public RealmList<Period> getPeriodos() {
        return periodos;
    }

    /**
     * Set del atributo periodos
     * @param periodos
     */
    public void setPeriodos(RealmList<Period> periodos) {
        this.periodos = periodos;
    }

    /**
     * Get del atributo conf_transfer_cc
     * @return conf_transfer_cc
     */
    public Restriction getConf_transfer_cc() {
        return conf_transfer_cc;
    }

    /**
     * Set del atributo conf_transfer_cc
     * @param conf_transfer_cc
     */
    public void setConf_transfer_cc(Restriction conf_transfer_cc) {
        this.conf_transfer_cc = conf_transfer_cc;
    }

    /**
     * Get del atributo conf_transfer_otros_cc
     * @return conf_transfer_otros_cc
     */
    public Configuracion getConf_transfer_otros_cc() {
        return conf_transfer_otros_cc;
    }

    /**
     * Set del atributo conf_transfer_otros_cc
     * @param conf_transfer_otros_cc
     */
    public void setConf_transfer_otros_cc(Configuracion conf_transfer_otros_cc) {
        this.conf_transfer_otros_cc = conf_transfer_otros_cc;
    }

    /**
     * Get del atributo ccs_origen
     * @return ccs_origen
     */
    public RealmList<CostCenter> getCcs_origen() {
        return ccs_origen;
    }

    /**
     * Set del atributo ccs_origen
     * @param ccs_origen
     */
    public void setCcs_origen(RealmList<CostCenter> ccs_origen) {
        this.ccs_origen = ccs_origen;
    }

    /**
     * Get del atributo ccs_destino
     * @return ccs_destino
     */
    public RealmList<CostCenter> getCcs_destino() {
        return ccs_destino;
    }

    /**
     * Set del atributo ccs_destino
     * @param ccs_destino
     */
    public void setCcs_destino(RealmList<CostCenter> ccs_destino) {
        this.ccs_destino = ccs_destino;
    }

    /**
     * Each nested object and list is concatenated through its own toString, so the output grows
     * with the number of periods and cost centers held.
     */
    @Override
    public String toString() {
        return "TransferConfigResponse{" +
                "conf_resp=" + conf_resp +
                ", conf_del=" + conf_del +
                ", periodos=" + periodos +
                ", conf_transfer_cc=" + conf_transfer_cc +
                ", conf_transfer_otros_cc=" + conf_transfer_otros_cc +
                ", ccs_origen=" + ccs_origen +
                ", ccs_destino=" + ccs_destino +
                '}';
    }
}
