/*
 * Exercises the cost-centre budget list for the logged-in user. It covers the period label, the
 * rows per relation tab, the search by code, a period change that reloads the totals, and a
 * refresh that keeps the chosen period. It also checks expanding and collapsing a row's
 * categories, recovery when no period is current at start, and how empty tabs are hidden. Each
 * test rebuilds its data through the Backend and reads results only from the views, polling where
 * a load runs in the background.
 */
package jalnemex.com.spx.presupuesto;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import jalnemex.com.spx.AppRun;
import jalnemex.com.spx.HomeActivity;
import jalnemex.com.spx.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PresupuestoFragmentTest {

    /**
     * Backend is started and reset before every test, so data edited with Backend.set in one test
     * does not reach the next.
     */
    @Before
    public void backend() {
        Backend.start();
        Backend.reset();
    }

    /**
     * Looks the id up under any view, a row or the window's decor view, so one helper serves both
     * list rows and screen-level labels.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void costCentresOfThePeriodByTab() throws Exception {
        Activity home = AppRun.budget();
        RecyclerView list = home.findViewById(R.id.listBudget);
        // The period label is read from the window's decor view rather than from a row, since it
        // sits outside the list.
        assertEquals("June 2025", text(home.getWindow().getDecorView(), R.id.tvSelectPeriodDest));
        // The first tab opens by default with two cost centres; row 0 is checked field by field,
        // including the currency label and the formatted total.
        assertEquals(2, AppRun.rows(list));
        View row = AppRun.row(list, 0);
        assertEquals("Planta Monterrey", text(row, R.id.tvUen));
        assertEquals("MTY-1001-Mantenimiento", text(row, R.id.tvCostCenter));
        assertEquals("(mxn)", text(row, R.id.tvCurrency));
        assertEquals("$130,350.00", text(row, R.id.tvTotal));

        // Each tab button rebuilds the list: tab 2 and tab 3 hold one row each here, and going
        // back to tab 1 gives two rows again.
        home.findViewById(R.id.btnTab2).performClick();
        assertEquals(1, AppRun.rows(list));
        assertEquals("TX-2001-Producción", text(AppRun.row(list, 0), R.id.tvCostCenter));
        assertEquals("(usd)", text(AppRun.row(list, 0), R.id.tvCurrency));
        home.findViewById(R.id.btnTab3).performClick();
        assertEquals("MTY-1003-Calidad", text(AppRun.row(list, 0), R.id.tvCostCenter));
        home.findViewById(R.id.btnTab1).performClick();
        assertEquals(2, AppRun.rows(list));

        SearchView search = home.findViewById(R.id.buscadorBudget);
        // "1002" matches only the code part of one name, which shows the search looks inside the
        // whole cost-centre text.
        search.setQuery("1002", false);
        assertEquals(1, AppRun.rows(list));
        assertEquals("MTY-1002-Almacén General", text(AppRun.row(list, 0), R.id.tvCostCenter));
        search.setQuery("", false);
        assertEquals(2, AppRun.rows(list));

        // Choosing entry 0 of the period selector starts a reload. The wait polls row 0's total
        // until it shows that period's amount, because the label and the rows update after the
        // answer arrives.
        home.findViewById(R.id.selectorPeriodDest).performClick();
        AppRun.pick(0);
        AppRun.idleUntil(() -> text(AppRun.row(list, 0), R.id.tvTotal).equals("$47,400.00"), 20000);
        assertEquals("April 2025", text(home.getWindow().getDecorView(), R.id.tvSelectPeriodDest));
        assertEquals("$47,400.00", text(AppRun.row(list, 0), R.id.tvTotal));

        // Renaming in the Backend then refreshing changes the name but leaves the total of the
        // picked period. This shows that a refresh reloads the period chosen by hand and not the
        // default one.
        Backend.set("cost_centers", Backend.get("cost_centers").replace("Mantenimiento", "Mantenimiento Norte"));
        AppRun.pullToRefresh(home.findViewById(R.id.wspRefresh));
        AppRun.idleUntil(() -> text(AppRun.row(list, 0), R.id.tvCostCenter).endsWith("Norte"), 20000);
        assertEquals("MTY-1001-Mantenimiento Norte", text(AppRun.row(list, 0), R.id.tvCostCenter));
        assertEquals("$47,400.00", text(AppRun.row(list, 0), R.id.tvTotal));
    }

    @Test
    public void aCostCentreShowsItsCategories() throws Exception {
        Activity home = AppRun.budget();
        RecyclerView list = home.findViewById(R.id.listBudget);
        // Two passes: the second expansion must rebuild the same four categories after the
        // collapse, so expanding is not a one-time fill.
        for (int expand = 0; expand < 2; expand++) {
            // Expanded, collapsed and expanded again: the same four categories each time.
            AppRun.row(list, 0).findViewById(R.id.grpData).performClick();
            AppRun.idleUntil(() -> AppRun.rows(AppRun.row(list, 0).findViewById(R.id.listCategories)) > 0, 20000);
            RecyclerView categories = AppRun.row(list, 0).findViewById(R.id.listCategories);
            assertEquals(4, AppRun.rows(categories));
            assertEquals("Spare parts", text(AppRun.row(categories, 0), R.id.tvCategoryName));
            assertEquals("$66,000.00", text(AppRun.row(categories, 0), R.id.tvAvailableValue));
            assertEquals("Office supplies", text(AppRun.row(categories, 3), R.id.tvCategoryName));
            // The last category's deposit button is visible; the transfer tests start from this
            // button.
            assertEquals(View.VISIBLE, AppRun.row(categories, 3).findViewById(R.id.btnDeposit).getVisibility());
            AppRun.row(list, 0).findViewById(R.id.grpData).performClick();
            // The collapse is asserted without waiting, so the category list empties on the tap
            // itself.
            assertEquals(0, AppRun.rows(AppRun.row(list, 0).findViewById(R.id.listCategories)));
        }
    }

    @Test
    public void aTapOnAnotherCostCentreExpandsItAndASecondCollapsesIt() throws Exception {
        Activity home = AppRun.budget();
        RecyclerView list = home.findViewById(R.id.listBudget);
        AppRun.row(list, 0).findViewById(R.id.grpData).performClick();
        AppRun.idleUntil(() -> AppRun.rows(AppRun.row(list, 0).findViewById(R.id.listCategories)) > 0, 20000);
        // Expanding row 1 while row 0 is open; row 1's categories are loaded on their own and
        // counted separately.
        AppRun.row(list, 1).findViewById(R.id.grpData).performClick();
        AppRun.idleUntil(() -> AppRun.rows(AppRun.row(list, 1).findViewById(R.id.listCategories)) > 0, 5000);
        assertEquals(3, AppRun.rows(AppRun.row(list, 1).findViewById(R.id.listCategories)));

        // The first row laid out again, then the second collapsed: its own list empties.
        AppRun.row(list, 0);
        AppRun.row(list, 1).findViewById(R.id.grpData).performClick();
        assertEquals(0, AppRun.rows(AppRun.row(list, 1).findViewById(R.id.listCategories)));
    }

    @Test
    public void aRefreshLoadsTheCurrentPeriodThatFailed() throws Exception {
        // The original periods text is kept so it can be restored later. Replacing every "true"
        // with "false" leaves no period marked as current, and the load then ends in a message
        // dialog.
        String periods = Backend.get("periods");
        Backend.set("periods", periods.replace("true", "false"));
        // The test opens home and then selects the budget tab through HomeActivity's static
        // navigation. It does not use AppRun.budget(), so it can wait for the error dialog itself.
        Activity home = AppRun.home();
        HomeActivity.navigation.setSelectedItemId(R.id.nav_budget);
        AppRun.idleUntil(() -> AppRun.dialogText(R.id.tvMessage) != null, 20000);
        // The dialog's OK button is clicked so the screen below can take the next clicks.
        AppRun.dialogClick(R.id.btnOk);
        // No period yet: the period list is empty and the search waits.
        home.findViewById(R.id.selectorPeriodDest).performClick();
        // The period picker opened with no periods is cancelled. The two search queries after it
        // must not fail while no period is loaded.
        AppRun.dialogClick(R.id.btnCancel);
        ((SearchView) home.findViewById(R.id.buscadorBudget)).setQuery("1002", false);
        ((SearchView) home.findViewById(R.id.buscadorBudget)).setQuery("", false);

        // With the periods restored, only the refresh can load them; the wait ends once the list
        // has rows.
        Backend.set("periods", periods);
        AppRun.pullToRefresh(home.findViewById(R.id.wspRefresh));
        AppRun.idleUntil(() -> AppRun.rows(home.findViewById(R.id.listBudget)) > 0, 20000);
        // The refresh picked up the current period and filled the same two rows as a normal start.
        assertEquals("June 2025", text(home.getWindow().getDecorView(), R.id.tvSelectPeriodDest));
        assertEquals(2, AppRun.rows(home.findViewById(R.id.listBudget)));
    }

    @Test
    public void emptyTabsFallThroughToTheNext() throws Exception {
        // No responsible or delegate cost centre: the list steps on to the other cost centres.
        Backend.set("cost_centers", Backend.get("cost_centers").replace("\"Resp\"", "\"Otro\"").replace("\"Del\"", "\"Otro\""));
        // The replacements change the relation tags in the raw JSON text, so all four cost centres
        // fall in the third tab. Tabs 1 and 2 are hidden, and the list opens directly on tab 3
        // with all four rows.
        Activity home = AppRun.budget();
        assertEquals(4, AppRun.rows(home.findViewById(R.id.listBudget)));
        assertEquals(View.GONE, home.findViewById(R.id.btnTab1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btnTab2).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnTab3).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.emptyBudgets).getVisibility());

        // None at all: the empty state.
        Backend.set("cost_centers", Backend.get("cost_centers").replace("ALOPEZ", "NOBODY"));
        // With the owner id replaced, no cost centre belongs to the user any more. After the
        // refresh the list is empty, the empty state shows, and tab 3 is hidden too.
        AppRun.pullToRefresh(home.findViewById(R.id.wspRefresh));
        AppRun.idleUntil(() -> AppRun.rows(home.findViewById(R.id.listBudget)) == 0, 20000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptyBudgets).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btnTab3).getVisibility());
    }
}
