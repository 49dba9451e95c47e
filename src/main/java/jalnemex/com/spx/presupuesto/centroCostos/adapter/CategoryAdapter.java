/*
 * RecyclerView adapter that lists the categories of one cost center with their available balance,
 * each row with a deposit button. The constructor takes the category list plus four values shared
 * by all rows: UEN name, relation, cost center code and original period name. On a tap, these are
 * merged with the row's own category fields into a new TransferDestino that is handed to the
 * OnClickDeposit callback. The callback is called without a null check, so setClickDeposit must
 * run before any button can be tapped.
 */
package jalnemex.com.spx.presupuesto.centroCostos.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import jalnemex.com.spx.R;
import jalnemex.com.spx.model.CategoryCCPO;
import jalnemex.com.spx.model.TransferDestino;
import jalnemex.com.spx.util.Helper;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private Context context;
    private Resources resources;
    private List<CategoryCCPO> dataSource;
    /**
     * These values are the same for every row and are copied into each TransferDestino instead of
     * being read from the category.
     */
    private String nombreUen, relacion, codigoCC, periodoNombreOriginal;
    private CategoryAdapter.OnClickDeposit clickDeposit;

    public CategoryAdapter(List<CategoryCCPO> dataSource, Context context, Resources resources, String nombreUen,
                           String relacion, String codigoCC, String periodoNombreOriginal) {
        this.context = context;
        this.dataSource = dataSource;
        this.resources = resources;
        this.nombreUen = nombreUen;
        this.relacion = relacion;
        this.codigoCC = codigoCC;
        this.periodoNombreOriginal = periodoNombreOriginal;
    }

    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new CategoryAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.ViewHolder holder, final int position) {
        // Binding fills the name and formatted balance and replaces the deposit listener, so a
        // reused holder always reports the row it now shows.
        holder.tvCategoryName.setText(dataSource.get(position).getNombre_categoria());
        holder.tvAvailableValue.setText(Helper.formatToMoney(dataSource.get(position).getSaldo_disponible()));
        holder.btnDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh TransferDestino is built on each tap. The category, cost center and UEN
                // ids are converted to strings, while the names and period come straight from the
                // category.
                TransferDestino transferDestino = new TransferDestino();
                transferDestino.setIdCategory(String.valueOf(dataSource.get(position).getId()));
                transferDestino.setIdCostCenter(String.valueOf(dataSource.get(position).getId_centro_costo()));
                transferDestino.setIdUen(String.valueOf(dataSource.get(position).getId_uen()));
                transferDestino.setNombreCategory(dataSource.get(position).getNombre_categoria());
                transferDestino.setNombreCC(dataSource.get(position).getCentro_costo());
                transferDestino.setNombreUen(nombreUen);
                transferDestino.setPeriod(dataSource.get(position).getPeriodo());
                transferDestino.setPeriodoNombreOriginal(periodoNombreOriginal);
                // getCategoria is parsed as a decimal int: "12" gives 12, but a non-numeric value
                // throws NumberFormatException inside this click handler.
                transferDestino.setCategory(Integer.parseInt(dataSource.get(position).getCategoria()));
                transferDestino.setRelacion(relacion);
                transferDestino.setCodigoCC(codigoCC);
                clickDeposit.onClick(transferDestino);
            }
        });
    }

    /**
     * Must be set before the list can be tapped; there is one callback for all rows.
     */
    public void setClickDeposit(OnClickDeposit clickDeposit) {
        this.clickDeposit = clickDeposit;
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    public interface OnClickDeposit {
        void onClick(TransferDestino transferDestino);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCategoryName, tvAvailableValue;
        private Button btnDeposit;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            tvAvailableValue = itemView.findViewById(R.id.tvAvailableValue);
            btnDeposit = itemView.findViewById(R.id.btnDeposit);
        }
    }

}
