package jalnemex.com.spx.presupuesto.centroCostos.repository;

public interface PresupuestoRepository {

    void servicioTotalSaldo(int idUen, int cc, int idBudget);
    void servicioCategorias(int idUenBase, int idUenPresupuesto, String idioma, String uid, int idBudget);
    void getPeriods();
}
