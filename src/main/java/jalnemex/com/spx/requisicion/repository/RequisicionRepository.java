/*
 * Fetches a user's requisitions for a location and filter from the remote service.
 */
package jalnemex.com.spx.requisicion.repository;

public interface RequisicionRepository {
   void getRequisiciones(String idUsuario, int location, String filtro);
}
