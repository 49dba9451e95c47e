/*
 * Main screen after login. A bottom navigation bar swaps the requisition, configuration and budget
 * fragments. On resume it asks MaintenanceServiceImpl for the app status, and the answer comes
 * back through the Maintenance callbacks in this class. An active app whose last user validation
 * has lapsed triggers a credential check through validationUser. A valid user reloads the screen.
 * An invalid one has the local database wiped and is sent to login. On the requisition screen,
 * timerRunnable repeats the status check until it is removed on pause, on a tab switch, on a check
 * in the list, or on maintenance.
 */
package jalnemex.com.spx;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import io.realm.Realm;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import jalnemex.com.spx.config.view.ConfigFragment;
import jalnemex.com.spx.lineaRequi.view.LineaFragment;
import jalnemex.com.spx.login.view.LoginActivity;
import jalnemex.com.spx.maintenance.Maintenance;
import jalnemex.com.spx.maintenance.MaintenanceActivity;
import jalnemex.com.spx.maintenance.ValidationUser;
import jalnemex.com.spx.maintenance.repository.MaintenanceServiceImpl;
import jalnemex.com.spx.model.SNSEndpointStorage;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.persistence.DBManager;
import jalnemex.com.spx.presupuesto.BudgetController;
import jalnemex.com.spx.requisicion.view.RequisicionFragment;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.ErrorApiService;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.Language;
import jalnemex.com.spx.util.ModalDialog;
import jalnemex.com.spx.util.Params;
import jalnemex.com.spx.util.RegisterEndPoint;

public class HomeActivity extends AppCompatActivity implements Maintenance {

    /**
     * Static, so it is shared by every instance. It is set when the retry dialog from a validation
     * error opens and cleared when RETRY is tapped, so repeated error callbacks do not stack
     * dialogs.
     */
    public static boolean isOpenModal = false;
    /**
     * These static references are only assigned in onCreate and stay null until then. Other code
     * can reach the bar and its items through them.
     */
    public static BottomNavigationView navigation;
    public static MenuItem approvalItem;
    public static MenuItem configItem;
    public static MenuItem budgetItem;
    /**
     * Screen key read by onResume and onBackPressed to choose their branch. This class resets it
     * only in onCreate. Any value not matched there falls to the default paths.
     */
    public static String currentFragment = "FRAGMENT_REQUISITION";
    /**
     * Set before the timer starts a status check and cleared when the check answers, with a status
     * or an error. It stops a second check from starting while one is still pending.
     */
    public static boolean isServiceLoading = false;

    /**
     * Built with no Looper argument, so it uses the thread that constructs the activity, and
     * timerRunnable runs there.
     */
    private Handler timerHandler = new Handler();

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Every tab switch first resets isUpdate in the shared Params.parameters bundle.
            Params.parameters.putBoolean("isUpdate", false);
            switch (item.getItemId()) {
                case R.id.nav_approval:
                    // Leaving the requisition tab removes the pending check. Only onResume on the
                    // requisition screen or the list callback posts it again.
                    timerHandler.removeCallbacks(timerRunnable);
                    Helper.changeFragment(new RequisicionFragment(),
                            getFragmentManager(), null);
                    return true;

                case R.id.nav_config:
                    timerHandler.removeCallbacks(timerRunnable);
                    Helper.changeFragment(new ConfigFragment(),
                            getFragmentManager(), null);
                    return true;

                case R.id.nav_budget:
                    timerHandler.removeCallbacks(timerRunnable);
                    Helper.changeFragment(new BudgetController(),
                            getFragmentManager(), null);
                    return true;
            }
            // Returning false for an unknown id leaves the bar's selection unchanged. Returning
            // true marks the tapped item as selected.
            return false;
        }
    };

    /**
     * Both this and the static resource come from Helper.changeLanguage with the user's language.
     * This one feeds the dialogs; the static one feeds the menu titles.
     */
    private Resources resources;
    public static Resources resource;
    private UserPO user;
    /**
     * Registered with RequisicionFragment in onResume. While an item is checked, the timer is
     * removed so a status check cannot replace the fragment. Unchecking posts the check again
     * after TIME_POST_DELAYED.
     */
    RequisicionFragment.OnSelectedRequiItem onSelectedRequiItem =
            new RequisicionFragment.OnSelectedRequiItem() {
                @Override
                public void onSelected(boolean isCheck) {
                    if (isCheck) {
                        timerHandler.removeCallbacks(timerRunnable);
                    } else {
                        timerHandler.postDelayed(timerRunnable, Constant.TIME_POST_DELAYED);
                    }
                }
            };
    private Realm realm;
    private Menu menu;
    /**
     * Built in onResume on the requisition screen with isUpdate false. It is passed whenever the
     * requisition fragment is reloaded after a check, and is null before that.
     */
    private Bundle params;

    protected Context context;
    private MaintenanceServiceImpl maintenanceService;
    /**
     * Receives the result of validateActiveUser, started from successServiceAppStatus or
     * errorServiceAppStatus.
     */
    ValidationUser validationUser = new ValidationUser() {
        @Override
        public void successGetUserValidation(boolean isValidUser) {
            hideLoading();
            if (isValidUser) {
                navigation.setSelectedItemId(0);
                // Storing the validation date restarts the lapse count, so the next status checks
                // reload the screen instead of revalidating.
                DBManager.updateDateLastValidation(realm);
                Helper.changeFragment(new RequisicionFragment(),
                        getFragmentManager(), params);
            } else {
                // The timer is stopped before the wipe so no later check reads the deleted user.
                // OK then finishes this activity and opens login.
                timerHandler.removeCallbacks(timerRunnable);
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
            if (!isOpenModal) {
                isOpenModal = true;
                ModalDialog.messages(context, title, message, "RETRY", image,
                        resources.getColor(R.color.colorAprobeBtnPressed),
                        new ModalDialog.OnActionListener() {
                            @Override
                            public void onSelected(int which) {
                                isOpenModal = false;
                                // RETRY starts again from the status check, not the validation. If
                                // the lapse still holds, successServiceAppStatus validates again.
                                maintenanceService = new MaintenanceServiceImpl(HomeActivity.this, context);
                                maintenanceService.maintenanceStatusService();
                            }
                        });
            }
        }
    };

    // Checks once a minute whether the user must be validated again
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // The difference is in Constant.TIME_UNIT, measured from the stored last validation to
            // now.
            long diffDays = Helper.getDateDiff(user.getLastValidateUser(),
                    new Date(), Constant.TIME_UNIT);

            // A check starts only when validation has lapsed and no other check is pending.
            if (diffDays >= Constant.TIME_LAPSED && !isServiceLoading) {
                isServiceLoading = true;
                maintenanceService = new MaintenanceServiceImpl(HomeActivity.this, HomeActivity.this);
                maintenanceService.maintenanceStatusService();
            }
            // The runnable reposts itself on every run, so the loop continues until
            // removeCallbacks is called.
            timerHandler.postDelayed(this, Constant.TIME_POST_DELAYED);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        // The default Realm configuration is set in SplashActivity. This instance is closed in
        // onDestroy.
        realm = Realm.getDefaultInstance();
        // A fresh bundle replaces any values a previous instance left in the shared
        // Params.parameters.
        Params.parameters = new Bundle();
        Params.parameters.putInt("TAB_APPROVALS", Constant.Tab.APPROVALS);

        currentFragment = "FRAGMENT_REQUISITION";
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Precondition: a UserPO must be stored. With none, getIdioma below throws
        // NullPointerException.
        user = realm.where(UserPO.class).findFirst();
        resources = Helper.changeLanguage(context, user.getIdioma().toLowerCase());

        menu = navigation.getMenu();
        approvalItem = menu.findItem(R.id.nav_approval);
        approvalItem.setIcon(R.drawable.ic_approvals);

        configItem = menu.findItem(R.id.nav_config);
        configItem.setIcon(R.drawable.ic_settings);

        budgetItem = menu.findItem(R.id.nav_budget);
        budgetItem.setIcon(R.drawable.ic_budget);

        resource = Helper.changeLanguage(this, user.getIdioma().toLowerCase());

        approvalItem.setTitle(resource.getString(R.string.title_approvals));
        configItem.setTitle(resource.getString(R.string.title_config));

        // Reports an app-open event, with the user's email and usuarioSPX, through the
        // error-reporting service.
        ErrorApiService.postError(this, "Se abrió la App(ANDROID)",
                user.getEmail() + "-", user.getUsuarioSPX());

        // Push endpoint for this email. With none stored, a Firebase token is fetched and
        // registered. A stored but disabled one is registered again with its saved token and ARN.
        // An enabled one is left alone.
        SNSEndpointStorage endpointPO = realm.where(SNSEndpointStorage.class)
                .equalTo("email", user.getEmail()).findFirst();

        if (endpointPO == null) {
            getTokenFirebase();
        } else {
            if (!endpointPO.isEnabled()) {
                new RegisterEndPoint(
                        context, endpointPO.getEmail(),
                        endpointPO.getTokenFirebase(),
                        endpointPO.getEndpointARN(), true).execute();
            }
        }

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        // Clears every notification this app has posted once the home screen opens.
        notificationManager.cancelAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("==== CURRENT FRAGMENT ==== ");
        System.out.println(HomeActivity.currentFragment);

        // On the requisition screen, the loading dialog shows until a status callback hides it and
        // loads the fragment. The timer starts here; onPause removed any earlier post.
        if (currentFragment.equals("FRAGMENT_REQUISITION")) {
            params = new Bundle();
            params.putBoolean("isUpdate", false);
            Helper.forceUpdate(HomeActivity.this, user.getIdioma().toLowerCase());
            showLoading();
            maintenanceService = new MaintenanceServiceImpl(HomeActivity.this, HomeActivity.this);
            maintenanceService.maintenanceStatusService();
            approvalItem.setChecked(true);
            RequisicionFragment.setOnSelectedRequiItem(onSelectedRequiItem);

            timerHandler.postDelayed(timerRunnable, Constant.TIME_POST_DELAYED);
        } else if (currentFragment.equals("FRAGMENT_LINEA")) {
            maintenanceService = new MaintenanceServiceImpl(HomeActivity.this, HomeActivity.this);
            maintenanceService.maintenanceStatusService();
        }
    }


    @Override
    public void onBackPressed() {
        // Back goes to the parent screen: Linea to requisitions, transfer to budget, direct
        // assignment to Linea. Any other key, including the requisition screen, closes the
        // activity.
        switch (HomeActivity.currentFragment) {
            case "FRAGMENT_LINEA":
                Helper.changeFragment(new RequisicionFragment(),
                        getFragmentManager(), Params.parameters);
                approvalItem.setChecked(true);
                break;

            case "FRAGMENT_TRANSFER":
                Helper.changeFragment(new BudgetController(),
                        getFragmentManager(), Params.parameters);
                budgetItem.setChecked(true);
                break;
            case "FRAGMENT_DIRECT_ASSIGMENT":
                Helper.changeFragment(new LineaFragment(),
                        getFragmentManager(), Params.parameters);
                break;

            default:
                finish();
        }
    }

    @Override
    public void onPause() {
        // Removed before super so no check fires while the activity is in the background.
        timerHandler.removeCallbacks(timerRunnable);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realm.close();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The language wrapper must be applied before the base context is attached, because the
        // activity's resources are built from it.
        super.attachBaseContext(Language.onAttach(base));
    }

    private void getTokenFirebase() {
        try {
            // Exceptions thrown while starting the request are only printed. A failed token task
            // has no listener, so no endpoint is registered in that case.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String token = instanceIdResult.getToken();

                            // Registration is skipped when there is no user or the email is empty.
                            if (user == null || user != null && user.getEmail().equals("")) {
                                return;
                            }

                            // This is a different RegisterEndPoint constructor from the
                            // re-registration in onCreate: email first, then token and context.
                            new RegisterEndPoint(user.getEmail(), token,
                                    context, true, "").execute();
                        }
                    });
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void successServiceAppStatus(JSONObject status) {
        // The pending flag is cleared first, so the timer can start later checks whatever this
        // answer is.
        isServiceLoading = false;
        try {
            // Any STATUS other than ACTIVE_APP counts as maintenance. A missing key throws
            // JSONException, which is only reported.
            if (status.getString("STATUS").equals(Constant.ACTIVE_APP)) {
                long diffDays = Helper.getDateDiff(user.getLastValidateUser(),
                        new Date(), Constant.TIME_UNIT);

                // Because the test is >=, a difference equal to TIME_LAPSED already forces
                // revalidation. The screen reload then happens in validationUser.
                if (diffDays >= Constant.TIME_LAPSED) {
                    maintenanceService = new MaintenanceServiceImpl(validationUser, context);
                    maintenanceService.validateActiveUser(user.getEmail(), user.getPassword());
                } else {
                    navigation.setSelectedItemId(0);
                    hideLoading();

                    // The Linea screen reloads with the shared Params.parameters. Every other key
                    // reloads requisitions with params.
                    if (HomeActivity.currentFragment.equals("FRAGMENT_LINEA")) {
                        Helper.changeFragment(new LineaFragment(),
                                getFragmentManager(), Params.parameters);
                    } else {
                        Helper.changeFragment(new RequisicionFragment(),
                                getFragmentManager(), params);
                    }
                }
            } else {
                // Maintenance stops the timer and replaces this activity, so back cannot return to
                // it.
                timerHandler.removeCallbacks(timerRunnable);
                hideLoading();
                startActivity(new Intent(this, MaintenanceActivity.class));
                finish();
            }
        } catch (JSONException e) {
            ErrorApiService.postError(this, "HOME ACTIVITY",
                    "REVISION DE ESTATUS DE MANTENIMIENTO EN APP(ANDROID) ".concat(
                            e.getMessage()), user.getUsuarioSPX());
        }
    }

    @Override
    public void errorServiceAppStatus(String error) {
        // A failed status request does not block the user. It follows the same lapse rule as
        // success but has no maintenance branch, and it reloads requisitions even on the Linea
        // screen before reporting the error.
        isServiceLoading = false;
        long diffDays = Helper.getDateDiff(user.getLastValidateUser(),
                new Date(), Constant.TIME_UNIT);
        if (diffDays >= Constant.TIME_LAPSED) {
            maintenanceService = new MaintenanceServiceImpl(validationUser, context);
            maintenanceService.validateActiveUser(user.getEmail(), user.getPassword());
        } else {
            navigation.setSelectedItemId(0);
            hideLoading();
            Helper.changeFragment(new RequisicionFragment(),
                    getFragmentManager(), params);
        }
        ErrorApiService.postError(this, "HOME ACTIVITY",
                "REVISION DE ESTATUS DE MANTENIMIENTO EN APP(ANDROID) ".concat(
                        error), user.getUsuarioSPX());
    }

    private void showLoading() {
        ModalDialog.loading(HomeActivity.this);
    }

    public void hideLoading() {
        ModalDialog.stopLoading();
    }

    /**
     * Title and message are ignored. The pending flag is cleared and the requisition list shown as
     * if the check had passed.
     */
    @Override
    public void showErrorStatusAppService(String title, String message) {
        isServiceLoading = false;
        hideLoading();
        Helper.changeFragment(new RequisicionFragment(),
                getFragmentManager(), params);
    }
}
