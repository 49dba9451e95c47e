/*
 * Placeholder budget screen with a localized message, an add-budget button and a toolbar menu.
 * onCreate reads the first stored user from Realm to pick the language and turns on the options
 * menu; onCreateView inflates the layout and fills the texts through changeLanguage. Both the menu
 * item and the button build the same bundle for a new budget: a null "budget" and "typeBudget" 0.
 */
package jalnemex.com.spx.presupuesto.centroCostos.view;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import io.realm.Realm;

import jalnemex.com.spx.HomeActivity;
import jalnemex.com.spx.R;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.util.CustomToolbar;
import jalnemex.com.spx.util.Helper;

public class EmptyFragment extends Fragment implements View.OnClickListener {
    private TextView tvTextEmpty;
    private CustomToolbar toolbar;
    private Button btnAddBudget;
    private Resources resources;
    private UserPO user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeActivity.currentFragment = "FRAGMENT_EMPTY_BUDGET";
        // Without this, the framework never calls onCreateOptionsMenu for this fragment and the
        // add-budget item does not appear.
        setHasOptionsMenu(true);

        // At least one UserPO must be stored; otherwise user is null and the next line throws.
        user = Realm.getDefaultInstance().where(UserPO.class).findFirst();
        resources = Helper.changeLanguage(getActivity(), user.getIdioma().toLowerCase());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty, container, false);

        tvTextEmpty = view.findViewById(R.id.tvTextEmpty);
        btnAddBudget = view.findViewById(R.id.btnAddBudget);

        toolbar = new CustomToolbar(view, getActivity(), false, CustomToolbar.Type.ONLY_TITLE);

        toolbar.onlyTitle(resources.getString(R.string.title_budget));

        // Must run after tvTextEmpty and btnAddBudget are looked up, because it writes straight
        // into those views.
        changeLanguage();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu comes from R.menu.toolbar through the activity's inflater, not from the
        // inflater passed in.
        getActivity().getMenuInflater().inflate(R.menu.toolbar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        if(menuItem.getItemId() == R.id.tb_add_budget){
            Bundle bundle = new Bundle();
            bundle.putSerializable("budget", null);
            bundle.putInt("typeBudget", 0);
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View v) {
        // Matched by view identity, so it only reacts to the button found in onCreateView.
        if(v == btnAddBudget){
            Bundle bundle = new Bundle();
            bundle.putSerializable("budget", null);
            bundle.putInt("typeBudget", 0);
        }
    }

    /**
     * Reads from the Resources built in onCreate, so it needs both onCreate and the view lookups
     * to have run first.
     */
    private void changeLanguage(){
        tvTextEmpty.setText(resources.getString(R.string.empty_budget_text));
        btnAddBudget.setText(resources.getString(R.string.add_budget_now));
    }
}
