/*
 * Callbacks for a JSON-array service call: failure details or the array.
 */
package jalnemex.com.spx.presupuesto.centroCostos.repository;

import org.json.JSONArray;

public interface ResponseBudgetServices {
    void error(String title, String message, String gif);
    void sucecss(JSONArray response);
}
