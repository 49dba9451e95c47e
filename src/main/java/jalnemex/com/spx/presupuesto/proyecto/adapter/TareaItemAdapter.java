/*
 * Shows one row per ProjectTarea in the list it was given, using the item_tarea layout.
 * RecyclerView asks getItemCount for the size, creates holders through onCreateViewHolder and
 * fills each row in onBindViewHolder, which reads the tarea at that position and writes its number
 * with its name, its expense type and four amounts passed through Helper.formatToMoney.
 */
package jalnemex.com.spx.presupuesto.proyecto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jalnemex.com.spx.R;
import jalnemex.com.spx.model.ProjectTarea;
import jalnemex.com.spx.util.Helper;

/**
 * Lists the tareas of the project card that is expanded, one row each with its budget figures.
 */
public class TareaItemAdapter extends RecyclerView.Adapter<TareaItemAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept as passed, not copied, so a change to the caller's list shows only after the adapter is
     * notified; a null list makes getItemCount throw.
     */
    private List<ProjectTarea> data;

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per inflated row, so binding, which runs again each time a row is reused,
         * does no findViewById.
         */
        private TextView txtNombreTarea, txtTipoGasto, txtInicial, txtDisponible, txtActual, txtComprometido;

        public ViewHolder(View viewItem) {
            super(viewItem);
            txtNombreTarea = viewItem.findViewById(R.id.txtNombreTarea);
            txtTipoGasto = viewItem.findViewById(R.id.txtTipoGasto);
            txtInicial = viewItem.findViewById(R.id.txtInicial);
            txtDisponible = viewItem.findViewById(R.id.txtDisponible);
            txtActual = viewItem.findViewById(R.id.txtActual);
            txtComprometido = viewItem.findViewById(R.id.txtComprometido);
        }
    }

    public TareaItemAdapter(Context context, List<ProjectTarea> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's own size parameters apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tarea, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProjectTarea tarea = data.get(position);
        // The tarea number is turned into a string so both arguments are strings for the
        // two_concat resource.
        holder.txtNombreTarea.setText(context.getString(R.string.two_concat,
                String.valueOf(tarea.getTarea()), tarea.getNombre_tarea()));
        holder.txtTipoGasto.setText(tarea.getTipo_gasto());
        holder.txtInicial.setText(Helper.formatToMoney(tarea.getInicial()));
        holder.txtDisponible.setText(Helper.formatToMoney(tarea.getDisponible()));
        holder.txtActual.setText(Helper.formatToMoney(tarea.getActual()));
        holder.txtComprometido.setText(Helper.formatToMoney(tarea.getComprometido()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
