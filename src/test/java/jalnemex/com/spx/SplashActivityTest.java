/*
 * Checks where SplashActivity goes on a fresh start: LoginActivity when no user is stored, and
 * MaintenanceActivity when the backend's status entry is "1".
 */
package jalnemex.com.spx;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import jalnemex.com.spx.login.view.LoginActivity;
import jalnemex.com.spx.maintenance.MaintenanceActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void backend() {
        Backend.start();
        Backend.reset();
    }

    /**
     * Builds a new SplashActivity on each call and returns the class of the activity it starts; it
     * throws a NullPointerException if nothing is started within 20 seconds.
     */
    private String reached() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = AppRun.nextActivity(splash, 20000);
        return next.getComponent().getClassName();
    }

    @Test
    public void runningWithNoStoredUserOpensLogin() {
        assertEquals(LoginActivity.class.getName(), reached());
    }

    @Test
    public void maintenanceOpensMaintenanceActivity() {
        Backend.set("status", "\"1\"");
        assertEquals(MaintenanceActivity.class.getName(), reached());
    }
}
