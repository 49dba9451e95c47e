/*
 * Declares three remote budget calls, each returning void, so any result must come back another
 * way.
 */
package jalnemex.com.spx.presupuesto.centroCostos.repository;

public interface PresupuestoRepository {

    void servicioTotalSaldo(int uen, int cc, int idBudget);
    void servicioCategorias(int uen, int cc, String idioma, String term, int idBudget);
    void getPeriods();
}
