/*
 * Checks the home screen's requisition list. Home opens on the requisition fragment and fills four
 * cards, and the search narrows them. The second tab reloads with the pre-approval list. Rows
 * recycled while scrolling clear their relation letter. A refresh that returns nothing puts an
 * empty-state child fragment in place of the list.
 */
package jalnemex.com.spx.requisicion;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import jalnemex.com.spx.AppRun;
import jalnemex.com.spx.R;
import jalnemex.com.spx.requisicion.view.EmptyRequiFragment;
import jalnemex.com.spx.requisicion.view.RequisicionFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequisicionFragmentTest {

    /**
     * Backend is reset before each test, so the stored requisitions start from the same four.
     */
    @Before
    public void backend() {
        Backend.start();
        Backend.reset();
    }

    /**
     * Gives -1 while the list has no adapter, so "> 0" and "== n" waits stay false until the list
     * is bound. This tells a list not yet loaded apart from one that loaded empty.
     */
    private static int cards(Activity home) {
        RecyclerView list = home.findViewById(R.id.listRequisiciones);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void homeListsTheRequisitionsToApprove() throws Exception {
        Activity home = AppRun.home();
        assertTrue(home.getFragmentManager().findFragmentById(R.id.homeContainer) instanceof RequisicionFragment);
        // The requisitions arrive after the fragment is shown, so the count is polled before it is
        // asserted.
        AppRun.idleUntil(() -> cards(home) > 0, 20000);
        assertEquals(4, cards(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tabs).getVisibility());

        SearchView search = home.findViewById(R.id.buscadorRequis);
        // "1003" matches a single card. Clearing the query restores all four without a new load.
        search.setQuery("1003", false);
        assertEquals(1, cards(home));
        search.setQuery("", false);
        assertEquals(4, cards(home));

        // Pre-approvals: the one requisition of project 7001.
        home.findViewById(R.id.btnTab2).performClick();
        // The second tab reloads from the Backend, so the single card is waited for rather than
        // read at once.
        AppRun.idleUntil(() -> cards(home) == 1, 20000);
        assertEquals(1, cards(home));
    }

    @Test
    public void aRowWithoutRelationShowsNoRelationLetter() throws Exception {
        // Twelve more requisitions of one line; the last has no relation type.
        JsonArray requisitions = JsonParser.parseString(Backend.get("requisitions")).getAsJsonArray();
        // The first stored line is the template. deepCopy keeps each copy's edits off the original
        // and off the other copies.
        JsonObject line = requisitions.get(0).getAsJsonObject();
        // Ids 3001 to 3012 inclusive give twelve new cards, so with the four stored ones the list
        // should hold 16.
        for (int id = 3001; id <= 3012; id++) {
            JsonObject copy = line.deepCopy();
            copy.addProperty("id_requisicion", id);
            if (id == 3012) {
                // Only the last copy loses the relation key, so just one card has to show an empty
                // letter.
                copy.remove("tipo_relacion");
            }
            requisitions.add(copy);
        }
        Backend.set("requisitions", requisitions.toString());
        Activity home = AppRun.home();
        // The wait checks for exactly 16, so it passes only once the list holds the added rows.
        AppRun.idleUntil(() -> cards(home) == 16, 20000);
        RecyclerView list = home.findViewById(R.id.listRequisiciones);
        assertEquals("R", ((TextView) AppRun.row(list, 0).findViewById(R.id.tipoRelacion)).getText().toString());
        // Row by row, as a scroll goes: the later rows reuse the cards of the first ones.
        View last = null;
        for (int i = 1; i < 16; i++) {
            last = AppRun.row(list, i);
        }
        assertEquals("3012", ((TextView) last.findViewById(R.id.requiNumber)).getText().toString());
        // The card for 3012 reuses a card that showed "R". An empty text here shows the binding
        // clears the letter instead of leaving the old one.
        assertEquals("", ((TextView) last.findViewById(R.id.tipoRelacion)).getText().toString());
    }

    @Test
    public void pullToRefreshShowsTheEmptyStateWhenNothingIsLeft() throws Exception {
        Activity home = AppRun.home();
        AppRun.idleUntil(() -> cards(home) > 0, 20000);
        // An empty array makes the next load return no requisitions.
        Backend.set("requisitions", "[]");
        AppRun.pullToRefresh(home.findViewById(R.id.wspRefresh));
        // Two waits follow: first the empty container becomes visible, then its child fragment is
        // attached through the list fragment's child manager, which can happen later.
        AppRun.idleUntil(() -> home.findViewById(R.id.emptyFragment).getVisibility() == View.VISIBLE, 20000);
        RequisicionFragment list = (RequisicionFragment) home.getFragmentManager().findFragmentById(R.id.homeContainer);
        AppRun.idleUntil(() -> list.getChildFragmentManager().findFragmentById(R.id.emptyFragment) != null, 5000);
        assertTrue(list.getChildFragmentManager().findFragmentById(R.id.emptyFragment) instanceof EmptyRequiFragment);
    }
}
