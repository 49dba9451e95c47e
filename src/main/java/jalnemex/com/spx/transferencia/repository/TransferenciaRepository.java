/*
 * Declares the single operation that submits a transfer given as a JSONArray.
 */
package jalnemex.com.spx.transferencia.repository;

import org.json.JSONArray;

public interface TransferenciaRepository {

    void transferencia(JSONArray data);

}
