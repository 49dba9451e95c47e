/*
 * Holds one record whose fields Realm stores as columns, because the class extends RealmObject.
 * Callers fill it through plain getters and setters that read or assign one field each, with no
 * checks or conversion. The constructor gives nine of the free-text fields an empty string instead
 * of null. The other String fields, including the date fields that are kept as text, stay null
 * until set. toString builds a one-line debug string from most of the fields.
 */
package jalnemex.com.spx.model;

import io.realm.RealmObject;

public class FadPO extends RealmObject {

    /**
     * Primitive int, so an unset value reads back as 0, not null; the same holds for
     * idRequisition, id_prov, id_site and id_razon_fad.
     */
    private int id_fad;

    private int idRequisition;

    private String descripcion;


    private String aprobacion_especial;

    private int id_prov;

    private String nombre_proveedor;

    private int id_site;

    /**
     * Boxed Double rather than double, so this is the one numeric field that can hold null. It is
     * null until setMonto is called, and callers that unbox it must allow for that.
     */
    private Double monto;

    private String id_moneda;

    /**
     * Kept as an unparsed String; nothing here checks its format, and it is null on a new
     * instance.
     */
    private String fecha_necesidad;

    private int id_razon_fad;

    private String otra_razon;

    private String comentario_comprador;

    private String id_usuario_creacion;

    private String comprador;

    private String requisitor;

    private String comentario_requisitor;

    private String admin_planta;

    private String comentario_admin_planta;

    private String admin_proceso;

    private String comentario_admin_proceso;

    /**
     * Also a plain String with no format check, and not set by the constructor, so it starts as
     * null.
     */
    private String fecha_creacion;

    public int getId_fad() {
        return id_fad;
    }

    public void setId_fad(int id_fad) {
        this.id_fad = id_fad;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public int getId_prov() {
        return id_prov;
    }

    public void setId_prov(int id_prov) {
        this.id_prov = id_prov;
    }

    public String getNombre_proveedor() {
        return nombre_proveedor;
    }

    public void setNombre_proveedor(String nombre_proveedor) {
        this.nombre_proveedor = nombre_proveedor;
    }

    public int getId_site() {
        return id_site;
    }

    public void setId_site(int id_site) {
        this.id_site = id_site;
    }

    /**
     * May return null. Unboxing the result to a primitive double in that case throws
     * NullPointerException.
     */
    public Double getMonto() {
        return monto;
    }

    /**
     * Stores the reference as given, so passing null clears the value.
     */
    public void setMonto(Double monto) {
        this.monto = monto;
    }

    public String getId_moneda() {
        return id_moneda;
    }

    public void setId_moneda(String id_moneda) {
        this.id_moneda = id_moneda;
    }

    public String getFecha_necesidad() {
        return fecha_necesidad;
    }

    public void setFecha_necesidad(String fecha_necesidad) {
        this.fecha_necesidad = fecha_necesidad;
    }

    public int getId_razon_fad() {
        return id_razon_fad;
    }

    public void setId_razon_fad(int id_razon_fad) {
        this.id_razon_fad = id_razon_fad;
    }

    public String getOtra_razon() {
        return otra_razon;
    }

    public void setOtra_razon(String otra_razon) {
        this.otra_razon = otra_razon;
    }

    public String getComentario_comprador() {
        return comentario_comprador;
    }

    public void setComentario_comprador(String comentario_comprador) {
        this.comentario_comprador = comentario_comprador;
    }

    public String getId_usuario_creacion() {
        return id_usuario_creacion;
    }

    public void setId_usuario_creacion(String id_usuario_creacion) {
        this.id_usuario_creacion = id_usuario_creacion;
    }

    public String getComentario_requisitor() {
        return comentario_requisitor;
    }

    public void setComentario_requisitor(String comentario_requisitor) {
        this.comentario_requisitor = comentario_requisitor;
    }

    public String getComentario_admin_planta() {
        return comentario_admin_planta;
    }

    public void setComentario_admin_planta(String comentario_admin_planta) {
        this.comentario_admin_planta = comentario_admin_planta;
    }

    public String getComentario_admin_proceso() {
        return comentario_admin_proceso;
    }

    public void setComentario_admin_proceso(String comentario_admin_proceso) {
        this.comentario_admin_proceso = comentario_admin_proceso;
    }

    public String getFecha_creacion() {
        return fecha_creacion;
    }

    public void setFecha_creacion(String fecha_creacion) {
        this.fecha_creacion = fecha_creacion;
    }

    public int getIdRequisition() {
        return idRequisition;
    }

    public void setIdRequisition(int idRequisition) {
        this.idRequisition = idRequisition;
    }

    public String getAprobacion_especial() {
        return aprobacion_especial;
    }

    public void setAprobacion_especial(String aprobacion_especial) {
        this.aprobacion_especial = aprobacion_especial;
    }

    public String getComprador() {
        return comprador;
    }

    public void setComprador(String comprador) {
        this.comprador = comprador;
    }

    public String getRequisitor() {
        return requisitor;
    }

    public void setRequisitor(String requisitor) {
        this.requisitor = requisitor;
    }

    public String getAdmin_planta() {
        return admin_planta;
    }

    public void setAdmin_planta(String admin_planta) {
        this.admin_planta = admin_planta;
    }

    public String getAdmin_proceso() {
        return admin_proceso;
    }

    public void setAdmin_proceso(String admin_proceso) {
        this.admin_proceso = admin_proceso;
    }

    /**
     * Realm needs a public no-argument constructor to build instances. This one sets nine String
     * fields to "" so that getters for those fields return empty text instead of null on a fresh
     * object. descripcion, aprobacion_especial, nombre_proveedor, id_moneda, fecha_necesidad,
     * otra_razon and fecha_creacion are not set here and start as null.
     */
    public FadPO() {
        this.comprador = "";
        this.comentario_comprador = "";
        this.id_usuario_creacion = "";
        this.requisitor = "";
        this.comentario_requisitor = "";
        this.admin_planta = "";
        this.comentario_admin_planta = "";
        this.admin_proceso = "";
        this.comentario_admin_proceso = "";
    }

    @Override
    public String toString() {
        // Leaves out idRequisition, aprobacion_especial, nombre_proveedor, comprador, requisitor,
        // admin_planta and admin_proceso. String fields shown in single quotes are quoted, but
        // fecha_necesidad, id_usuario_creacion and fecha_creacion are not. A null field prints as
        // the text null, e.g. a new object shows monto=null and descripcion='null'.
        return "FadPO{" +
                "id_fad=" + id_fad +
                ", descripcion='" + descripcion + '\'' +
                ", id_prov=" + id_prov +
                ", id_site=" + id_site +
                ", monto=" + monto +
                ", id_moneda='" + id_moneda + '\'' +
                ", fecha_necesidad=" + fecha_necesidad +
                ", id_razon_fad=" + id_razon_fad +
                ", otra_razon='" + otra_razon + '\'' +
                ", comentario_comprador='" + comentario_comprador + '\'' +
                ", id_usuario_creacion=" + id_usuario_creacion +
                ", comentario_requisitor='" + comentario_requisitor + '\'' +
                ", comentario_admin_planta='" + comentario_admin_planta + '\'' +
                ", comentario_admin_proceso='" + comentario_admin_proceso + '\'' +
                ", fecha_creacion=" + fecha_creacion +
                '}';
    }
}
