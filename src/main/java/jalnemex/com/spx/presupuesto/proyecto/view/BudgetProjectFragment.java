/*
 * Fragment that lists budget projects with search and pull-to-refresh, acting as the view half of
 * a presenter pair. onCreateView wires the list, search box and refresh gesture, then asks the
 * presenter for projects. The presenter answers through resultGetProjects, resultGetTareas,
 * showError and the loading callbacks. Tapping a project stores its index in positionSelected and
 * requests its tasks. The task reply is attached to the project at that same index before the
 * adapter is rebuilt.
 */
package jalnemex.com.spx.presupuesto.proyecto.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jalnemex.com.spx.R;
import jalnemex.com.spx.model.ProjectTarea;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.persistence.DBManager;
import jalnemex.com.spx.pojo.BudgetProjectDTO;
import jalnemex.com.spx.presupuesto.proyecto.adapter.ProjectItemAdapter;
import jalnemex.com.spx.presupuesto.proyecto.presenter.BudgetProjectPresenter;
import jalnemex.com.spx.presupuesto.proyecto.presenter.BudgetProjectPresenterImpl;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.ModalDialog;
import jalnemex.com.spx.util.Params;

public class BudgetProjectFragment extends Fragment implements BudgetProject, SearchView.OnQueryTextListener {

    private UserPO userLogged;
    private BudgetProjectPresenter presenter;
    private Activity activity;
    private RecyclerView listBudget;
    private Resources resources;
    private List<BudgetProjectDTO> projects;

    private RecyclerView.LayoutManager mLayoutManager;
    private ProjectItemAdapter mAdapter;
    private int positionSelected = -1;

    private View fragmentEmpty;
    private SearchView buscador;
    private boolean isSearch = false;

    private SwipeRefreshLayout wspRefresh;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on activity having been set in onAttach, which the framework calls before
        // onCreate; the user's language code must be non-null for toLowerCase.
        userLogged = DBManager.getLoggedUser();
        resources = Helper.changeLanguage(activity, userLogged.getIdioma().toLowerCase());
        presenter = new BudgetProjectPresenterImpl(this, activity, resources);
        Params.parameters.putInt("clickProject", 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_budget_proyect, container, false);

        fragmentEmpty = view.findViewById(R.id.emptyBudgets);
        listBudget = view.findViewById(R.id.listBudget);
        wspRefresh = view.findViewById(R.id.wspRefresh);
        buscador = view.findViewById(R.id.buscadorBudget);

        // The empty placeholder stays shown until a non-empty project list arrives and
        // fillProjectsList hides it.
        fragmentEmpty.setVisibility(View.VISIBLE);

        mLayoutManager = new LinearLayoutManager(container.getContext());
        listBudget.setLayoutManager(mLayoutManager);

        buscador.setOnQueryTextListener(this);
        buscador.setOnCloseListener(searchCloseListener);
        wspRefresh.setOnRefreshListener(refreshBudget);

        // Runs each time the view is created, so returning to the fragment reloads the projects.
        presenter.getBudgetProjects();

        return view;
    }

    SwipeRefreshLayout.OnRefreshListener refreshBudget = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Resetting to 0 makes the rebuilt list scroll back to the first item.
            positionSelected = 0;
            presenter.getBudgetProjects();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void startLoading() {
        ModalDialog.loading(getActivity());
    }

    @Override
    public void stopLoading() {
        // Also ends the pull-to-refresh spinner, so one callback finishes both the initial load
        // and a swipe refresh.
        wspRefresh.setRefreshing(false);
        ModalDialog.stopLoading();
    }

    @Override
    public void showError(String titulo, String mensaje, String gif) {
        ModalDialog.messages(activity, titulo, mensaje, resources.getString(R.string.ok), gif,
                resources.getColor(R.color.colorAprobeBtnPressed), null);
    }

    @Override
    public void resultGetProjects(List<BudgetProjectDTO> result) {
        if (result.size() > 0) {
            projects = result;
            // No tasks have been fetched for this list yet, so the constant -9000000 is passed as
            // the total.
            fillProjectsList(projects, -9000000);
        } else {
            fragmentEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resultGetTareas(List<ProjectTarea> result, double montoTotal) {
        // Clearing every project's tasks first leaves a task list only on the selected project;
        // this needs projects loaded and positionSelected to be a valid index.
        for (BudgetProjectDTO b : projects) {
            b.setTareas(null);
        }
        projects.get(positionSelected).setTareas(result);
        fillProjectsList(projects, montoTotal);
    }

    private void fillProjectsList(List<BudgetProjectDTO> result, double montoTotal) {
        fragmentEmpty.setVisibility(View.GONE);
        // A new adapter is built on each call and given the total and positionSelected; the scroll
        // below follows the same index.
        mAdapter = new ProjectItemAdapter(result, activity, resources
                , montoTotal, positionSelected);
        mAdapter.setOnItemSelected(projectIntemSelected);
        listBudget.setAdapter(mAdapter);
        listBudget.scrollToPosition(positionSelected);
    }

    ProjectItemAdapter.OnProjectIntemSelected projectIntemSelected = new ProjectItemAdapter.OnProjectIntemSelected() {
        @Override
        public void onSelected(int position) {
            positionSelected = position;

            // A negative position records that nothing is selected and skips the fetch; for
            // example, -1 leaves positionSelected at -1 and the presenter is not called.
            if (position >= 0) {
                presenter.getTareas(projects.get(position).getProyecto());
            }
        }
    };

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets SearchView run its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        isSearch = true;
        // Filtering runs on every keystroke rather than only on submit.
        presenter.onQueryByLike(query);
        return true;
    }

    SearchView.OnCloseListener searchCloseListener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            isSearch = false;
            // Returning false keeps SearchView's default close behaviour.
            return false;
        }
    };

}
