/*
 * Shows the lines of one requisition as a selectable list and lets the user approve, deny, return
 * or budget-check the selected lines. onCreate reads its inputs from the shared Params.parameters
 * bundle and creates the presenter. onCreateView binds the views, and onResume asks the presenter
 * for the lines. Results come back through the LineaRequi callbacks, which rebuild the adapter and
 * toggle the action panel. listaSelected holds the selected line ids; it is shared with each new
 * adapter and sent with every action. After an action dialog closes, either the whole requisition
 * list is refreshed from the service or only this requisition's local lines are reloaded.
 */
package jalnemex.com.spx.lineaRequi.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import jalnemex.com.spx.HomeActivity;
import jalnemex.com.spx.R;
import jalnemex.com.spx.asignacionDirecta.view.AsignacionDirectaFragment;
import jalnemex.com.spx.lineaRequi.adapter.LineaAdapter;
import jalnemex.com.spx.lineaRequi.presenter.LineaPresenter;
import jalnemex.com.spx.lineaRequi.presenter.LineaPresenterImpl;
import jalnemex.com.spx.model.BudgetStatus;
import jalnemex.com.spx.model.RequisitionPO;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.presupuesto.centroCostos.view.PresupuestoFragment;
import jalnemex.com.spx.requisicion.view.RequisicionFragment;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.CustomToolbar;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.ModalDialog;
import jalnemex.com.spx.util.Params;

public class LineaFragment extends Fragment implements LineaRequi, SearchView.OnQueryTextListener {

    private   RecyclerView.LayoutManager mLayoutManager;
    private   RecyclerView                        lineaList;
    private   CustomToolbar                       toolbar;
    private   Button                              btnApprove;
    private   Button                              btnCancel;
    private   Button                              btnReturn;
    /**
     * Requisition whose lines are listed; read from Params in onCreate and written back in
     * onCreateView.
     */
    private   int                                 idRequisition;
    /**
     * Built in onCreate with isPreApprover; every load and action goes through it, and its answers
     * arrive through the LineaRequi callbacks below.
     */
    LineaPresenter                   lineaPresenter;
    private   SearchView                          searchView;
    private   SwipeRefreshLayout                  wspRefresh;
    private   UserPO                              user;
    private   RelativeLayout                      btnPnlAsigDirecta;
    private   TextView                            tvFad;
    /**
     * When true, the FAD panel is shown, every loaded line is selected after each load, and the
     * success rules count exactly one approved, denied or returned item.
     */
    private   boolean                             isTieneFad;
    private   String                              aprob_especial;
    private   String                              codigoCC;
    private   String                              nombreRemoto;
    private   LinearLayout                        pnlSigleSource;
    private   ImageView                           imvIcoFile;
    /**
     * Last unfiltered list from the presenter; onQueryTextChange filters from it and
     * addItemToSelectedFad selects all of it.
     */
    private   List<RequisitionPO>                 listaRequisitions    = new ArrayList<>();
    /**
     * When true, the next successGetLines shows the full list instead of re-applying textFilter;
     * successGetLines sets it back to false.
     */
    private   boolean                             isSwipe              = false;
    /**
     * Only the value "Resp" matters: with it, a no-budget error sends the user to the budget
     * screen in showErrors.
     */
    private   String                              relacion             = "";
    private   TextView                            tvCargo;
    private   TextView                            tvCC;
    private   String                              codigoProyecto       = "";
    private   boolean                             isPreApprover        = false;
    /**
     * While true, approveClick only asks for a budget check. successBudgetStatus clears it, and
     * selecting another line recomputes it through the presenter.
     */
    private   boolean                             isAprbExceso;
    /**
     * Published to Params as a string on every load; it stays 1 until the first load arrives.
     */
    private   int                                 numLines             = 1;
    /**
     * Null until a budget check answers. While it is null, approve sends empty reason and solution
     * texts.
     */
    private BudgetStatus budgetStatus;
    private Activity activity;
    /**
     * Ids (id_partida) of the selected lines. fillListView hands this same list to the adapter,
     * and the long-click listener adopts the adapter's list back. After an action it is replaced
     * with a new list rather than cleared.
     */
    private List<Integer> listaSelected = new ArrayList<>();
    private Button btnCheckBudget;
    /**
     * Tab the list was opened from. APPROVALS allows the check-budget button; PRE_APPROVALS keeps
     * it hidden and also sets isPreApprover.
     */
    private int tabSeleted = 0;
    /**
     * Excess reason from the first approval dialog, held until the second dialog returns the
     * solution text.
     */
    protected   String razonExceso;
    /**
     * Resources in the stored user's language; every visible text and dimension in this screen
     * comes from here rather than from getResources().
     */
    private Resources resources;
    /**
     * Opened in onCreate and closed in onDestroy; used for the user record and the local
     * requisition queries after an action.
     */
    private Realm realm;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeActivity.currentFragment = "FRAGMENT_LINEA";
        idRequisition   = Params.parameters.getInt("idRequisition");
        codigoCC        = Params.parameters.getString("codigoCC");
        nombreRemoto    = Params.parameters.getString("nombreRemoto");
        isTieneFad      = Params.parameters.getBoolean("isTieneFad");
        aprob_especial  = Params.parameters.getString("aprob_especial");
        relacion        = Params.parameters.getString("relacion");
        codigoProyecto  = Params.parameters.getString("codigoProyecto");
        tabSeleted      = Params.parameters.getInt("TAB_APPROVALS");
        // Reads the same key as tabSeleted, so the presenter is created with the pre-approver mode
        // of the tab.
        isPreApprover   = Params.parameters.getInt("TAB_APPROVALS") == Constant.Tab.PRE_APPROVALS;
        lineaPresenter  = new LineaPresenterImpl(this, getActivity(), isPreApprover);
        // Checked before any budget status exists, so a requisition in excess starts with approval
        // blocked until the budget is checked.
        isAprbExceso    = lineaPresenter.checkIsExceso(idRequisition);
        realm           = Realm.getDefaultInstance();
        user            = realm.where(UserPO.class).findFirst();
        resources       = Helper.changeLanguage(getActivity(), user.getIdioma().toLowerCase() );
        setBackgroundColorDrawable();
        // "isChecked" is left true in Params after the direct-assignment screen is accepted. It
        // marks the FAD as accepted for this instance and is reset on back or after an action.
        if (Params.parameters.containsKey("isChecked")
                && Params.parameters.getBoolean("isChecked")) {
            isChekedAssigment = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view               = inflater.inflate(R.layout.fragment_linea, container, false);
        lineaList               = view.findViewById(R.id.lineaList);
        searchView              = view.findViewById(R.id.search_bar);
        wspRefresh              = view.findViewById(R.id.wspRefresh);
        // Pull-to-refresh is disabled, so the list is reloaded only by onResume and the action
        // callbacks.
        wspRefresh.setEnabled(false);
        btnPnlAsigDirecta   = view.findViewById(R.id.btnPnlAsigDirecta);
        tvFad                   = view.findViewById(R.id.tvFad);
        tvCargo                 = view.findViewById(R.id.tvCargo);
        tvCC                    = view.findViewById(R.id.tvCC);
        btnApprove              = view.findViewById(R.id.btnApprove);
        btnCancel               = view.findViewById(R.id.btnCancel);
        btnReturn               = view.findViewById(R.id.btnReturn);
        btnCheckBudget          = view.findViewById(R.id.btnCheckBudget);
        pnlSigleSource          = view.findViewById(R.id.pnlSigleSource);
        imvIcoFile              = view.findViewById(R.id.imvIcoFile);

        if (isTieneFad) {
            // Once accepted, the stored FAD holds the comment just written: fetching it again
            // would replace it with the server's copy.
            if (!isChekedAssigment)
                lineaPresenter.getFadByIdRequi(idRequisition);
            btnPnlAsigDirecta.setVisibility(View.VISIBLE);
            tvFad.setText(resources.getString(R.string.fad));
        }

        // setBackgroudColorDirectAssiment needs imvIcoFile and pnlSigleSource, so it can only run
        // after the lookups above.
        if( isChekedAssigment )
            setBackgroudColorDirectAssiment();

        btnApprove.setText(resources.getString(R.string.approve));
        btnCancel.setText(resources.getString(R.string.deny));
        btnReturn.setText(resources.getString(R.string.retur));
        btnCheckBudget.setText(resources.getString(R.string.check_budget));
        btnCheckBudget.setVisibility(View.GONE);
        // Expects "fuente" in Params; only source "C" offers Return, and other sources keep its
        // space but hide it.
        if (!Params.parameters.getString("fuente").equals("C")) {
            btnReturn.setVisibility(View.INVISIBLE);
        } else {
            btnReturn.setVisibility(View.VISIBLE);
        }
        btnApprove.setOnClickListener(approveClick);
        btnCancel.setOnClickListener(cancelClick);
        btnReturn.setOnClickListener(returnClick);
        lineaList.addOnScrollListener(onScrollListenerList);
        btnCheckBudget.setOnClickListener(checkBudgetClick);
        // Uses the container's context, so the fragment must be inflated into a parent view.
        mLayoutManager = new LinearLayoutManager(container.getContext());
        lineaList.setLayoutManager(mLayoutManager);
        toolbar = new CustomToolbar(view, getActivity(), true, CustomToolbar.Type.LINE);
        toolbar.setOnBackListener(onBackClickListener);
        // The toolbar receives the original cost-centre code; the project branch below changes
        // codigoCC only after this call.
        toolbar.line(nombreRemoto, String.valueOf(idRequisition), codigoCC);
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(resources.getString(R.string.search_lines));
        btnPnlAsigDirecta.setOnClickListener(clickAsignacionDirecta);
        // Puts the requisition identity back into the shared bundle, so it is still there after
        // other screens have replaced Params values.
        Params.parameters.putInt("idRequisition", idRequisition);
        Params.parameters.putString("codigoCC", codigoCC);
        Params.parameters.putString("nombreRemoto", nombreRemoto);
        if (tabSeleted == Constant.Tab.PRE_APPROVALS)
            btnCheckBudget.setVisibility(View.GONE);
        // A nonzero idProyecto labels the charge as a project ("P:") and makes the project code
        // stand in for codigoCC in Params.
        if (Params.parameters.getInt("idProyecto") != 0) {
            tvCargo.setText("P:");
            tvCC.setText(codigoProyecto);
            codigoCC = codigoProyecto;
            Params.parameters.putString("codigoCC", codigoCC);
        } else {
            tvCargo.setText("CC:");
            tvCC.setText(codigoCC);
        }
        return view;

    }


    @Override
    public void onResume() {
        super.onResume();
        lineaPresenter.getLineasRequi(idRequisition);
    }

    @Override
    public void onAttach(Activity activity  ) {
        super.onAttach(activity);
        this.activity = activity;
    }

    CustomToolbar.OnBackClickListener onBackClickListener = new CustomToolbar.OnBackClickListener() {
        @Override
        public void onBackPressed() {
            // Clears the comment and the accepted-FAD and update flags, so the next requisition
            // opened starts with none of them set.
            Params.parameters.putString("comments", "");
            Params.parameters.putBoolean("isChecked", false);
            Params.parameters.putBoolean("isUpdate", false);
            Helper.changeFragment(new RequisicionFragment(), getFragmentManager(), null);
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        lineaPresenter.removeStatusColorByRequsition(idRequisition);
        realm.close();
    }

    /**
     * Checks run in order: a pending budget check blocks everything, then an unaccepted FAD sends
     * the user to direct assignment, and only then does approval run. If the last budget answer is
     * excess and not approved, a reason and then a solution are asked first, and approve runs only
     * if both dialogs are accepted.
     */
    View.OnClickListener approveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAprbExceso) {
                ModalDialog.messages(activity, resources.getString(R.string.check_budget), resources.getString(R.string.need_check_budget),
                                    "Ok", "",resources.getColor(R.color.colorAprobeBtn), new ModalDialog.OnActionListener() {
                    @Override
                    public void onSelected(int action) {

                    }
                });
                // Ends the click here; the dialog's callback does nothing, so the user has to
                // press check budget before approving.
                return;
            }
            if (isFad() && !isChekedAssigment) {
                ModalDialog.notification(activity, resources.getString(R.string.accept_to_continue), "OK", new ModalDialog.OnActionListener() {
                    @Override
                    public void onSelected(int action) {
                        // Passes the current FAD state through Params, because the
                        // direct-assignment screen is created without a bundle.
                        Params.parameters.putBoolean("isChecked", isChekedAssigment);
                        Params.parameters.putBoolean("isTieneFad", isTieneFad);
                        Params.parameters.putString("aprob_especial", aprob_especial);
                        Helper.changeFragment(new AsignacionDirectaFragment(), getFragmentManager(), null);
                    }
                });
            } else {
                if (budgetStatus != null ) {
                    if (!budgetStatus.isAprobado() && budgetStatus.isExceso()) {
                        ModalDialog.withEditText(getActivity(), resources.getString(R.string.reason_approval_excess),
                                                 resources.getString(R.string.solution).concat(" ->") , resources.getString(R.string.cancel),
                                                                         new ModalDialog.OnActionListenerFeedback() {
                            @Override
                            public void onSelected(int action, final String razonResp) {
                                if (action == ModalDialog.ACCEPT) {
                                    razonExceso = razonResp;
                                    ModalDialog.withEditText(getActivity(), resources.getString(R.string.solution),
                                                             resources.getString(R.string.ok),
                                                             resources.getString(R.string.cancel),
                                                                             new ModalDialog.OnActionListenerFeedback() {
                                        @Override
                                        public void onSelected(int action, String solucionResp) {
                                            if (action == ModalDialog.ACCEPT) {
                                                lineaPresenter.approve(idRequisition, listaSelected, razonExceso, solucionResp);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } else lineaPresenter.approve(idRequisition, listaSelected, "","");
                } else lineaPresenter.approve(idRequisition, listaSelected, "", "");
            }
        }
    };

    /**
     * Deny and Return share presenter.cancelReturn; the last argument is true for deny, and the
     * typed comment goes with the selected lines.
     */
    View.OnClickListener cancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ModalDialog.withEditText(getActivity(), resources.getString(R.string.deny_message),
                                     resources.getString(R.string.deny),
                                     resources.getString(R.string.cancel), new ModalDialog.OnActionListenerFeedback() {
                @Override
                public void onSelected(int action, String comments) {
                    if (action == ModalDialog.ACCEPT) {
                        lineaPresenter.cancelReturn(idRequisition, listaSelected, comments, true);
                    }

                }
            });
        }
    };

    View.OnClickListener returnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ModalDialog.withEditText(getActivity(), resources.getString(R.string.return_message),
                                    resources.getString(R.string.retur),
                                    resources.getString(R.string.cancel), new ModalDialog.OnActionListenerFeedback() {
                @Override
                public void onSelected(int action, String comments) {
                    if (action == ModalDialog.ACCEPT) {
                        lineaPresenter.cancelReturn(idRequisition, listaSelected, comments, false);
                    }
                }
            });
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            listaSelected = new ArrayList<>();
            isSwipe = true;
            wspRefresh.setRefreshing(false);
            btnApprove.setEnabled(true);
            lineaPresenter.serviceGetRequis(user.getUsuarioSPX(), user.getLocation());
        }
    };


    @Override
    public void successGetLines(List <RequisitionPO> listaRequisitions) {
        this.listaRequisitions  = listaRequisitions;
        numLines                = listaRequisitions.size();
        Params.parameters.putString("numLines", String.valueOf(numLines));
        // A single line is selected automatically so the action buttons show at once, once: a
        // reload that finds it already selected leaves the selection as it is.
        if (listaRequisitions.size() == 1 && !listaSelected.contains(listaRequisitions.get(0).getId_partida())) {
            listaSelected.add(listaRequisitions.get(0).getId_partida());
        }
        if (listaRequisitions.size() < 1) {
            Params.parameters.putBoolean("isUpdate", false);
            Helper.changeFragment(new RequisicionFragment(), getFragmentManager(), null);
        } else {
            if (!isSwipe) {    //VALIDA CUANDO DAMOS AL DESLIZAMIENTO PARA ACTUALIZAR
                onQueryTextChange(textFilter);
            } else {
                fillListView(listaRequisitions);
            }
        }
        if (isTieneFad) {
            addItemToSelectedFad();
        }
        isSwipe = false;

    }

    @Override
    public void successAprove(boolean response, final int numReqApproved) {
        Params.parameters.putString("comments", "");
        Params.parameters.putBoolean("isChecked", false);
        if ((isTieneFad && numReqApproved == 1) || (!isTieneFad && numReqApproved > 0)) {
            String msg = numReqApproved > 1 ? String.valueOf(numReqApproved).concat(" ").
                                                   concat(resources.getString(R.string.requis_approved)) : resources.getString(R.string.requi_approved);
            String msgSecond = "";
            if (isTieneFad && numReqApproved == 1) {
                msgSecond = resources.getString(R.string.requis_approved);
            } else
                msgSecond = msg;
            ModalDialog.messages(getActivity(), msgSecond, "", resources.getString(R.string.ok), resources.getString(R.string.approval_gif),
                                resources.getColor(R.color.colorAprobeBtnPressed), new ModalDialog.OnActionListener() {
                @Override
                public void onSelected(int action) {
                    // Shows what Realm now holds for this requisition while the next load runs.
                    RealmResults results=realm.where(RequisitionPO.class).equalTo("id_requisicion", idRequisition).findAll();
                    fillListView(results);
                    // A full service refresh (serviceGetRequis, then successGetRequis, then
                    // getLineasRequi) runs for FAD, or when a non-pre-approver had every selected
                    // line approved. Otherwise only local lines reload. Example: 2 selected and 1
                    // approved reloads locally.
                    if ((!isPreApprover && numReqApproved == listaSelected.size()) || isTieneFad) {
                        System.out.println("--- LLAMADO DEL SERVICIO DE REQUISICIONES ---");
                        lineaPresenter.serviceGetRequis(user.getUsuarioSPX(), user.getLocation());
                    } else {
                        System.out.println("--- SOLO REQUIS LOCALES ---");
                        lineaPresenter.getLineasRequi(idRequisition);
                    }
                    listaSelected = new ArrayList<>();
                }
            });

        } else {
            lineaPresenter.getLineasRequi(idRequisition);
        }
    }

    @Override
    public void successCancelReturn(boolean isDeny, boolean response, final int numReqCanRet) {
        Params.parameters.putString("comments", "");
        Params.parameters.putBoolean("isChecked", false);
        String image    = isDeny ? resources.getString(R.string.denial_gif) : resources.getString(R.string.return_gif);
        String msg      = "";
        if (isDeny) {
            msg = numReqCanRet > 1 ? String.valueOf(numReqCanRet).concat(" ").concat(resources.getString(R.string.requis_denied)) : resources.getString(R.string.requi_denied);
            if (isTieneFad && numReqCanRet == 1) {
                msg = resources.getString(R.string.requis_denied);
            }
        } else {
            msg = numReqCanRet > 1 ? String.valueOf(numReqCanRet).concat(" ").concat(resources.getString(R.string.requis_return)) : resources.getString(R.string.requi_return);
            if (isTieneFad && numReqCanRet == 1) {
                msg = resources.getString(R.string.requis_return);
            }
        }
        System.out.println("----- IS SUCCESS -----");
        System.out.println(response);
        if ((isTieneFad && numReqCanRet == 1) || (!isTieneFad && numReqCanRet > 0)) {
                    int colorFont   = (isDeny) ? resources.getColor(R.color.colorCancelBtn) : resources.getColor(R.color.colorTextSecondary) ;
            ModalDialog.messages(getActivity(), msg, "", resources.getString(R.string.ok), image,
                                colorFont, new ModalDialog.OnActionListener() {
                @Override
                public void onSelected(int action) {
                    RealmResults results=realm.where(RequisitionPO.class).equalTo("id_requisicion", idRequisition).findAll();
                    fillListView(results);
                    // Example: 3 lines selected and 3 denied triggers the full requisition
                    // refresh; 3 selected and 2 denied reloads only this requisition's local
                    // lines.
                    if (numReqCanRet == listaSelected.size() || isTieneFad) {
                        lineaPresenter.serviceGetRequis(user.getUsuarioSPX(), user.getLocation());
                    } else {
                        lineaPresenter.getLineasRequi(idRequisition);
                    }
                    listaSelected = new ArrayList<>();
                }
            });
        } else {
            lineaPresenter.getLineasRequi(idRequisition);
        }
    }

    @Override
    public void showProgress() {
        ModalDialog.loading(activity);
    }

    @Override
    public void hideProgress() {
        ModalDialog.stopLoading();
    }

    @Override
    public void showErrors(String title, final String message, String image) {
        String msg = message;
        if (msg.contains("_ERROR_FAD")) {
            msg = msg.replace("_ERROR_FAD", "");
        } //ERROR PERSONALIZADO
        if (msg.equals(String.valueOf(Constant.NO_BUDGET)) && relacion.equals("Resp") && user.getLocation() != Constant.BRAZIL_LOC) {
            ModalDialog.messages(getActivity(), title, "", resources.getString(R.string.ok), image,
                                resources.getColor(R.color.colorAprobeBtnPressed), new ModalDialog.OnActionListener() {
                @Override
                public void onSelected(int action) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isUpdate", false);
                    Helper.changeFragment(new PresupuestoFragment(), getFragmentManager(), bundle);
                }
            });

        } else {
            String messageNew = message.equals(String.valueOf(Constant.NO_BUDGET)) ? "" : msg;
            ModalDialog.messages(getActivity(), title, messageNew, resources.getString(R.string.ok), image,
                                resources.getColor(R.color.colorAprobeBtnPressed), new ModalDialog.OnActionListener() {
                @Override
                public void onSelected(int action) {
                    if (action == ModalDialog.ACCEPT) {
                        if (message.contains("_ERROR_FAD")) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isUpdate", false);
                            Helper.changeFragment(new RequisicionFragment(), getFragmentManager(), bundle);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void successGetRequis() {
        listaRequisitions   = new ArrayList<>();
        lineaPresenter.getLineasRequi(idRequisition);
    }

    @Override
    public void successBudgetStatus(List<RequisitionPO> listaRequisitions, BudgetStatus budgetStatus) {
        this.listaRequisitions  = listaRequisitions;
        this.budgetStatus       = budgetStatus;
        fillListView(listaRequisitions);
        isAprbExceso = false;
        if (!budgetStatus.isAprobado())
            if (!budgetStatus.isExceso())
                btnApprove.setEnabled(false);
    }

    @Override
    public void succesGetFadByIdRequi() {
        System.out.println("-------- SUCCESS GET FAD -------");
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }
                                                                                          /**
                                                                                           * Last query, stored in lowercase; successGetLines
                                                                                           * re-applies it on each load, so a reload keeps the
                                                                                           * search.
                                                                                           */
                                                                                          private String textFilter = "";
    @Override
    public boolean onQueryTextChange(String newText) {
        // The query is lowercased. The description is compared case-insensitively, while the
        // required date and String.valueOf(amount) are matched as they are. Example: query "12"
        // keeps any line whose amount text contains "12".
        newText         = newText.toLowerCase();
        textFilter      = newText;
        List <RequisitionPO> newListaFilter = new ArrayList<>();
        for (RequisitionPO r : listaRequisitions) {
            if (r.getDescripcion_item().toLowerCase().contains(newText) || r.getFecha_requerida().contains(newText)
                || String.valueOf(r.getMonto_extendido()).contains(newText)
                ) { //COLOCAR AQUI MAS FILTROS
                newListaFilter.add(r);
            }
        }
        fillListView(newListaFilter);
        return true;
    }


    /**
     * Replaced by a new adapter on every fillListView call.
     */
    private LineaAdapter mAdapter;

    /**
     * Builds a new adapter on each call and gives it the current listaSelected, so the rows show
     * that selection. It then resizes the toolbar to match.
     */
    private void fillListView(List <RequisitionPO> listaNew) {
        mAdapter = new LineaAdapter(listaNew, getActivity(), user, isTieneFad);
        mAdapter.setOnClickLongItemListener(onClickLongItemListener, listaSelected);
        lineaList.setAdapter(mAdapter);
        showHidePanelButtons();
    }

    @SuppressWarnings("Convert2Lambda")
    LineaAdapter.OnClickLongItemListener onClickLongItemListener = new LineaAdapter.OnClickLongItemListener() {
        @Override
        public void onClickLong(List <Integer> selectedItems, boolean isAdd, int idPartida) {
            listaSelected = selectedItems;
            if (isAdd) {
                isAprbExceso = lineaPresenter.checkIsExceso(idRequisition);
                listaSelected.add(idPartida);
            } else {
                btnApprove.setEnabled(true);
                // Integer.valueOf selects remove(Object); a plain int would remove by position
                // instead of by id.
                listaSelected.remove(Integer.valueOf(idPartida));
            lineaPresenter.removeStatusColorByIdPartida(idPartida, idRequisition);
            }
            showHidePanelButtons();
        }
    };

    /**
     * With any selection, the toolbar grows to its maximum height and shows the action buttons.
     * Check budget appears only in the APPROVALS tab; with no selection, everything collapses.
     */
    private void showHidePanelButtons() {
        if (listaSelected.size() > 0) {
            toolbar.setHeight(resources.getDimensionPixelSize(R.dimen.toolbar_height_max));
            toolbar.setMarginTopSwipe(resources.getDimensionPixelSize(R.dimen.toolbar_height_max));
            toolbar.buttons.setVisibility(View.VISIBLE);
            if (tabSeleted == Constant.Tab.APPROVALS)
                btnCheckBudget.setVisibility(View.VISIBLE);
        } else {
            toolbar.setHeight(resources.getDimensionPixelSize(R.dimen.toolbar_height));
            toolbar.setMarginTopSwipe(resources.getDimensionPixelSize(R.dimen.toolbar_height));
            toolbar.buttons.setVisibility(View.GONE);
            btnCheckBudget.setVisibility(View.GONE);
        }
    }


    /**
     * True only for requisitions with FAD whose special approval code is FADAP, FADPR or P; those
     * need the direct assignment accepted before approving.
     */
    private boolean isFad() {
        return (isTieneFad && (aprob_especial.equals("FADAP") || aprob_especial.equals("FADPR") || aprob_especial.equals("P")));
    }

    /**
     * Set in onCreate from "isChecked". When true, the FAD is not fetched again, the panel turns
     * to the approve colour and approval proceeds.
     */
    private boolean isChekedAssigment = false;


    /**
     * Checks the budget for the selected lines; the answer arrives in successBudgetStatus.
     */
    View.OnClickListener checkBudgetClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            lineaPresenter.serviceCheckBudget(idRequisition, listaSelected);
        }
    };

    /**
     * Passes the FAD state through Params and clears the comment before opening the
     * direct-assignment screen without a bundle.
     */
    View.OnClickListener clickAsignacionDirecta = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Params.parameters.putBoolean("isChecked", isChekedAssigment);
            Params.parameters.putBoolean("isTieneFad", isTieneFad);
            Params.parameters.putString("aprob_especial", aprob_especial);
            Params.parameters.putString("comments", "");
            Helper.changeFragment(new AsignacionDirectaFragment(), getFragmentManager(), null);
        }
    };


    /**
     * Marks the direct-assignment panel as accepted with the check icon and the approve colour.
     */
    private void setBackgroudColorDirectAssiment() {
        Drawable drawable = getResources().getDrawable( R.drawable.file_check );
        imvIcoFile.setBackgroundColor(getActivity().getResources().getColor(R.color.colorAprobeBtn));
        imvIcoFile.setImageDrawable(drawable);
        pnlSigleSource.setBackgroundColor(getActivity().getResources().getColor(R.color.colorAprobeBtn));
    }

    /**
     * Outside PRE_APPROVALS, scrolling down hides the check-budget button. Scrolling up shows it
     * again only while some line is selected; dy of 0 changes nothing.
     */
    private RecyclerView.OnScrollListener onScrollListenerList = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (tabSeleted != Constant.Tab.PRE_APPROVALS) {
                if (dy > 0) {
                    btnCheckBudget.setVisibility(View.GONE);
                } else if (dy < 0){
                    if (listaSelected.size() > 0 )
                        btnCheckBudget.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Replaces the selection with every loaded line, so a FAD requisition is always acted on as a
     * whole.
     */
    private void addItemToSelectedFad() {
        listaSelected = new ArrayList<>();
        for(RequisitionPO r : listaRequisitions) {
            listaSelected.add(r.getId_partida());
        }
        showHidePanelButtons();
    }

    /**
     * Gives the border shape its fill colour and a 1 dp stroke in the border colour. The cast
     * requires R.drawable.border to be a GradientDrawable.
     */
    private void setBackgroundColorDrawable() {
        GradientDrawable drawable   =
            (GradientDrawable ) resources.getDrawable(R.drawable.border);
        drawable.setColor(resources.getColor(R.color.colorBackGroundEditText));
        drawable.setStroke(Helper.convertDpToPx(1), resources.getColor(R.color.colorBorderEditText));
    }


}
