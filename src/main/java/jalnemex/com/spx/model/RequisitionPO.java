/*
 * Holds one requisition line as a Realm-persisted record of sixty-five fields: ids, codes, names,
 * amounts, flags and a nested BudgetStatus. Each public getter and setter delegates to a realmGet$
 * or realmSet$ method from the proxy interface. The versions of those methods in this class only
 * read or write the backing field, so an instance that no Realm manages behaves as a plain bean.
 * The constructor attaches a new BudgetStatus to every instance. getAprobacion_especial is the one
 * accessor with side effects: it opens the default Realm and, inside a write transaction, replaces
 * a null value with an empty string before returning it. toString prints a six-field summary.
 */
package jalnemex.com.spx.model;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.wgsft_com_spx_model_RequisitionPORealmProxyInterface;

/**
 * Each persisted field has two pairs of methods: a realmGet$/realmSet$ pair further down, and a
 * public pair that calls it. When adding a field, declare both pairs so the new field follows the
 * same path as the others.
 */
public class RequisitionPO extends RealmObject implements wgsft_com_spx_model_RequisitionPORealmProxyInterface {

    /**
     * The ints default to 0 and the doubles to 0.0 until set. A record that was only constructed
     * therefore reports 0 for id_requisicion and id_partida, not null.
     */
    private int id_requisicion;
    private int id_partida;
    private String fuente;
    private String codigo_cc;
    private String nombre_cc;
    private String id_usuario;
    private String nombre_usuario;
    private String siguiente_aprobador;
    /**
     * cantidad_requerida is a String, not a number, so no numeric format or range is checked here.
     * Whatever text is set comes back unchanged.
     */
    private String cantidad_requerida;
    private String id_unidad_medida;
    /**
     * urgente is text rather than a boolean. toString prints it between single quotes, and prints
     * 'null' when it was never set.
     */
    private String urgente;
    private String razon_urgencia;
    private String id_item;
    private String codigo_item;
    private String descripcion_item;
    private String id_moneda;
    /**
     * precio and the other amount fields (monto_extendido, gasto_ad, monto_convertido) are binary
     * doubles. Decimal values such as 0.1 are stored as the nearest double, not exactly.
     */
    private double precio;
    private String id_moneda_uen;
    private int id_proveedor;
    private String proveedor;
    private int aprueba_exceso;
    private String tipo_requisicion;
    private int id_proyecto;
    private String codigo_proyecto;
    private int id_tarea;
    private String codigo_tarea;
    private String nombre_tarea;
    private String tipo_gasto;
    private String seleccion;
    private String razon_seleccion;
    private int id_uen;
    private String uen;
    private int id_cc;
    private String proceso;
    /**
     * fecha_requerida is held as text; nothing in this class parses or validates it as a date.
     */
    private String fecha_requerida;
    private String mejor_opcion;
    private double monto_extendido;
    private double gasto_ad;
    private int id_categoria;
    private int id_cuenta;
    private String combinacion;
    private String id_comprador;
    private String comprador;
    private String cotizacion;
    private String tipo_relacion;
    private double monto_convertido;
    private String incoterm;
    private int orden_fuente;
    private String nfuente;
    private String proyecto;
    private int id_familia;
    /**
     * The boolean fields ng_checked, ng_activo, disable_btn and tiene_fad default to false. Their
     * public readers use the is prefix instead of get.
     */
    private boolean ng_checked;
    private String ng_semaforo;
    private boolean ng_activo;
    private String razon_exceso;
    private String solucion;
    private boolean disable_btn;
    private boolean tiene_fad;
    private int id_fad;
    /**
     * aprobacion_especial is the only field whose null value is rewritten on read, by
     * getAprobacion_especial. Every other String field returns null when unset.
     */
    private String aprobacion_especial;
    private String app_origen;
    private int colorStatus;
    private String messageError;
    /**
     * budgetStatus is a reference to a separate object, not a copy of its values. It is non-null
     * right after construction and becomes null only if setBudgetStatus(null) is called.
     */
    private BudgetStatus budgetStatus;
    private String estatus;

    /**
     * Takes no arguments. It runs for a plain new RequisitionPO() and also when this class is
     * extended by a RealmObjectProxy.
     */
    public RequisitionPO(){
        // The object context is injected before any realmSet$ call. That way, on a proxy instance,
        // the following budgetStatus assignment already runs with its context in place.
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy)this).realm$injectObjectContext();
        }

        // Each instance gets its own new BudgetStatus, so two requisitions built here never share
        // one status object, and getBudgetStatus does not return null on a fresh record.
        this.realmSet$budgetStatus(new BudgetStatus());
    }

    /**
     * Every public getter follows this shape: it returns realmGet$ of the same field. For example,
     * after setId_requisicion(42), this returns 42 through realmGet$id_requisicion.
     */
    public int getId_requisicion() {
        return realmGet$id_requisicion();
    }

    /**
     * Every public setter likewise stores its argument through the matching realmSet$ method and
     * does no checks. Negative ids or 0 are stored as given.
     */
    public void setId_requisicion(int id_requisicion) {
        realmSet$id_requisicion(id_requisicion);
    }

    public int getId_partida() {
        return realmGet$id_partida();
    }

    public void setId_partida(int id_partida) {
        realmSet$id_partida(id_partida);
    }

    public String getFuente() {
        return realmGet$fuente();
    }

    public void setFuente(String fuente) {
        realmSet$fuente(fuente);
    }

    public String getNfuente() {
        return realmGet$nfuente();
    }

    public void setNfuente(String nfuente) {
        realmSet$nfuente(nfuente);
    }

    public String getCodigo_cc() {
        return realmGet$codigo_cc();
    }

    public void setCodigo_cc(String codigo_cc) {
        realmSet$codigo_cc(codigo_cc);
    }

    public String getId_usuario() {
        return realmGet$id_usuario();
    }

    public void setId_usuario(String id_usuario) {
        realmSet$id_usuario(id_usuario);
    }

    public String getNombre_usuario() {
        return realmGet$nombre_usuario();
    }

    public void setNombre_usuario(String nombre_usuario) {
        realmSet$nombre_usuario(nombre_usuario);
    }

    public String getSiguiente_aprobador() {
        return realmGet$siguiente_aprobador();
    }

    public void setSiguiente_aprobador(String siguiente_aprobador) {
        realmSet$siguiente_aprobador(siguiente_aprobador);
    }

    /**
     * Returns the quantity exactly as the String that was set, null included. No conversion to a
     * number happens on the way out.
     */
    public String getCantidad_requerida() {
        return realmGet$cantidad_requerida();
    }

    public void setCantidad_requerida(String cantidad_requerida) {
        realmSet$cantidad_requerida(cantidad_requerida);
    }

    public String getId_unidad_medida() {
        return realmGet$id_unidad_medida();
    }

    public void setId_unidad_medida(String id_unidad_medida) {
        realmSet$id_unidad_medida(id_unidad_medida);
    }

    public String getUrgente() {
        return realmGet$urgente();
    }

    public void setUrgente(String urgente) {
        realmSet$urgente(urgente);
    }

    public String getRazon_urgencia() {
        return realmGet$razon_urgencia();
    }

    public void setRazon_urgencia(String razon_urgencia) {
        realmSet$razon_urgencia(razon_urgencia);
    }

    public String getId_item() {
        return realmGet$id_item();
    }

    public void setId_item(String id_item) {
        realmSet$id_item(id_item);
    }

    public String getCodigo_item() {
        return realmGet$codigo_item();
    }

    public void setCodigo_item(String codigo_item) {
        realmSet$codigo_item(codigo_item);
    }

    public String getDescripcion_item() {
        return realmGet$descripcion_item();
    }

    public void setDescripcion_item(String descripcion_item) {
        realmSet$descripcion_item(descripcion_item);
    }

    public String getId_moneda() {
        return realmGet$id_moneda();
    }

    public void setId_moneda(String id_moneda) {
        realmSet$id_moneda(id_moneda);
    }

    /**
     * Returns the stored double without rounding. A price set as 19.99 comes back as the same
     * double value.
     */
    public double getPrecio() {
        return realmGet$precio();
    }

    public void setPrecio(double precio) {
        realmSet$precio(precio);
    }

    public int getId_proveedor() {
        return realmGet$id_proveedor();
    }

    public void setId_proveedor(int id_proveedor) {
        realmSet$id_proveedor(id_proveedor);
    }

    public String getProveedor() {
        return realmGet$proveedor();
    }

    public void setProveedor(String proveedor) {
        realmSet$proveedor(proveedor);
    }

    public String getTipo_requisicion() {
        return realmGet$tipo_requisicion();
    }

    public void setTipo_requisicion(String tipo_requisicion) {
        realmSet$tipo_requisicion(tipo_requisicion);
    }

    public int getId_proyecto() {
        return realmGet$id_proyecto();
    }

    public void setId_proyecto(int id_proyecto) {
        realmSet$id_proyecto(id_proyecto);
    }

    public String getCodigo_proyecto() {
        return realmGet$codigo_proyecto();
    }

    public void setCodigo_proyecto(String codigo_proyecto) {
        realmSet$codigo_proyecto(codigo_proyecto);
    }

    public String getCodigo_tarea() {
        return realmGet$codigo_tarea();
    }

    public void setCodigo_tarea(String codigo_tarea) {
        realmSet$codigo_tarea(codigo_tarea);
    }

    public String getNombre_tarea() {
        return realmGet$nombre_tarea();
    }

    public void setNombre_tarea(String nombre_tarea) {
        realmSet$nombre_tarea(nombre_tarea);
    }

    public String getTipo_gasto() {
        return realmGet$tipo_gasto();
    }

    public void setTipo_gasto(String tipo_gasto) {
        realmSet$tipo_gasto(tipo_gasto);
    }

    public String getSeleccion() {
        return realmGet$seleccion();
    }

    public void setSeleccion(String seleccion) {
        realmSet$seleccion(seleccion);
    }

    public String getRazon_seleccion() {
        return realmGet$razon_seleccion();
    }

    public void setRazon_seleccion(String razon_seleccion) {
        realmSet$razon_seleccion(razon_seleccion);
    }

    public int getId_uen() {
        return realmGet$id_uen();
    }

    public void setId_uen(int id_uen) {
        realmSet$id_uen(id_uen);
    }

    public String getUen() {
        return realmGet$uen();
    }

    public void setUen(String uen) {
        realmSet$uen(uen);
    }

    public int getId_cc() {
        return realmGet$id_cc();
    }

    public void setId_cc(int id_cc) {
        realmSet$id_cc(id_cc);
    }

    public String getProceso() {
        return realmGet$proceso();
    }

    public void setProceso(String proceso) {
        realmSet$proceso(proceso);
    }

    /**
     * Returns the required date as stored text; callers get null if it was never set.
     */
    public String getFecha_requerida() {
        return realmGet$fecha_requerida();
    }

    public void setFecha_requerida(String fecha_requerida) {
        realmSet$fecha_requerida(fecha_requerida);
    }

    public String getMejor_opcion() {
        return realmGet$mejor_opcion();
    }

    public void setMejor_opcion(String mejor_opcion) {
        realmSet$mejor_opcion(mejor_opcion);
    }

    public double getMonto_extendido() {
        return realmGet$monto_extendido();
    }

    public void setMonto_extendido(double monto_extendido) {
        realmSet$monto_extendido(monto_extendido);
    }

    public double getGasto_ad() {
        return realmGet$gasto_ad();
    }

    public void setGasto_ad(double gasto_ad) {
        realmSet$gasto_ad(gasto_ad);
    }

    public int getId_categoria() {
        return realmGet$id_categoria();
    }

    public void setId_categoria(int id_categoria) {
        realmSet$id_categoria(id_categoria);
    }

    public int getId_cuenta() {
        return realmGet$id_cuenta();
    }

    public void setId_cuenta(int id_cuenta) {
        realmSet$id_cuenta(id_cuenta);
    }

    public String getCombinacion() {
        return realmGet$combinacion();
    }

    public void setCombinacion(String combinacion) {
        realmSet$combinacion(combinacion);
    }

    public String getId_comprador() {
        return realmGet$id_comprador();
    }

    public void setId_comprador(String id_comprador) {
        realmSet$id_comprador(id_comprador);
    }

    public String getComprador() {
        return realmGet$comprador();
    }

    public void setComprador(String comprador) {
        realmSet$comprador(comprador);
    }

    public String getCotizacion() {
        return realmGet$cotizacion();
    }

    public void setCotizacion(String cotizacion) {
        realmSet$cotizacion(cotizacion);
    }

    public String getTipo_relacion() {
        return realmGet$tipo_relacion();
    }

    public void setTipo_relacion(String tipo_relacion) {
        realmSet$tipo_relacion(tipo_relacion);
    }

    public String getNombre_cc() {
        return realmGet$nombre_cc();
    }

    public void setNombre_cc(String nombre_cc) {
        realmSet$nombre_cc(nombre_cc);
    }

    public String getProyecto() {
        return realmGet$proyecto();
    }

    public void setProyecto(String proyecto) {
        realmSet$proyecto(proyecto);
    }

    /**
     * Written on one line, but it does the same delegation to realmGet$id_tarea as the multi-line
     * getters.
     */
    public int getId_tarea() { return realmGet$id_tarea(); }

    public void setId_tarea(int id_tarea) {
        realmSet$id_tarea(id_tarea);
    }

    public String getIncoterm() { return realmGet$incoterm(); }

    public void setIncoterm(String incoterm) {
        realmSet$incoterm(incoterm);
    }

    public double getMonto_convertido() {
        return realmGet$monto_convertido();
    }

    public void setMonto_convertido(double monto_convertido) {
        realmSet$monto_convertido(monto_convertido);
    }

    public String getId_moneda_uen() {
        return realmGet$id_moneda_uen();
    }

    public void setId_moneda_uen(String id_moneda_uen) {
        realmSet$id_moneda_uen(id_moneda_uen);
    }

    public int getOrden_fuente() {
        return realmGet$orden_fuente();
    }

    public void setOrden_fuente(int orden_fuente) {
        realmSet$orden_fuente(orden_fuente);
    }

    public int getId_familia() {
        return realmGet$id_familia();
    }

    public void setId_familia(int id_familia) {
        realmSet$id_familia(id_familia);
    }

    /**
     * Reads ng_checked through realmGet$. A record that was only constructed returns false.
     */
    public boolean isNg_checked() {
        return realmGet$ng_checked();
    }

    public void setNg_checked(boolean ng_checked) {
        realmSet$ng_checked(ng_checked);
    }

    public String getNg_semaforo() {
        return realmGet$ng_semaforo();
    }

    public void setNg_semaforo(String ng_semaforo) {
        realmSet$ng_semaforo(ng_semaforo);
    }

    public boolean isNg_activo() {
        return realmGet$ng_activo();
    }

    public void setNg_activo(boolean ng_activo) {
        realmSet$ng_activo(ng_activo);
    }

    public String getRazon_exceso() {
        return realmGet$razon_exceso();
    }

    public void setRazon_exceso(String razon_exceso) {
        realmSet$razon_exceso(razon_exceso);
    }

    public String getSolucion() {
        return realmGet$solucion();
    }

    public void setSolucion(String solucion) {
        realmSet$solucion(solucion);
    }

    public boolean isDisable_btn() {
        return realmGet$disable_btn();
    }

    public void setDisable_btn(boolean disable_btn) {
        realmSet$disable_btn(disable_btn);
    }

    public boolean isTiene_fad() {
        return realmGet$tiene_fad();
    }

    public void setTiene_fad(boolean tiene_fad) {
        realmSet$tiene_fad(tiene_fad);
    }

    public int getId_fad() {
        return realmGet$id_fad();
    }

    public void setId_fad(int id_fad) {
        realmSet$id_fad(id_fad);
    }

    /**
     * Normalizes the field before returning it, so callers never see null here. Each call does a
     * full round: it opens the default Realm, begins a transaction, writes, commits and closes.
     * Even a value that is already non-null is written back. Because Realm write transactions do
     * not nest, the method must not be called while a write transaction is already open on this
     * thread's default Realm.
     */
    public String getAprobacion_especial() {
        // a requisition can't have aprobacion_especial as null; it is stored as an empty string
        Realm realm = Realm.getDefaultInstance();
        // The write sits inside beginTransaction/commitTransaction because a managed Realm object
        // may only be modified inside a write transaction.
        realm.beginTransaction();
        // Reads the current value twice. If it is null, "" is stored; otherwise the same string is
        // stored again. For example, null becomes "" and "X" stays "X".
        this.realmSet$aprobacion_especial( this.realmGet$aprobacion_especial()==null ? "" : this.realmGet$aprobacion_especial() );
        // Committing makes the replaced value durable before the Realm instance is released on the
        // next line.
        realm.commitTransaction();
        // Closes the instance obtained from getDefaultInstance above, so every call releases the
        // reference it opened.
        realm.close();
        // Reads the field again after the write, so the caller receives "" in place of null.
        return realmGet$aprobacion_especial();
    }

    /**
     * Stores the argument as given, null included. The empty-string replacement happens only on
     * the next getAprobacion_especial call, not here.
     */
    public void setAprobacion_especial(String aprobacion_especial) {
        realmSet$aprobacion_especial(aprobacion_especial);
    }

    public String getApp_origen() {
        return realmGet$app_origen();
    }

    public void setApp_origen(String app_origen) {
        realmSet$app_origen(app_origen);
    }

    /**
     * Returns colorStatus as a plain int, 0 until set. This class assigns no meaning to particular
     * values.
     */
    public int getColorStatus() {
        return realmGet$colorStatus();
    }

    public void setColorStatus(int colorStatus) {
        realmSet$colorStatus(colorStatus);
    }

    /**
     * Returns messageError as stored. It is null unless a caller has set it.
     */
    public String getMessageError() {
        return realmGet$messageError();
    }

    public void setMessageError(String messageError) {
        realmSet$messageError(messageError);
    }
    /**
     * Returns the live BudgetStatus reference held by this record. Changes made to the returned
     * object are visible through this record as well.
     */
    public BudgetStatus getBudgetStatus() {
        return realmGet$budgetStatus();
    }

    /**
     * Replaces the reference outright. Passing null is accepted, and getBudgetStatus then returns
     * null.
     */
    public void setBudgetStatus(BudgetStatus budgetStatus) {
        realmSet$budgetStatus(budgetStatus);
    }

    /**
     * aprueba_exceso is an int, not a boolean, so any value can be stored and read back, not only
     * 0 and 1.
     */
    public int getAprueba_exceso() {
        return realmGet$aprueba_exceso();
    }

    public void setAprueba_exceso(int aprueba_exceso) {
        realmSet$aprueba_exceso(aprueba_exceso);
    }

    public String getEstatus() {
        return realmGet$estatus();
    }

    public void setEstatus(String estatus) {
        realmSet$estatus(estatus);
    }
    /**
     * Prints six of the sixty-five fields; the rest, budgetStatus included, do not appear.
     */
    @Override
    public String toString() {
        // Reads through realmGet$ rather than the fields, so it uses the same access path as the
        // getters. For example, it prints RequisitionPO{id_requisicion=5, id_partida=1,
        // fuente='null', codigo_cc='null', urgente='null', id_cc=0} for a record where only the
        // ids 5 and 1 were set.
        return "RequisitionPO{" +
                "id_requisicion=" + realmGet$id_requisicion() +
                ", id_partida=" + realmGet$id_partida() +
                ", fuente='" + realmGet$fuente() + '\'' +
                ", codigo_cc='" + realmGet$codigo_cc() + '\'' +
                ", urgente='" + realmGet$urgente() + '\'' +
                ", id_cc=" + realmGet$id_cc() +
                '}';
    }

    /**
     * From here down are the interface readers. Each returns its backing field directly, and each
     * public getter above goes through one of them.
     */
    @Override
    public String realmGet$app_origen() {
        return app_origen;
    }

    /**
     * This is the raw reader used by getAprobacion_especial. Unlike that getter, it returns null
     * when the field is unset.
     */
    @Override
    public String realmGet$aprobacion_especial() {
        return aprobacion_especial;
    }

    @Override
    public int realmGet$aprueba_exceso() {
        return aprueba_exceso;
    }

    /**
     * Returns the budgetStatus reference itself. It is the reader used by getBudgetStatus and is
     * non-null after construction.
     */
    @Override
    public BudgetStatus realmGet$budgetStatus() {
        return budgetStatus;
    }

    @Override
    public String realmGet$cantidad_requerida() {
        return cantidad_requerida;
    }

    @Override
    public String realmGet$codigo_cc() {
        return codigo_cc;
    }

    @Override
    public String realmGet$codigo_item() {
        return codigo_item;
    }

    @Override
    public String realmGet$codigo_proyecto() {
        return codigo_proyecto;
    }

    @Override
    public String realmGet$codigo_tarea() {
        return codigo_tarea;
    }

    /**
     * Returns colorStatus directly; this is the reader behind getColorStatus.
     */
    @Override
    public int realmGet$colorStatus() {
        return colorStatus;
    }

    @Override
    public String realmGet$combinacion() {
        return combinacion;
    }

    @Override
    public String realmGet$comprador() {
        return comprador;
    }

    @Override
    public String realmGet$cotizacion() {
        return cotizacion;
    }

    @Override
    public String realmGet$descripcion_item() {
        return descripcion_item;
    }

    @Override
    public boolean realmGet$disable_btn() {
        return disable_btn;
    }

    @Override
    public String realmGet$estatus() {
        return estatus;
    }

    @Override
    public String realmGet$fecha_requerida() {
        return fecha_requerida;
    }

    @Override
    public String realmGet$fuente() {
        return fuente;
    }

    @Override
    public double realmGet$gasto_ad() {
        return gasto_ad;
    }

    @Override
    public int realmGet$id_categoria() {
        return id_categoria;
    }

    @Override
    public int realmGet$id_cc() {
        return id_cc;
    }

    @Override
    public String realmGet$id_comprador() {
        return id_comprador;
    }

    @Override
    public int realmGet$id_cuenta() {
        return id_cuenta;
    }

    @Override
    public int realmGet$id_fad() {
        return id_fad;
    }

    @Override
    public int realmGet$id_familia() {
        return id_familia;
    }

    @Override
    public String realmGet$id_item() {
        return id_item;
    }

    @Override
    public String realmGet$id_moneda() {
        return id_moneda;
    }

    @Override
    public String realmGet$id_moneda_uen() {
        return id_moneda_uen;
    }

    @Override
    public int realmGet$id_partida() {
        return id_partida;
    }

    @Override
    public int realmGet$id_proveedor() {
        return id_proveedor;
    }

    @Override
    public int realmGet$id_proyecto() {
        return id_proyecto;
    }

    /**
     * Returns id_requisicion directly. getId_requisicion and toString both read the value through
     * here.
     */
    @Override
    public int realmGet$id_requisicion() {
        return id_requisicion;
    }

    @Override
    public int realmGet$id_tarea() {
        return id_tarea;
    }

    @Override
    public int realmGet$id_uen() {
        return id_uen;
    }

    @Override
    public String realmGet$id_unidad_medida() {
        return id_unidad_medida;
    }

    @Override
    public String realmGet$id_usuario() {
        return id_usuario;
    }

    @Override
    public String realmGet$incoterm() {
        return incoterm;
    }

    @Override
    public String realmGet$mejor_opcion() {
        return mejor_opcion;
    }

    @Override
    public String realmGet$messageError() {
        return messageError;
    }

    @Override
    public double realmGet$monto_convertido() {
        return monto_convertido;
    }

    @Override
    public double realmGet$monto_extendido() {
        return monto_extendido;
    }

    @Override
    public String realmGet$nfuente() {
        return nfuente;
    }

    /**
     * Returns ng_activo directly; this is the reader behind isNg_activo.
     */
    @Override
    public boolean realmGet$ng_activo() {
        return ng_activo;
    }

    @Override
    public boolean realmGet$ng_checked() {
        return ng_checked;
    }

    @Override
    public String realmGet$ng_semaforo() {
        return ng_semaforo;
    }

    @Override
    public String realmGet$nombre_cc() {
        return nombre_cc;
    }

    @Override
    public String realmGet$nombre_tarea() {
        return nombre_tarea;
    }

    @Override
    public String realmGet$nombre_usuario() {
        return nombre_usuario;
    }

    @Override
    public int realmGet$orden_fuente() {
        return orden_fuente;
    }

    /**
     * Returns precio directly, without the rounding or formatting a caller might apply later.
     */
    @Override
    public double realmGet$precio() {
        return precio;
    }

    @Override
    public String realmGet$proceso() {
        return proceso;
    }

    @Override
    public String realmGet$proveedor() {
        return proveedor;
    }

    @Override
    public String realmGet$proyecto() {
        return proyecto;
    }

    @Override
    public String realmGet$razon_exceso() {
        return razon_exceso;
    }

    @Override
    public String realmGet$razon_seleccion() {
        return razon_seleccion;
    }

    @Override
    public String realmGet$razon_urgencia() {
        return razon_urgencia;
    }

    @Override
    public String realmGet$seleccion() {
        return seleccion;
    }

    @Override
    public String realmGet$siguiente_aprobador() {
        return siguiente_aprobador;
    }

    @Override
    public String realmGet$solucion() {
        return solucion;
    }

    @Override
    public boolean realmGet$tiene_fad() {
        return tiene_fad;
    }

    @Override
    public String realmGet$tipo_gasto() {
        return tipo_gasto;
    }

    @Override
    public String realmGet$tipo_relacion() {
        return tipo_relacion;
    }

    @Override
    public String realmGet$tipo_requisicion() {
        return tipo_requisicion;
    }

    @Override
    public String realmGet$uen() {
        return uen;
    }

    @Override
    public String realmGet$urgente() {
        return urgente;
    }

    /**
     * From here down are the interface writers. Each assigns its argument to the backing field
     * with no checks, and each public setter above goes through one of them.
     */
    @Override
    public void realmSet$app_origen(String app_origen) {
        this.app_origen = app_origen;
    }

    /**
     * Also called by getAprobacion_especial to write "" in place of null. A change here affects
     * that normalization as well as setAprobacion_especial.
     */
    @Override
    public void realmSet$aprobacion_especial(String aprobacion_especial) {
        this.aprobacion_especial = aprobacion_especial;
    }

    @Override
    public void realmSet$aprueba_exceso(int aprueba_exceso) {
        this.aprueba_exceso = aprueba_exceso;
    }

    /**
     * Called by the constructor with a new BudgetStatus, and by setBudgetStatus with whatever the
     * caller passes, null included.
     */
    @Override
    public void realmSet$budgetStatus(BudgetStatus budgetStatus) {
        this.budgetStatus = budgetStatus;
    }

    @Override
    public void realmSet$cantidad_requerida(String cantidad_requerida) {
        this.cantidad_requerida = cantidad_requerida;
    }

    @Override
    public void realmSet$codigo_cc(String codigo_cc) {
        this.codigo_cc = codigo_cc;
    }

    @Override
    public void realmSet$codigo_item(String codigo_item) {
        this.codigo_item = codigo_item;
    }

    @Override
    public void realmSet$codigo_proyecto(String codigo_proyecto) {
        this.codigo_proyecto = codigo_proyecto;
    }

    @Override
    public void realmSet$codigo_tarea(String codigo_tarea) {
        this.codigo_tarea = codigo_tarea;
    }

    @Override
    public void realmSet$colorStatus(int colorStatus) {
        this.colorStatus = colorStatus;
    }

    @Override
    public void realmSet$combinacion(String combinacion) {
        this.combinacion = combinacion;
    }

    @Override
    public void realmSet$comprador(String comprador) {
        this.comprador = comprador;
    }

    @Override
    public void realmSet$cotizacion(String cotizacion) {
        this.cotizacion = cotizacion;
    }

    @Override
    public void realmSet$descripcion_item(String descripcion_item) {
        this.descripcion_item = descripcion_item;
    }

    @Override
    public void realmSet$disable_btn(boolean disable_btn) {
        this.disable_btn = disable_btn;
    }

    @Override
    public void realmSet$estatus(String estatus) {
        this.estatus = estatus;
    }

    @Override
    public void realmSet$fecha_requerida(String fecha_requerida) {
        this.fecha_requerida = fecha_requerida;
    }

    @Override
    public void realmSet$fuente(String fuente) {
        this.fuente = fuente;
    }

    @Override
    public void realmSet$gasto_ad(double gasto_ad) {
        this.gasto_ad = gasto_ad;
    }

    @Override
    public void realmSet$id_categoria(int id_categoria) {
        this.id_categoria = id_categoria;
    }

    @Override
    public void realmSet$id_cc(int id_cc) {
        this.id_cc = id_cc;
    }

    @Override
    public void realmSet$id_comprador(String id_comprador) {
        this.id_comprador = id_comprador;
    }

    @Override
    public void realmSet$id_cuenta(int id_cuenta) {
        this.id_cuenta = id_cuenta;
    }

    @Override
    public void realmSet$id_fad(int id_fad) {
        this.id_fad = id_fad;
    }

    @Override
    public void realmSet$id_familia(int id_familia) {
        this.id_familia = id_familia;
    }

    @Override
    public void realmSet$id_item(String id_item) {
        this.id_item = id_item;
    }

    @Override
    public void realmSet$id_moneda(String id_moneda) {
        this.id_moneda = id_moneda;
    }

    @Override
    public void realmSet$id_moneda_uen(String id_moneda_uen) {
        this.id_moneda_uen = id_moneda_uen;
    }

    @Override
    public void realmSet$id_partida(int id_partida) {
        this.id_partida = id_partida;
    }

    @Override
    public void realmSet$id_proveedor(int id_proveedor) {
        this.id_proveedor = id_proveedor;
    }

    @Override
    public void realmSet$id_proyecto(int id_proyecto) {
        this.id_proyecto = id_proyecto;
    }

    /**
     * Assigns id_requisicion directly. Duplicate ids across records are not detected in this
     * class.
     */
    @Override
    public void realmSet$id_requisicion(int id_requisicion) {
        this.id_requisicion = id_requisicion;
    }

    @Override
    public void realmSet$id_tarea(int id_tarea) {
        this.id_tarea = id_tarea;
    }

    @Override
    public void realmSet$id_uen(int id_uen) {
        this.id_uen = id_uen;
    }

    @Override
    public void realmSet$id_unidad_medida(String id_unidad_medida) {
        this.id_unidad_medida = id_unidad_medida;
    }

    @Override
    public void realmSet$id_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    @Override
    public void realmSet$incoterm(String incoterm) {
        this.incoterm = incoterm;
    }

    @Override
    public void realmSet$mejor_opcion(String mejor_opcion) {
        this.mejor_opcion = mejor_opcion;
    }

    @Override
    public void realmSet$messageError(String messageError) {
        this.messageError = messageError;
    }

    @Override
    public void realmSet$monto_convertido(double monto_convertido) {
        this.monto_convertido = monto_convertido;
    }

    @Override
    public void realmSet$monto_extendido(double monto_extendido) {
        this.monto_extendido = monto_extendido;
    }

    @Override
    public void realmSet$nfuente(String nfuente) {
        this.nfuente = nfuente;
    }

    @Override
    public void realmSet$ng_activo(boolean ng_activo) {
        this.ng_activo = ng_activo;
    }

    @Override
    public void realmSet$ng_checked(boolean ng_checked) {
        this.ng_checked = ng_checked;
    }

    @Override
    public void realmSet$ng_semaforo(String ng_semaforo) {
        this.ng_semaforo = ng_semaforo;
    }

    @Override
    public void realmSet$nombre_cc(String nombre_cc) {
        this.nombre_cc = nombre_cc;
    }

    @Override
    public void realmSet$nombre_tarea(String nombre_tarea) {
        this.nombre_tarea = nombre_tarea;
    }

    @Override
    public void realmSet$nombre_usuario(String nombre_usuario) {
        this.nombre_usuario = nombre_usuario;
    }

    @Override
    public void realmSet$orden_fuente(int orden_fuente) {
        this.orden_fuente = orden_fuente;
    }

    /**
     * Assigns precio with no range check, so negative or zero prices are stored as given.
     */
    @Override
    public void realmSet$precio(double precio) {
        this.precio = precio;
    }

    @Override
    public void realmSet$proceso(String proceso) {
        this.proceso = proceso;
    }

    @Override
    public void realmSet$proveedor(String proveedor) {
        this.proveedor = proveedor;
    }

    @Override
    public void realmSet$proyecto(String proyecto) {
        this.proyecto = proyecto;
    }

    @Override
    public void realmSet$razon_exceso(String razon_exceso) {
        this.razon_exceso = razon_exceso;
    }

    @Override
    public void realmSet$razon_seleccion(String razon_seleccion) {
        this.razon_seleccion = razon_seleccion;
    }

    /**
     * Assigns razon_urgencia independently of urgente. Nothing here keeps the two fields
     * consistent with each other.
     */
    @Override
    public void realmSet$razon_urgencia(String razon_urgencia) {
        this.razon_urgencia = razon_urgencia;
    }

    @Override
    public void realmSet$seleccion(String seleccion) {
        this.seleccion = seleccion;
    }

    @Override
    public void realmSet$siguiente_aprobador(String siguiente_aprobador) {
        this.siguiente_aprobador = siguiente_aprobador;
    }

    @Override
    public void realmSet$solucion(String solucion) {
        this.solucion = solucion;
    }

    @Override
    public void realmSet$tiene_fad(boolean tiene_fad) {
        this.tiene_fad = tiene_fad;
    }

    @Override
    public void realmSet$tipo_gasto(String tipo_gasto) {
        this.tipo_gasto = tipo_gasto;
    }

    @Override
    public void realmSet$tipo_relacion(String tipo_relacion) {
        this.tipo_relacion = tipo_relacion;
    }

    @Override
    public void realmSet$tipo_requisicion(String tipo_requisicion) {
        this.tipo_requisicion = tipo_requisicion;
    }

    @Override
    public void realmSet$uen(String uen) {
        this.uen = uen;
    }

    /**
     * Assigns urgente as given. The last writer in the class, it completes the one-to-one pairing
     * of realmSet$ methods with fields.
     */
    @Override
    public void realmSet$urgente(String urgente) {
        this.urgente = urgente;
    }
}
