/*
 * Checks the project budget list for a user whose default portal holds projects only. The type
 * combo is locked on Project. Cards expand to show their categories. The search narrows the cards
 * by name. A pull to refresh rereads the Backend's projects. Expanding a second card and tapping
 * it again collapses it and empties its list.
 */
package jalnemex.com.spx.presupuesto;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import jalnemex.com.spx.AppRun;
import jalnemex.com.spx.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class BudgetProjectFragmentTest {

    @Before
    public void backend() {
        Backend.start();
        Backend.reset();
    }

    /**
     * Reads the text of the TextView with that id inside the given row; an id that is missing or
     * not a TextView throws instead of failing an assertion.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** With the Brazilian portal user (location 2) as the default, the budget tab, which holds projects only. */
    private static Activity brazilianBudget() throws Exception {
        // The users JSON is parsed and edited as a tree and then written back whole, so the rest
        // of each user stays as stored.
        JsonArray users = JsonParser.parseString(Backend.get("users")).getAsJsonArray();
        JsonArray portal = users.get(0).getAsJsonObject().getAsJsonArray("portal");
        // Removing entry 0 and appending it rotates the first user's portals: for example [a, b]
        // becomes [b, a], which puts the other portal first.
        portal.add(portal.remove(0));
        // The edit has to be stored before AppRun.budget() starts the app, so the app reads the
        // reordered portals when it loads them.
        Backend.set("users", users.toString());
        return AppRun.budget();
    }

    @Test
    public void projectBudgetsShowTheirTasks() throws Exception {
        Activity home = brazilianBudget();
        // A disabled selector means this user cannot switch back to cost centres.
        assertFalse(home.findViewById(R.id.selectorCombo).isEnabled());
        assertEquals("Project", ((TextView) home.findViewById(R.id.tvSelect)).getText().toString());
        RecyclerView list = home.findViewById(R.id.listBudget);
        assertEquals(2, AppRun.rows(list));
        assertEquals("Nova linha de envase", text(AppRun.row(list, 0), R.id.tvCostCenter));

        // Tapping the card's data group expands it, and its categories load asynchronously, hence
        // the wait before the count.
        AppRun.row(list, 0).findViewById(R.id.grpData).performClick();
        AppRun.idleUntil(() -> AppRun.rows(AppRun.row(list, 0).findViewById(R.id.listCategories)) > 0, 20000);
        assertEquals(3, AppRun.rows(AppRun.row(list, 0).findViewById(R.id.listCategories)));
        assertEquals("$385,000.00", text(AppRun.row(list, 0), R.id.tvTotal));

        SearchView search = home.findViewById(R.id.buscadorBudget);
        // With submit false the filter reacts to the typed text alone. "armaz" matches only one of
        // the two names, and the empty query brings both back.
        search.setQuery("armaz", false);
        assertEquals(1, AppRun.rows(list));
        assertEquals("Reforma do armazém", text(AppRun.row(list, 0), R.id.tvCostCenter));
        search.setQuery("", false);
        assertEquals(2, AppRun.rows(list));

        // The renamed project changes nothing on screen until the refresh. The wait then polls row
        // 1 for the new name, since the reload is asynchronous.
        Backend.set("projects", Backend.get("projects").replace("Reforma do armazém", "Reforma do galpão"));
        AppRun.pullToRefresh(home.findViewById(R.id.wspRefresh));
        AppRun.idleUntil(() -> text(AppRun.row(list, 1), R.id.tvCostCenter).equals("Reforma do galpão"), 20000);
        assertEquals("Reforma do galpão", text(AppRun.row(list, 1), R.id.tvCostCenter));
    }

    @Test
    public void aTapOnAnotherProjectExpandsItAndASecondCollapsesIt() throws Exception {
        Activity home = brazilianBudget();
        RecyclerView list = home.findViewById(R.id.listBudget);
        AppRun.row(list, 0).findViewById(R.id.grpData).performClick();
        AppRun.idleUntil(() -> AppRun.rows(AppRun.row(list, 0).findViewById(R.id.listCategories)) > 0, 20000);
        AppRun.row(list, 1).findViewById(R.id.grpData).performClick();
        // The second card's categories come from a separate load, so the test waits again before
        // counting them.
        AppRun.idleUntil(() -> AppRun.rows(AppRun.row(list, 1).findViewById(R.id.listCategories)) > 0, 5000);
        assertEquals(2, AppRun.rows(AppRun.row(list, 1).findViewById(R.id.listCategories)));

        // The first card laid out again, then the second collapsed: its own list empties.
        AppRun.row(list, 0);
        AppRun.row(list, 1).findViewById(R.id.grpData).performClick();
        // The collapse is checked without waiting, so it takes effect synchronously on the tap.
        assertEquals(0, AppRun.rows(AppRun.row(list, 1).findViewById(R.id.listCategories)));
    }
}
