/*
 * Builds the origin side of a budget transfer, whose destination UEN, cost center and category
 * arrive in Params. onAttach stores the context before onCreate creates the presenter and the
 * localized resources, and onCreateView then requests the UEN's transfer configuration. The
 * presenter answers through the Transferencia callbacks: successGetConfig fills the period and
 * cost-center lists, and once both a period and a cost center are chosen, successGetCategories
 * shows editable category amounts. Each edit re-sums the amounts against a configured maximum,
 * which enables or disables the deposit button. The deposit click sends one JSON entry per
 * category with a positive amount.
 */
package jalnemex.com.spx.transferencia.view;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalnemex.com.spx.HomeActivity;
import jalnemex.com.spx.R;
import jalnemex.com.spx.model.CategoryCCPO;
import jalnemex.com.spx.model.Configuracion;
import jalnemex.com.spx.model.CostCenter;
import jalnemex.com.spx.model.Period;
import jalnemex.com.spx.model.Restriction;
import jalnemex.com.spx.model.TransferConfigResponse;
import jalnemex.com.spx.model.TransferDestino;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.persistence.DBManager;
import jalnemex.com.spx.presupuesto.BudgetController;
import jalnemex.com.spx.presupuesto.centroCostos.view.PresupuestoFragment;
import jalnemex.com.spx.transferencia.adapter.TransferAdapter;
import jalnemex.com.spx.transferencia.presenter.TransferenciaPresenter;
import jalnemex.com.spx.transferencia.presenter.TransferenciaPresenterImpl;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.CustomToolbar;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.ModalDialog;
import jalnemex.com.spx.util.Params;

/**
 * Clase que muestra al usuario el formulario para realizar una transferencia
 **/
public class TransferOrigin extends Fragment implements Transferencia {

    /**
     * Set in onAttach, which Android runs before onCreate, so the presenter and the language
     * change receive a non-null context.
     */
    private Context                 context;
    private CostCenter              ccSelected;
    private TransferenciaPresenter  presenter;
    private Resources               resources;
    /**
     * Each of these maps comes from getMontoMaximo and always holds "CONDITION" ("Y" or "N"). It
     * holds "TOTAL_MAX" only when the condition is "Y".
     */
    private Map<String,String>      resultMaxDelegate;
    /**
     * When its value is "N", the origin cost center is fixed to the destination's cost center.
     */
    private Restriction             restrTransferCC;
    private Configuracion           confOtrosCC;
    private Map<String,String>      resultOtrosCCs;
    private Map<String,String>      resultMaxResponsable;
    private UserPO                  user;

    /* VIEWS */
    private TextView                tvSelectPeriod, tvSelectCostCenter, tvSelectUen, tvUenDestino, tvCCDestino, tvSelectPeriodDest, tvTotal;
    private RelativeLayout          selectorPeriod, selectorCostCenter;
    private RecyclerView            listCategories;
    private Button                  btnDeposit;
    private CustomToolbar           toolbar;

    /* LIST ADAPTERS */
    private RecyclerView.LayoutManager  mLayoutManager;
    private TransferAdapter             mAdapter;

    /* LISTS TO DATA */
    private TransferDestino         destino;
    private Configuracion           configDelegado, configResponsable;
    /**
     * periods and periodsName are parallel lists, so a dialog position picked from periodsName
     * indexes the same Period in periods.
     */
    private List<Period>            periods = new ArrayList<>();
    private List<String>            periodsName = new ArrayList<>();
    /**
     * costCenters and ccNames are parallel in the same way for the cost-center dialog.
     */
    private List<CostCenter>        costCenters = new ArrayList<>();
    private List<String>            ccNames = new ArrayList<>();
    private List<CategoryCCPO>      categories = new ArrayList<>();
    /**
     * Rebuilt from scratch on every deposit click, so a later click never resends earlier entries.
     */
    private JSONArray               jsonACategories = new JSONArray();
    /**
     * periodDestSeleted is assigned only when the configuration returns exactly one period.
     */
    private Period                  periodOriginSelected, periodDestSeleted;
    private double                  sumaTotal = 0.00;
    /**
     * Shared background of the deposit button, recolored by enableViews and disableViews to show
     * its state.
     */
    private GradientDrawable        drawableBtnOrigin = new GradientDrawable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new TransferenciaPresenterImpl(this, context);
        // Must be present under "destinoData"; onCreateView and every later step dereference
        // destino.
        destino = (TransferDestino)Params.parameters.getSerializable("destinoData");
        user = DBManager.getLoggedUser();
        HomeActivity.currentFragment = Constant.FRAGMENT_TRANSFER;
        // Every visible string and color below is read from these resources, so they follow the
        // user's language.
        resources = Helper.changeLanguage(context, user.getIdioma().toLowerCase());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_transfer_origin,container,false);

        /* Init views */
        tvSelectUen = view.findViewById(R.id.tvSelectUen);
        tvSelectPeriod = view.findViewById(R.id.tvSelectPeriod);
        tvSelectPeriodDest = view.findViewById(R.id.tvSelectPeriodDest);
        tvSelectCostCenter = view.findViewById(R.id.tvSelectCostCenter);
        tvUenDestino = view.findViewById(R.id.tvUenDestino);
        tvCCDestino = view.findViewById(R.id.tvCCDestino);
        selectorCostCenter = view.findViewById(R.id.selectorCostCenter);
        selectorPeriod = view.findViewById(R.id.selectorPeriod);
        listCategories = view.findViewById(R.id.listCategories);
        tvTotal = view.findViewById(R.id.tvTotal);
        btnDeposit = view.findViewById(R.id.btnDeposit);

        tvSelectUen.setText(destino.getNombreUen());

        // The reply arrives in successGetConfig, which fills the selectors. Until then periods and
        // costCenters are empty.
        presenter.getConfiguration(String.valueOf(destino.getIdUen()), "PERMITIR_TRANSFERENCIAS_RESPONSABLE");

        selectorPeriod.setOnClickListener(clickPeriods);
        selectorCostCenter.setOnClickListener(clickCostCenter);

        mLayoutManager = new LinearLayoutManager(container.getContext());
        listCategories.setLayoutManager(mLayoutManager);

        toolbar = new CustomToolbar(view, getActivity(), true, CustomToolbar.Type.SUBTITLE);
        toolbar.subtitle(resources.getString(R.string.transfer), "Origen");
        toolbar.setOnBackListener(onBackClickListener);

        // The button stays disabled until sumValues finds a positive total within the allowed
        // maximum.
        disableViews();
        btnDeposit.setText(resources.getString(R.string.deposit));
        btnDeposit.setOnClickListener(clickDeposit);

        /* DATA EN EL PANEL DE DESTINO */
        tvSelectPeriodDest.setText(Params.parameters.getString("period"));
        tvUenDestino.setText(destino.getNombreUen());
        tvCCDestino.setText(
                destino.getNombreCC()
                        .concat("-").concat(destino.getCodigoCC())
                        .concat("  -  ").concat(destino.getNombreCategory())
        );

        drawableBtnOrigin.setColor(resources.getColor(R.color.titleGreenLight));
        drawableBtnOrigin.setCornerRadius(resources.getDimension(R.dimen.margin_bottom_card_view));
        btnDeposit.setBackground(drawableBtnOrigin);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void showError(String messageTitle, String message, String imgType) {
        // Shows a single-button modal with the error image and no action on dismissal.
        ModalDialog.messages(getActivity(), messageTitle, message, resources.getString(R.string.ok), resources.getString(R.string.error_gif), resources.getColor(R.color.colorAprobeBtnPressed), null);
    }

    @Override
    public void showLoading() {
        ModalDialog.loading(context);
    }

    @Override
    public void hideLoading() {
        ModalDialog.stopLoading();
    }

    @Override
    public void enableViews(){
        drawableBtnOrigin.setColor(resources.getColor(R.color.titleGreen));
        btnDeposit.setEnabled(true);
    }

    @Override
    public void disableViews(){
        drawableBtnOrigin.setColor(resources.getColor(R.color.titleGreenLight));
        btnDeposit.setEnabled(false);
    }

    @Override
    public void successTransfer(){
        ModalDialog.messages(getActivity(), resources.getString(R.string.transfer_complete_title), resources.getString(R.string.transfer_success), resources.getString(R.string.got_it), resources.getString(R.string.approval_gif), resources.getColor(R.color.colorAprobeBtnPressed), new ModalDialog.OnActionListener() {
            @Override
            public void onSelected(int position) {
                // Closing the success dialog returns to the budget screen.
                Helper.changeFragment(new BudgetController(), getFragmentManager(), null);
            }
        });
    }

    @Override
    public void successGetConfig(TransferConfigResponse response){

        configDelegado = response.getConf_del();
        configResponsable = response.getConf_resp();
        confOtrosCC = response.getConf_transfer_otros_cc();
        restrTransferCC = response.getConf_transfer_cc();

        // Reduces each configuration to a yes/no limit plus an optional maximum, which
        // validarMontoPermitido later reads.
        resultMaxDelegate = getMontoMaximo(configDelegado);
        resultMaxResponsable = getMontoMaximo(configResponsable);
        resultOtrosCCs = getMontoMaximo(confOtrosCC);

        // Items are appended without clearing the lists, so a second config response would add
        // duplicates.
        for(Period p : response.getPeriodos()){
            periodsName.add(p.getNombre_original());
            periods.add(p);
        }

        // With a single period the selection is automatic; otherwise the user picks one through
        // clickPeriods.
        if(periods.size() == 1) {
            periodOriginSelected = periods.get(0);
            periodDestSeleted = periods.get(0);
            tvSelectPeriod.setText(periodOriginSelected.getNombre_original());
        }

        for(CostCenter ccs : response.getCcs_origen()){
            // Si la relacion del CC es igual a la del destino o la condicion es Y
            if(ccs.getRelacion().equals(destino.getRelacion()) || resultOtrosCCs.get("CONDITION").equals("Y")) {
                ccNames.add(ccs.getCodigo_cc().concat(" - ").concat(ccs.getNombre_cc()));
                costCenters.add(ccs);
            }
        }

        // si el size del nombre y centros es igual a 1
        if(costCenters.size() == 1 ){
            ccSelected = costCenters.get(0);
            tvSelectCostCenter.setText(ccSelected.getCodigo_cc().concat("-").concat(ccSelected.getNombre_cc()));
        } else if(costCenters.size() == 0){
            ModalDialog.messages(context, "", resources.getString(R.string.no_ccs), "Ok", resources.getString(R.string.error_gif), resources.getColor(R.color.colorAprobeBtnPressed), new ModalDialog.OnActionListener() {
                @Override
                public void onSelected(int position) {
                    if(position > 0)
                        Helper.changeFragment(new PresupuestoFragment(), getFragmentManager(), null);
                }
            });
        }
        /* Si no se permite transferir desde otro CC, el origen es el CC destino */
        if(restrTransferCC.getValue().equals("N")){
            tvSelectCostCenter.setText(destino.getNombreCC().concat("-").concat(destino.getCodigoCC()));
            selectorCostCenter.setEnabled(false);
            selectorCostCenter.setClickable(false);
            tvSelectCostCenter.setEnabled(false);

            ccSelected = new CostCenter();
            // The setters are filled crosswise, so getCodigo_cc() returns destino.getNombreCC(),
            // which is the value successGetCategories compares to exclude the destination
            // category.
            ccSelected.setNombre_cc(destino.getCodigoCC());
            ccSelected.setCodigo_cc(destino.getNombreCC());
            ccSelected.setId_cc(Integer.valueOf(destino.getIdCostCenter()));

            // Categories load here only when the period was auto-selected and the filtered list is
            // not empty.
            if(periods.size() == 1 && costCenters.size() > 0){
                presenter.serviceGetCategories(destino.getIdUen(), String.valueOf(ccSelected.getId_cc()), periodOriginSelected.getNombre_original());
            }

        } else if(periods.size() == 1 && costCenters.size() == 1){
            presenter.serviceGetCategories(destino.getIdUen(), String.valueOf(ccSelected.getId_cc()), periodOriginSelected.getNombre_original());
        }
    }

    @Override
    public void successGetCategories(List<CategoryCCPO> response){
        // A new list and adapter are built on each load, so amounts typed for a previous period or
        // cost center are discarded.
        categories = new ArrayList<>();
        /** QUITAR DE LA LISTA DE TRANSFERENCIA LA CATEGORIA DESTINO **/
        for (CategoryCCPO r : response){
            // The category is skipped only when the origin is the destination cost center and the
            // names match, which prevents a transfer into itself.
            if( ccSelected.getCodigo_cc().equals(destino.getNombreCC()) && r.getNombre_categoria().equals(destino.getNombreCategory())){
                System.out.println("----OK EQUALS CATEGORY----");
            } else
                categories.add(r);
        }
        mAdapter = new TransferAdapter(categories, resources);
        mAdapter.setTextChangeListener(onTextChangedListener);
        listCategories.setAdapter(mAdapter);
        // Resizes the list so that all rows fit without scrolling inside it.
        expandListViewHeight(listCategories);
    }

    /*
     * Metodo para calcular la suma total de todas las categorias y mostrar el disable o enable
     * de la presentacion de los views.
     * **/
    private void sumValues(){
        // For example, amounts of 100.5 and 50 give sumaTotal 150.5 and show "$150.5".
        sumaTotal = 0.00;
        for(CategoryCCPO cat : categories){
            sumaTotal += cat.getAmmountSelected();
        }
        tvTotal.setText("$".concat(String.valueOf(sumaTotal)));
        validarMontoPermitido();
    }

    /**
     * The limit depends on the destination's relation: null uses the other-cost-center config,
     * "Resp" uses the responsable config, and any other value uses the delegate config.
     */
    private void validarMontoPermitido(){
        double disponibleTransfer= 0.00;
        boolean condition = false;

        if(destino.getRelacion() == null){
            condition = resultOtrosCCs.get("CONDITION").equals("Y");
            if(condition)
                disponibleTransfer = Double.parseDouble(resultOtrosCCs.get("TOTAL_MAX"));
        } else if(destino.getRelacion().equals("Resp")){
            condition = resultMaxResponsable.get("CONDITION").equals("Y");
            if(condition)
            disponibleTransfer = Double.parseDouble(resultMaxResponsable.get("TOTAL_MAX"));
        } else {
            condition = resultMaxDelegate.get("CONDITION").equals("Y");
            if(condition)
                disponibleTransfer = Double.parseDouble(resultMaxDelegate.get("TOTAL_MAX"));
        }

        // For example, with TOTAL_MAX "1000" a sum of 1200 shows the "$1000.0" warning and
        // disables the button. A sum of 800 enables it, and a sum of 0 disables it.
        if(condition && sumaTotal > disponibleTransfer){
            ModalDialog.messages(context, "", resources.getString(R.string.maximum_amount_allowed, "$".concat(String.valueOf(disponibleTransfer))), "Ok", resources.getString(R.string.error_gif), resources.getColor(R.color.colorAprobeBtn), new ModalDialog.OnActionListener() {
                @Override
                public void onSelected(int position) {
                }
            });
            disableViews();
        } else {
            if(sumaTotal > 0.00)
                enableViews();
            else
                disableViews();
        }
    }

    /**
     * Returns "CONDITION" = "Y" only when the config is non-null, its condition is "Y" and its
     * first value is non-null and non-empty. That value is then stored unparsed as "TOTAL_MAX" and
     * parsed later with parseDouble.
     */
    private Map<String,String> getMontoMaximo(Configuracion configuracion){
        Map<String,String> resultado = new HashMap<>();
        resultado.put("CONDITION","N");
        if(configuracion != null && configuracion.getCondition().equals("Y")){
            if(configuracion != null && configuracion.getValues() != null && configuracion.getValues().size() > 0){
                Restriction r = configuracion.getValues().first();
                if(r != null && !r.getValue().equals("")){
                    resultado.put("CONDITION","Y");
                    resultado.put("TOTAL_MAX", r.getValue());
                }
            }

        }
        return resultado;
    }

    TransferAdapter.OnTextChangedListener onTextChangedListener = new TransferAdapter.OnTextChangedListener() {
        @Override
        public void onTextChanged(int position, EditText editText) {
            // Every keystroke in any row recomputes the whole total and rechecks the limit.
            sumValues();
        }
    };

    View.OnClickListener clickPeriods = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ModalDialog.withListView(resources, context, periodsName, resources.getString(R.string.select_term), new ModalDialog.OnActionListener() {
                @Override
                public void onSelected(int position) {
                    // Only a non-negative position counts as a selection.
                    if(position >= 0) {
                        periodOriginSelected = periods.get(position);
                        tvSelectPeriod.setText(periodOriginSelected.getNombre_original());
                        // Categories need both a period and a cost center. Whichever is chosen
                        // second triggers the request.
                        if (ccSelected != null)
                            presenter.serviceGetCategories(destino.getIdUen(), String.valueOf(ccSelected.getId_cc()), periodOriginSelected.getNombre_original());
                    }
                }
            });
        }
    };

    View.OnClickListener clickDeposit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any JSON or encoding failure stops the loop, shows an error and sends nothing.
            boolean continuar = true;
            jsonACategories = new JSONArray();

            for(CategoryCCPO c : categories){
                // Categories with a zero amount are left out. If every amount is zero, the array
                // stays empty and no transfer is sent.
                if(c.getAmmountSelected() > 0.00){
                    try {
                        JSONObject insertDeposit = new JSONObject();
                        // Origen de la transferencia
                        insertDeposit.put("from", c.getId());
                        insertDeposit.put("ammount", c.getAmmountSelected());

                        // Destino de la transferencia
                        insertDeposit.put("uen", destino.getIdUen());
                        // The text fields are URL-encoded as UTF-8 before they are placed in the
                        // JSON.
                        insertDeposit.put("codigo_centro_costo", URLEncoder.encode(destino.getNombreCC(), "utf-8"));
                        insertDeposit.put("periodo", URLEncoder.encode(Params.parameters.getString("period"), "utf-8"));
                        insertDeposit.put("categoria", destino.getCategory());
                        insertDeposit.put("usuario", URLEncoder.encode(user.getUsuarioSPX(), "utf-8"));
                        insertDeposit.put("modulo", URLEncoder.encode(Constant.MODULO, "utf-8"));

                        jsonACategories.put(insertDeposit);

                    } catch (JSONException e) {
                        System.out.println(e.toString());
                        continuar = false;
                        showError("Error", "Error transfer", resources.getString(R.string.error_gif));
                        break;
                    } catch (UnsupportedEncodingException e) {
                        System.out.println(e.toString());
                        continuar = false;
                        showError("Error", "Error transfer", resources.getString(R.string.error_gif));
                        break;
                    }
                }
            }
            System.out.println("---- PARAMS ----");
            System.out.println(jsonACategories.toString());

            // Sends a single request carrying all entries together.
            if(continuar && jsonACategories.length() > 0){
                presenter.transferencia(jsonACategories);
            }
        }
    };

    View.OnClickListener clickCostCenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ModalDialog.withListView(resources, context, ccNames, resources.getString(R.string.select_cc), new ModalDialog.OnActionListener() {
                @Override
                public void onSelected(int position) {
                    // Mirrors clickPeriods: the position indexes costCenters, and categories
                    // reload only once a period is also set.
                    if (position >= 0) {
                        ccSelected = costCenters.get(position);
                        tvSelectCostCenter.setText(ccSelected.getCodigo_cc().concat("-").concat(ccSelected.getNombre_cc()));
                        if (periodOriginSelected != null)
                            presenter.serviceGetCategories(destino.getIdUen(), String.valueOf(ccSelected.getId_cc()), periodOriginSelected.getNombre_original());
                    }
                }
            });
        }
    };

    CustomToolbar.OnBackClickListener onBackClickListener = new CustomToolbar.OnBackClickListener() {
        @Override
        public void onBackPressed() {
            // Back goes to the budget screen rather than popping the fragment stack.
            Helper.changeFragment(new BudgetController(), getFragmentManager(), null);
        }
    };

    // Metodo para cambiar tamaño dinamicamente segun el tamaño de los elementos del Adapter
    public static void expandListViewHeight(RecyclerView listView) {
        // The cast requires the adapter to be a TransferAdapter. A list with no adapter is left
        // unchanged.
        TransferAdapter listAdapter = (TransferAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        ViewGroup.LayoutParams params;
        int totalHeight = 0;
        if (listAdapter.getItemCount() > 0) {
            System.out.println(listAdapter.getItemCount());
            params = listView.getLayoutParams();
            listView.measure(0, 0);
            // The height is (first row height + 45) × item count. For example, a 120 px row and 5
            // items give (120 + 45) × 5 = 825.
            totalHeight = (listView.getChildAt(0).getHeight()+45) * listAdapter.getItemCount();
            params.height = totalHeight;
            listView.setLayoutParams(params);
        }
    }
}
