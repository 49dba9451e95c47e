/*
 * Shows one card per budget project with its UEN name and project name, and expands only the card
 * at positionSelected, and only when totalDisponible holds a loaded amount. An expanded card shows
 * the total as money and lists the project's tasks below the card header. A click on a card either
 * reports its position to the listener set through setOnItemSelected or collapses the expanded
 * card in place. The shared "clickProject" flag in Params decides which of the two happens. The
 * selection and the total are fixed at construction, and no method here changes them.
 */
package jalnemex.com.spx.presupuesto.proyecto.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jalnemex.com.spx.R;
import jalnemex.com.spx.model.ProjectTarea;
import jalnemex.com.spx.pojo.BudgetProjectDTO;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.Params;

public class ProjectItemAdapter extends RecyclerView.Adapter<ProjectItemAdapter.ViewHolder>{

    /**
     * Holds the views of one item_cc_uen row. grpTareas and listTareas are bound to the
     * grpCategories and listCategories ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvUen,tvCostCenter,tvTotal,tvCurrency;
        private CardView itemUen;
        private LinearLayout grpData,grpTareas;
        private RecyclerView listTareas;

        public ViewHolder(View viewItem) {
            super(viewItem);
            tvUen = viewItem.findViewById(R.id.tvUen);
            tvTotal = viewItem.findViewById(R.id.tvTotal);
            tvCostCenter = viewItem.findViewById(R.id.tvCostCenter);
            tvCurrency = viewItem.findViewById(R.id.tvCurrency);
            itemUen = viewItem.findViewById(R.id.itemUen);
            grpData = viewItem.findViewById(R.id.grpData);
            grpTareas = viewItem.findViewById(R.id.grpCategories);
            listTareas = viewItem.findViewById(R.id.listCategories);
        }
    }

    /**
     * Replaced on every expanding bind and on every collapse, so it refers only to the most
     * recently built task list.
     */
    private TareaItemAdapter mAdapter;
    private Context context;
    private List<BudgetProjectDTO> data;
    private RecyclerView.LayoutManager mLayoutManager;
    private OnProjectIntemSelected onItemSelected;
    /**
     * Index of the card to expand, taken from the constructor. A value outside 0..size-1, such as
     * -1, expands no card.
     */
    private int positionSelected = -1;
    private Resources resources;
    /**
     * Amount shown on the expanded card through Helper.formatToMoney.
     */
    private double totalDisponible;

    public ProjectItemAdapter(List<BudgetProjectDTO> data,Context context,Resources resources,double totalDisponible,int positionSelected) {
        this.data = data;
        this.context = context;
        this.resources = resources;
        this.totalDisponible = totalDisponible;
        this.positionSelected = positionSelected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cc_uen, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Clears the total, the currency label and the task group first, because a recycled holder
        // may still show them from an earlier expanded binding.
        holder.tvTotal.setText("");
        holder.tvUen.setText(data.get(position).getNombre_uen());
        holder.tvCostCenter.setText(data.get(position).getNombre_proyecto());
        holder.tvCurrency.setVisibility(View.INVISIBLE);
        holder.grpTareas.setVisibility(View.GONE);
        // -9000000 marks "no total loaded"
        if(totalDisponible != (-9000000) && position == positionSelected){
            holder.tvTotal.setText(Helper.formatToMoney(totalDisponible));
            // The tasks come from the DTO at this position, so they must be filled in before this
            // adapter is built.
            mAdapter = new TareaItemAdapter(context,data.get(position).getTareas());
            holder.listTareas.setAdapter(mAdapter);
            // The params type requires grpData's parent to be a FrameLayout. They push the card
            // content down by height_row_item_requi and add the side margins.
            FrameLayout.LayoutParams parametros = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parametros.gravity = Gravity.TOP;
            parametros.topMargin = (int) resources.getDimension(R.dimen.height_row_item_requi);
            parametros.rightMargin = (int) resources.getDimension(R.dimen.margin);
            parametros.leftMargin = (int) resources.getDimension(R.dimen.margin);
            holder.grpData.setLayoutParams(parametros);
            mLayoutManager = new LinearLayoutManager(holder.itemView.getContext());
            holder.grpTareas.setVisibility(View.VISIBLE);
            holder.listTareas.setLayoutManager(mLayoutManager);
        }

        // The listener keeps the position and holder from this bind, so a click reports the index
        // the card had when it was bound.
        holder.grpData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "clickProject" flag in the shared Params toggles between two clicks: 0 asks
                // the listener to load this project, 1 collapses it. A card that is not the
                // expanded one always asks to load its project.
                if(Params.parameters.getInt("clickProject") == 0 || totalDisponible == (-9000000) || position != positionSelected){
                    Params.parameters.putInt("clickProject",1);
                    onItemSelected.onSelected(position);
                }else{
                    // Collapses the card without asking the listener: an empty TareaItemAdapter
                    // replaces the task list, the group is hidden and the total is cleared. The
                    // flag is reset to 0 so that the next click loads the project again.
                    mLayoutManager = new LinearLayoutManager(holder.itemView.getContext());
                    holder.listTareas.setLayoutManager(mLayoutManager);
                    List<ProjectTarea> tareas = new ArrayList<>();
                    mAdapter = new TareaItemAdapter(context,tareas);
                    mAdapter.notifyDataSetChanged();
                    holder.listTareas.setAdapter(mAdapter);
                    holder.grpTareas.setVisibility(View.GONE);
                    holder.tvTotal.setText("");
                    Params.parameters.putInt("clickProject",0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card per DTO. The list must be non-null.
        return data.size();
    }

    /**
     * Must be called before any card is clicked, because onClick calls the listener without a null
     * check.
     */
    public void setOnItemSelected(OnProjectIntemSelected onItemSelected){
        this.onItemSelected = onItemSelected;
    }

    public interface OnProjectIntemSelected{
        void onSelected(int position);
    }
}
