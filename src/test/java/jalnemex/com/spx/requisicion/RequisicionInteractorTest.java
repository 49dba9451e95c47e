/*
 * Tests the requisition interactor's cache directly, through a presenter that only records the
 * list it is given. Before each fetch the stored user's last update time is moved back by a chosen
 * number of seconds. The test then watches whether the answer comes from the rows stored at log-in
 * or from the Backend's current data. It also checks which user gets the pre-approval tab.
 */
package jalnemex.com.spx.requisicion;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import backend.Backend;
import io.realm.Realm;
import jalnemex.com.spx.AppRun;
import jalnemex.com.spx.model.RequisitionPO;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.requisicion.interactor.RequisicionInteractorImpl;
import jalnemex.com.spx.requisicion.presenter.RequisicionPresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequisicionInteractorTest {

    /**
     * Holds the list of the last setRequisicion callback, or null while a fetch is still running.
     */
    private List<RequisitionPO> shown;

    /**
     * Every presenter method but setRequisicion is a no-op, so errors and images are ignored and
     * only the delivered list is observed.
     */
    private final RequisicionPresenter presenter = new RequisicionPresenter() {
        public void showError(String title, String msg, String gif) { }
        public void success() { }
        public void setRequisicion(List<RequisitionPO> requis) { shown = requis; }
        public void getRequisicion() { }
        public void fetchRequisiciones(String idUsuario, boolean ignoreTime, String filtro) { }
        public void setImagePhoto(Bitmap image, boolean isFirstTime) { }
        public void getImagePhoto() { }
        public boolean isPreAprobadorProyecto(String idUsuario) { return false; }
    };

    @Before
    public void backend() {
        Backend.start();
        Backend.reset();
    }

    /**
     * Example: with 60, the stored last update is set to one minute before now, so the interactor
     * treats its cache as that old.
     */
    private int fetch(RequisicionInteractorImpl interactor, boolean ignoreTime, int secondsSinceUpdate) {
        Realm realm = Realm.getDefaultInstance();
        // Realm objects can be changed only inside a write transaction. findFirst expects the user
        // stored by the log-in in AppRun.home().
        realm.beginTransaction();
        realm.where(UserPO.class).findFirst().setRequiLastUpdate(new Date(System.currentTimeMillis() - secondsSinceUpdate * 1000L));
        realm.commitTransaction();
        // Cleared first, so the wait below sees this fetch's answer and not the list left by the
        // one before.
        shown = null;
        interactor.fetchRequisiciones("ALOPEZ", ignoreTime, "aprobacion");
        AppRun.idleUntil(() -> shown != null, 20000);
        return shown.size();
    }

    @Test
    public void theCacheServesForTwoMinutesUnlessForced() throws Exception {
        // Home is opened first so the log-in stores the user and the four requisitions that the
        // cache serves.
        AppRun.home();
        RequisicionInteractorImpl interactor = new RequisicionInteractorImpl(presenter, RuntimeEnvironment.getApplication());
        // From here the server's list is empty, so any fetch that reaches the server gives 0 and a
        // cached answer gives 4.
        Backend.set("requisitions", "[]");
        // A minute old: the four requisitions stored at log-in, no server call.
        assertEquals(4, fetch(interactor, false, 60));
        // Two minutes old: the server is asked again, and its empty list replaces the cache.
        assertEquals(0, fetch(interactor, false, 120));
        // An empty cache, or a forced update, always asks the server.
        Backend.reset();
        // Backend.reset() restores four requisitions on the server. The cache emptied by the fetch
        // before must send even a one-minute-old fetch to the server, which gives 4.
        assertEquals(4, fetch(interactor, false, 60));
        Backend.set("requisitions", "[]");
        // A forced fetch at 60 seconds reaches the emptied server and gives 0, though the cache
        // holds four.
        assertEquals(0, fetch(interactor, true, 60));
    }

    @Test
    public void onlyRole63GetsThePreApprovalTab() throws Exception {
        AppRun.home();
        RequisicionInteractorImpl interactor = new RequisicionInteractorImpl(presenter, RuntimeEnvironment.getApplication());
        // Both ids are users known to the Backend after log-in; only the first passes the check.
        assertTrue(interactor.isPreAprobadorProyecto("ALOPEZ"));
        assertFalse(interactor.isPreAprobadorProyecto("ALOPEZ_BR"));
    }
}
