package jalnemex.com.spx;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/**
 * The start: runs SplashActivity against stubs/, follows it to the activity it opens, saves a
 * screenshot of each under target/screens/ and prints the activity reached.
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // No reset follows the start, so the run uses the stubs as Backend.start leaves them.
        Backend.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.screenshot(splash, "SplashActivity");
        // Waits longer than the tests do, since this run is also drawn for screenshots.
        Intent next = AppRun.nextActivity(splash, 30000);
        if (next == null) {
            System.out.println("Reached: SplashActivity (it opened nothing)");
            return;
        }
        Activity reached = AppRun.open(next);
        String name = reached.getClass().getSimpleName();
        // A condition that never holds idles the full second, so late answers are drawn before the
        // screenshot.
        AppRun.idleUntil(() -> false, 1000);
        AppRun.screenshot(reached, name);
        System.out.println("Reached: " + name);
    }
}
