/*
 * Walks a budget transfer from the cost-centre list. A category's Deposit button opens the
 * transfer screen. The origin period and cost centre are chosen, and amounts are typed key by key
 * into the origin categories. Each test then reads the message dialog that follows. The tests
 * cover a refused store origin, a capped amount, a successful transfer and its new totals, and
 * limits that depend on the destination's relation. They also cover a connection failure and a
 * refusal from the Backend, after which no transfer is stored.
 */
package jalnemex.com.spx.transferencia;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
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

import java.net.InetSocketAddress;
import java.net.ProxySelector;

import backend.Backend;
import jalnemex.com.spx.AppRun;
import jalnemex.com.spx.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TransferOriginTest {

    /**
     * Each test starts from reset Backend data, so the balances moved by one transfer do not carry
     * into the next.
     */
    @Before
    public void backend() {
        Backend.start();
        Backend.reset();
    }

    /**
     * From the budget list: the tab's button, the cost centre's row, the Deposit of one of its
     * categories; then the origin's period and (when not locked, origin >= 0) cost centre.
     * Returns the origin categories.
     */
    private static RecyclerView transfer(Activity home, int tab, int cc, int category, int origin) {
        RecyclerView list = home.findViewById(R.id.listBudget);
        home.findViewById(tab).performClick();
        AppRun.row(list, cc).findViewById(R.id.grpData).performClick();
        // The destination's categories load after the row expands; the Deposit click needs them
        // bound.
        AppRun.idleUntil(() -> AppRun.rows(AppRun.row(list, cc).findViewById(R.id.listCategories)) > 0, 20000);
        RecyclerView categories = AppRun.row(list, cc).findViewById(R.id.listCategories);
        AppRun.row(categories, category).findViewById(R.id.btnDeposit).performClick();
        // The transfer screen replaces the list, so the test waits until its period selector
        // exists before clicking it.
        AppRun.idleUntil(() -> home.findViewById(R.id.selectorPeriod) != null, 5000);
        home.findViewById(R.id.selectorPeriod).performClick();
        // The origin period is always the entry at index 2 of the period picker.
        AppRun.pick(2);
        return origin(home, origin);
    }

    private static RecyclerView origin(Activity home, int origin) {
        RecyclerView origins = home.findViewById(R.id.listCategories);
        if (origin >= 0) {
            // Dropping the old adapter first makes the wait below fail until the new origin's
            // categories are bound. Without it, the previous origin's rows would end the wait at
            // once.
            origins.setAdapter(null);
            home.findViewById(R.id.selectorCostCenter).performClick();
            AppRun.pick(origin);
        }
        AppRun.idleUntil(() -> AppRun.rows(origins) > 0, 20000);
        return origins;
    }

    /** Types into row i's amount, key by key. */
    private static EditText type(RecyclerView origins, int i, String amount) {
        EditText field = AppRun.row(origins, i).findViewById(R.id.etAmountTransfer);
        for (char key : amount.toCharArray()) {
            // Appending one character at a time runs the field's text listeners after each key, so
            // a limit can act in the middle of the typing, as the capped amount shows.
            field.getText().append(key);
        }
        return field;
    }

    /** The message of the next message dialog, waited for; then its button. */
    private static String message() {
        // The latest dialog must be showing and be a message dialog. Another dialog, such as a
        // picker, would not have tvMessage.
        AppRun.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog.isShowing() && dialog.findViewById(R.id.tvMessage) != null;
        }, 20000);
        String message = AppRun.dialogText(R.id.tvMessage);
        // OK is clicked so the dialog is gone before the next step.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        return message;
    }

    @Test
    public void aTransferMovesTheAmounts() throws Exception {
        Activity home = AppRun.budget();
        // Into MTY-1002's spare parts, first from MTY-1002 itself: a store, refused.
        RecyclerView origins = transfer(home, R.id.btnTab1, 1, 0, 1);
        assertEquals(2, AppRun.rows(origins));
        type(origins, 0, "1000");
        home.findViewById(R.id.btnDeposit).performClick();
        // The refusal shows as the store message, and the screen stays open for another origin.
        assertEquals(home.getString(R.string.no_almacen_transfer), message());

        // Then from MTY-1001's travel (13,750 left): 20000 stops at 2000.
        origins = origin(home, 0);
        // The origin at entry 0 has four categories; the amount goes into row 2.
        assertEquals(4, AppRun.rows(origins));
        // Trace: the keys 2, 0, 0, 0 give 2000, which is within 13,750. The fifth key would make
        // 20000, so it is not kept.
        assertEquals("2000", type(origins, 2, "20000").getText().toString());
        // The running total shows the raw double, "$2000.0", and not the list's grouped format.
        assertEquals("$2000.0", ((TextView) home.findViewById(R.id.tvTotal)).getText().toString());
        home.findViewById(R.id.btnDeposit).performClick();
        assertEquals(home.getString(R.string.transfer_success), message());

        AppRun.idleUntil(() -> AppRun.rows(home.findViewById(R.id.listBudget)) > 0, 20000);
        RecyclerView list = home.findViewById(R.id.listBudget);
        // Row 0, the origin, drops by the amount moved: 130,350 − 2,000 = 128,350. Row 1, the
        // destination, shows its new total.
        assertEquals("$128,350.00", ((TextView) AppRun.row(list, 0).findViewById(R.id.tvTotal)).getText().toString());
        assertEquals("$55,900.00", ((TextView) AppRun.row(list, 1).findViewById(R.id.tvTotal)).getText().toString());
    }

    @Test
    public void aTransferAnsweredWithABodyIsDone() throws Exception {
        // The Backend answers the transfer with a JSON body, and the app must still report
        // success.
        Backend.set("transfer_answer", "{\"estatus\":\"ACCEPTED\"}");
        Activity home = AppRun.budget();
        RecyclerView origins = transfer(home, R.id.btnTab1, 1, 0, 0);
        type(origins, 0, "1000");
        home.findViewById(R.id.btnDeposit).performClick();
        assertEquals(home.getString(R.string.transfer_success), message());
    }

    @Test
    public void theLimitFollowsTheDestinationsRelation() throws Exception {
        Activity home = AppRun.budget();
        // Responsible (Monterrey, up to 50,000), origin free to choose.
        RecyclerView origins = transfer(home, R.id.btnTab1, 1, 0, 0);
        assertTrue(home.findViewById(R.id.selectorCostCenter).isEnabled());
        type(origins, 0, "50001");
        // 50001 is one above the responsible limit of 50,000, so the message appears as soon as
        // the last key is typed.
        assertEquals("The maximum amount allowed is $50000.0.", message());
        // The over-limit amount also disables the Deposit button.
        assertFalse(home.findViewById(R.id.btnDeposit).isEnabled());

        // Delegate (Texas, up to 5,000), no transfer between cost centres: the origin is the destination.
        home.findViewById(R.id.btnBack).performClick();
        AppRun.idleUntil(() -> AppRun.rows(home.findViewById(R.id.listBudget)) > 0, 20000);
        // -1 skips choosing an origin, since for a delegate the origin selector is locked on the
        // destination.
        origins = transfer(home, R.id.btnTab2, 0, 1, -1);
        assertFalse(home.findViewById(R.id.selectorCostCenter).isEnabled());
        assertEquals("TX-2001-Producción", ((TextView) home.findViewById(R.id.tvSelectCostCenter)).getText().toString());
        assertEquals(2, AppRun.rows(origins));
        // 5000 in row 0 equals the limit and keeps Deposit enabled.
        type(origins, 0, "5000");
        assertTrue(home.findViewById(R.id.btnDeposit).isEnabled());
        // One more in row 1 makes 5001 in total: the limit applies to the sum over all origin
        // rows, not to each row.
        type(origins, 1, "1");
        assertEquals("The maximum amount allowed is $5000.0.", message());
        assertFalse(home.findViewById(R.id.btnDeposit).isEnabled());

        // Another cost centre's (Monterrey, up to 5,000).
        home.findViewById(R.id.btnBack).performClick();
        AppRun.idleUntil(() -> AppRun.rows(home.findViewById(R.id.listBudget)) > 0, 20000);
        // Tab 3, row 0, category 0, origin entry 0, where the limit is again 5,000.
        origins = transfer(home, R.id.btnTab3, 0, 0, 0);
        type(origins, 0, "5001");
        assertEquals("The maximum amount allowed is $5000.0.", message());
    }

    @Test
    public void refusedTransfersSayWhy() throws Exception {
        Activity home = AppRun.budget();
        RecyclerView origins = transfer(home, R.id.btnTab1, 1, 0, 0);
        type(origins, 0, "1000");
        ProxySelector direct = ProxySelector.getDefault();
        // Every connection is sent through a proxy at local port 9. The request then cannot reach
        // the Backend, and the app shows its connection error.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 9)));
        try {
            home.findViewById(R.id.btnDeposit).performClick();
            assertEquals(home.getString(R.string.connection_error), message());
        } finally {
            // The default proxy selector is restored in finally, so later requests and tests
            // connect directly again even if the assertion fails.
            ProxySelector.setDefault(direct);
        }

        // The origin's balance spent meanwhile: the backend refuses the amount.
        JsonArray balances = JsonParser.parseString(Backend.get("budget_balances")).getAsJsonArray();
        for (JsonElement row : balances) {
            JsonObject balance = row.getAsJsonObject();
            // Only the balance row with id 27 is changed: its actual value is set to its initial
            // one.
            if (balance.get("id").getAsInt() == 27) {
                balance.addProperty("actual", balance.get("inicial").getAsDouble());
            }
        }
        Backend.set("budget_balances", balances.toString());
        // The same typed amount is sent again. The Backend refuses it, and the message is
        // error_server filled in with "NULL".
        home.findViewById(R.id.btnDeposit).performClick();
        assertEquals(home.getString(R.string.error_server, "NULL"), message());
        // After both refusals the Backend's transfers list is still empty.
        assertEquals("[]", Backend.get("transfers"));
    }
}
