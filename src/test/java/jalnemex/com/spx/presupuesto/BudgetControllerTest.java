/*
 * Drives the budget screen's type selector against the local Backend. The screen opens on cost
 * centres. Choosing entry 1 of the selector puts the project fragment in the container and waits
 * for its single row. Choosing entry 0 puts the cost-centre fragment back.
 */
package jalnemex.com.spx.presupuesto;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import jalnemex.com.spx.AppRun;
import jalnemex.com.spx.R;
import jalnemex.com.spx.presupuesto.centroCostos.view.PresupuestoFragment;
import jalnemex.com.spx.presupuesto.proyecto.view.BudgetProjectFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BudgetControllerTest {

    /**
     * Each test starts the Backend and resets its data, so whatever an earlier test wrote with
     * Backend.set does not leak into this one.
     */
    @Before
    public void backend() {
        Backend.start();
        Backend.reset();
    }

    @Test
    public void theBudgetTypeIsChosen() throws Exception {
        Activity home = AppRun.budget();
        TextView type = home.findViewById(R.id.tvSelect);
        assertEquals("Cost center", type.getText().toString());
        assertTrue(home.getFragmentManager().findFragmentById(R.id.containerBudget) instanceof PresupuestoFragment);

        home.findViewById(R.id.selectorCombo).performClick();
        AppRun.pick(1);
        assertEquals("Project", type.getText().toString());
        assertTrue(home.getFragmentManager().findFragmentById(R.id.containerBudget) instanceof BudgetProjectFragment);
        // The project list fills asynchronously after the swap. The test polls, with a 20000
        // limit, until exactly one row is bound; asserting at once could see an empty list.
        AppRun.idleUntil(() -> AppRun.rows(home.findViewById(R.id.listBudget)) == 1, 20000);
        assertEquals(1, AppRun.rows(home.findViewById(R.id.listBudget)));

        home.findViewById(R.id.selectorCombo).performClick();
        AppRun.pick(0);
        assertEquals("Cost center", type.getText().toString());
        assertTrue(home.getFragmentManager().findFragmentById(R.id.containerBudget) instanceof PresupuestoFragment);
    }
}
