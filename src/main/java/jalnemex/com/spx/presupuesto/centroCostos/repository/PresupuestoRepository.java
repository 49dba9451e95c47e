package jalnemex.com.spx.presupuesto.centroCostos.repository;

public interface PresupuestoRepository {

    void servicioTotalSaldo(int idUen, int cc, int idBudget);
    void servicioCategorias(int idUen, int cc, String idioma, String term, int idBudget);
    void getPeriods();
}
