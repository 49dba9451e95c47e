/*
 * Callbacks through which a maintenance-status check reports its JSON result or errors.
 */
package jalnemex.com.spx.maintenance;

import org.json.JSONObject;

public interface Maintenance {

    void successServiceAppStatus(JSONObject jsonObject);

    void errorServiceAppStatus(String message);

    void showErrorStatusAppService(String title, String message);

}
