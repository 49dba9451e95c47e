/*
 * Startup screen. It sets the default Realm configuration, then asks MaintenanceServiceImpl for
 * the app status. When the app is active and a stored user's validation has lapsed, it revalidates
 * that user first. After SPLASH_SCREEN_DELAY it opens login or HomeActivity, depending on whether
 * a logged user exists. Maintenance, a failed status request or an invalid user leave through
 * MaintenanceActivity or the login dialog instead.
 */
package jalnemex.com.spx;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import jalnemex.com.spx.login.view.LoginActivity;
import jalnemex.com.spx.maintenance.Maintenance;
import jalnemex.com.spx.maintenance.MaintenanceActivity;
import jalnemex.com.spx.maintenance.ValidationUser;
import jalnemex.com.spx.maintenance.repository.MaintenanceServiceImpl;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.persistence.DBManager;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.ErrorApiService;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.ModalDialog;

public class SplashActivity extends AppCompatActivity implements Maintenance {

    private Context context;
    private ImageView imgLogo;
    private Resources resources;
    private MaintenanceServiceImpl maintenanceService;
    Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        imgLogo = findViewById(R.id.imgLogo);
        // Fixed to English, because the user's language is only known once the database can be
        // read.
        resources = Helper.changeLanguage(this, "en");
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        imgLogo.startAnimation(animation);
        // Realm must be initialised and its default configuration set before any
        // getDefaultInstance, including the one in HomeActivity.onCreate. Because of
        // deleteRealmIfMigrationNeeded, a schema change wipes local data, the stored user with it,
        // which leads to login.
        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("spx_db")
                .schemaVersion(14)
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(config);
        realm = Realm.getDefaultInstance();
        // Nothing else runs until a Maintenance callback answers. Those callbacks decide the next
        // screen.
        maintenanceService = new MaintenanceServiceImpl(this, context);
        maintenanceService.maintenanceStatusService();
    }

    /**
     * The logged user is read again when the timer fires, not when it is scheduled. TimerTask runs
     * on the Timer's own thread after the delay in milliseconds.
     */
    private void runTimeSplash() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (DBManager.getLoggedUser() == null) {
                    Intent login = new Intent(context, LoginActivity.class);
                    login.putExtra("email", "none");
                    login.putExtra("snsDisabled", false);
                    startActivity(login);
                    finish();
                } else {
                    Intent main = new Intent(context, HomeActivity.class);
                    startActivity(main);
                    finish();
                }
            }
        };
        Timer timer = new Timer();
        timer.schedule(timerTask, Constant.SPLASH_SCREEN_DELAY);
    }

    @Override
    public void successServiceAppStatus(JSONObject status) {
        try {
            if (status.getString("STATUS").equals(Constant.ACTIVE_APP)) {
                UserPO  userPO = DBManager.getLoggedUser();
                // With no stored user, validation is skipped and the timer leads to login.
                if (userPO != null){
                    long diffDays = Helper.getDateDiff(userPO.getLastValidateUser(),
                            new Date(), Constant.TIME_UNIT);
                    // A difference equal to TIME_LAPSED already counts as lapsed.
                    if ( diffDays >= Constant.TIME_LAPSED) {
                        maintenanceService = new MaintenanceServiceImpl(validationUser, context);
                        maintenanceService.validateActiveUser(userPO.getEmail(), userPO.getPassword());
                    } else {
                        runTimeSplash();
                    }
                }else {
                    runTimeSplash();
                }
            } else {
                startActivity(new Intent(this, MaintenanceActivity.class));
                finish();
            }
        } catch (JSONException e) {
            ErrorApiService.postError(this, "SPLASH ACTIVITY",
                    "REVISION DE ESTATUS DE MANTENIMIENTO EN APP(ANDROID) ".concat(
                            e.getMessage()), "NINGUNO");
        }
    }

    ValidationUser validationUser = new ValidationUser() {
        @Override
        public void successGetUserValidation(boolean isValidUser) {
            if (isValidUser) {
                // Storing the date first means HomeActivity sees a fresh validation and does not
                // revalidate at once.
                DBManager.updateDateLastValidation(realm);
                runTimeSplash();
            } else {
                // The wipe removes the stored user. The dialog's OK finishes the splash and opens
                // login.
                DBManager.deleteAllDatabase(realm);
                ModalDialog.messages(context, resources.getString(R.string.invalid_user),
                        resources.getString(R.string.return_login), "OK",
                        context.getString(R.string.error_gif),
                        resources.getColor(R.color.colorAprobeBtnPressed),
                        new ModalDialog.OnActionListener() {
                            @Override
                            public void onSelected(int which) {
                                Intent login = new Intent(context, LoginActivity.class);
                                login.putExtra("email", "none");
                                login.putExtra("snsDisabled", false);
                                finish();
                                startActivity(login);
                            }
                        });
            }
        }

        @Override
        public void showError(String title, String message, String image) {
            // RETRY restarts the whole status check. Unlike HomeActivity, nothing here stops
            // several dialogs from opening.
            ModalDialog.messages(context, title, message, "RETRY",
                    image, resources.getColor(R.color.colorAprobeBtnPressed), new ModalDialog.OnActionListener() {
                        @Override
                        public void onSelected(int which) {
                            maintenanceService = new MaintenanceServiceImpl(SplashActivity.this, context);
                            maintenanceService.maintenanceStatusService();
                        }
                    });
        }
    };

    @Override
    protected void onDestroy() {
        realm.close();
        super.onDestroy();
    }

    @Override
    public void errorServiceAppStatus(String error) {
        // A failed status request is reported and then handled like maintenance:
        // MaintenanceActivity opens and the splash finishes.
        ErrorApiService.postError(this, "SPLASH ACTIVITY",
                "REVISION DE ESTATUS DE MANTENIMIENTO EN APP(ANDROID) ".concat(
                        "EXAMPLE TEST ERROR"), "NINGUNO");
        startActivity(new Intent(this, MaintenanceActivity.class));
        finish();
    }

    @Override
    public void showErrorStatusAppService(String title, String message) {

        // The only choice is OK, which closes the splash without moving to another screen.
        ModalDialog.messages(context, title,
                message, "OK", context.getString(R.string.wifi_gif),
                resources.getColor(R.color.colorAprobeBtnPressed), new ModalDialog.OnActionListener() {
                    @Override
                    public void onSelected(int option) {
                        finish();
                    }
                });
    }
}
