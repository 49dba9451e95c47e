/*
 * Shows the spending categories of one cost centre within one unit, read from Realm and sorted by
 * available balance. onCreate reads the unit id, cost-centre id, source label, total and currency
 * from the fragment arguments, and builds language-specific Resources from the stored user's
 * language. onCreateView opens a Realm that stays open while the list uses its live results, and
 * onDestroyView closes it. The back arrow replaces this screen with a new PresupuestoFragment.
 */
package jalnemex.com.spx.presupuesto.centroCostos.view;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import jalnemex.com.spx.HomeActivity;
import jalnemex.com.spx.R;
import jalnemex.com.spx.model.CategoryCCPO;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.presupuesto.centroCostos.adapter.CategoryAdapter;
import jalnemex.com.spx.util.CustomToolbar;
import jalnemex.com.spx.util.Helper;

public class CategoriesFragment extends Fragment{
    private RecyclerView listCategories;
    private TextView tvFrom, tvTotal, tvCurrency;
    /**
     * Filter keys for the category query, copied from the "idCC" and "idUen" arguments in
     * onCreate.
     */
    private int idCC, idUen;
    private CustomToolbar toolbar;
    private String from, currency;
    private double total;
    private UserPO user;
    private Resources resources;
    private Realm realm;

    private RecyclerView.LayoutManager mLayotManager;
    private CategoryAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HomeActivity.currentFragment = "FRAGMENT_CATEGORY";

        // The arguments bundle must be set and must carry these five keys; a missing "currency"
        // leaves null, which fails at toLowerCase in onCreateView.
        idCC = getArguments().getInt("idCC");
        idUen = getArguments().getInt("idUen");
        from = getArguments().getString("from");
        total = getArguments().getDouble("total");
        currency = getArguments().getString("currency");

        // This short-lived Realm only fetches the first stored user to learn the UI language, and
        // is closed once the localized Resources exist.
        Realm realmUser = Realm.getDefaultInstance();
        user = realmUser.where(UserPO.class).findFirst();
        // These Resources give every text on this screen except the currency label, which comes
        // from the activity's own resources.
        resources = Helper.changeLanguage(getActivity(), user.getIdioma().toLowerCase());
        realmUser.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstaceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);

        listCategories = view.findViewById(R.id.listCategories);
        tvFrom = view.findViewById(R.id.tvFrom);
        tvTotal = view.findViewById(R.id.tvTotal);
        tvCurrency = view.findViewById(R.id.tvCurrency);
        mLayotManager = new LinearLayoutManager(getActivity());

        listCategories.setLayoutManager(mLayotManager);

        toolbar = new CustomToolbar(view, getActivity(), true, CustomToolbar.Type.ONLY_TITLE);
        // Leaving goes back to a fresh budget screen, not to a saved back-stack entry.
        toolbar.setOnBackListener(onBackClickListener);
        toolbar.onlyTitle(resources.getString(R.string.categories_title));

        // Rows are filtered by both unit and cost centre and listed with the largest available
        // balance first. The Realm stays open while the list shows them, until onDestroyView.
        realm = Realm.getDefaultInstance();
        RealmResults<CategoryCCPO> categories = realm.where(CategoryCCPO.class)
                .equalTo("id_uen", idUen)
                .equalTo("id_centro_costo", idCC)
                .sort("saldo_disponible", Sort.DESCENDING).findAll();

        tvFrom.setText(resources.getString(R.string.from, from));
        // The total arrives as a raw double from the arguments and is shown in money format.
        tvTotal.setText(Helper.formatToMoney(total));
        tvCurrency.setText(getActivity().getString(R.string.currencyParentesis, currency.toLowerCase()));

        mAdapter = new CategoryAdapter(categories, getActivity(), resources, "","","","");
        listCategories.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This closes the Realm opened in onCreateView, so the adapter's live results cannot be
        // read after this point.
        realm.close();
    }

    CustomToolbar.OnBackClickListener onBackClickListener = new CustomToolbar.OnBackClickListener() {
        @Override
        public void onBackPressed() {
            Bundle bundle = new Bundle();
            // isUpdate is false, so the budget screen is told it is not coming from an update.
            bundle.putBoolean("isUpdate", false);
            Helper.changeFragment(new PresupuestoFragment(), getFragmentManager(), bundle);
        }
    };
}
