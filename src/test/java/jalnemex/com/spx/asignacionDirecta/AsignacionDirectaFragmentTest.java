/*
 * Tests the direct-assignment (FAD) screen reached from the lines of requisition 1002: the FAD's
 * details, the comment required before accepting, the approval that accepting unlocks, and the
 * fetch the screen makes when the lines got no FAD. Each test logs in through AppRun.home, opens
 * the requisition, then clicks views by id and waits on the fragment shown in homeContainer.
 */
package jalnemex.com.spx.asignacionDirecta;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import jalnemex.com.spx.AppRun;
import jalnemex.com.spx.R;
import jalnemex.com.spx.asignacionDirecta.view.AsignacionDirectaFragment;
import jalnemex.com.spx.lineaRequi.view.LineaFragment;
import jalnemex.com.spx.requisicion.view.RequisicionFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AsignacionDirectaFragmentTest {

    /**
     * Runs before every test so each one starts from Backend.reset and not from entries another
     * test set.
     */
    @Before
    public void backend() {
        Backend.start();
        Backend.reset();
    }

    /**
     * The fragment currently in homeContainer, where the home screen places each of its screens.
     */
    static Fragment shown(Activity home) {
        return home.getFragmentManager().findFragmentById(R.id.homeContainer);
    }

    static String text(Activity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void acceptingTheFadLetsTheRequisitionBeApproved() throws Exception {
        Activity home = AppRun.home();
        AppRun.openRequisition(home, 1002);
        // Requisition 1002 has a FAD, so its lines show the panel button.
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnPnlAsigDirecta).getVisibility());
        home.findViewById(R.id.btnPnlAsigDirecta).performClick();
        AppRun.idleUntil(() -> shown(home) instanceof AsignacionDirectaFragment && home.findViewById(R.id.tvIdFad) != null, 20000);
        assertEquals("#501", text(home, R.id.tvIdFad));
        assertEquals("Servicio Técnico CNC Monterrey", text(home, R.id.tvSupplierName));
        assertEquals("$44500.0", text(home, R.id.tvTotal));
        assertEquals("Machine 14 is down; the warranty needs the authorised service.", text(home, R.id.etRequiComments));

        // FADAP: the plant administrator's comment is required before accepting.
        CheckBox accept = home.findViewById(R.id.chbxReaded);
        accept.setChecked(true);
        // With the comment empty, the check is undone and a dialog shows the empty_commets
        // message.
        assertFalse(accept.isChecked());
        assertEquals(home.getString(R.string.empty_commets), AppRun.dialogText(R.id.tvMessage));
        AppRun.dialogClick(R.id.btnOk);
        ((EditText) home.findViewById(R.id.etContralorComments)).setText("Authorised service confirmed");
        accept.setChecked(true);
        // Accepting with a comment goes back to LineaFragment, where approving is now allowed.
        AppRun.idleUntil(() -> shown(home) instanceof LineaFragment && home.findViewById(R.id.lineaList) != null, 20000);

        home.findViewById(R.id.btnApprove).performClick();
        assertTrue(AppRun.idleUntil(() -> home.getString(R.string.requis_approved).equals(AppRun.dialogText(R.id.tvTitle)), 20000));
        // On approval, the comment typed on the FAD screen is stored with the FAD in the backend's
        // fads entry.
        assertTrue(Backend.get("fads").contains("\"comentario_admin_planta\":\"Authorised service confirmed\""));
        AppRun.dialogClick(R.id.btnOk);
        // Closing the approved dialog returns to the list of requisitions.
        AppRun.idleUntil(() -> shown(home) instanceof RequisicionFragment, 20000);
        assertTrue(shown(home) instanceof RequisicionFragment);
    }

    @Test
    public void theFadScreenFetchesAFadTheLinesDidNotGet() throws Exception {
        // The FAD is not on the server yet when the lines open, and is when its screen opens.
        Backend.set("fads", "[]");
        Activity home = AppRun.home();
        AppRun.openRequisition(home, 1002);
        // Waits a second so the lines' own fetch finishes against the empty fads entry before
        // reset brings the FAD back.
        AppRun.idleUntil(() -> false, 1000);
        Backend.reset();
        home.findViewById(R.id.btnPnlAsigDirecta).performClick();
        AppRun.idleUntil(() -> shown(home) instanceof AsignacionDirectaFragment && home.findViewById(R.id.tvIdFad) != null
                && text(home, R.id.tvIdFad).equals("#501"), 20000);
        assertTrue(shown(home) instanceof AsignacionDirectaFragment);
        assertEquals("#501", text(home, R.id.tvIdFad));
    }

    @Test
    public void approvingBeforeAcceptingOpensTheFad() throws Exception {
        Activity home = AppRun.home();
        AppRun.openRequisition(home, 1002);
        home.findViewById(R.id.btnApprove).performClick();
        // Approving before the FAD is accepted shows accept_to_continue, and OK then opens the FAD
        // screen.
        assertEquals(home.getString(R.string.accept_to_continue), AppRun.dialogText(R.id.tvMessage));
        AppRun.dialogClick(R.id.btnOk);
        AppRun.idleUntil(() -> shown(home) instanceof AsignacionDirectaFragment, 5000);
        assertTrue(shown(home) instanceof AsignacionDirectaFragment);
        // The requisition is still in the backend's list, so it was not approved.
        assertTrue(Backend.get("requisitions").contains("\"id_requisicion\":1002"));
    }
}
