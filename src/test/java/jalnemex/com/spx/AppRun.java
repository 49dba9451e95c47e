package jalnemex.com.spx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The host's part shared by the start and the tests: idling the main looper, following intents, screenshots. */
public class AppRun {

    /** Idles the main looper (Volley answers and timers arrive from other threads) until the condition holds. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        // The deadline is checked after the condition. A condition that already holds therefore
        // passes even with millis 0, and the looper is always idled at least once.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The pause lets answers from other threads be posted before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Wrapped so that callers need not declare InterruptedException.
                throw new RuntimeException(e);
            }
        }
    }

    /** The next activity the given one starts, waited for. */
    public static Intent nextActivity(Activity activity, long millis) {
        // Intents the system answers (the permission request) name no component: passed over.
        idleUntil(() -> {
            // Peek first, then take only the intents without a component, so the one that does
            // name an activity stays queued for the return below.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(activity).getNextStartedActivity();
                return false;
            }
            return next != null;
        }, millis);
        // Null when nothing was started before the wait ran out.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Builds and shows the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name a component. Otherwise getComponent is null and this line throws.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the app from SplashActivity to the activity it opens, as a fresh install. */
    public static Activity start() throws ClassNotFoundException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return open(nextActivity(splash, 20000));
    }

    /** Types the e-mail and password into LoginActivity and presses the button. */
    public static void typeLogin(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** From the start, logs in as the approver and opens HomeActivity once the approvals list shows. */
    public static Activity home() throws ClassNotFoundException {
        Activity login = start();
        typeLogin(login, "ana.lopez@corp.example", "Spx2024!");
        Activity home = open(nextActivity(login, 20000));
        // Returns once any fragment sits in homeContainer. Its data may still be loading.
        idleUntil(() -> home.getFragmentManager().findFragmentById(R.id.homeContainer) != null, 20000);
        return home;
    }

    /** In HomeActivity's approvals list, searches a requisition, clicks its card and returns LineaFragment's lines once shown. */
    public static RecyclerView openRequisition(Activity home, int id) {
        RecyclerView list = home.findViewById(R.id.listRequisiciones);
        // The query is set only after the rows arrive, so the search filters the loaded list.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 20000);
        ((SearchView) home.findViewById(R.id.buscadorRequis)).setQuery(String.valueOf(id), false);
        // Expects the searched requisition at position 0. With no match the holder stays null and
        // the click throws NullPointerException.
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 5000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil(() -> home.findViewById(R.id.lineaList) != null
                && ((RecyclerView) home.findViewById(R.id.lineaList)).getAdapter() != null, 20000);
        return home.findViewById(R.id.lineaList);
    }

    /** Clicks a dialog's view, as dialogView finds it. */
    public static void dialogClick(int id) {
        dialogView(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with that id in the last shown dialog that is still showing and holds one. */
    public static View dialogView(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the last shown dialog, so the newest showing dialog wins when several hold
        // the id.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The text of a dialog's view, as dialogView finds it. */
    public static String dialogText(int id) {
        TextView view = (TextView) dialogView(id);
        // Null when no showing dialog holds the view.
        return view == null ? null : view.getText().toString();
    }

    /** Saves the activity's window, and the dialog over it if one shows, as target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        save(activity.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    static void save(View view, String name) throws Exception {
        // A view never laid out has width 0, and createBitmap rejects a zero size. Such a view is
        // laid out at 480 by 800 first.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** From the start, opens the budget tab and waits for the list it shows first. */
    public static Activity budget() throws ClassNotFoundException {
        Activity home = home();
        HomeActivity.navigation.setSelectedItemId(R.id.nav_budget);
        // rows gives -1 while the list or its adapter is missing, so the wait also covers a list
        // not yet attached.
        idleUntil(() -> rows(home.findViewById(R.id.listBudget)) > 0, 20000);
        return home;
    }

    /** The number of rows a list's adapter holds, -1 without one. */
    public static int rows(RecyclerView list) {
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Row i of a list, scrolled to and laid out. */
    public static View row(RecyclerView list, int i) {
        View root = list.getRootView();
        idleUntil(() -> {
            // Scrolls only while the row is unbound. The root is measured and laid out by hand on
            // each round so that the scroll takes effect inside the loop.
            if (list.findViewHolderForAdapterPosition(i) == null) {
                list.scrollToPosition(i);
            }
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
            return list.findViewHolderForAdapterPosition(i) != null;
        }, 5000);
        // Throws NullPointerException if the row was not bound within 5 seconds.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Picks row i of the list dialog showing last (ModalDialog.withListView). */
    public static void pick(int i) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvData);
        // No view is passed. Position and id are both i.
        list.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls a SwipeRefreshLayout down: the refresh it starts, as the gesture's end does. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Reads the private support-library field by name. If that field is renamed, this throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing alone never calls the listener, so onRefresh is called by hand after it.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
