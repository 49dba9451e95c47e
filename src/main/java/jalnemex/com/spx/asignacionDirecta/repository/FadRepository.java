/*
 * Contract for requesting a requisition's FAD record from the remote API.
 */
package jalnemex.com.spx.asignacionDirecta.repository;

public interface FadRepository {
    void getFadByIdRequi(int idRequisition);
}
