/*
 * Screen where the user enters, for each source category, how much to move into a destination
 * budget's category, and then submits the transfer. onCreate reads both budgets, the chosen
 * category id and a type byte from the fragment arguments, and loads the user, the current period
 * and the target category from Realm. onCreateView binds a TransferAdapter whose text-change
 * callback writes each row's amount into listAmount and recomputes the total. Tapping the transfer
 * button turns every positive amount into a JSON object and hands the array to
 * TransferenciaPresenter, which answers through showLoading, showError, successTransfer and the
 * enable/disable callbacks. Both exits go to PresupuestoFragment: isUpdate is false on back and
 * true after success.
 */
package jalnemex.com.spx.transferencia.view;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalnemex.com.spx.HomeActivity;
import jalnemex.com.spx.R;
import jalnemex.com.spx.model.BudgetPO;
import jalnemex.com.spx.model.CategoryCCPO;
import jalnemex.com.spx.model.PeriodPO;
import jalnemex.com.spx.model.TransferConfigResponse;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.presupuesto.centroCostos.view.PresupuestoFragment;
import jalnemex.com.spx.transferencia.adapter.TransferAdapter;
import jalnemex.com.spx.transferencia.presenter.TransferenciaPresenter;
import jalnemex.com.spx.transferencia.presenter.TransferenciaPresenterImpl;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.CustomToolbar;
import jalnemex.com.spx.util.ErrorApiService;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.ModalDialog;

/**
 * Serves both as the presenter's view (Transferencia) and as the click listener of the transfer
 * button.
 */
public class TransferenciaFragment extends Fragment implements Transferencia,View.OnClickListener {

    private CustomToolbar toolbar;

    //INIT VIEWS
    private RecyclerView rvTransferList;
    private RecyclerView.LayoutManager mLayoutManager;
    private TransferAdapter mAdapter;
    private Resources resources;
    private TextView tvExpenseCategory,tvAmountTransfer;
    private TextView tvTotal,tvCurrency,tvTitle;
    private Button btnTransfer;

    //INIT VARIABLES
    private List<CategoryCCPO> categories = new ArrayList<>();
    /**
     * Both come from the fragment arguments; their terms decide termOrigen, and the destination
     * supplies the uen and cost-centre code sent with every row.
     */
    private BudgetPO budgetDestino,budgetOrigen;
    private RealmQuery categoriesQuery;
    private byte typeSelected;
    /**
     * When the origin and destination budgets share a term it takes the current period name;
     * otherwise the destination budget's term.
     */
    private String termOrigen;
    private Context context;
    private CategoryCCPO categorySelected;
    /**
     * Used only to look up categorySelected in Realm, whose categoria is sent as the target
     * category of every row.
     */
    private int categoryIdSelected;
    private UserPO user;

    //INIT ARRAYS
    private JSONArray jsonACategories = new JSONArray();
    /**
     * Parallel to categories: listAmount[i] is the amount typed for categories.get(i), or 0 when
     * that field is blank.
     */
    private double [] listAmount;

    /*INIT CONTROLLER*/
    private TransferenciaPresenter transferenciaPresenter;

    /******ONCREATE*********/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeActivity.currentFragment = Constant.FRAGMENT_TRANSFER;
        context = getActivity();
        // The first stored UserPO is taken as the user; its language picks the localized
        // resources, and its SPX user name and email go into transfer rows and error reports.
        user = Realm.getDefaultInstance().where(UserPO.class).findFirst();
        resources = Helper.changeLanguage(getActivity(),user.getIdioma().toLowerCase());
        transferenciaPresenter = new TransferenciaPresenterImpl(this,getActivity());
        // Both budgets must be in the arguments, because their terms are compared a few lines
        // below.
        budgetDestino = (BudgetPO)getArguments().getSerializable("budgetDestino");
        budgetOrigen = (BudgetPO)getArguments().getSerializable("budgetOrigen");
        PeriodPO period = Realm.getDefaultInstance().where(PeriodPO.class).findFirst();
        System.out.println("PERIODO ACTUAL");
        System.out.println(period);
        // The period is only taken when both budgets have the same term. Otherwise the
        // destination's term is sent, as the other destination fields are.
        if (budgetDestino.getTerm().equals(budgetOrigen.getTerm())){
            termOrigen = period.getNombre();
        } else {
            termOrigen = budgetDestino.getTerm();
        }
        // Bundle.getInt and getByte return 0 when the key is missing, so a missing category id
        // would look up id 0.
        categoryIdSelected = getArguments().getInt("categorySelected");
        typeSelected = getArguments().getByte("typeSelected");
        categorySelected = Realm.getDefaultInstance().where(CategoryCCPO.class).equalTo("id",categoryIdSelected).findFirst();
    }

    /*******ONCREATEVIEW*******/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transferencia,container,false);
        rvTransferList = view.findViewById(R.id.RVtransferList);
        btnTransfer = view.findViewById(R.id.btnTransfer);

        tvTotal = view.findViewById(R.id.tvTotal);
        tvCurrency = view.findViewById(R.id.tvCurrency);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvExpenseCategory = view.findViewById(R.id.tvExpenseCategory);
        tvAmountTransfer = view.findViewById(R.id.tvAmountTransfer);

        mLayoutManager = new LinearLayoutManager(getActivity());
        rvTransferList.setLayoutManager(mLayoutManager);
        // Builds a new presenter that replaces the one made in onCreate, so later transfer calls
        // go through this instance.
        transferenciaPresenter = new TransferenciaPresenterImpl(this,getActivity());

        tvExpenseCategory.setText(resources.getString(R.string.expense_category));
        tvAmountTransfer.setText(resources.getString(R.string.amount_tranfer));

        // Sized to categories as they are when the view is built; adapter row positions index
        // straight into this array, so both must have the same length.
        listAmount = new double[categories.size()];
        mAdapter = new TransferAdapter(categories , resources);
        mAdapter.setTextChangeListener(onTextChangedListener);
        rvTransferList.setAdapter(mAdapter);

        toolbar = new CustomToolbar(view,getActivity(),true,CustomToolbar.Type.ONLY_TITLE);
        toolbar.setOnBackListener(onBackClickListener);
        toolbar.onlyTitle(resources.getString(R.string.select_ammount));

        btnTransfer.setOnClickListener(this);
        // Starts disabled; sumTotal enables it only once the entered amounts add up to more than
        // zero.
        btnTransfer.setEnabled(false);
        return view;
    }

    /**********IMPLEMENTS METHODS TRANSFER ********/

    /*************ADAPTER INTERFACE*********/

    //#### BACK
    CustomToolbar.OnBackClickListener onBackClickListener = new CustomToolbar.OnBackClickListener() {
        @Override
        public void onBackPressed() {
            Bundle args = new Bundle();
            args.putBoolean("isUpdate",false);
            Helper.changeFragment(new PresupuestoFragment(),getFragmentManager(),args);
        }
    };

    TransferAdapter.OnTextChangedListener onTextChangedListener = new TransferAdapter.OnTextChangedListener() {
        @Override
        public void onTextChanged(final int position, final EditText editText) {
            // An empty field or a lone "." counts as zero, so clearing a row removes its share
            // from the total.
            if (!editText.getText().toString().isEmpty() && !editText.getText().toString().equals(".")) {
                // An amount equal to the available balance is accepted; only a larger one opens
                // the dialog, and that amount is not stored.
                if (categories.get(position).getSaldo_disponible() < Double.parseDouble(editText.getText().toString())) {
                    ModalDialog.messages(getActivity(), "Error",
                            resources.getString(R.string.not_enough_funds), resources.getString(R.string.ok),
                            resources.getString(R.string.empty_gif), resources.getColor(R.color.colorAprobeBtnPressed), new ModalDialog.OnActionListener() {
                                @Override
                                public void onSelected(int index) {
                                    // After the dialog, the last typed character is removed and
                                    // what remains is stored. Example: available 100, the row
                                    // holds 100 from "100", the user types "1000"; the dialog
                                    // trims it back to "100" and 100 is stored again. If trimming
                                    // empties the field, listAmount keeps its earlier value.
                                    if (editText.length() > 0){
                                        editText.getText().delete(editText.length() - 1,editText.length());
                                        if (!editText.getText().toString().isEmpty()){
                                            listAmount[position] = Double.parseDouble(editText.getText().toString());
                                            sumTotal();
                                        }
                                    }
                                }
                            });
                }else{
                    listAmount[position] = Double.parseDouble(editText.getText().toString());
                    sumTotal();
                }
            }else{
                listAmount[position] = 0;
                sumTotal();
            }
        }
    };


    @Override
    public void successGetCategories(List<CategoryCCPO> categories) {

    }


    @Override
    public void successGetConfig(TransferConfigResponse data) {

    }

    //**CHECK TEXT CHANGED IN LIST
    private void sumTotal(){
        // Adds every row's amount, enables the button only for a total above zero, and shows the
        // total with the currency label of categories.get(0) alone.
        double total = 0;
        for (double amount : listAmount){
            total += amount;
        }

        if (total > 0){
            btnTransfer.setEnabled(true);
        }else{
            btnTransfer.setEnabled(false);
        }

        tvTotal.setText(Helper.formatToMoney(total));
        tvCurrency.setText(resources.getString(R.string.currencyParentesis,categories.get(0).getMoneda().toLowerCase()));
    }

    //**COVER EROR TO USER
    @Override
    public void showError(String titleTrans,String message,String type) {
       // The dialog gets no action listener, so it only displays the title and message passed by
       // the presenter.
       ModalDialog.messages(getActivity(),titleTrans,message,resources.getString(R.string.ok),resources.getString(R.string.error_gif),resources.getColor(R.color.colorAprobeBtnPressed),null);
    }

    @Override
    public void showLoading() {
        ModalDialog.loading(getActivity());
    }

    @Override
    public void hideLoading() {
        ModalDialog.stopLoading();
    }

    @Override
    public void enableViews() {
        // Presenter-driven; it sets the button state whatever the current total is.
        btnTransfer.setEnabled(true);
    }

    @Override
    public void disableViews() {
        btnTransfer.setEnabled(false);
    }

    //*****SUCCESS TRANSFER ***/
    @Override
    public void successTransfer() {
        // The screen moves to PresupuestoFragment only after the user dismisses the success
        // dialog.
        ModalDialog.messages(getActivity(), resources.getString(R.string.transfer_complete_title),
                resources.getString(R.string.transfer_success), resources.getString(R.string.got_it),
                resources.getString(R.string.approval_gif), resources.getColor(R.color.colorAprobeBtnPressed), new ModalDialog.OnActionListener() {
                    @Override
                    public void onSelected(int index) {
                        Bundle args = new Bundle();
                        args.putBoolean("isUpdate",true);
                        Helper.changeFragment(new PresupuestoFragment(),getFragmentManager(),args);
                    }
                });
    }

    /*TYPE ONCLICKS*/
    @Override
    public void onClick(View v) {
        // The array is rebuilt on every click so rows from an earlier attempt are not sent again.
        jsonACategories = new JSONArray();
        if (v == btnTransfer) {
            showLoading();
            // Only rows with a positive amount become objects. Example: listAmount {0, 50, 25}
            // yields two objects whose from values are the ids of categories.get(1) and
            // categories.get(2), each with the same destination uen, cost centre, period,
            // category, user and module.
            for (int i = 0; i < listAmount.length; i++) {
                if (listAmount[i] > 0) {
                    try {
                        JSONObject category =  new JSONObject();
                        category.put("from", categories.get(i).getId());
                        category.put("ammount", listAmount[i]);
                        category.put("uen", budgetDestino.getIdUen());
                        // Text fields are URL-encoded as UTF-8 before going into the JSON; the
                        // category id, amount and uen are put as they are.
                        category.put("codigo_centro_costo",URLEncoder.encode(budgetDestino.getCodigoCC(),"utf-8"));
                        category.put("periodo",URLEncoder.encode(termOrigen,"utf-8"));
                        category.put("categoria",URLEncoder.encode(categorySelected.getCategoria(),"utf-8"));
                        category.put("usuario", URLEncoder.encode(user.getUsuarioSPX(),"utf-8"));
                        category.put("modulo", URLEncoder.encode(Constant.MODULO,"utf-8"));
                        jsonACategories.put(category);
                    } catch (JSONException e) {
                        Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                        ErrorApiService.postError(context,"TRANSFERENCIA",e.getMessage(),user.getEmail());
                        return;
                    }catch (UnsupportedEncodingException e) {
                        Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                        ErrorApiService.postError(context,"TRANSFERENCIA",e.getMessage(),user.getEmail());
                        return;
                    }
                }
            }
            // Nothing is sent when no row holds a positive amount.
            if (jsonACategories.length() > 0){
                transferenciaPresenter.transferencia(jsonACategories);
            }
        }
    }
    /*END IMPLEMENT*/
}
