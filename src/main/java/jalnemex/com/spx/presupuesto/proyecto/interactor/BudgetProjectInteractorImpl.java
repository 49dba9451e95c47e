/*
 * Fetches the logged user's budget projects from BudgetServicesImpl, using the upper-cased SPX
 * user name. It stores them in Realm and hands the presenter DTOs whose task lists start empty.
 * Loading tasks fetches one project's tasks and sums their available amounts for the presenter.
 * Filtering reads only the Realm cache, so it finds just the projects saved by an earlier
 * successful load. Each result and each service error is passed back through a presenter callback.
 */
package jalnemex.com.spx.presupuesto.proyecto.interactor;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

import jalnemex.com.spx.model.BudgetProjectM;
import jalnemex.com.spx.model.ProjectTarea;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.persistence.DBManager;
import jalnemex.com.spx.pojo.BudgetProjectDTO;
import jalnemex.com.spx.presupuesto.centroCostos.repository.ResponseBudgetServices;
import jalnemex.com.spx.presupuesto.proyecto.presenter.BudgetProjectPresenter;
import jalnemex.com.spx.transferencia.repository.BudgetServicesImpl;

public class BudgetProjectInteractorImpl implements BudgetProjectInteractor{

    private BudgetProjectPresenter presenter;
    private UserPO user;
    private BudgetServicesImpl budgetServices;
    private Realm realm;

    /**
     * Requires a logged user, since its location is read at once. It also opens the default Realm
     * instance that onQueryByLike uses later.
     */
    public BudgetProjectInteractorImpl(Context context, BudgetProjectPresenter presenter, Resources resources) {
        this.presenter = presenter;
        this.user = DBManager.getLoggedUser();
        this.realm = Realm.getDefaultInstance();
        budgetServices = new BudgetServicesImpl(resources,context,user.getLocation());
    }

    @Override
    public void callServiceGetProjects() {
        budgetServices.getProjects(user.getUsuarioSPX().toUpperCase(), new ResponseBudgetServices() {
            @Override
            public void sucecss(JSONArray response) {

                String  listRegs = response.toString();
                // Parses the JSON array into a fixed-size list. The same objects are then inserted
                // into Realm and turned into DTOs.
                List<BudgetProjectM> proyectos = Arrays.asList(new Gson().fromJson(listRegs, BudgetProjectM[].class));

                // The cached projects are fully replaced, so the cache only ever holds the latest
                // response. Each load opens the Realm for itself and closes it below.
                realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                realm.delete(BudgetProjectM.class);
                realm.insert(proyectos);
                realm.commitTransaction();
                // Closes this load's open; the one made in the constructor stays for onQueryByLike.
                realm.close();

                // Builds DTOs with empty task lists, because tasks are fetched per project through
                // callServiceGetTareas.
                List<BudgetProjectDTO> result = new ArrayList<>();

                for(BudgetProjectM project:proyectos){
                    BudgetProjectDTO item= new BudgetProjectDTO();
                    item.setNombre_proyecto(project.getNombre_proyecto());
                    item.setNombre_uen(project.getNombre_uen());
                    item.setProyecto(project.getProyecto());
                    item.setTareas(new ArrayList<ProjectTarea>());

                    result.add(item);
                }

                presenter.resultGetBudgetProjects(result);
            }

            @Override
            public void error(String title, String message, String gif) {
                presenter.error(title,message,gif);
            }
        });
    }

    @Override
    public void callServiceGetTareas(int projectId) {

        budgetServices.getTareas(projectId, new ResponseBudgetServices() {
            @Override
            public void sucecss(JSONArray response) {

                String  listTareas = response.toString();
                List<ProjectTarea> result = Arrays.asList(new Gson().fromJson(listTareas, ProjectTarea[].class));
                // Sums the available amount of every task. For example, tasks with 100.0 and 250.5
                // give 350.5, and an empty response gives 0.
                double totalDisponible = 0;

                for (ProjectTarea tarea: result) {
                    totalDisponible += tarea.getDisponible();
                }
                presenter.resultGetTareas(result,totalDisponible);

            }

            @Override
            public void error(String title, String message, String gif) {
                presenter.error(title,message,gif);
            }
        });
    }

    @Override
    public void onQueryByLike(String criteria) {

        // reopened only if the thread's instance was closed
        if (realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        // Reads every cached project and filters them in memory below.
        RealmResults<BudgetProjectM> proyectos = realm.where(BudgetProjectM.class).findAll();

        List<BudgetProjectDTO> result = new ArrayList<>();
        for(BudgetProjectM project:proyectos){
            // Keeps a project when either its project name or its UEN name contains the criteria,
            // ignoring case. For example, "norte" matches "Zona Norte", and an empty criteria
            // keeps every project.
            if(!project.getNombre_proyecto().toLowerCase().contains(criteria.toLowerCase()) && !project.getNombre_uen().toLowerCase().contains(criteria.toLowerCase())){
                continue;
            }
            BudgetProjectDTO item= new BudgetProjectDTO();
            item.setNombre_proyecto(project.getNombre_proyecto());
            item.setNombre_uen(project.getNombre_uen());
            item.setProyecto(project.getProyecto());
            item.setTareas(new ArrayList<ProjectTarea>());
            result.add(item);
        }
        // Reports the filtered list even when it is empty.
        presenter.resultGetBudgetProjects(result);
    }
}
