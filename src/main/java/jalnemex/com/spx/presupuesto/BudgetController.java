/*
 * Fragment that hosts the budget screen: a toolbar, a selector label and a container that holds
 * either PresupuestoFragment (cost centers) or BudgetProjectFragment (projects). The chosen type
 * is kept in the shared Params.parameters bundle under "budgetSelected" as a string resource id,
 * so onCreateView can restore it when this fragment is created again. onAttach must run before
 * onCreate, because onCreate builds the localised Resources from the saved context. Tapping the
 * selector opens a list dialog, and the index of the chosen option decides which child fragment is
 * shown.
 */
package jalnemex.com.spx.presupuesto;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jalnemex.com.spx.R;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.persistence.DBManager;
import jalnemex.com.spx.presupuesto.centroCostos.view.PresupuestoFragment;
import jalnemex.com.spx.presupuesto.proyecto.view.BudgetProjectFragment;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.CustomToolbar;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.ModalDialog;
import jalnemex.com.spx.util.Params;

public class BudgetController extends Fragment {
    private RelativeLayout selectorCombo;
    private CustomToolbar toolbar;
    private Context context;
    /**
     * Dialog labels filled in onCreate; their order is the index order the click listener switches
     * on.
     */
    private List<String> typeBudgets = new ArrayList<>();
    /**
     * Option 0 means cost center and 1 means project, matching the order typeBudgets is filled.
     * Each branch stores that type's string id, updates the label and swaps the child fragment.
     * Any other index changes nothing.
     */
    View.OnClickListener clickSelected = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ModalDialog.withListView(resources, context, typeBudgets, resources.getString(R.string.select_budget),
                    new ModalDialog.OnActionListener() {
                        @Override
                        public void onSelected(int option) {
                            if (option == 0) {
                                Params.parameters.putInt("budgetSelected", R.string.cost_center);
                                tvSelect.setText(resources.getString(R.string.cost_center));
                                changeFragment(new PresupuestoFragment(), getFragmentManager(), null);
                            } else if (option == 1) {
                                Params.parameters.putInt("budgetSelected", R.string.project);
                                tvSelect.setText(resources.getString(R.string.project));
                                changeFragment(new BudgetProjectFragment(), getFragmentManager(), null);
                            }
                        }
                    });
        }
    };
    private TextView tvSelect;
    private UserPO userLogged;
    private Resources resources;

    public BudgetController() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored user supplies the language for every label here and, in onCreateView, the
        // location that can lock the selector.
        userLogged = DBManager.getLoggedUser();
        resources = Helper.changeLanguage(context, userLogged.getIdioma().toLowerCase());
        // Cost center must be added first and project second, because the click listener maps
        // indexes 0 and 1 in that order.
        typeBudgets.add(resources.getString(R.string.cost_center));
        typeBudgets.add(resources.getString(R.string.project));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_budget_controller, container, false);
        selectorCombo = view.findViewById(R.id.selectorCombo);
        tvSelect = view.findViewById(R.id.tvSelect);
        toolbar = new CustomToolbar(view, getActivity(), false, CustomToolbar.Type.WITH_SELECT);
        toolbar.onlyTitle(resources.getString(R.string.title_budget));
        selectorCombo.setOnClickListener(clickSelected);
        // Users at the Brazil location always get the project view: the selector is disabled and
        // any stored choice is overwritten with R.string.project.
        if (userLogged.getLocation() == Constant.BRAZIL_LOC) {
            Params.parameters.putInt("budgetSelected", R.string.project);
            selectorCombo.setClickable(false);
            selectorCombo.setEnabled(false);
            changeFragment(new BudgetProjectFragment(), getFragmentManager(), null);
            tvSelect.setText(resources.getString(R.string.project));
        } else {
            // A stored choice is a resource id: it is resolved to its label, then compared with
            // R.string.project to pick the view; any other stored id falls through to cost
            // centers.
            if (Params.parameters.containsKey("budgetSelected")) {
                String nameBudget = resources.getString(Params.parameters.getInt("budgetSelected"));
                tvSelect.setText(nameBudget);
                if (Params.parameters.getInt("budgetSelected") == R.string.project) {
                    changeFragment(new BudgetProjectFragment(), getFragmentManager(), null);
                } else {
                    changeFragment(new PresupuestoFragment(), getFragmentManager(), null);
                }
            } else {
                // With nothing stored, cost center is shown by default, but nothing is written to
                // Params until the user picks an option.
                String nameBudget = resources.getString(R.string.cost_center);
                tvSelect.setText(nameBudget);
                changeFragment(new PresupuestoFragment(), getFragmentManager(), null);
            }
        }
        return view;
    }

    /**
     * Para entregar la instancia del actual activity
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The framework calls onAttach before onCreate, so this context is already set when
        // onCreate and the dialog listener use it.
        context = activity;
    }

    /**
     * Replaces whatever containerBudget holds. setArguments runs even when no manager is given,
     * but the fragment is only shown if getFragmentManager returned one, which does not happen
     * while this fragment is detached.
     */
    private void changeFragment(Fragment fragment, FragmentManager fragmentManager, Bundle bundle) {
        fragment.setArguments(bundle);
        if (fragmentManager != null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.containerBudget, fragment)
                    .commit();
        }
    }

}
