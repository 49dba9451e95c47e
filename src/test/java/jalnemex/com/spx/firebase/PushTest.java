/*
 * Robolectric tests for push notifications, run against a local test backend whose simulated AWS
 * state is read back as JSON. On the first start of home, the device registers an endpoint and a
 * subscription and saves a matching Realm row. Logging out disables that endpoint, and logging in
 * again re-enables the same one. A failed registration saves nothing, and the messaging service
 * turns data messages into notifications. Every test starts from freshly reset backend data, then
 * checks the Realm row through stored() and the backend's endpoints through aws() and
 * attributes().
 */
package jalnemex.com.spx.firebase;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import backend.Backend;
import io.realm.Realm;
import jalnemex.com.spx.AppRun;
import jalnemex.com.spx.HomeActivity;
import jalnemex.com.spx.R;
import jalnemex.com.spx.model.SNSEndpointStorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The tests expect AppRun to log in with this address: stored() filters Realm rows by it, and
     * the endpoint's CustomUserData and subscription filter policy must both carry it.
     */
    static final String EMAIL = "ana.lopez@corp.example";

    /**
     * Runs before each test, so every test begins from the backend's initial data and not from
     * what an earlier test changed.
     */
    @Before
    public void backend() {
        Backend.start();
        Backend.reset();
    }

    /**
     * Realm's findFirst gives null when no row matches, so the tests use a non-null result as the
     * signal that registration has finished.
     */
    static SNSEndpointStorage stored() {
        return Realm.getDefaultInstance().where(SNSEndpointStorage.class).equalTo("email", EMAIL).findFirst();
    }

    /**
     * Parses the backend's "aws" value again on each call, so every check sees the current state
     * and not an earlier snapshot.
     */
    static JsonObject aws() {
        return JsonParser.parseString(Backend.get("aws")).getAsJsonObject();
    }

    /**
     * Gson's getAsJsonObject returns null for a missing member, so an unknown ARN fails here with
     * a NullPointerException instead of returning null.
     */
    static JsonObject attributes(String endpointArn) {
        return aws().getAsJsonObject("endpoints").getAsJsonObject(endpointArn).getAsJsonObject("attributes");
    }

    @Test
    public void theFirstStartRegistersTheDevice() throws Exception {
        AppRun.home();
        // Registration finishes after home has opened, so the test waits for the Realm row before
        // reading it.
        AppRun.idleUntil(() -> stored() != null, 30000);
        SNSEndpointStorage row = stored();
        assertTrue(row.isEnabled());
        JsonObject endpoint = attributes(row.getEndpointARN());
        assertEquals(row.getTokenFirebase(), endpoint.get("Token").getAsString());
        assertEquals(EMAIL, endpoint.get("CustomUserData").getAsString());
        assertEquals("true", endpoint.get("Enabled").getAsString());
        // Takes the first entry under subscriptions and treats it as the one this registration
        // created.
        JsonObject subscription = aws().getAsJsonObject("subscriptions").entrySet().iterator().next()
                .getValue().getAsJsonObject();
        assertEquals(row.getEndpointARN(), subscription.get("endpoint").getAsString());
        // A plain string comparison, so the filter policy must match this JSON text exactly,
        // including key order and the absence of spaces.
        assertEquals("{\"email\":[\"" + EMAIL + "\"]}",
                subscription.getAsJsonObject("attributes").get("FilterPolicy").getAsString());
    }

    @Test
    public void logOutTurnsPushOffAndTheNextLogInOn() throws Exception {
        Activity home = AppRun.home();
        AppRun.idleUntil(() -> stored() != null, 30000);
        String arn = stored().getEndpointARN();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_config);
        // The configuration screen fills in after the tab changes, so the logout row is only
        // clicked once it exists.
        AppRun.idleUntil(() -> home.findViewById(R.id.lyLogout) != null, 10000);
        home.findViewById(R.id.lyLogout).performClick();
        // Logging out goes through a confirmation dialog; pressing accept in it starts the login
        // activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        Activity login = AppRun.open(AppRun.nextActivity(home, 20000));
        AppRun.idleUntil(() -> !stored().isEnabled(), 30000);
        assertFalse(stored().isEnabled());
        // The backend endpoint under the ARN saved before logout is now disabled, and the ARN
        // itself is kept.
        assertEquals("false", attributes(arn).get("Enabled").getAsString());

        // The stored, disabled endpoint is enabled again, not registered anew.
        AppRun.typeLogin(login, EMAIL, "Spx2024!");
        AppRun.open(AppRun.nextActivity(login, 20000));
        AppRun.idleUntil(() -> "true".equals(attributes(arn).get("Enabled").getAsString()), 30000);
        assertEquals("true", attributes(arn).get("Enabled").getAsString());
        // A count of one endpoint shows that logging in again reused the stored ARN and did not
        // create a second endpoint.
        assertEquals(1, aws().getAsJsonObject("endpoints").size());
    }

    @Test
    public void aFailedRegistrationStoresNothing() throws Exception {
        JsonObject aws = aws();
        // Replacing platformApplications with an empty array makes endpoint creation fail on the
        // backend, which records "REGISTER ENDPOINT" in its error log.
        aws.add("platformApplications", new JsonArray());
        Backend.set("aws", aws.toString());
        AppRun.home();
        AppRun.idleUntil(() -> Backend.get("errors").contains("REGISTER ENDPOINT"), 30000);
        // Runs any callbacks still posted to the main thread after the failure, so the null check
        // below covers them too.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Backend.get("errors").contains("REGISTER ENDPOINT"));
        assertNull(stored());
    }

    @Test
    public void dataMessagesPostANotification() {
        // Builds the service directly, so messages are passed in by hand instead of arriving
        // through Firebase delivery.
        FirebaseMessage service = Robolectric.buildService(FirebaseMessage.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // A message with an empty data map posts nothing.
        service.onMessageReceived(new RemoteMessage(Collections.<String, String>emptyMap()));
        assertEquals(0, shadowOf(manager).size());

        // The text under the "default" key becomes the notification's content text.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("default", "Requisition 1003 awaits you")));
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Requisition 1003 awaits you", shadowOf(notification).getContentText());
        // The notification's channel must have been created with the manager, not only named.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
