/*
 * Holds the user on a maintenance screen and checks the app status again through
 * MaintenanceServiceImpl each time the screen resumes. The service reports back through the
 * Maintenance callbacks. A STATUS equal to Constant.ACTIVE_APP opens HomeActivity and finishes
 * this screen, while any other value keeps it. A failed check is posted to ErrorApiService and
 * still goes on to HomeActivity.
 */
package jalnemex.com.spx.maintenance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import jalnemex.com.spx.HomeActivity;
import jalnemex.com.spx.R;
import jalnemex.com.spx.maintenance.repository.MaintenanceServiceImpl;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.ErrorApiService;

public class MaintenanceActivity extends AppCompatActivity implements Maintenance {

    private MaintenanceServiceImpl serviceStatusApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        serviceStatusApp = new MaintenanceServiceImpl(this,this);

    }

    @Override
    public void onResume(){
       super.onResume();
        // Running the check in onResume means that returning to the app repeats it, not only the
        // first launch.
        serviceStatusApp.maintenanceStatusService();
    }


    @Override
    public void successServiceAppStatus(JSONObject jsonObject) {
        try {
            // getString throws JSONException when STATUS is missing. The catch reports that error
            // and the screen stays open.
            if(jsonObject.getString("STATUS").equals(Constant.ACTIVE_APP)){
                startActivity(new Intent(this,HomeActivity.class));
                finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            ErrorApiService.postError(this, "MAINTENANCE ACTIVITY",
                    "REVISION DE ESTATUS DE MANTENIMIENTO EN APP(ANDROID) ".concat(e.getMessage()), "NINGUNO");
        }
    }

    @Override
    public void errorServiceAppStatus(String message) {
        ErrorApiService.postError(this, "MAINTENANCE ACTIVITY",
                "REVISION DE ESTATUS DE MANTENÇIMIENTO EN APP(ANDROID) ".concat(message), "NINGUNO");
        // A failed status check does not block the user: after the report is posted, the app
        // continues to HomeActivity.
        startActivity(new Intent(this,HomeActivity.class));
        finish();
    }

    @Override
    public void showErrorStatusAppService(String title, String message) {

    }
}
