/*
 * Builds the budget screen's list of UEN/cost-center cards from a list of ItemUenCC. Each card
 * shows the UEN name, the cost center as "code-name", the currency in lower case inside
 * parentheses, and the formatted total. A card whose selected flag is 1 shows its category group,
 * filled by a new CategoryAdapter; every other card hides that group. A tap on a card's data area
 * either reports the row to the OnSelectedItem listener or empties the open card's nested list.
 * Deposit clicks from every nested CategoryAdapter go through clickDeposit to the listener given
 * to setOnClickDeposit.
 */
package jalnemex.com.spx.presupuesto.centroCostos.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jalnemex.com.spx.R;
import jalnemex.com.spx.model.CategoryCCPO;
import jalnemex.com.spx.model.ItemUenCC;
import jalnemex.com.spx.model.TransferDestino;
import jalnemex.com.spx.util.Helper;

/**
 * Adapter for the list of UEN/cost-center rows. At most one row is shown expanded with its
 * categories, based on each item's selected flag, and each row's nested category list is its
 * holder's listCategories.
 */
public class UenCCAdapter extends RecyclerView.Adapter<UenCCAdapter.ViewHolder> {
    /**
     * The caller's list, held by reference; positions passed to the holder and to the listener are
     * indexes into it.
     */
    private List<ItemUenCC> dataCC;
    private Resources resources;
    /**
     * mAdapter and mLayoutManager hold only the most recently created nested adapter and manager,
     * because each expanded bind or collapse replaces them, so neither belongs to a particular
     * row.
     */
    private CategoryAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private OnSelectedItem onSelectedItem;
    private CategoryAdapter.OnClickDeposit onClickDeposit;
    /**
     * Starts at 1. Together with the row's selected flag, it decides whether a tap requests
     * loading or collapses the row.
     */
    private int clic = 1;
    private Context context;


    public UenCCAdapter(List<ItemUenCC> dataCC, Resources resources, final Context context) {
        this.dataCC = dataCC;
        this.resources = resources;
        this.context = context;

    }

    @Override
    public UenCCAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cc_uen, parent, false);
        return new UenCCAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvUen.setText(dataCC.get(position).getNombreUen());
        // Code "A1" and name "North" display as "A1-North". A null code makes concat throw.
        holder.tvCostCenter.setText(dataCC.get(position).getCodigoCC().concat("-").concat(dataCC.get(position).getNombreCC()));
        String currency = dataCC.get(position).getCurrency();
        // Currency "USD" displays as "(usd)". A null currency throws here.
        holder.tvCurrency.setText("(".concat(currency.toLowerCase()).concat(")"));
        // The total is stored as a String; filterUensByPeriod fills it with String.valueOf of the
        // cost center's balance. A null or non-numeric value makes parseDouble throw.
        double balance = Double.parseDouble(dataCC.get(position).getTotalCC());

        holder.tvTotal.setText(Helper.formatToMoney(balance));

        if (dataCC.get(position).getSelected() == 1) {
            holder.grpCategories.setVisibility(View.VISIBLE);
            // clic counts expansions across all rows because it is shared adapter state. After a
            // selected row is bound it is above 1, so the next tap on this row's grpData collapses
            // it.
            clic = clic + 1;
            List<CategoryCCPO> categories = dataCC.get(position).getCategories();

            // When the row is selected but has no categories, the group stays visible,
            // listCategories keeps whatever adapter the holder already had, and the toast appears
            // on every such bind.
            if (categories.size() > 0) {
                String nombre = dataCC.get(position).getNombreUen();
                System.out.println(nombre);
                mAdapter = new CategoryAdapter(categories, context, resources, dataCC.get(position).getNombreUen(),
                        dataCC.get(position).getRelacion(), dataCC.get(position).getNombreCC(), dataCC.get(position).getPeriodoNombreOrig());
                // Each nested adapter gets the same relay, so deposit clicks from any expanded row
                // reach one outer listener.
                mAdapter.setClickDeposit(clickDeposit);
                holder.listCategories.setAdapter(mAdapter);

                // These params place grpData below the header row by height_row_item_requi and add
                // side margins. They are set only in the expanded branch.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

                params.gravity = Gravity.TOP;
                params.topMargin = (int) resources.getDimension(R.dimen.height_row_item_requi);
                params.rightMargin = (int) resources.getDimension(R.dimen.margin);
                params.leftMargin = (int) resources.getDimension(R.dimen.margin);

                holder.grpData.setLayoutParams(params);
                mLayoutManager = new LinearLayoutManager(holder.itemView.getContext());
                holder.listCategories.setLayoutManager(mLayoutManager);
            } else {

                Toast.makeText(context, " There are no categories in this cost center. ", Toast.LENGTH_LONG).show();
            }
        } else {
            holder.tvUen.setMaxLines(1);
            holder.grpCategories.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind and captures the position as it was at bind
        // time.
        holder.grpData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on a row that is not the expanded one asks the listener to load its
                // categories, as does the first tap. The listener must be set before any click,
                // otherwise this throws. A second tap on the expanded row empties its nested list by
                // giving it an adapter with no categories and resets clic to 1.
                if (clic == 1 || dataCC.get(position).getSelected() != 1) {
                    clic = clic + 1;
                    onSelectedItem.selected(dataCC.get(position).getIdUen(), dataCC.get(position).getIdCC(), dataCC.get(position).getPeriod(), position);

                } else {
                    // Collapsing changes only the nested list. The item's selected flag stays 1
                    // and grpCategories stays visible, so the next tap, with clic back at 1, asks
                    // the listener to load again.
                    mLayoutManager = new LinearLayoutManager(holder.itemView.getContext());
                    holder.listCategories.setLayoutManager(mLayoutManager);
                    List<CategoryCCPO> emptyList = new ArrayList<>();
                    mAdapter = new CategoryAdapter(emptyList, context, resources, dataCC.get(position).getNombreUen(), dataCC.get(position).getRelacion(),
                            dataCC.get(position).getNombreCC(), dataCC.get(position).getPeriodoNombreOrig());
                    holder.listCategories.setAdapter(mAdapter);
                    clic = 1;
                }

            }
        });
    }


    /**
     * grpData is the tap target, grpCategories is the container shown or hidden by the selected
     * flag, and listCategories is the nested list of categories.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUen;
        private TextView tvTotal;
        private TextView tvCostCenter;
        private TextView tvCurrency;
        private CardView itemUen;
        private LinearLayout grpData;
        private LinearLayout grpCategories;
        private RecyclerView listCategories;

        public ViewHolder(View v) {
            super(v);
            tvUen = v.findViewById(R.id.tvUen);
            tvTotal = v.findViewById(R.id.tvTotal);
            tvCostCenter = v.findViewById(R.id.tvCostCenter);
            tvCurrency = v.findViewById(R.id.tvCurrency);
            itemUen = v.findViewById(R.id.itemUen);
            grpData = v.findViewById(R.id.grpData);
            grpCategories = v.findViewById(R.id.grpCategories);
            listCategories = v.findViewById(R.id.listCategories);
        }

    }

    @Override
    public int getItemCount() {
        return dataCC.size();
    }

    /**
     * Receives the UEN id, cost-center id and period exactly as they are stored on the tapped
     * ItemUenCC, plus its adapter position.
     */
    public interface OnSelectedItem {
        void selected(String uen, String costCenter, String period, int adapterPosition);
    }

    /**
     * This must be called before the first tap on any row, because the click listener calls the
     * listener without checking it.
     */
    public void setOnSeletedItem(OnSelectedItem onSeletedItem) {
        this.onSelectedItem = onSeletedItem;
    }

    public void setOnClickDeposit(CategoryAdapter.OnClickDeposit onClickDeposit) {
        this.onClickDeposit = onClickDeposit;
    }

    /**
     * The relay reads onClickDeposit when a click happens, so setting the listener after rows are
     * bound still takes effect. A click while it is null throws.
     */
    CategoryAdapter.OnClickDeposit clickDeposit = new CategoryAdapter.OnClickDeposit() {
        @Override
        public void onClick(TransferDestino destino) {
            onClickDeposit.onClick(destino);
        }
    };

}
