/*
 * Robolectric tests for the requisition-line screen, which is opened from home on a requisition
 * number. They cover the card layout and search, the budget check that colours selected cards and
 * enables or disables Approve, and the deny, return and approve flows with their comment dialogs.
 * They also cover the pre-approval tab and how the list reloads after each action. Helpers read a
 * card (row, colour, text), answer the latest comment dialog (answer), find a line in the
 * backend's requisitions JSON (stored) and wait for a dialog title (waitDialog). Each test starts
 * from reset backend data and may overwrite its "accounts" or "requisitions" values before acting.
 */
package jalnemex.com.spx.lineaRequi;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import jalnemex.com.spx.AppRun;
import jalnemex.com.spx.R;
import jalnemex.com.spx.requisicion.view.RequisicionFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LineaFragmentTest {

    @Before
    public void backend() {
        Backend.start();
        Backend.reset();
    }

    /** The card of line n, scrolled into view. */
    static View row(RecyclerView lines, int n) {
        // A RecyclerView only binds holders for positions it has laid out, so
        // findViewHolderForAdapterPosition would return null for an off-screen line without the
        // scroll and the wait.
        lines.scrollToPosition(n);
        AppRun.idleUntil(() -> lines.findViewHolderForAdapterPosition(n) != null, 5000);
        return lines.findViewHolderForAdapterPosition(n).itemView;
    }

    static int colour(RecyclerView lines, int n) {
        // Assumes each card's background is a GradientDrawable; getDefaultColor reads its single
        // fill colour, which the budget check changes.
        return ((GradientDrawable) row(lines, n).getBackground()).getColor().getDefaultColor();
    }

    static String text(RecyclerView lines, int n, int id) {
        return ((TextView) row(lines, n).findViewById(id)).getText().toString();
    }

    /** Types into the comment dialog showing last and presses its accept button if it is enabled. */
    static boolean answer(String comment) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etComments)).setText(comment);
        // The button is looked up after the text is set, because its enabled state follows the
        // comment: in denyAndReturnNeedAComment, both "   " and "" leave it disabled.
        View accept = ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept);
        if (accept.isEnabled()) {
            AppRun.dialogClick(R.id.btnAccept);
        }
        // A false result means nothing was pressed and the dialog is still open.
        return accept.isEnabled();
    }

    /** The backend's stored line. */
    static JsonObject stored(int requisition, int line) {
        // Scans the whole array for the requisition and line pair; it returns null when no line
        // matches, and callers dereference the result directly.
        for (JsonElement e : JsonParser.parseString(Backend.get("requisitions")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id_requisicion").getAsInt() == requisition && o.get("id_partida").getAsInt() == line) {
                return o;
            }
        }
        return null;
    }

    static boolean waitDialog(int id, String text) {
        // Returns idleUntil's result, so assertTrue(waitDialog(...)) fails when the title never
        // appears within the limit.
        return AppRun.idleUntil(() -> text.equals(AppRun.dialogText(id)), 20000);
    }

    @Test
    public void linesShowAsCardsAndTheSearchFiltersThem() throws Exception {
        Activity home = AppRun.home();
        RecyclerView lines = AppRun.openRequisition(home, 1003);
        // Requisition 1003 starts with three lines in the reset data.
        assertEquals(3, lines.getAdapter().getItemCount());
        // The description is shown as "#<line> : <text>", the quantity with its unit, and the
        // total in currency format with the currency code in parentheses.
        assertEquals("#1 : Pallet jack 2.5 t", text(lines, 0, R.id.tvDescription));
        assertEquals("08/Jan/2027", text(lines, 0, R.id.tvDate));
        assertEquals("1.0 pza", text(lines, 0, R.id.tvCantidad));
        assertEquals("$9,800.00", text(lines, 0, R.id.tvTotal));
        assertEquals("(MXN)", text(lines, 0, R.id.tvCurrency));
        assertEquals("Equipos de Manejo de Materiales SA", text(lines, 0, R.id.tvProvider));

        SearchView search = home.findViewById(R.id.search_bar);
        // The upper-case query "SHELVING" matches "Steel shelving, 5 levels", so the filter
        // ignores case; with submit set to false it still filters at once.
        search.setQuery("SHELVING", false);
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals("#2 : Steel shelving, 5 levels", text(lines, 0, R.id.tvDescription));
        // An empty query brings back all three lines.
        search.setQuery("", false);
        assertEquals(3, lines.getAdapter().getItemCount());
    }

    @Test
    public void theBudgetCheckColoursTheLinesAndGatesApprove() throws Exception {
        Activity home = AppRun.home();
        RecyclerView lines = AppRun.openRequisition(home, 1004);
        View approve = home.findViewById(R.id.btnApprove), check = home.findViewById(R.id.btnCheckBudget);
        // The return button is invisible for requisition 1004, while denyAndReturnNeedAComment
        // shows it visible for 1003.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.btnReturn).getVisibility());
        // White is the colour of a card that has not been checked, or that has been deselected.
        int white = home.getColor(R.color.colorWhite);

        // Account 5102: 24,500 over the 20,000 available, within the allowed excess.
        row(lines, 2).performClick();
        // The budget-check button appears once a line is selected.
        assertEquals(View.VISIBLE, check.getVisibility());
        check.performClick();
        // The check answers after the click returns, so the test waits for the card to change from
        // white before reading its colour.
        AppRun.idleUntil(() -> colour(lines, 2) != white, 20000);
        // colorMedium marks a line that goes over the available budget but stays within the
        // allowed excess; Approve stays enabled for it.
        assertEquals(home.getColor(R.color.colorMedium), colour(lines, 2));
        assertTrue(approve.isEnabled());

        // Beyond the excess: denied, Approve off.
        Backend.set("accounts", "[{\"id_cuenta\":5102,\"disponible\":1000.0,\"permite_exceso\":true,\"limite_exceso\":10000.0}]");
        // With 1,000 available and a 10,000 excess limit, the test expects the 24,500 line to be
        // refused and Approve to turn off.
        check.performClick();
        AppRun.idleUntil(() -> colour(lines, 2) != home.getColor(R.color.colorMedium), 20000);
        assertEquals(home.getColor(R.color.colorDenied), colour(lines, 2));
        assertFalse(approve.isEnabled());

        // Unselected it turns white and Approve is on again; account 5101 is within its budget.
        Backend.reset();
        // Clicking a selected card deselects it, which clears its colour and removes the refused
        // line that was holding Approve off.
        row(lines, 2).performClick();
        assertEquals(white, colour(lines, 2));
        assertTrue(approve.isEnabled());
        row(lines, 0).performClick();
        check.performClick();
        AppRun.idleUntil(() -> colour(lines, 0) != white, 20000);
        // colorApprove marks a line that fits within its account's available budget.
        assertEquals(home.getColor(R.color.colorApprove), colour(lines, 0));
        assertTrue(approve.isEnabled());
    }

    @Test
    public void approvingSendsTheExcessReasonAndMarksRefusedLines() throws Exception {
        Activity home = AppRun.home();
        RecyclerView lines = AppRun.openRequisition(home, 1004);
        // Account 5101 has nothing left: line 2 will be refused, line 3 (5102) is in excess.
        Backend.set("accounts", "[{\"id_cuenta\":5101,\"disponible\":0.0,\"permite_exceso\":false,\"limite_exceso\":0.0},"
                + "{\"id_cuenta\":5102,\"disponible\":20000.0,\"permite_exceso\":true,\"limite_exceso\":10000.0}]");
        row(lines, 1).performClick();
        row(lines, 2).performClick();
        home.findViewById(R.id.btnCheckBudget).performClick();
        // The test waits for the excess colour on the third line; by then the second line must
        // already show as refused.
        AppRun.idleUntil(() -> colour(lines, 2) == home.getColor(R.color.colorMedium), 20000);
        assertEquals(home.getColor(R.color.colorDenied), colour(lines, 1));

        // With an excess line selected, Approve asks for the excess reason first and then the
        // solution, and each answer is stored with the approved line.
        home.findViewById(R.id.btnApprove).performClick();
        assertEquals(home.getString(R.string.reason_approval_excess), AppRun.dialogText(R.id.tvTitle));
        assertTrue(answer("Line 3 stopped"));
        assertEquals(home.getString(R.string.solution), AppRun.dialogText(R.id.tvTitle));
        assertTrue(answer("Move budget from 5104"));
        assertTrue(waitDialog(R.id.tvTitle, home.getString(R.string.requi_approved)));

        JsonObject approved = stored(1004, 3);
        assertEquals("aprobada", approved.get("estatus").getAsString());
        assertEquals("Line 3 stopped", approved.get("razon_exceso").getAsString());
        assertEquals("Move budget from 5104", approved.get("solucion").getAsString());
        // The refused line is not approved and keeps its "aprobacion" status.
        assertEquals("aprobacion", stored(1004, 2).get("estatus").getAsString());

        // The approved line leaves the list; the refused one stays, red, with the backend's reason.
        AppRun.dialogClick(R.id.btnOk);
        // After OK, the list reloads and drops the approved line, going from three cards to two.
        AppRun.idleUntil(() -> lines.getAdapter().getItemCount() == 2, 20000);
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals(home.getColor(R.color.colorDenied), colour(lines, 1));
        // The refused card shows the error text returned by the backend, with an "Error: " prefix.
        assertEquals("Error: Insufficient budget in account 5101 (available 0.0)", text(lines, 1, R.id.tvErrorMsg));
    }

    @Test
    public void denyingEveryChosenLineReloadsTheListFromTheServer() throws Exception {
        Activity home = AppRun.home();
        RecyclerView lines = AppRun.openRequisition(home, 1003);
        row(lines, 0).performClick();
        // btnCancel is the deny action, and it needs a comment before anything is sent.
        home.findViewById(R.id.btnCancel).performClick();
        assertTrue(answer("Not needed this quarter"));
        assertTrue(waitDialog(R.id.tvTitle, home.getString(R.string.requi_denied)));
        // Meanwhile another approver has taken line 3: the server's list no longer holds it.
        JsonArray requisitions = JsonParser.parseString(Backend.get("requisitions")).getAsJsonArray();
        for (JsonElement e : requisitions) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id_requisicion").getAsInt() == 1003 && o.get("id_partida").getAsInt() == 3) {
                o.addProperty("estatus", "aprobada");
            }
        }
        Backend.set("requisitions", requisitions.toString());
        AppRun.dialogClick(R.id.btnOk);
        AppRun.idleUntil(() -> lines.getAdapter().getItemCount() == 1, 20000);
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals("#2 : Steel shelving, 5 levels", text(lines, 0, R.id.tvDescription));
    }

    @Test
    public void aLoneLineRefusedOnceIsSentOnceWhenApprovedAgain() throws Exception {
        // Requisition 1001 with its first line only, whose account has nothing left.
        JsonArray requisitions = JsonParser.parseString(Backend.get("requisitions")).getAsJsonArray();
        // Walks backwards so that removing an element does not shift the indices still to be
        // visited.
        for (int i = requisitions.size() - 1; i >= 0; i--) {
            JsonObject o = requisitions.get(i).getAsJsonObject();
            if (o.get("id_requisicion").getAsInt() == 1001 && o.get("id_partida").getAsInt() == 2) {
                requisitions.remove(i);
            }
        }
        Backend.set("requisitions", requisitions.toString());
        Backend.set("accounts", "[{\"id_cuenta\":5101,\"disponible\":0.0,\"permite_exceso\":false,\"limite_exceso\":0.0}]");
        Activity home = AppRun.home();
        RecyclerView lines = AppRun.openRequisition(home, 1001);
        // Approve is pressed with no budget check first; the line still ends up refused because
        // its account has nothing left.
        home.findViewById(R.id.btnApprove).performClick();
        AppRun.idleUntil(() -> colour(lines, 0) == home.getColor(R.color.colorDenied), 20000);
        assertEquals(home.getColor(R.color.colorDenied), colour(lines, 0));

        Backend.set("accounts", "[{\"id_cuenta\":5101,\"disponible\":60000.0,\"permite_exceso\":false,\"limite_exceso\":0.0}]");
        home.findViewById(R.id.btnApprove).performClick();
        assertTrue(waitDialog(R.id.tvTitle, home.getString(R.string.requi_approved)));
        // The account goes from 60,000 to 53,000, a single debit of 7,000, so the earlier refused
        // attempt was not sent a second time.
        assertTrue(Backend.get("accounts").contains("\"disponible\":53000.0"));
    }

    @Test
    public void thePreApprovalTabPreApprovesTheLines() throws Exception {
        Activity home = AppRun.home();
        RecyclerView list = home.findViewById(R.id.listRequisiciones);
        // The requisition list gets its adapter only after home has loaded, so the tab click waits
        // for it.
        AppRun.idleUntil(() -> list.getAdapter() != null, 20000);
        home.findViewById(R.id.btnTab2).performClick();
        // The second tab lists only requisition 1005.
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 1, 20000);
        RecyclerView lines = AppRun.openRequisition(home, 1005);
        // In this tab the budget check stays hidden, even after lines are selected.
        assertEquals(View.GONE, home.findViewById(R.id.btnCheckBudget).getVisibility());
        row(lines, 0).performClick();
        row(lines, 1).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.btnCheckBudget).getVisibility());
        home.findViewById(R.id.btnApprove).performClick();
        // The success title starts with the number of lines pre-approved, here "2 ".
        assertTrue(waitDialog(R.id.tvTitle, "2 " + home.getString(R.string.requis_approved)));
        // On to the next approver's list (ALOPEZ again, for approval).
        assertEquals("aprobacion", stored(1005, 1).get("estatus").getAsString());
        assertEquals("aprobacion", stored(1005, 2).get("estatus").getAsString());
        // OK leaves the line screen and puts the requisition list fragment back in the home
        // container.
        AppRun.dialogClick(R.id.btnOk);
        AppRun.idleUntil(() -> home.getFragmentManager().findFragmentById(R.id.homeContainer) instanceof RequisicionFragment, 20000);
        assertTrue(home.getFragmentManager().findFragmentById(R.id.homeContainer) instanceof RequisicionFragment);
    }

    @Test
    public void denyAndReturnNeedAComment() throws Exception {
        Activity home = AppRun.home();
        RecyclerView lines = AppRun.openRequisition(home, 1003);
        // The return action is available for requisition 1003.
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnReturn).getVisibility());
        row(lines, 0).performClick();
        home.findViewById(R.id.btnCancel).performClick();
        // A comment made only of spaces leaves accept disabled, just as an empty one does below.
        assertFalse(answer("   "));
        assertTrue(answer("Not needed this quarter"));
        assertTrue(waitDialog(R.id.tvTitle, home.getString(R.string.requi_denied)));
        AppRun.dialogClick(R.id.btnOk);
        // The denied first line drops out, so position 0 now holds the second line.
        AppRun.idleUntil(() -> lines.getAdapter().getItemCount() == 2, 20000);

        row(lines, 0).performClick();
        home.findViewById(R.id.btnReturn).performClick();
        assertFalse(answer(""));
        assertTrue(answer("Quote the shelving again"));
        assertTrue(waitDialog(R.id.tvTitle, home.getString(R.string.requi_return)));

        // Deny and return both store their comment under razon_regreso and differ only in estatus.
        JsonObject denied = stored(1003, 1), returned = stored(1003, 2);
        assertEquals("cancelada", denied.get("estatus").getAsString());
        assertEquals("Not needed this quarter", denied.get("razon_regreso").getAsString());
        assertEquals("regresada", returned.get("estatus").getAsString());
        assertEquals("Quote the shelving again", returned.get("razon_regreso").getAsString());
    }

    @Test
    public void approveWaitsForTheBudgetCheckAndTheExcessAnswers() throws Exception {
        Activity home = AppRun.home();
        RecyclerView lines = AppRun.openRequisition(home, 1004);
        View approve = home.findViewById(R.id.btnApprove);
        // A line of 1004 may approve an excess: no approval before a budget check.
        row(lines, 0).performClick();
        // Requisition 1004 has an unchecked line, so Approve shows need_check_budget and sends
        // nothing.
        approve.performClick();
        assertEquals(home.getString(R.string.need_check_budget), AppRun.dialogText(R.id.tvMessage));
        AppRun.dialogClick(R.id.btnOk);

        row(lines, 2).performClick();
        home.findViewById(R.id.btnCheckBudget).performClick();
        AppRun.idleUntil(() -> colour(lines, 2) == home.getColor(R.color.colorMedium), 20000);
        // Cancelling the reason, or the solution, approves nothing.
        approve.performClick();
        // Cancelling the first dialog of the excess flow, the reason, stops the approval.
        AppRun.dialogClick(R.id.btnCancel);
        approve.performClick();
        assertTrue(answer("Line 3 stopped"));
        // This time the reason is answered and the second dialog, the solution, is cancelled.
        AppRun.dialogClick(R.id.btnCancel);
        // The condition never holds, so this simply lets the app run for the full limit; a late
        // approval request would then show up in the checks below.
        AppRun.idleUntil(() -> false, 1000);
        assertEquals("aprobacion", stored(1004, 1).get("estatus").getAsString());
        assertEquals("aprobacion", stored(1004, 3).get("estatus").getAsString());
        assertEquals(3, lines.getAdapter().getItemCount());
    }
}
