/*
 * Tests the settings tab of HomeActivity: the profile it shows, switching the portal user, the
 * language, the comment and rating sent as feedback, and log-out. Each test logs in through
 * AppRun.home, selects a tab with HomeActivity.navigation and waits until the fragment in
 * homeContainer is resumed. Results are read from views, from the last shown dialog, from the
 * logged user in Realm through DBManager, and from the backend's entries parsed as JSON.
 */
package jalnemex.com.spx.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import io.realm.Realm;
import jalnemex.com.spx.AppRun;
import jalnemex.com.spx.HomeActivity;
import jalnemex.com.spx.R;
import jalnemex.com.spx.config.view.ConfigFragment;
import jalnemex.com.spx.login.view.LoginActivity;
import jalnemex.com.spx.model.RequisitionPO;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.persistence.DBManager;
import jalnemex.com.spx.util.Image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigFragmentTest {

    /**
     * Runs before every test so each one starts from Backend.reset and not from entries another
     * test set.
     */
    @Before
    public void backend() {
        Backend.start();
        Backend.reset();
    }

    /** Logs in from the start, waits for the default portal user's photo and opens the settings tab. */
    private static Activity settings() throws Exception {
        Activity home = AppRun.home();
        // Waits for the default portal user's photo file so that the profile is not opened before
        // the photo exists.
        AppRun.idleUntil(() -> Image.get("/SPX/1001.none").exists(), 10000);
        tab(home, R.id.nav_config);
        return home;
    }

    private static void tab(Activity home, int item) {
        HomeActivity.navigation.setSelectedItemId(item);
        // Waiting for isResumed, not only for a fragment, lets the test read views that the new
        // fragment fills on resume.
        AppRun.idleUntil(() -> home.getFragmentManager().findFragmentById(R.id.homeContainer) != null
                && home.getFragmentManager().findFragmentById(R.id.homeContainer).isResumed(), 10000);
    }

    private static String text(Activity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * The ListView of the dialog shown last; this throws if no dialog has been shown.
     */
    private static ListView dialogList() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.lvData);
    }

    private static JSONObject lastFeedback(String part) throws Exception {
        // Waits until the feedback entry holds the given text, then takes the last element as the
        // one just sent; if the text never arrives within 10 seconds, the parse still runs and may
        // return an older element or throw.
        AppRun.idleUntil(() -> Backend.get("feedback").contains(part), 10000);
        JSONArray feedback = new JSONArray(Backend.get("feedback"));
        return feedback.getJSONObject(feedback.length() - 1);
    }

    @Test
    public void profileShowsTheDownloadedPhotoNameAndPortalUser() throws Exception {
        Activity home = settings();
        assertTrue(home.getFragmentManager().findFragmentById(R.id.homeContainer) instanceof ConfigFragment);
        assertEquals("Ana López", text(home, R.id.tvNameUSer));
        assertEquals("ALOPEZ", text(home, R.id.tvPortalUser));
        assertTrue(Image.get("/SPX/1001.none").exists());
        ImageView photo = home.findViewById(R.id.imgvUser);
        // The ImageView's bitmap was decoded from that same file, so the photo shown is the
        // downloaded one.
        assertEquals(Image.get("/SPX/1001.none").getPath(),
                shadowOf(((BitmapDrawable) photo.getDrawable()).getBitmap()).getCreatedFromPath());
    }

    @Test
    public void photosThatAllFailedAreTriedFromTheFirstUserAtTheNextLogIn() throws Exception {
        // Neither portal user has a photo at the first log-in.
        JSONArray users = new JSONArray(Backend.get("users"));
        // Removes the foto field of the first portal user of the first user in the users entry.
        users.getJSONObject(0).getJSONArray("portal").getJSONObject(0).remove("foto");
        Backend.set("users", users.toString());
        Activity home = AppRun.home();
        tab(home, R.id.nav_config);
        home.findViewById(R.id.lyLogout).performClick();
        // Logs out first, so the second log-in starts with no stored photo.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        Activity login = AppRun.open(AppRun.nextActivity(home, 5000));
        assertFalse(Image.get("/SPX/1001.none").exists());

        // Reset brings the photo back, and the next log-in downloads it again for the first portal
        // user.
        Backend.reset();
        AppRun.typeLogin(login, "ana.lopez@corp.example", "Spx2024!");
        AppRun.idleUntil(() -> Image.get("/SPX/1001.none").exists(), 10000);
        assertTrue(Image.get("/SPX/1001.none").exists());
    }

    @Test
    public void switchingPortalUserStoresItAndListsItsRequisitions() throws Exception {
        Activity home = settings();
        home.findViewById(R.id.vUser).performClick();
        ListView users = dialogList();
        // Two portal users are listed, and the second row shows a suffix that the first row lacks.
        assertEquals(2, users.getCount());
        assertEquals("ALOPEZ", users.getItemAtPosition(0));
        assertEquals("ALOPEZ_BR - BRA", users.getItemAtPosition(1));
        // Choosing row 1 stores that portal user's name, person id and location on the logged
        // user.
        shadowOf(users).performItemClick(1);
        assertEquals("ALOPEZ_BR - BRA", text(home, R.id.tvPortalUser));
        UserPO user = DBManager.getLoggedUser();
        assertEquals("ALOPEZ_BR", user.getUsuarioSPX());
        assertEquals("1002", user.getPersonId());
        assertEquals(2, user.getLocation());

        tab(home, R.id.nav_approval);
        RecyclerView list = home.findViewById(R.id.listRequisiciones);
        AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 20000);
        // After the switch, the approvals list holds only that portal user's requisition, and
        // every RequisitionPO in Realm carries its id.
        assertEquals(1, list.getAdapter().getItemCount());
        for (RequisitionPO line : Realm.getDefaultInstance().where(RequisitionPO.class).findAll()) {
            assertEquals(2001, line.getId_requisicion());
        }
    }

    @Test
    public void languageChangesSettingsNavigationAndTheScreensAfter() throws Exception {
        Activity home = settings();
        // Row of the language list, stored code, then texts of settings, navigation and approvals.
        String[][] cases = {
                {"2", "PT", "Sair", "Comentários", "Aprovações", "Orçamento", "Buscar requisições"},
                {"1", "ESA", "Cerrar sesión", "Comentarios", "Aprobaciones", "Presupuesto", "Buscar requisiciones"},
                {"0", "US", "Log out", "Comments", "Approvals", "Budget", "Search requisitions"}};
        // Rows are picked in the order 2, 1, 0, so each case changes from a different language and
        // the test ends in English.
        for (String[] expected : cases) {
            tab(home, R.id.nav_config);
            home.findViewById(R.id.lyLanguage).performClick();
            shadowOf(dialogList()).performItemClick(Integer.parseInt(expected[0]));
            assertEquals(expected[1], DBManager.getLoggedUser().getIdioma());
            // These texts are read from views already on screen, so the settings screen and the
            // navigation titles change language without being reopened.
            assertEquals(expected[2], text(home, R.id.tvLogout));
            assertEquals(expected[3], text(home, R.id.tvComments));
            assertEquals(expected[4], HomeActivity.approvalItem.getTitle().toString());
            assertEquals(expected[5], HomeActivity.budgetItem.getTitle().toString());
            tab(home, R.id.nav_approval);
            android.support.v7.widget.SearchView search = home.findViewById(R.id.buscadorRequis);
            // The approvals tab created after the change shows its search hint in the new
            // language.
            assertEquals(expected[6], search.getQueryHint().toString());
        }
    }

    @Test
    public void aCommentIsSentAndAnEmptyOneRefused() throws Exception {
        Activity home = settings();
        home.findViewById(R.id.lyComment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText comment = dialog.findViewById(R.id.etComments);
        Button ok = dialog.findViewById(R.id.btnAccept);
        // The accept button stays disabled while the comment is empty or only blank.
        assertFalse(ok.isEnabled());
        comment.setText("   ");
        assertFalse(ok.isEnabled());
        comment.setText("Fast and clear");
        assertTrue(ok.isEnabled());
        ok.performClick();
        JSONObject sent = lastFeedback("Fast and clear");
        assertEquals("Fast and clear", sent.getString("mensaje"));
        assertEquals("ALOPEZ", sent.getString("usuario"));
        // A single element in feedback means that one press sent one message.
        assertEquals(1, new JSONArray(Backend.get("feedback")).length());
    }

    @Test
    public void aRefusedCommentShowsTheServerErrorWithTitleAndMessageInPlace() throws Exception {
        Activity home = settings();
        Backend.set("feedback", "{}"); // the replacement then fails the call with a 500
        home.findViewById(R.id.lyComment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etComments)).setText("Hello");
        dialog.findViewById(R.id.btnAccept).performClick();
        AppRun.idleUntil(() -> AppRun.dialogText(R.id.tvMessage) != null, 20000);
        assertEquals(home.getString(R.string.server_error_title), AppRun.dialogText(R.id.tvTitle));
        // The expected message is error_server formatted with a null argument.
        assertEquals(home.getString(R.string.error_server, (Object) null), AppRun.dialogText(R.id.tvMessage));
        // The failure is also posted to the errors entry, tagged with the settings view's name.
        assertTrue(Backend.get("errors").contains("VISTA CONFIG(ANDROID)"));
    }

    @Test
    public void aRatingIsStoredOnTheUserAndSentAsFeedback() throws Exception {
        Activity home = settings();
        home.findViewById(R.id.lyRate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button ok = dialog.findViewById(R.id.btnAccept);
        // Accept stays disabled until a rating is chosen.
        assertFalse(ok.isEnabled());
        ((RatingBar) dialog.findViewById(R.id.rtngApp)).setRating(4);
        ok.performClick();
        // The rating is stored on the logged user in Realm as well as being sent.
        assertEquals(4.0, DBManager.getLoggedUser().getCalificacion(), 0);
        JSONObject sent = lastFeedback("4.0");
        assertEquals("Se ha calificado la app con: 4.0", sent.getString("mensaje"));
        assertEquals("ALOPEZ", sent.getString("usuario"));

        home.findViewById(R.id.lyRate).performClick();
        // Reopening the dialog starts from the stored rating.
        assertEquals(4f, ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.rtngApp)).getRating(), 0);
    }

    @Test
    public void logOutAsksThenWipesTheDataAndOpensLogin() throws Exception {
        Activity home = settings();
        home.findViewById(R.id.lyLogout).performClick();
        assertEquals(home.getString(R.string.question_logout), AppRun.dialogText(R.id.tvQuestion));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        // Cancel leaves the stored user in place.
        assertTrue(DBManager.getLoggedUser() != null);

        home.findViewById(R.id.lyLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        Intent login = AppRun.nextActivity(home, 5000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries snsDisabled set to true and the e-mail of the user who just
        // logged out.
        assertTrue(login.getBooleanExtra("snsDisabled", false));
        assertEquals("ana.lopez@corp.example", login.getStringExtra("email"));
        assertNull(DBManager.getLoggedUser());
        // Log-out also removes every RequisitionPO, and home finishes behind the login screen.
        assertEquals(0, Realm.getDefaultInstance().where(RequisitionPO.class).count());
        assertTrue(home.isFinishing());
    }
}
