/*
 * Operations the line interactor delegates: fetching requisitions, checking budget status,
 * approving, looking up the FAD and cancelling or returning, the last two of which take a prepared
 * JSONObject body.
 */
package jalnemex.com.spx.lineaRequi.repository;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface LineaRepository {
    void getRequisiciones(String idUsuario, int location);
    void checkStatusBudget(JSONArray partidas, List<Integer> idsPartidas, int idRequi);
    void approve(JSONObject body);
    void getFadByIdRequi(int idRequi);
    void cancelReturn(JSONObject body, boolean isCancel);
}
