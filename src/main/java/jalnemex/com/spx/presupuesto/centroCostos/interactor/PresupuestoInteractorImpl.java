/*
 * Implements the budget interactor using the default Realm, Gson parsing, and BudgetServicesImpl
 * and PresupuestoRepository calls, and sends every result or error to the presenter. Remote
 * results are stored before they are used: callServiceGetAllData replaces the stored UEN tree and
 * then runs filterUensByPeriod, which builds the card rows and a map of which relations exist.
 * callServiceGetCategories replaces the stored categories and marks the matching row of uensFilter
 * as selected. Budget refresh is a chain: updateBudgets requests categories for the budget at
 * index numBudget, updateCategories stores a category array and requests the balance, and
 * updateSaldoBudget stores the balance, then either advances numBudget and calls updateBudgets
 * again or reports completion. The user loaded in the constructor supplies the language, location
 * and user name for every call.
 */
package jalnemex.com.spx.presupuesto.centroCostos.interactor;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import jalnemex.com.spx.R;
import jalnemex.com.spx.model.BudgetPO;
import jalnemex.com.spx.model.CategoryCCPO;
import jalnemex.com.spx.model.Configuracion;
import jalnemex.com.spx.model.CostCenter;
import jalnemex.com.spx.model.ItemUenCC;
import jalnemex.com.spx.model.Period;
import jalnemex.com.spx.model.PeriodPO;
import jalnemex.com.spx.model.Restriction;
import jalnemex.com.spx.model.TransferConfigResponse;
import jalnemex.com.spx.model.UenPO;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.persistence.DBManager;
import jalnemex.com.spx.presupuesto.centroCostos.presenter.PresupuestoPresenter;
import jalnemex.com.spx.presupuesto.centroCostos.repository.PresupuestoRepository;
import jalnemex.com.spx.presupuesto.centroCostos.repository.PresupuestoRespositoryImpl;
import jalnemex.com.spx.presupuesto.centroCostos.repository.ResponseBudgetServices;
import jalnemex.com.spx.transferencia.repository.BudgetServicesImpl;
import jalnemex.com.spx.util.ErrorApiService;
import jalnemex.com.spx.util.Helper;

public class PresupuestoInteractorImpl implements PresupuestoInteractor {
    /**
     * Static, so all instances share one chain position. It indexes budgets sorted by ascending
     * id, and it returns to 0 on completion and on a Realm error in updateCategories or
     * updateSaldoBudget.
     */
    public static   int numBudget = 0;

    private PresupuestoPresenter presupuestoPresenter;
    private Context context;
    private UserPO user;
    /**
     * The caller's list. callServiceGetCategories changes its items in place, setting their
     * selected flag and categories, and reports those same item objects in a new list.
     */
    private List<ItemUenCC> uensFilter;
    private Resources resources;
    private PresupuestoRepository presupuestoRepository;

    public PresupuestoInteractorImpl(Context context, PresupuestoPresenter presupuestoPresenter, List<ItemUenCC> uensFilter) {
        this.context = context;
        this.presupuestoPresenter = presupuestoPresenter;
        // The first stored UserPO is used. With none stored, user.getIdioma() on the next line
        // throws.
        user = Realm.getDefaultInstance().where(UserPO.class).findFirst();
        // All strings shown or posted by this class come from resources localized to the user's
        // language, lower-cased.
        resources = Helper.changeLanguage(context, user.getIdioma().toLowerCase());
        this.uensFilter = uensFilter;
        this.presupuestoRepository = new PresupuestoRespositoryImpl(context, resources, this);
        Realm.getDefaultInstance().close();

    }

    @Override
    public void showError(String title, String message, String gif) {
        presupuestoPresenter.showError(title, message, gif);
    }

    @Override
    public void getBudgets() {
        RealmResults<BudgetPO> budgets;
        try {
            Log.d("USER", user.toString());
            // Only budgets whose user field equals the user's SPX name are returned.
            budgets = Realm.getDefaultInstance().where(BudgetPO.class)
                    .equalTo("user", user.getUsuarioSPX())
                    .findAll();
            Log.d("BUDGETS", budgets.toString());
            Realm.getDefaultInstance().close();
            presupuestoPresenter.setBudgets(budgets);
        } catch (RealmException e) {
            String tittle = resources.getString(R.string.error_db_title);
            String message = resources.getString(R.string.error_db);
            // A Realm failure is posted to the error service with this screen's tag and the user
            // name before the localized message is shown.
            ErrorApiService.postError(context, "VISTA PRESUPUESTO (ANDROID)", e.getMessage(), user.getUsuarioSPX());
            presupuestoPresenter.showError(tittle, message, resources.getString(R.string.error_gif));

        }


    }

    @Override
    public void updateBudgets() {
        // Reads all budgets, not only this user's, sorted by id so numBudget indexes a stable
        // order. At least numBudget + 1 budgets must exist, otherwise get throws.
        List<BudgetPO> budgets = Realm.getDefaultInstance().where(BudgetPO.class).sort("id", Sort.ASCENDING).findAll();
        Realm.getDefaultInstance().close();
        presupuestoRepository.servicioCategorias(budgets.get(numBudget).getIdUen(), budgets.get(numBudget).getIdCC(), user.getIdioma(), budgets.get(numBudget).getTerm(),
                budgets.get(numBudget).getId());
    }

    @Override
    public void getCurrentPeriod() {
        // Any stored PeriodPO counts as current. When none is stored, the repository fetches
        // periods, and savePeriods ends by calling this method again.
        PeriodPO periodPO = Realm.getDefaultInstance().where(PeriodPO.class).findFirst();
        if (periodPO != null) {
            presupuestoPresenter.successGetCurrentPeriod(periodPO);
        } else {
            presupuestoRepository.getPeriods();
        }
    }

    @Override
    public void getAllPeriods() {
        Realm realm = Realm.getDefaultInstance();

        List<PeriodPO> periodPOS = new ArrayList<>();
        // One entry per original name, ordered by month number. Each entry is copied into a new
        // PeriodPO that is never added to Realm, so the list stays readable after the Realm is
        // closed.
        RealmResults<Period> periods = realm.where(Period.class).distinct("nombre_original").sort("num_mes").findAll();
        realm.beginTransaction();
        for (Period period : periods) {
            PeriodPO periodPO = new PeriodPO();
            periodPO.setAnio(period.getAnio());
            periodPO.setMes(period.getMes());
            periodPO.setNombre(period.getNombre());
            periodPO.setNombre_original(period.getNombre_original());
            periodPO.setNum_mes(period.getNum_mes());

            periodPOS.add(periodPO);
        }
        realm.commitTransaction();
        realm.close();
        presupuestoPresenter.successGetAllPeriods(periodPOS);
    }

    @Override
    public void updateCategories(JSONArray arrayCategories, int idUen, int idCC, int idBudget) {
        try {
            String json = arrayCategories.toString();
            // The categories are written with copyToRealmOrUpdate, which inserts or updates by key
            // and leaves other stored categories in place, unlike callServiceGetCategories, which
            // deletes them all first.
            CategoryCCPO[] categories = new Gson().fromJson(json, CategoryCCPO[].class);

            List<CategoryCCPO> categoriesDB = new ArrayList<>();
            categoriesDB.addAll(Arrays.asList(categories));

            Realm.getDefaultInstance().beginTransaction();
            Realm.getDefaultInstance().copyToRealmOrUpdate(categoriesDB);
            Realm.getDefaultInstance().commitTransaction();
            Realm.getDefaultInstance().close();
            // Continues the refresh chain by requesting the total balance for the same budget id.
            presupuestoRepository.servicioTotalSaldo(idUen, idCC, idBudget);

        } catch (RealmException e) {
            String tittle = resources.getString(R.string.error_db_title);
            String message = resources.getString(R.string.error_db, e.getMessage());
            ErrorApiService.postError(context, "VISTA PRESUPUESTO (ANDROID)", e.getMessage(), user.getUsuarioSPX());
            // Resetting here means the next refresh starts again from the first budget.
            numBudget = 0;
            presupuestoPresenter.showError(tittle, message, resources.getString(R.string.error_gif));
        }
    }

    @Override
    public void updateSaldoBudget(String totalSaldo, int id) {
        try {
            Realm realm = Realm.getDefaultInstance();
            BudgetPO budgetPO = realm.where(BudgetPO.class).equalTo("id", id).findFirst();
            realm.beginTransaction();
            // A budget with this id must exist. A non-numeric totalSaldo throws
            // NumberFormatException, which the RealmException handler does not catch.
            budgetPO.setTotalCC(Double.parseDouble(totalSaldo));
            realm.commitTransaction();
            // With 3 stored budgets, lastIndex is 2. numBudget goes from 0 to 1 to 2, calling
            // updateBudgets each time. At 2 the check fails, success is reported, and numBudget
            // returns to 0.
            Long lastIndex = Realm.getDefaultInstance().where(BudgetPO.class).count() - 1;
            Realm.getDefaultInstance().close();
            if(numBudget<lastIndex) {
                numBudget = numBudget + 1;
                updateBudgets();
            }else{
                presupuestoPresenter.successUpdateBudgets();
                numBudget = 0;
            }
        } catch (RealmException e) {
            numBudget = 0;
            String tittle = resources.getString(R.string.error_db_title);
            String message = resources.getString(R.string.error_db, e.getMessage());
            ErrorApiService.postError(context, "VISTA PRESUPUESTO (ANDROID)", e.getMessage(), user.getUsuarioSPX());
            presupuestoPresenter.showError(tittle, message, resources.getString(R.string.error_gif));
        }
    }

    @Override
    public void savePeriods(JSONObject object) {
        try {
            String json = object.toString();
            // The response is one period. Deleting every PeriodPO before the insert leaves exactly
            // one, which getCurrentPeriod then finds and reports.
            PeriodPO periodPO = new Gson().fromJson(json, PeriodPO.class);

            Realm.getDefaultInstance().beginTransaction();
            Realm.getDefaultInstance().delete(PeriodPO.class);
            Realm.getDefaultInstance().insert(periodPO);
            Realm.getDefaultInstance().commitTransaction();
            Realm.getDefaultInstance().close();
            DBManager.updateLastPeriods(Realm.getDefaultInstance());
            getCurrentPeriod();
        } catch (RealmException e) {
            String tittle = resources.getString(R.string.error_db_title);
            String message = resources.getString(R.string.error_db, e.getMessage());
            ErrorApiService.postError(context, "VISTA NUEVO PRESUPUESTO (ANDROID)", e.getMessage(), user.getUsuarioSPX());
            presupuestoPresenter.showError(tittle, message, resources.getString(R.string.error_gif));
        }
    }

    @Override
    public void callServiceGetAllData(final String period, final String relacion) {

        BudgetServicesImpl budgetServices = new BudgetServicesImpl(resources, context, user.getLocation());
        // PT and BR map to "US", and any other language is lower-cased, so "ES" becomes "es". The
        // categories call below upper-cases the language instead and applies no mapping.
        String lang = (user.getIdioma().equals("PT") || user.getIdioma().equals("BR")) ? "US" : user.getIdioma().toLowerCase();

        System.out.println("CALL SERVICES-------");

        budgetServices.getUenCC(user.getUsuarioSPX(), lang, period, new ResponseBudgetServices() {
            @Override
            public void sucecss(JSONArray array) {
                Realm realm = Realm.getDefaultInstance();
                String json = array.toString();
                UenPO[] uens = new Gson().fromJson(json, UenPO[].class);
                List<UenPO> uenPOSList = new ArrayList<>();
                uenPOSList.addAll(Arrays.asList(uens));
                realm.beginTransaction();
                // The whole UEN tree and its related classes are cleared before the insert, so no
                // rows from an earlier response remain. The rows are then rebuilt with an empty
                // search.
                realm.delete(UenPO.class);
                realm.delete(Configuracion.class);
                realm.delete(CostCenter.class);
                realm.delete(Period.class);
                realm.delete(Restriction.class);
                realm.delete(TransferConfigResponse.class);

                realm.insert(uenPOSList);
                realm.commitTransaction();
                realm.close();
                filterUensByPeriod(period, relacion, "");

            }

            @Override
            public void error(String tittle, String message, String gif) {
                presupuestoPresenter.showError(tittle, message, gif);
            }
        });
    }

    @Override
    public void callServiceGetCategories(final String uen, final String cc, String period) {

        new BudgetServicesImpl(resources, context, user.getLocation()).getCategories(uen, cc, period, user.getIdioma().toUpperCase(),
                user.getUsuarioSPX(), new ResponseBudgetServices() {
                    @Override
                    public void sucecss(JSONArray array) {
                        Realm realm = Realm.getDefaultInstance();
                        String json = array.toString();
                        CategoryCCPO[] categories = new Gson().fromJson(json, CategoryCCPO[].class);

                        List<CategoryCCPO> list = new ArrayList<>();
                        list.addAll(Arrays.asList(categories));
                        realm.beginTransaction();
                        // All stored categories are replaced by this response, whichever UEN and
                        // cost center they belonged to.
                        realm.delete(CategoryCCPO.class);
                        realm.insert(list);
                        realm.commitTransaction();
                        realm.close();

                        // The second transaction opens the Realm again, since it was closed above.
                        List<ItemUenCC> uenList = new ArrayList<>();
                        realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        // UEN and cost-center ids are compared case-insensitively. Each matching
                        // item gets the new categories and selected 1, and every other item gets
                        // 0, so the adapter expands only matching rows.
                        for (ItemUenCC item : uensFilter) {
                            if (item.getIdUen().toLowerCase().equals(uen.toLowerCase()) && item.getIdCC().toLowerCase().equals(cc.toLowerCase())) {
                                item.getCategories().clear();
                                for (CategoryCCPO category : list) {
                                    item.getCategories().add(category);
                                }

                                item.setSelected(1);

                            } else {
                                item.setSelected(0);
                            }
                            uenList.add(item);
                        }
                        realm.commitTransaction();
                        realm.close();
                        presupuestoPresenter.succesGetCategories(uenList);

                    }

                    @Override
                    public void error(String tittle, String message, String gif) {
                        presupuestoPresenter.showError(tittle, message, gif);
                    }
                });

    }

    @Override
    public void filterUensByPeriod(String period, String relacion, String search) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<UenPO> uens = realm.where(UenPO.class).findAll();
        realm.beginTransaction();
        List<ItemUenCC> list = new ArrayList<>();
        // Each flag starts at "N" and becomes "S" when any cost center in the period has the
        // relation "Resp", "Del", or no relation. The relacion and search arguments do not affect
        // these flags.
        Map<String, String> response = new HashMap<>();
        response.put("RESP", "N");
        response.put("DEL", "N");
        response.put("OTHER", "N");
        for (UenPO item : uens) {
            TransferConfigResponse transferConfig = item.getRespuesta();

            // Matched by either the original or the display name. If no Period matches, building a
            // row at periodOrig.getNombre_original() throws.
            Period periodOrig = realm.where(Period.class)
                    .equalTo("nombre_original", period).or()
                    .equalTo("nombre", period)
                    .findFirst();

            if (item.getRespuesta() != null) {
                // Counts this UEN's own periods whose name matches by either field. A count of 0
                // means none of its cost centers become rows or set flags.
                Long countPeriod = item.getRespuesta().getPeriodos().where()
                        .equalTo("nombre_original", period).or().equalTo("nombre", period).count();

                if (transferConfig.getCcs_destino() != null) {
                    for (CostCenter centros : transferConfig.getCcs_destino()) {

                        // Every stored cost center is reset to 0 inside the transaction, so every
                        // row built here starts collapsed.
                        centros.setSelected(0);
                        // A null relation is treated as "", so it matches a relacion of "" and
                        // sets the OTHER flag.
                        String relation = (centros.getRelacion() == null) ? "" : centros.getRelacion();
                        if (relation.equals(relacion) && countPeriod > 0) {
                            ItemUenCC itemUenCC = new ItemUenCC();
                            itemUenCC.setNombreUen(item.getNombre());
                            itemUenCC.setTotalCC(String.valueOf(centros.getBalance()));
                            itemUenCC.setCodigoCC(centros.getCodigo_cc());
                            itemUenCC.setCurrency(item.getCurrency());
                            itemUenCC.setNombreCC(centros.getNombre_cc());
                            itemUenCC.setIdCC(String.valueOf(centros.getId_cc()));
                            itemUenCC.setIdUen(String.valueOf(item.getId()));
                            itemUenCC.setPeriod(period);
                            itemUenCC.setCategories(centros.getCategories());
                            itemUenCC.setSelected(centros.getSelected());
                            itemUenCC.setRelacion(centros.getRelacion());
                            itemUenCC.setPeriodoNombreOrig(periodOrig.getNombre_original());
                            // An empty search keeps every row. Otherwise a row is kept when the
                            // search text appears, ignoring case, in the UEN name, the cost-center
                            // name or the cost-center code; for example, "nor" keeps UEN "North".
                            if (!search.equals("")) {

                                if (item.getNombre().toLowerCase().contains(search.toLowerCase()) || centros.getNombre_cc().toLowerCase().contains(search.toLowerCase()) ||
                                        centros.getCodigo_cc().toLowerCase().contains(search.toLowerCase())) {
                                    list.add(itemUenCC);
                                }
                            } else {
                                list.add(itemUenCC);
                            }
                        }

                        if (relation.equals("Resp") && countPeriod > 0) {
                            response.put("RESP", "S");
                        } else if (relation.equals("Del") && countPeriod > 0) {
                            response.put("DEL", "S");
                        } else if (relation.equals("") && countPeriod > 0) {
                            response.put("OTHER", "S");
                        }
                    }

                }
            }


        }
        realm.commitTransaction();
        realm.close();
        presupuestoPresenter.successGetAllData(list, response);


    }

    @Override
    public PeriodPO getPeriodByName(String name) {
        // Matched by either name. When nothing matches, an empty PeriodPO is returned rather than
        // null, with no fields set.
        Period period = Realm.getDefaultInstance().where(Period.class).equalTo("nombre_original", name)
                .or().equalTo("nombre", name)
                .findFirst();
        PeriodPO periodPO = new PeriodPO();
        if (period != null) {
            periodPO.setNombre_original(period.getNombre_original());
            periodPO.setNum_mes(period.getNum_mes());
        }
        return periodPO;
    }
}
