/*
 * Robolectric tests of the checks that SplashActivity and HomeActivity make after log-in: the
 * maintenance status, the renewal of the user's validation and the store version. Each test drives
 * the app through AppRun, changes an entry the backend serves with Backend.set, and then reads
 * which activity starts next or which dialog shows. Some tests move the stored user's
 * last-validation date back in Realm so that the checks depending on it run.
 */
package jalnemex.com.spx;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.time.Duration;
import java.util.Date;

import backend.Backend;
import io.realm.Realm;
import jalnemex.com.spx.login.view.LoginActivity;
import jalnemex.com.spx.maintenance.MaintenanceActivity;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.persistence.DBManager;
import jalnemex.com.spx.requisicion.view.RequisicionFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeChecksTest {

    /**
     * Runs before every test so each one starts from Backend.reset and not from entries another
     * test set.
     */
    @Before
    public void backend() {
        Backend.start();
        Backend.reset();
    }

    /** Dates the stored user's last validation the given minutes back. */
    private static void validatedMinutesAgo(int minutes) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Needs a stored user, so it is called only after AppRun.home; the long product turns 2
        // minutes into 120000 ms before now, and the write sits inside the open transaction.
        realm.where(UserPO.class).findFirst().setLastValidateUser(new Date(System.currentTimeMillis() - minutes * 60000L));
        realm.commitTransaction();
    }

    private static long minutesSinceValidation() {
        return jalnemex.com.spx.util.Helper.getDateDiff(DBManager.getLoggedUser().getLastValidateUser(), new Date(), java.util.concurrent.TimeUnit.MINUTES);
    }

    private static String next(Activity activity) {
        Intent next = AppRun.nextActivity(activity, 20000);
        // nextActivity passes over intents without a component, so a returned intent normally
        // names a class; null means nothing was started within 20 seconds.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void maintenanceClosesHomeUntilTheStatusIsRunningAgain() throws Exception {
        Activity home = AppRun.home();
        Backend.set("status", "\"1\"");
        // The one-minute timer checks the status once the last validation is a minute old.
        validatedMinutesAgo(2);
        // Advances the main looper's clock by a minute so the delayed timer task runs without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(MaintenanceActivity.class.getName(), next(home));

        // On resume, HomeActivity checks too.
        validatedMinutesAgo(0);
        // With the validation fresh, only the resume check runs; the status is still "1", so a new
        // HomeActivity leaves at once.
        assertEquals(MaintenanceActivity.class.getName(), next(Robolectric.buildActivity(HomeActivity.class).setup().get()));

        ActivityController<MaintenanceActivity> maintenance = Robolectric.buildActivity(MaintenanceActivity.class).setup();
        assertNull(AppRun.nextActivity(maintenance.get(), 3000));
        Backend.set("status", "\"0\"");
        // Pausing and resuming makes MaintenanceActivity check the status again, which is now "0".
        maintenance.pause().resume();
        assertEquals(HomeActivity.class.getName(), next(maintenance.get()));
    }

    @Test
    public void aStatusCheckWithoutConnectionLeavesHomeUsable() throws Exception {
        AppRun.home();
        ProxySelector direct = ProxySelector.getDefault();
        // Sends every connection through a local address that accepts none, so calls made while
        // the activity is built fail; the finally restores the previous selector so the rest of
        // the test reaches the backend.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 9)));
        Activity home;
        try {
            // On resume the loading dialog shows and the status check finds no connection.
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            AppRun.idleUntil(() -> home.getFragmentManager().findFragmentById(R.id.homeContainer) != null, 20000);
        } finally {
            ProxySelector.setDefault(direct);
        }

        // The one-minute timer still checks.
        Backend.set("status", "\"1\"");
        validatedMinutesAgo(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(MaintenanceActivity.class.getName(), next(home));
    }

    @Test
    public void aStatusServiceAnsweringAnErrorStillShowsTheRequisitions() throws Exception {
        AppRun.home();
        // The maintenance service fails with a 500, an error without a message.
        Backend.set("status", "{}");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppRun.idleUntil(() -> home.getFragmentManager().findFragmentById(R.id.homeContainer) != null, 20000);
        assertTrue(home.getFragmentManager().findFragmentById(R.id.homeContainer) instanceof RequisicionFragment);
    }

    @Test
    public void anOldValidationIsRenewedWhileTheUserIsValid() throws Exception {
        AppRun.home();
        validatedMinutesAgo(2);
        // The last validation is two minutes old, so this new HomeActivity renews it, and the wait
        // ends once the stored date falls within the current minute again.
        Robolectric.buildActivity(HomeActivity.class).setup();
        AppRun.idleUntil(() -> minutesSinceValidation() == 0, 20000);
        assertEquals(0, minutesSinceValidation());
    }

    @Test
    public void anInvalidUserIsWipedAndSentToLogin() throws Exception {
        AppRun.home();
        validatedMinutesAgo(2);
        // Changing the stored password in the users entry makes the next validation of the logged
        // user fail.
        Backend.set("users", Backend.get("users").replace("Spx2024!", "changed"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.idleUntil(() -> splash.getString(R.string.invalid_user).equals(AppRun.dialogText(R.id.tvTitle)), 20000);
        // The user is already removed from Realm while the dialog is still waiting for its button.
        assertNull(DBManager.getLoggedUser());
        AppRun.dialogView(R.id.btnOk).performClick();
        assertEquals(LoginActivity.class.getName(), next(splash));
    }

    @Test
    public void aNewerVersionInTheStoreLeadsToTheUpdateScreen() throws Exception {
        // A store answer that differs from the installed version makes ForceUpdateAsync show the
        // update notice once home is reached.
        Backend.set("store", "{\"jalnemex.com.spx\": \"2.8.0\"}");
        Activity home = AppRun.home();
        AppRun.idleUntil(() -> home.getString(R.string.update_title).equals(AppRun.dialogText(R.id.tvTitle)), 20000);
        AppRun.dialogView(R.id.btnOk).performClick();
        Activity update = AppRun.open(AppRun.nextActivity(home, 5000));
        assertTrue(update instanceof UpdateActivity);
        update.findViewById(R.id.btnOk).performClick();
        Intent market = shadowOf(update).getNextStartedActivity();
        assertEquals("market://details?id=jalnemex.com.spx", market.getDataString());
    }
}
