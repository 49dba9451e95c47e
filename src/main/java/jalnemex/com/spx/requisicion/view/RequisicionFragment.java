package jalnemex.com.spx.requisicion.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import jalnemex.com.spx.HomeActivity;
import jalnemex.com.spx.R;
import jalnemex.com.spx.config.view.ConfigFragment;
import jalnemex.com.spx.lineaRequi.view.LineaFragment;
import jalnemex.com.spx.model.RequisitionPO;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.requisicion.adapter.RequisicionAdapter;
import jalnemex.com.spx.requisicion.presenter.RequisicionPresenter;
import jalnemex.com.spx.requisicion.presenter.RequisicionPresenterImpl;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.CustomToolbar;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.ModalDialog;
import jalnemex.com.spx.util.Params;

/**
 * {@link Fragment} para mostrar las requisiciones
 */
public class RequisicionFragment extends Fragment implements Requisicion, SearchView.OnQueryTextListener {

    private Activity activity;
    private Context context;
    private UserPO currentUser;
    private SearchView buscadorRequis; // Buscador de las requisiciones
    private RequisicionAdapter mAdapter;
    private RequisicionPresenter requisicionPresenter;
    private RecyclerView listaRequis; // Lista de requisiciones
    private RecyclerView.LayoutManager mLayoutManager;
    public static OnSelectedRequiItem onSelectedRequiItem;
    private int currentTab; // Tab actual para desplegar las aprobaciones 1 = Aprobaciones, 2 = Pre aprobaciones
    private Resources resources;
    private CustomToolbar toolbar; // Toolbar personalizado
    private Button btnApprovals, btnPreApprovals, btnTab3; // Botones para cambiar entre aprobaciones y pre aprobaciones
    private SwipeRefreshLayout wspRefresh;
    private View tabs;
    private View emptyView;
    private List<RequisitionPO> datosRequis;
    private boolean isSwipe = false;
    private String textFilter = "";
    private boolean isUpdateRequsitions = false;
    private Realm realm;

    public RequisicionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeActivity.currentFragment = "FRAGMENT_REQUISITION";
        context =  getActivity().getApplicationContext();
        realm = Realm.getDefaultInstance();
        currentUser = realm.where(UserPO.class).findFirst(); // Datos del usuario
        // Resources localised to the user's language; every visible string in this fragment is
        // read from here.
        resources = Helper.changeLanguage(getActivity(), currentUser.getIdioma().toLowerCase()); // Obtener el idioma

        // Params.parameters is shared state between fragments. Null means a first entry: data is
        // refreshed and the approvals tab is used.
        if (Params.parameters == null) {
            Params.parameters = new Bundle();
            isUpdateRequsitions = true;
            currentTab = Constant.Tab.APPROVALS; // Default tab approvals
        }else {
            // Coming back from another fragment keeps the stored tab; 0 (key absent) or 1 map to
            // approvals, any other value to pre-approvals.
            isUpdateRequsitions = Params.parameters.getBoolean("isUpdate");
            currentTab = (Params.parameters.getInt("TAB_APPROVALS") == 0 || Params.parameters.getInt("TAB_APPROVALS") == Constant.Tab.APPROVALS) ? Constant.Tab.APPROVALS : Constant.Tab.PRE_APPROVALS;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_requisicion, container, false);

        requisicionPresenter = new RequisicionPresenterImpl( this , context);
        listaRequis         = view.findViewById(R.id.listRequisiciones);
        wspRefresh          = view.findViewById(R.id.wspRefresh);
        buscadorRequis      = view.findViewById(R.id.buscadorRequis);
        btnApprovals        = view.findViewById(R.id.btnTab1);
        btnPreApprovals     = view.findViewById(R.id.btnTab2);
        btnTab3             = view.findViewById(R.id.btnTab3);
        emptyView           = view.findViewById(R.id.emptyFragment);
        tabs                = view.findViewById(R.id.tabs);

        // Ocultar el tercer botón por los momentos
        btnTab3.setVisibility(View.GONE);

        // Recycler view (Lista inicial de requisiciones)
        listaRequis.setHasFixedSize(true);
        // Uses the container's context, so onCreateView must be called with a non-null container.
        mLayoutManager = new LinearLayoutManager(container.getContext());
        listaRequis.setLayoutManager(mLayoutManager);

        // Inicializar el toolbar personalizado
        toolbar = new CustomToolbar(view, getActivity(), false, CustomToolbar.Type.WITH_IMAGE);

        // Obtener la imagen del usuario
        requisicionPresenter.getImagePhoto( );

        // Refresh del recycler view
        wspRefresh.setOnRefreshListener( onRefreshListener );

        // Implementacion del motor de busqueda (SearchView)
        buscadorRequis.setQueryHint(resources.getString(R.string.search_requi));
        buscadorRequis.setOnQueryTextListener(this);

        // Clicks del primer y segundo botón
        btnPreApprovals.setOnClickListener(clickTab);
        btnApprovals.setOnClickListener(clickTab);

        /*
        * Si el usuario no es pre-aprobador ocultar el View de los tabs
        * */
        if( ! requisicionPresenter.isPreAprobadorProyecto( currentUser.getUsuarioSPX() )){
            tabs.setVisibility(View.GONE);  /* No es pre aprobador */
        }else{
            tabs.setVisibility(View.VISIBLE); /* Es pre aprobador */
        }

        // Diferenciar si es aprobador o pre aprobador
        btnApprovals.setText(resources.getString(R.string.approvals));
        btnPreApprovals.setText(resources.getString(R.string.pre_approvals));
        // The layout shows approvals as active, so only tab 2 needs restyling.
        if ( currentTab == Constant.Tab.PRE_APPROVALS ) {
            activeTab(btnPreApprovals);
            inactiveTab(btnApprovals);
        }
        return  view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onSelectedRequiItem is static and must be set via setOnSelectedRequiItem before the
        // fragment resumes, or this throws.
        onSelectedRequiItem.onSelected(false);
        // Tab 1 maps to "aprobacion", any other tab to "preaprobacion"; the same mapping is used
        // on refresh.
        String type = (currentTab == Constant.Tab.APPROVALS) ? "aprobacion" : "preaprobacion";
        requisicionPresenter.fetchRequisiciones( currentUser.getUsuarioSPX(), isUpdateRequsitions, type );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void showLoading() {
        ModalDialog.loading(getActivity() ); // Cargando
    }

    @Override
    public void hideLoading() {
        ModalDialog.stopLoading(); // Quitar el cargando modal dialog
    }

    @Override
    public void success() {
        Toast.makeText( context, "Success", Toast.LENGTH_LONG ).show();
    }

    @Override
    public void showError(String title, String txt, String gif) {
        wspRefresh.setRefreshing(false); // Ocultar el wspRefresh
        ModalDialog.messages( getActivity(), title, txt, resources.getString(R.string.ok), gif, resources.getColor(R.color.colorAprobeBtnPressed), null );
    }

    @Override
    public void setRequisiciones(List<RequisitionPO> datosRequis) {
        // An empty result shows emptyView and leaves datosRequis and the adapter as they were, so
        // a later filter still sees the old list.
        if(datosRequis.size() < 1){
            wspRefresh.setVisibility(View.GONE);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.emptyFragment, new EmptyRequiFragment()).commit();
            emptyView.setVisibility(View.VISIBLE);
        }else{
            wspRefresh.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            this.datosRequis = datosRequis;
            wspRefresh.setRefreshing(false); // Parar el icono de wspRefresh

            // On a plain load the full list is shown. After a swipe, the saved filter is reapplied
            // so the user's search survives the refresh.
            if(!isSwipe){ // No hacer wspRefresh
                mAdapter = new RequisicionAdapter(datosRequis, context, currentUser);
                mAdapter.setOnItemClickListener(onItemClickListener, this.datosRequis);
                listaRequis.setAdapter(mAdapter);
            }else{// Hacer wspRefresh
                onQueryTextChange(textFilter);
            }
        }
        // Reset on both branches so the next load without a swipe rebuilds the full list.
        isSwipe = false;
    }

    /**
     * Mostrar la imagen del usuario
     * @param bitimage Imagene del usuario
     * @param status si tiene o no la imagen
     */
    @Override
    public void setImagePhoto(Bitmap bitimage, boolean status) {

        if(status) {
            toolbar.withImage(null, bitimage, clickProfile);
        }else{ // No tiene imagen de usuario
            // Agrega el avatar por defecto si no se muestra el Bitmap de la foto
            Drawable drawableImage;
            // Context.getDrawable is API 21+; the deprecated Resources call covers older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                drawableImage = context.getDrawable(R.drawable.avatar);
                 else
                drawableImage = this.getResources().getDrawable(R.drawable.avatar);
            toolbar.withImage( drawableImage , null, clickProfile);
        }
    }

    /**
     *  Swipe en el refresh del recycler view
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Flag read by setRequisiciones to reapply textFilter once the new data arrives.
            isSwipe = true;
            wspRefresh.setRefreshing(false); // Parar el icono de wspRefresh
            String type = (currentTab == Constant.Tab.APPROVALS) ? "aprobacion" : "preaprobacion";
            // A swipe always forces an update, regardless of isUpdateRequsitions.
            requisicionPresenter.fetchRequisiciones( currentUser.getUsuarioSPX(), true, type );
        }
    };

    /**
     * Activar el tab presionado
     * @param tab Botón a activar
     */
    protected void activeTab( Button tab ){
        Drawable border = resources.getDrawable(R.drawable.button_radius);
        tab.setTextColor( resources.getColor(R.color.colorWhite) );
        tab.setBackground(border);
    }

    /**
     * Mostrar el tab en inactivo
     * @param tab Botón a desactivar
     */
    protected void inactiveTab( Button tab ){
        tab.setBackgroundColor(resources.getColor(R.color.colorBackground));
        tab.setTextColor( resources.getColor(R.color.colorBorderEditText));
    }

    /**
     * On click listener de los botones para las pestañas de las aprobaciones y pre-aprobaciones
     */
    View.OnClickListener clickTab = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any view other than btnApprovals is treated as the pre-approvals tab.
            if( v == btnApprovals ){
                activeTab(btnApprovals);
                inactiveTab(btnPreApprovals);
                currentTab = Constant.Tab.APPROVALS; // Cambiar el tab a 1
                // Stored so that returning to this fragment reopens the same tab.
                Params.parameters.putInt("TAB_APPROVALS",Constant.Tab.APPROVALS);

                requisicionPresenter.fetchRequisiciones( currentUser.getUsuarioSPX(), true,  "aprobacion");
            }
            else {
                activeTab(btnPreApprovals);
                inactiveTab(btnApprovals);
                currentTab = Constant.Tab.PRE_APPROVALS; // Cambiar el tab a 2
                Params.parameters.putInt("TAB_APPROVALS",Constant.Tab.PRE_APPROVALS);

                requisicionPresenter.fetchRequisiciones( currentUser.getUsuarioSPX(), true,  "preaprobacion");
            }
        }
    }; // Fin clickTab

    /**
     * onClick de la imagen de perfil
     */
    View.OnClickListener clickProfile = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Helper.changeFragment(new ConfigFragment(), getFragmentManager(), null);
        }
    };

    RequisicionAdapter.OnItemClickListener onItemClickListener = new RequisicionAdapter.OnItemClickListener() {
        @Override
        public void onSelected(View view, int position, List<RequisitionPO> dataRequis) {
            onSelectedRequiItem.onSelected(true);
            System.out.println("REQUISICION SELECCIONADA");
            System.out.println(dataRequis.get(position));

            // Indexed into the list given to the adapter, which is the filtered list whenever a
            // filter was applied.
            RequisitionPO cSelected = dataRequis.get(position);
            // These keys are the hand-off to LineaFragment. TAB_APPROVALS and textFilter are saved
            // so this screen can restore its tab and search on return.
            Params.parameters.putInt("idRequisition", cSelected.getId_requisicion());
            Params.parameters.putString("codigoCC", String.valueOf(cSelected.getCodigo_cc()));
            Params.parameters.putString("nombreRemoto", cSelected.getNombre_usuario());
            Params.parameters.putBoolean("isTieneFad", cSelected.isTiene_fad());
            Params.parameters.putString("aprob_especial", cSelected.getAprobacion_especial());
            Params.parameters.putString("relacion", cSelected.getTipo_relacion());
            Params.parameters.putString("fuente", cSelected.getFuente());
            Params.parameters.putString("textFilter", textFilter);
            Params.parameters.putString("codigoProyecto", cSelected.getCodigo_proyecto());
            Params.parameters.putInt("TAB_APPROVALS", currentTab); // Tab en que se encuentra
            Params.parameters.putInt("idProyecto", cSelected.getId_proyecto());

            Helper.changeFragment(new LineaFragment(), getFragmentManager(), null);
        }
    };

    /**
     * Metodo para filtrar las requisiciones
     * @param query Texto a filtrar
     */
    @Override
    public boolean onQueryTextChange(String query) {
        // The query is lowercased and matched as a substring. With "", every requisition matches;
        // e.g. "12" matches requisition id 1203.
        query = query.toLowerCase(); // Todo a minuscula
        textFilter = query; // Guardar el texto del filtro
        List<RequisitionPO> dataFilterRequis = new ArrayList<>();

        if(datosRequis != null) {
            for (RequisitionPO requi : datosRequis) {
                // getCodigo_cc, getUen and getNombre_usuario must be non-null on every item, or
                // the filter throws.
                if (requi.getCodigo_cc().toLowerCase().contains(query)  // Filtro por el codigo del CC
                        || requi.getUen().toLowerCase().contains(query) // Filtro por el Uen
                        || String.valueOf(requi.getId_requisicion()).contains(query) // Filtro por Nro de Requisicion
                        || requi.getNombre_usuario().toLowerCase().contains(query)) { // Nombre del usuario
                    dataFilterRequis.add(requi);
                }
            }
        }

        // A new adapter is always created, even when nothing matches, so a filter with no hits
        // shows an empty list rather than stale rows.
        mAdapter = new RequisicionAdapter(dataFilterRequis, context, currentUser);
        mAdapter.setOnItemClickListener(onItemClickListener, dataFilterRequis);
        listaRequis.setAdapter(mAdapter);
        return true;
    }

    /**
     * Action cuando se selecciona una requisicion
     * @param onSelectedRequiItem
     */
    public static void setOnSelectedRequiItem(OnSelectedRequiItem onSelectedRequiItem) {
        RequisicionFragment.onSelectedRequiItem = onSelectedRequiItem;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens as the text changes.
        return false;
    }

    /**
     * Interface para notificar cuando se tiene o no una requisicion seleccionada
     */
    public interface OnSelectedRequiItem{
        /**
         * true when a requisition has been opened, false when this list is shown again.
         */
        void onSelected(boolean value);
    }// FIn interface

}//FIn RequisicionFragment
