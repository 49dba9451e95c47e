/*
 * Main budget screen: lists cost centres for the chosen period under three tabs (responsible,
 * delegate, other cost centres). Loading is a callback chain: onCreateView asks the presenter for
 * the current period, successGetCurrentPeriod requests the data for the current tab,
 * successServiceGetAllData shows the tabs allowed by the response headers, fills the list and then
 * requests all periods, and successGetAllPeriods builds the period picker. Tab clicks, search
 * text, the period picker and swipe-to-refresh all send a new request with the stored
 * currentPeriod and currenTabStr. Picking a row loads its categories into the same list, and a
 * deposit click passes the destination through Params.parameters to the transfer screen.
 */
package jalnemex.com.spx.presupuesto.centroCostos.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jalnemex.com.spx.HomeActivity;
import jalnemex.com.spx.R;
import jalnemex.com.spx.model.ItemUenCC;
import jalnemex.com.spx.model.PeriodPO;
import jalnemex.com.spx.model.TransferDestino;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.presupuesto.centroCostos.adapter.CategoryAdapter;
import jalnemex.com.spx.presupuesto.centroCostos.adapter.UenCCAdapter;
import jalnemex.com.spx.presupuesto.centroCostos.presenter.PresupuestoPresenter;
import jalnemex.com.spx.presupuesto.centroCostos.presenter.PresupuestoPresenterImpl;
import jalnemex.com.spx.transferencia.view.TransferOrigin;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.CustomToolbar;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.ModalDialog;
import jalnemex.com.spx.util.Params;

public class PresupuestoFragment extends Fragment implements Presupuesto, SearchView.OnQueryTextListener{
    private UserPO userPO;
    private Resources resources;
    private Context context;
    private Activity activity;
    private RecyclerView listBudget;
    private UenCCAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private View fragmentEmpty, tabsView;
    private CustomToolbar toolbar;
    /**
     * isUpdate is never read here; isSwipe is set by the refresh listener and cleared by
     * showProgressBar.
     */
    private boolean isUpdate = false, isSwipe = false;
    private Button btnResponsable, btnDelegado, btnOtrosCC;
    private SwipeRefreshLayout wspRefresh;
    private int currentTab;
    /**
     * Tab code sent to the presenter: "Resp", "Del", or "" for other cost centres.
     */
    private String currenTabStr = "Resp";
    /**
     * Tab codes in fallback order, indexed by positionTabSelected: 0 "Resp", 1 "Del", 2 "" for
     * other cost centres.
     */
    private String[] tabs = new String[]{"Resp", "Del",""};
    private PresupuestoPresenter presupuestoPresenter;

    private SearchView buscadorBudget;
    private LinearLayout selectorPeriodDest;
    private TextView tvSelectDest;
    private List<PeriodPO> periods;
    private List<String> periodsName = new ArrayList<>();
    /**
     * Null until successGetCurrentPeriod runs; tab clicks and deposit clicks read it without a
     * check, so they need the period loaded first.
     */
    private PeriodPO currentPeriod;
    private boolean isSearch = false;

    /**
     * Created in onCreate so it exists when onCreateView hands it to the presenter.
     */
    private List<ItemUenCC> resultAllData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HomeActivity.currentFragment = "FRAGMENT_BUDGET";
        context = getActivity();
        setHasOptionsMenu(true);

        Realm realm = Realm.getDefaultInstance();
        userPO = realm.where(UserPO.class).findFirst();
        // All texts, colours and drawables on this screen come from these Resources, built from
        // the stored user's language.
        resources = Helper.changeLanguage(getActivity(), userPO.getIdioma().toLowerCase());
        realm.close();
        this.resultAllData = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstaceState) {
        View view = inflater.inflate(R.layout.fragment_presupuesto, container, false);

        this.listBudget = view.findViewById(R.id.listBudget);
        this.wspRefresh = view.findViewById(R.id.wspRefresh);
        this.btnResponsable = view.findViewById(R.id.btnTab1);
        this.btnDelegado = view.findViewById(R.id.btnTab2);
        this.btnOtrosCC = view.findViewById(R.id.btnTab3);
        this.fragmentEmpty = view.findViewById(R.id.emptyBudgets);
        this.selectorPeriodDest = view.findViewById(R.id.selectorPeriodDest);
        this.buscadorBudget = view.findViewById(R.id.buscadorBudget);
        this.tabsView = view.findViewById(R.id.tabs);
        this.tvSelectDest = view.findViewById(R.id.tvSelectPeriodDest);

        this.buscadorBudget.setOnQueryTextListener(this);

        this.mLayoutManager = new LinearLayoutManager(container.getContext());
        this.listBudget.setLayoutManager(mLayoutManager);

        // The presenter gets this fragment as its view and the list created in onCreate;
        // onSelectedItem later replaces it with a new presenter.
        this.presupuestoPresenter = new PresupuestoPresenterImpl(this, context, resultAllData);
        this.wspRefresh.setOnRefreshListener(refreshBudget);

        // Starts the loading chain; the data request waits until successGetCurrentPeriod has a
        // period.
        this.presupuestoPresenter.getCurrentPeriod();

        System.out.println("----- CURRENT TEXT -----");

        btnDelegado.setText(resources.getString(R.string.delegate));
        btnResponsable.setText(resources.getString(R.string.responsible));
        btnOtrosCC.setText(resources.getString(R.string.otros_cc));

        this.btnResponsable.setOnClickListener(clickTab);
        this.btnDelegado.setOnClickListener(clickTab);
        this.btnOtrosCC.setOnClickListener(clickTab);
        this.selectorPeriodDest.setOnClickListener(clickPeriodDest);

        // The empty view shows until fillListCCs hides it on the first filled list.
        fragmentEmpty.setVisibility(View.VISIBLE);

        buscadorBudget.setOnCloseListener(searchCloseListener);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for showError and for the adapter built in fillListCCs.
        this.activity = activity;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if(id == R.id.tb_add_budget){
            Bundle bundle = new Bundle();
            bundle.putSerializable("budget", null);
            bundle.putInt("typeBudget", 0);

        }

        return super.onOptionsItemSelected(item);
    }

    View.OnClickListener clickTab = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch highlights one tab, mutes the other two, records the tab in currentTab,
            // currenTabStr and Params.parameters under "TAB", then requests that tab for the
            // current period with an empty search.
            if(v == btnResponsable){
                activeTab(btnResponsable);
                inactiveTab(btnDelegado);
                inactiveTab(btnOtrosCC);
                currentTab = Constant.Tab.RESPONSIBLE;
                currenTabStr = "Resp";
                Params.parameters.putInt("TAB", currentTab);

                presupuestoPresenter.filterUenByPeriod(currentPeriod.getNombre_original(), currenTabStr, "");
            }else if(v == btnDelegado){
                activeTab(btnDelegado);
                inactiveTab(btnResponsable);
                inactiveTab(btnOtrosCC);
                currentTab = Constant.Tab.DELEGATE;
                currenTabStr = "Del";
                Params.parameters.putInt("TAB", currentTab);

                presupuestoPresenter.filterUenByPeriod(currentPeriod.getNombre_original(), currenTabStr, "");
            }else{
                activeTab(btnOtrosCC);
                inactiveTab(btnResponsable);
                inactiveTab(btnDelegado);
                currentTab = Constant.Tab.OTROS_CC;
                currenTabStr = "";
                Params.parameters.putInt("TAB", currentTab);

                presupuestoPresenter.filterUenByPeriod(currentPeriod.getNombre_original(), currenTabStr, "");
            }
        }
    };

    /**
     * Highlighted look: rounded background drawable with white text.
     */
    protected void activeTab(Button button){
        Drawable drawable = resources.getDrawable(R.drawable.button_radius);
        button.setTextColor(resources.getColor(R.color.colorWhite));
        button.setBackground(drawable);
    }

    /**
     * Muted look: flat background colour with border-colour text.
     */
    protected void inactiveTab(Button button){
        button.setBackgroundColor(resources.getColor(R.color.colorBackground));
        button.setTextColor(resources.getColor(R.color.colorBorderEditText));
    }

    @Override
    public void showError(String title, String errorMessage, String gif) {
        // Stops the swipe spinner so a failed refresh does not keep spinning behind the dialog.
        this.wspRefresh.setRefreshing(false);

        ModalDialog.messages(activity, title,
                errorMessage, resources.getString(R.string.ok),
                gif, resources.getColor(R.color.colorAprobeBtnPressed), null);
    }

    /**
     * positionTabSelected and numTurnGetAllData only grow, in successServiceGetAllData, so the
     * empty-tab fallback runs at most a few times per fragment instance.
     */
    int positionTabSelected = 0;
    int numTurnGetAllData = 1;

    @Override
    public void showProgressBar() {
        ModalDialog.loading(getActivity());
        isSwipe = false;
    }

    @Override
    public void hideProgressBar() {
        ModalDialog.stopLoading();
    }

    @Override
    public void successUpdateBudget() {
        this.wspRefresh.setRefreshing(false);
        // After an update the budgets are fetched again through the presenter.
        this.presupuestoPresenter.getBudgets();
    }

    @Override
    public void successServiceGetAllData(List<ItemUenCC> resultAllData, Map<String, String> headers) {
        this.wspRefresh.setRefreshing(false);

        // Counters for the empty-tab fallback below: after the first response they are 1 and 2.
        positionTabSelected++;
        numTurnGetAllData++;

        // All tabs are hidden first, then each is shown again only if its header flag is "S".
        btnDelegado.setVisibility(View.GONE);
        btnResponsable.setVisibility(View.GONE);
        btnOtrosCC.setVisibility(View.GONE);

        // A stored row position above 2 is reset to 0 before the list is rebuilt and scrolled.
        if(positionSelected > 2){
            positionSelected = 0;
        }

        tabsView.setVisibility(View.VISIBLE);

        // The response headers must contain "RESP", "DEL" and "OTHER"; a missing key returns null
        // and equals throws.
        btnResponsable.setVisibility(headers.get("RESP").equals("S") ? View.VISIBLE:View.GONE);
        btnDelegado.setVisibility(headers.get("DEL").equals("S") ? View.VISIBLE:View.GONE);
        btnOtrosCC.setVisibility(headers.get("OTHER").equals("S") ? View.VISIBLE:View.GONE);

        this.resultAllData = resultAllData;

        // An empty result moves to the next tab only outside a search; search results, empty or
        // not, are shown as they are.
        if(resultAllData.size() <= 0 && !isSearch) {
            // No results on this tab: try the next one before showing the empty view
            if (positionTabSelected < 3 && numTurnGetAllData < 4) {
                // Example: the first empty response makes positionTabSelected 1, so "Del" is
                // requested and currentTab becomes 4; the fallback stops once positionTabSelected
                // reaches 3 or numTurnGetAllData reaches 4.
                currenTabStr = tabs[positionTabSelected];
                currentTab = positionTabSelected + 3;
                Params.parameters.putInt("TAB", currentTab);

                presupuestoPresenter.filterUenByPeriod(currentPeriod.getNombre_original(), tabs[positionTabSelected], "");
                return;
            }

            // With no tab left to try, the list is rebuilt empty and the empty view is shown
            // again, since fillListCCs hides it.
            fillListCCs(resultAllData);
            fragmentEmpty.setVisibility(View.VISIBLE);
            presupuestoPresenter.getAllPeriods();
        }else{
            // Only the active tab is restyled here; the others keep whatever style they had.
            if(currentTab == Constant.Tab.RESPONSIBLE){
                activeTab(btnResponsable);
            }else if(currentTab == Constant.Tab.DELEGATE){
                activeTab(btnDelegado);
            }else if(currentTab == Constant.Tab.OTROS_CC){
                activeTab(btnOtrosCC);
            }

            fillListCCs(resultAllData);
            // Periods are requested only after the data arrives, so the picker list stays empty
            // until then.
            presupuestoPresenter.getAllPeriods();
        }
    }

    @Override
    public void successGetCategories(List<ItemUenCC> categories) {
        fillListCCs(categories);
    }

    @Override
    public void successGetCurrentPeriod(PeriodPO currentPeriod) {
        this.currentPeriod = currentPeriod;
        tvSelectDest.setText(currentPeriod.getNombre());
        presupuestoPresenter.callServiceGetAllData(currentPeriod.getNombre_original(), currenTabStr);
    }

    @Override
    public void successGetAllPeriods(List<PeriodPO> periods) {
        // The names are rebuilt in the same order as periods, so a picker index picks the matching
        // PeriodPO in clickPeriodDest.
        this.periodsName = new ArrayList<>();
        this.periods = periods;

        for(PeriodPO period: periods){
            // The label shows getNombre but is compared with getNombre_original, ignoring case; if
            // no period matches, currentPeriod stays as it was.
            if(period.getNombre_original().toLowerCase().equals(tvSelectDest.getText().toString().toLowerCase())){
                this.currentPeriod = period;
            }
            this.periodsName.add(period.getNombre());
        }
    }

    @Override
    public void successGetWhereLike(List<ItemUenCC> resultFilter) {
        // The filtered rows become resultAllData, which onSelectedItem passes to a new presenter;
        // an empty result brings back the empty view.
        this.positionSelected = 0;
        this.resultAllData = resultFilter;

        if(resultFilter.size() > 0){
            System.out.println("----------- GET WHERE LIKE ------");
        }else{
            fragmentEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row position saved on selection and used by fillListCCs to scroll back after the list is
     * rebuilt.
     */
    private int positionSelected = 0;

    UenCCAdapter.OnSelectedItem onSelectedItem = new UenCCAdapter.OnSelectedItem() {
        @Override
        public void selected(String uen, String costCenter, String period, int position) {
            positionSelected = position;

            // A new presenter is built with the current rows and replaces the old one, so every
            // later request goes through it.
            presupuestoPresenter = new PresupuestoPresenterImpl(PresupuestoFragment.this, context, resultAllData);
            presupuestoPresenter.getCategories(uen, costCenter, period);
        }
    };

    CategoryAdapter.OnClickDeposit clickDeposit = new CategoryAdapter.OnClickDeposit() {
        @Override
        public void onClick(TransferDestino destino) {
            // The destination and the period's original name go through the shared
            // Params.parameters, and changeFragment gets no bundle.
            Params.parameters.putSerializable("destinoData", destino);
            Params.parameters.putString("period", currentPeriod.getNombre_original());

            Fragment originTransfer = new TransferOrigin();

            Helper.changeFragment(originTransfer, getFragmentManager(), null);
        }
    };

    SwipeRefreshLayout.OnRefreshListener refreshBudget = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            isSwipe = true;
            // Reloads the current tab and period, or first the current period when it has not
            // loaded. The refresh spinner is stopped by the success and error callbacks.
            if(currentPeriod == null){
                presupuestoPresenter.getCurrentPeriod();
                return;
            }
            presupuestoPresenter.callServiceGetAllData(currentPeriod.getNombre_original(), currenTabStr);
        }
    };

    /**
     * Every fill builds a new adapter with both click listeners, so the rows and their callbacks
     * always come from the latest result.
     */
    private void fillListCCs(List<ItemUenCC> resultAllData){
        this.fragmentEmpty.setVisibility(View.GONE);
        mAdapter = new UenCCAdapter(resultAllData, resources, activity);
        mAdapter.setOnSeletedItem(onSelectedItem);
        mAdapter.setOnClickDeposit(clickDeposit);
        listBudget.setAdapter(mAdapter);
        listBudget.scrollToPosition(positionSelected);
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Returning false leaves submit handling to the SearchView; filtering already happens on
        // each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every keystroke triggers a new filter request for the current tab and period, once the
        // period has loaded. isSearch stays true until the search view is closed.
        if(currentPeriod == null){
            return false;
        }
        isSearch = true;
        presupuestoPresenter.filterUenByPeriod(currentPeriod.getNombre_original(), currenTabStr, newText);
        return true;
    }

    SearchView.OnCloseListener searchCloseListener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            // Returning false lets the SearchView run its default close behaviour after the search
            // flag is cleared.
            isSearch = false;
            return false;
        }
    };

    View.OnClickListener clickPeriodDest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The picker lists periodsName, which stays empty until successGetAllPeriods has run.
            ModalDialog.withListView(resources, context, periodsName, resources.getString(R.string.select_term), new ModalDialog.OnActionListener() {
                @Override
                public void onSelected(int position) {
                    // A negative position is ignored; a valid one switches the period, updates the
                    // label and reloads the current tab.
                    if(position >= 0){
                        currentPeriod = periods.get(position);
                        tvSelectDest.setText(currentPeriod.getNombre());
                        presupuestoPresenter.callServiceGetAllData(currentPeriod.getNombre_original(), currenTabStr);
                    }
                }
            });
        }
    };
}
