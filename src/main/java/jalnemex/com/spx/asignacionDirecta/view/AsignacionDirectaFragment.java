/*
 * Shows one requisition's FAD record and lets the current approver confirm it with a comment.
 * Screen state comes from the shared Params.parameters bundle: the approval mode in
 * aprob_especial, the requisition and project ids, and any comment or checked state saved on an
 * earlier visit. onCreateView asks the presenter for the FAD, and successGetFad fills the fields
 * and uses the mode to choose which comment box is editable. Ticking the checkbox validates and
 * saves that comment, records it back into Params.parameters and returns to LineaFragment; the
 * toolbar's back button also returns there.
 */
package jalnemex.com.spx.asignacionDirecta.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import io.realm.Realm;

import jalnemex.com.spx.HomeActivity;
import jalnemex.com.spx.R;
import jalnemex.com.spx.asignacionDirecta.presenter.FadPresenter;
import jalnemex.com.spx.asignacionDirecta.presenter.FadPresenterImpl;
import jalnemex.com.spx.lineaRequi.view.LineaFragment;
import jalnemex.com.spx.model.FadPO;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.util.CustomToolbar;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.ModalDialog;
import jalnemex.com.spx.util.Params;

public class AsignacionDirectaFragment extends Fragment implements FadView{

    private TextView tvRequirementsDate, tvBuyer, tvProcess, tvContralor, tvRequester, tvCurrency,
        tvIdFad, tvDescription, tvTotal, tvSupplierName, tvProjectService;
    private LinearLayout lyContralorGrp, lyAdminProcess;
    private EditText etBuyerComments, etRequiComments, etContralorComments, etProccessComments;
    private CheckBox chboxReaded;
    /**
     * Approval mode read from Params. The codes FADPR, P, FADAP, N and E2 decide the checkbox
     * visibility, the editable comment box and what a tick does.
     */
    private String aprob_especial = "";
    private FadPresenter fadPresenter;
    /**
     * Set in onAttach, which runs before onCreate, so the presenter built in onCreate receives a
     * non-null activity.
     */
    private Activity currentActivity;
    private Resources resources;
    private ProgressBar pgbLoading;
    private CustomToolbar toolbar;
    private int idProyecto = 0;
    private UserPO user;
    /**
     * Opened in onCreate and closed in onDestroy; used only to read the stored user.
     */
    private Realm realm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeActivity.currentFragment = "FRAGMENT_DIRECT_ASSIGMENT";
        this.realm = Realm.getDefaultInstance();
        this.user = realm.where(UserPO.class).findFirst();
        // changeLanguage is given the user's language code in lower case. The labels below are
        // read from the Resources it returns rather than from the fragment's own.
        this.resources = Helper.changeLanguage(getActivity(), user.getIdioma().toLowerCase());
        this.fadPresenter = new FadPresenterImpl(resources, currentActivity, this);
        this.aprob_especial = Params.parameters.getString("aprob_especial");
        this.idProyecto = Params.parameters.getInt("idProyecto");
        System.out.println("---------- APROBACION ESPECIAL -------");
        System.out.println(aprob_especial);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_asignacion_directa, container, false);

        chboxReaded = view.findViewById(R.id.chbxReaded);
        pgbLoading = view.findViewById(R.id.pgbLoading);

        toolbar = new CustomToolbar(view, getActivity(), true, CustomToolbar.Type.ASSIGMENT);
        toolbar.setOnBackListener(onBackClickListener);
        toolbar.directAssignment(Params.parameters.getString("nombreRemoto"), String.valueOf(Params.parameters.getInt("idRequisition")),
                Params.parameters.getString("codigoCC"), Params.parameters.getString("numLines"), idProyecto);

        tvRequirementsDate = view.findViewById(R.id.tvRequirementsDate);
        tvIdFad = view.findViewById(R.id.tvIdFad);
        tvCurrency = view.findViewById(R.id.tvCurrency);
        tvDescription = view.findViewById(R.id.tvDescription);
        tvSupplierName = view.findViewById(R.id.tvSupplierName);
        tvTotal = view.findViewById(R.id.tvTotal);

        etBuyerComments = view.findViewById(R.id.etBuyerComments);
        etContralorComments = view.findViewById(R.id.etContralorComments);
        etRequiComments = view.findViewById(R.id.etRequiComments);
        etProccessComments = view.findViewById(R.id.etProccessComments);

        lyContralorGrp = view.findViewById(R.id.lyContralorGrp);
        lyAdminProcess = view.findViewById(R.id.lyAdminProcess);

        tvProjectService = view.findViewById(R.id.tvProject_service);
        tvBuyer = view.findViewById(R.id.tvBuyer);
        tvRequester = view.findViewById(R.id.tvRequester);
        tvProcess = view.findViewById(R.id.tvProcess);
        tvContralor = view.findViewById(R.id.tvContralor);

        // These two boxes only get the muted style; disableEditText changes colors, not whether
        // the field accepts input.
        disableEditText(etBuyerComments);
        disableEditText(etRequiComments);

        traducir();

        // The checkbox appears only in the FADPR, FADAP and P modes; in any other mode the user
        // cannot tick it.
        if(aprob_especial.equals("FADPR") || aprob_especial.equals("FADAP") || aprob_especial.equals("P")){
            chboxReaded.setVisibility(View.VISIBLE);
        }else{
            chboxReaded.setVisibility(View.GONE);
        }

        // The state is restored before the listener is attached. Otherwise restoring a checked box
        // would fire onCheckedChanged, which would save again and leave the screen at once.
        chboxReaded.setChecked(Params.parameters.getBoolean("isChecked"));
        chboxReaded.setOnCheckedChangeListener(onCheckedChangeListener);

        int idRequisition = Params.parameters.getInt("idRequisition");
        // On a cache hit, successGetFad runs before this method returns, which is why every view
        // is bound above.
        fadPresenter.getFadByIdRequi(idRequisition);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.currentActivity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public void successGetFad(FadPO fadPO) {
        // A null record means the server returned an empty array; the user is told and sent back
        // to the lines screen.
        if(fadPO != null){
            tvRequirementsDate.setText(fadPO.getFecha_necesidad());
            // Example: id_fad 57 shows as #57, monto 1200.5 as $1200.5, and id_moneda USD as
            // (USD).
            tvIdFad.setText("#".concat(String.valueOf(fadPO.getId_fad())));
            tvSupplierName.setText(fadPO.getNombre_proveedor());
            tvDescription.setText(fadPO.getDescripcion());
            tvTotal.setText("$".concat(String.valueOf(fadPO.getMonto())));
            etRequiComments.setText(fadPO.getComentario_requisitor());
            etBuyerComments.setText(fadPO.getComentario_comprador());
            tvCurrency.setText("(" + fadPO.getId_moneda() + ")");
            tvRequester.setText(resources.getString(R.string.requisitor_comments).concat("\n").concat(fadPO.getRequisitor()));
            tvBuyer.setText(resources.getString(R.string.buyer_comments).concat("\n").concat(fadPO.getComprador()));
            etContralorComments.setText(fadPO.getComentario_admin_planta());

            // A non-zero idProyecto switches the label to the project variant; the admin name is
            // appended on a new line.
            if(Params.parameters.getInt("idProyecto") != 0){
                tvProcess.setText(resources.getString(R.string.admin_project_comments).concat("\n").concat(fadPO.getAdmin_proceso()));
            }else{
                tvProcess.setText(resources.getString(R.string.admin_proceess_comments).concat("\n").concat(fadPO.getAdmin_proceso()));
            }


            tvContralor.setText(resources.getString(R.string.admin_planta_comments).concat("\n").concat(fadPO.getAdmin_planta()));

            // In FADPR and P, only the process comment is editable and the controller group is
            // hidden. The process box is not filled from the record here. After the view is
            // rebuilt it is empty, so it takes any comment saved in Params on an earlier tick.
            if (aprob_especial.equals("FADPR") || aprob_especial.equals("P")) {
                lyContralorGrp.setVisibility(View.GONE);
                focusEditText(etProccessComments);
                if(etProccessComments.getText().toString().length() < 1 && Params.parameters.getString("comments") != null){
                    etProccessComments.setText(Params.parameters.getString("comments"));
                }
            }else if(aprob_especial.equals("FADAP")){
                lyContralorGrp.setVisibility(View.VISIBLE);
                disableEditText(etProccessComments);
                focusEditText(etContralorComments);
                etProccessComments.setEnabled(false);

                if(etContralorComments.getText().toString().length() < 1 && Params.parameters.getString("comments") != null){
                    etContralorComments.setText(Params.parameters.getString("comments"));
                }
            }else{
                // Other modes are read-only. A null process comment hides the whole process
                // section, and an empty one is replaced by the Params comment; otherwise the
                // record's comment is shown. For example, an empty record comment with Params
                // comments ok shows ok.
                if(fadPO.getComentario_admin_proceso() != null){
                    String comments = fadPO.getComentario_admin_proceso().equals("")? Params.parameters.getString("comments") : fadPO.getComentario_admin_proceso();
                    etProccessComments.setText(comments);
                }else{
                    lyAdminProcess.setVisibility(View.GONE);
                }
                disableEditText(etProccessComments);
                etProccessComments.setEnabled(false);
            }
        }else{
            Toast.makeText(getActivity(), "Error load FAD", Toast.LENGTH_SHORT).show();
            Helper.changeFragment(new LineaFragment(), getFragmentManager(), null);
        }
    }

    @Override
    public void showLoading() {
        // Called through the presenter as the FAD load starts; hideLoading dismisses it on success
        // or error.
        ModalDialog.loading(currentActivity);
    }

    @Override
    public void hideLoading() {
        ModalDialog.stopLoading();
    }

    @Override
    public void showError(String title, String message, String image) {
        ModalDialog.messages(getActivity(), title, message, resources.getString(R.string.ok), image, resources.getColor(R.color.colorAprobeBtnPressed), null);
    }

    /**
     * Back returns to LineaFragment without touching the saved comment or checked state.
     */
    CustomToolbar.OnBackClickListener onBackClickListener = new CustomToolbar.OnBackClickListener() {
        @Override
        public void onBackPressed() {
            Fragment lineFragment = new LineaFragment();
            Helper.changeFragment(lineFragment, getFragmentManager(), null);
        }
    };

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking commits the approver's comment. Unchecking, including the programmatic
            // uncheck below, only stores isChecked false in Params.
            if (isChecked){
                if(aprob_especial.equals("FADPR") || aprob_especial.equals("P")){
                    // Spaces are stripped and the rest is trimmed, so a comment of only spaces or
                    // only line breaks counts as empty; the box is then unticked and a notice is
                    // shown.
                    if(etProccessComments.getText().toString().replace(" ", "").trim().length() < 1){
                        // Unticking re-enters this listener with isChecked false, which stores
                        // false in Params.
                        chboxReaded.setChecked(false);
                        ModalDialog.notification(currentActivity, resources.getString(R.string.empty_commets), "OK", new ModalDialog.OnActionListener() {
                            @Override
                            public void onSelected(int option) {
                                if(option == ModalDialog.ACCEPT){

                                }
                            }
                        });
                    }else{
                        // The comment is written to the cached FAD's process column. It is also
                        // kept in Params so it shows again if the user comes back, and then the
                        // screen leaves for the lines view.
                        fadPresenter.saveComments(etProccessComments.getText().toString(), "comentario_admin_proceso", Params.parameters.getInt("idRequisition"));
                        Params.parameters.putString("comments", etProccessComments.getText().toString());
                        Params.parameters.putBoolean("isChecked", true);

                        Helper.changeFragment(new LineaFragment(), getFragmentManager(), null);
                    }
                }else if(aprob_especial.equals("FADAP")){
                    if(etContralorComments.getText().toString().replace(" ", "").trim().length() < 1){
                        chboxReaded.setChecked(false);
                        ModalDialog.notification(currentActivity, resources.getString(R.string.empty_commets), "OK", new ModalDialog.OnActionListener() {
                            @Override
                            public void onSelected(int option) {
                                if(option == ModalDialog.ACCEPT){

                                }
                            }
                        });
                    }else{
                        // Same as above for the plant admin column; here the Params bundle itself
                        // is passed to the next fragment.
                        fadPresenter.saveComments(etContralorComments.getText().toString(), "comentario_admin_planta", Params.parameters.getInt("idRequisition"));
                        Params.parameters.putString("comments", etContralorComments.getText().toString());
                        Params.parameters.putBoolean("isChecked", true);

                        Helper.changeFragment(new LineaFragment(), getFragmentManager(), Params.parameters);
                    }
                }else if(aprob_especial.equals("N") || aprob_especial.equals("E2")){
                    Params.parameters.putBoolean("isChecked", true);
                    Helper.changeFragment(new LineaFragment(), getFragmentManager(), null);
                }
            }else{
                Params.parameters.putBoolean("isChecked", false);
            }
        }
    };

    /**
     * Paints the background and a 1dp border in the page background color so the box looks inert.
     * The view's background must be a GradientDrawable, or the cast throws ClassCastException.
     */
    private void disableEditText(View view){
        GradientDrawable gd = (GradientDrawable) view.getBackground();
        gd.setColor(resources.getColor(R.color.colorBackground));
        gd.setStroke(Helper.convertDpToPx(1), resources.getColor(R.color.colorBackground));
    }

    /**
     * Highlights the active box with the edit background and a 2dp border in the active color.
     */
    private void focusEditText(View view){
        GradientDrawable gd = (GradientDrawable) view.getBackground();
        gd.setColor(resources.getColor(R.color.colorBackGroundEditText));
        gd.setStroke(Helper.convertDpToPx(2), resources.getColor(R.color.colorBorderActiveEditText));
    }


    /**
     * Sets static labels before the data arrives; successGetFad later replaces the comment labels
     * with versions that append the person's name. With idProyecto 0 and a mode other than FADPR,
     * tvProcess keeps its layout text.
     */
    private void traducir(){
        tvProjectService.setText(resources.getString(R.string.project_service));
        tvBuyer.setText(resources.getString(R.string.buyer_comments));
        tvRequester.setText(resources.getString(R.string.requisitor_comments));

        if(Params.parameters.getInt("idProyecto") != 0){
            tvProcess.setText(resources.getString(R.string.admin_project_comments));
        }else if (aprob_especial.equals("FADPR")){
            tvProcess.setText(resources.getString(R.string.admin_proceess_comments));
        }

        tvContralor.setText(resources.getString(R.string.admin_planta_comments));
        chboxReaded.setText(resources.getString(R.string.read_accept_fad_message));

    }

}
