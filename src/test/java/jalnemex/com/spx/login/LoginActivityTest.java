/*
 * Robolectric tests for login. A valid login saves the user and their roles in Realm and opens
 * home, while empty or malformed fields are flagged before any server call. Wrong passwords, users
 * without permissions and server failures each show their own dialog, and none of them saves a
 * user. LoginInteractorImpl.saveUser is also tested on its own, using a stub presenter that
 * records what it is asked to show. Finally, a user already saved makes the splash screen go
 * straight to home.
 */
package jalnemex.com.spx.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import backend.Backend;
import io.realm.Realm;
import jalnemex.com.spx.AppRun;
import jalnemex.com.spx.HomeActivity;
import jalnemex.com.spx.R;
import jalnemex.com.spx.SplashActivity;
import jalnemex.com.spx.login.interactor.LoginInteractorImpl;
import jalnemex.com.spx.login.presenter.LoginPresenter;
import jalnemex.com.spx.model.SpxRole;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.persistence.DBManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void backend() {
        Backend.start();
        Backend.reset();
    }

    @Test
    public void loginStoresTheUserAndOpensHome() throws Exception {
        Activity login = AppRun.start();
        AppRun.typeLogin(login, "ana.lopez@corp.example", "Spx2024!");
        // nextActivity gives the intent that the login activity started, so the test checks where
        // it points instead of opening it.
        Intent next = AppRun.nextActivity(login, 20000);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        UserPO user = DBManager.getLoggedUser();
        assertEquals("ana.lopez@corp.example", user.getEmail());
        assertEquals("Ana López", user.getFullName());
        assertEquals("ALOPEZ", user.getUsuarioSPX());
        assertEquals(1, user.getLocation());
        // The user's roles are saved as separate SpxRole rows; role "63" must be among them.
        assertTrue(Realm.getDefaultInstance().where(SpxRole.class).equalTo("role", "63").count() > 0);
    }

    @Test
    public void fieldsAreCheckedBeforeCallingTheServer() throws Exception {
        Activity login = AppRun.start();
        EditText email = login.findViewById(R.id.et_email);
        EditText password = login.findViewById(R.id.et_password);
        // With both fields empty, each field gets its own error at once.
        AppRun.typeLogin(login, "", "");
        assertEquals(login.getString(R.string.empty_email), email.getError().toString());
        assertEquals(login.getString(R.string.empty_pasword), password.getError().toString());
        // An address without a domain is rejected as invalid before the server is called.
        AppRun.typeLogin(login, "ana.lopez", "Spx2024!");
        assertEquals(login.getString(R.string.email_invalid), email.getError().toString());
    }

    @Test
    public void refusedLoginsShowTheirDialog() throws Exception {
        Activity login = AppRun.start();
        AppRun.typeLogin(login, "ana.lopez@corp.example", "wrong");
        AppRun.idleUntil(() -> login.getString(R.string.user_pass_invalid).equals(AppRun.dialogText(R.id.tvMessage)), 20000);
        assertEquals(login.getString(R.string.user_pass_invalid), AppRun.dialogText(R.id.tvMessage));
        assertEquals(login.getString(R.string.error_login_title), AppRun.dialogText(R.id.tvTitle));

        // This user's credentials are accepted, but the account lacks permissions, so the login
        // stops at a dialog and no user is saved.
        AppRun.typeLogin(login, "juan.perez@corp.example", "Compras1");
        AppRun.idleUntil(() -> login.getString(R.string.not_have_permissions).equals(AppRun.dialogText(R.id.tvMessage)), 20000);
        assertEquals(login.getString(R.string.not_have_permissions), AppRun.dialogText(R.id.tvMessage));
        assertNull(DBManager.getLoggedUser());

        // A server failure: the message and the title each in their place.
        Backend.set("users", "null");
        AppRun.typeLogin(login, "ana.lopez@corp.example", "Spx2024!");
        AppRun.idleUntil(() -> login.getString(R.string.server_error_title).equals(AppRun.dialogText(R.id.tvTitle)), 20000);
        assertEquals(login.getString(R.string.server_error_title), AppRun.dialogText(R.id.tvTitle));
    }

    @Test
    public void answersTheServerCannotGiveAreRefusedAndTheNextProperOneIsStored() {
        // Slot 0 holds "success" or the error message, and slot 1 holds the error title.
        String[] shown = new String[2];
        LoginPresenter presenter = new LoginPresenter() {
            public void login(String user, String password) { }
            public void success() { shown[0] = "success"; }
            public void showError(String message, String title, String gif) { shown[0] = message; shown[1] = title; }
        };
        Context app = RuntimeEnvironment.getApplication();
        // Realm needs init before the interactor's database work, since no application startup ran
        // to do it here.
        Realm.init(app);
        LoginInteractorImpl interactor = new LoginInteractorImpl(presenter, app);
        // A token that is not split into dot-separated parts is refused with user_invalid.
        interactor.saveUser(new JSONObject(Map.of("aprobador", true, "token", "0")), "x");
        assertEquals(app.getString(R.string.user_invalid), shown[0]);
        // A token with three parts whose middle part is not a usable payload fails with the
        // exception title instead.
        interactor.saveUser(new JSONObject(Map.of("aprobador", true, "token", "a.b.c")), "x");
        assertEquals(app.getString(R.string.error_exception_title), shown[1]);
        assertNull(DBManager.getLoggedUser());

        // A proper answer: a token whose payload names the user and one portal user (the signature is not checked).
        String payload = "{\"sub\":\"ana.lopez@corp.example\",\"name\":\"Ana\",\"users\":[{\"usuarioPortal\":\"ALOPEZ\","
                + "\"personId\":\"1001\",\"location\":1,\"roles\":[{\"appId\":\"SPX\",\"roles\":\"58\"}]}]}";
        // The token is built as header, payload and signature joined by dots, with the payload
        // encoded in URL-safe Base64.
        String token = "e30." + Base64.getUrlEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".x";
        interactor.saveUser(new JSONObject(Map.of("aprobador", true, "token", token)), "Spx2024!");
        assertEquals("success", shown[0]);
        // The saved user's portal name comes from usuarioPortal in the first entry of the
        // payload's users array.
        assertEquals("ALOPEZ", DBManager.getLoggedUser().getUsuarioSPX());
    }

    @Test
    public void aStoredUserStartsAtHome() throws Exception {
        // Logging in first leaves a saved user for the splash screen to find.
        AppRun.home();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), AppRun.nextActivity(splash, 20000).getComponent().getClassName());
    }
}
