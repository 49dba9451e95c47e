package jalnemex.com.spx.lineaRequi.repository;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface LineaRepository {
    void getRequisiciones(String token, int userId);
    void checkStatusBudget(JSONArray partidas, List<Integer> idsPartidas, int idRequi);
    void approve(JSONObject aprover);
    void getFadByIdRequi(int idRequi);
    void cancelReturn(JSONObject request, boolean type);
}
