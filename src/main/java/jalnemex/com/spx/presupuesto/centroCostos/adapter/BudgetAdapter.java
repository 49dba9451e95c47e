/*
 * RecyclerView adapter that lists cost-center budgets (BudgetPO). Each card shows the UEN, cost
 * center, total and currency, plus a short summary of that cost center's categories queried from
 * Realm while binding. Labels come from Resources localised once in the constructor from the first
 * stored user's language. The adapter handles no actions itself: the popup menu (edit, or delete
 * after confirmation), withdraw, deposit, categories and card taps are all passed to callbacks
 * that the host registers through the setters.
 */
package jalnemex.com.spx.presupuesto.centroCostos.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

import jalnemex.com.spx.R;
import jalnemex.com.spx.model.BudgetPO;
import jalnemex.com.spx.model.CategoryCCPO;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.ModalDialog;

public class BudgetAdapter extends RecyclerView.Adapter<BudgetAdapter.ViewHolder> {
    /**
     * Only mItenClickListener is null-checked before use; the other four callbacks must be
     * registered before their controls can be tapped.
     */
    private OnItemClickListener mItenClickListener;
    private OnOptionSelectedListerner mOptionSelectedListener;
    private OnWithDrawSelectedListener mWithDrawSelectedListener;
    private OnDepositSelectedListener mDepositselectedListener;
    private OnCategoriesSelectedListener onCategoriesSelectedListener;
    private List<BudgetPO> dataSource;
    private Context context;
    private Resources resources;

    /**
     * Reads the first stored user from the default Realm; its lower-cased language selects the
     * Resources used for every label except the currency text.
     */
    public BudgetAdapter(List<BudgetPO> dataSource, Context context) {
        this.dataSource = dataSource;
        this.context = context;
        Realm realm = Realm.getDefaultInstance();
        UserPO user = realm.where(UserPO.class).findFirst();
        resources = Helper.changeLanguage(context, user.getIdioma().toLowerCase());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_presupuesto, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listener is set again on every bind and captures this bind's position, so the menu
        // acts on the row the holder currently shows.
        holder.imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu titles are replaced with localised strings before the menu is shown, so
                // the resources in the menu file are not what the user sees.
                PopupMenu popup = new PopupMenu(context, v);
                popup.getMenuInflater().inflate(R.menu.menu_item, popup.getMenu());
                Menu menuItems = popup.getMenu();
                MenuItem nav_edit = menuItems.findItem(R.id.nav_edit);
                nav_edit.setTitle(resources.getString(R.string.edit));
                MenuItem nav_delete = menuItems.findItem(R.id.nav_delete);
                nav_delete.setTitle(resources.getString(R.string.delete));
                popup.show();

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Delete reaches the callback only when the confirmation dialog returns
                        // ACCEPT; edit goes straight through. Both paths return true, so the click
                        // counts as handled.
                        if (item.getItemId() == R.id.nav_delete) {
                            ModalDialog.question(resources, context, resources.getString(R.string.remove_favorite_title),
                                    resources.getString(R.string.question_remove_favorite),
                                    new ModalDialog.OnActionListener() {
                                        @Override
                                        public void onSelected(int option) {
                                            if (option == ModalDialog.ACCEPT) {
                                                mOptionSelectedListener.onOptionSelected(dataSource.get(position), R.id.nav_delete);
                                            }
                                        }
                                    });
                        }
                        if (item.getItemId() == R.id.nav_edit) {
                            mOptionSelectedListener.onOptionSelected(dataSource.get(position), R.id.nav_edit);
                        }
                        return true;
                    }
                });
            }
        });
        // A budget whose id is 4478 never shows the transfer buttons.
        if (dataSource.get(position).getId() == 4478) {
            holder.selectWithdraw.setVisibility(View.INVISIBLE);
            holder.selectDeposit.setVisibility(View.INVISIBLE);
        } else {
            // For other rows the relation decides. A row whose relation is not "Resp" hides both
            // buttons. A "Resp" row always shows deposit and shows withdraw only when the total is
            // positive. For example, a total of 0 leaves deposit visible and withdraw hidden.
            // Visibility is set on every bind because holders are reused.
            if (!dataSource.get(position).getRelacionCC().equals("Resp")) {
                holder.selectWithdraw.setVisibility(View.INVISIBLE);
                holder.selectDeposit.setVisibility(View.INVISIBLE);
            } else {
                holder.selectDeposit.setVisibility(View.VISIBLE);
                holder.selectWithdraw.setVisibility(View.VISIBLE);
            }
            if (dataSource.get(position).getRelacionCC().equals("Resp")) {
                if (dataSource.get(position).getTotalCC() > 0) {
                    holder.selectWithdraw.setVisibility(View.VISIBLE);
                    // The withdraw callback is attached only while the total is above zero, so a
                    // card with a zero or negative total gets no new withdraw listener on this
                    // bind.
                    holder.selectWithdraw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mWithDrawSelectedListener.onSelected(dataSource.get(position));
                        }
                    });

                } else {
                    holder.selectWithdraw.setVisibility(View.INVISIBLE);
                }
            }
            // Deposit is wired for every row except 4478, whatever the relation; non-"Resp" rows
            // have the button hidden instead.
            holder.selectDeposit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDepositselectedListener.onSelected(dataSource.get(position));
                }
            });
        }

        // Queries categories with the same UEN and cost center as this budget, sorted by available
        // balance with the highest first, so indexes 0 and 1 below are the two largest balances.
        // For example, balances 500, 1200 and 300 show 1200, then 500. The query runs on every
        // bind.
        List<CategoryCCPO> categories = Realm.getDefaultInstance().where(CategoryCCPO.class)
                .equalTo("id_uen", dataSource.get(position).getIdUen())
                .equalTo("id_centro_costo", dataSource.get(position).getIdCC())
                .sort("saldo_disponible", Sort.DESCENDING).findAll();
        // The categories link always forwards the whole budget, even when the summary below is
        // empty.
        holder.selectCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCategoriesSelectedListener.onSelected(dataSource.get(position));
            }
        });
        holder.tvCategoryTitle.setText(resources.getString(R.string.categories));
        holder.tvUen.setText(dataSource.get(position).getNameUen());
        holder.tvTotal.setText(Helper.formatToMoney(dataSource.get(position).getTotalCC()));
        holder.tvCC.setText(dataSource.get(position).getNameCC());
        // The currency label is formatted through context rather than the localised resources, so
        // it follows the device language.
        holder.tvCurrency.setText(context.getString(R.string.currencyParentesis, dataSource.get(position).getCurrency()));
        holder.tvWithdraw.setText(resources.getString(R.string.transfer_from));
        holder.tvDeposit.setText(resources.getString(R.string.transfer_to));
        // The summary is filled only with three or more categories: the first two balances and a
        // link to see all. With two or fewer the text views are emptied, so a recycled holder
        // shows nothing of another cost center.
        if (categories.size() > 2) {
            holder.tvCategory1.setText(resources.getString(R.string.category_string, categories.get(0).getNombre_categoria(),
                    Helper.formatToMoney(categories.get(0).getSaldo_disponible()), categories.get(0).getMoneda().toLowerCase()));
            holder.tvCategory2.setText(resources.getString(R.string.category_string, categories.get(1).getNombre_categoria(),
                    Helper.formatToMoney(categories.get(1).getSaldo_disponible()), categories.get(1).getMoneda().toLowerCase()));
            holder.tvCategory3.setText(resources.getString(R.string.see_categories));
        } else {
            holder.tvCategory1.setText("");
            holder.tvCategory2.setText("");
            holder.tvCategory3.setText("");
        }
    }

    /**
     * Card taps only; the other four callbacks have their own setters below.
     */
    public void setOnItemClickListerner(OnItemClickListener listener) {
        mItenClickListener = listener;
    }

    public void setOnSelectedListener(OnOptionSelectedListerner listener) {
        mOptionSelectedListener = listener;
    }

    public void setOnWithDrawSelectedListener(OnWithDrawSelectedListener listener) {
        mWithDrawSelectedListener = listener;
    }

    public void setOnDepositSelectedListener(OnDepositSelectedListener listener) {
        mDepositselectedListener = listener;
    }

    public void setOnCategoriesSelectedListener(OnCategoriesSelectedListener listener) {
        onCategoriesSelectedListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    public interface OnOptionSelectedListerner {
        void onOptionSelected(BudgetPO budgetPO, int optionSelcted);
    }

    public interface OnWithDrawSelectedListener {
        void onSelected(BudgetPO budgetPO);
    }

    public interface OnDepositSelectedListener {
        void onSelected(BudgetPO budgetPO);
    }

    public interface OnCategoriesSelectedListener {
        void onSelected(BudgetPO budgetPO);
    }

    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }

    /**
     * Looks up all row views once. Only the card (R.id.holder), if the layout has it, gets a click
     * listener; the other controls are wired in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected CardView rlHolder;
        protected LinearLayout selectWithdraw, selectDeposit;
        protected ImageView imgMenu;
        protected TextView tvUen, tvTotal, tvCC, tvDeposit, tvWithdraw, tvCurrency, tvCategoryTitle, tvCategory1, tvCategory2, tvCategory3;
        protected LinearLayout selectCategories;

        public ViewHolder(View itemView) {
            super(itemView);
            rlHolder = itemView.findViewById(R.id.holder);
            selectWithdraw = itemView.findViewById(R.id.selectWithdraw);
            selectDeposit = itemView.findViewById(R.id.selectDeposit);
            imgMenu = itemView.findViewById(R.id.imgMenu);
            tvUen = itemView.findViewById(R.id.tvUen);
            tvTotal = itemView.findViewById(R.id.tvTotal);
            tvCC = itemView.findViewById(R.id.tvCC);
            tvDeposit = itemView.findViewById(R.id.tvDeposit);
            tvWithdraw = itemView.findViewById(R.id.tvWithdraw);
            tvCurrency = itemView.findViewById(R.id.tvCurrency);
            tvCategoryTitle = itemView.findViewById(R.id.tvCategoryTitle);
            tvCategory1 = itemView.findViewById(R.id.tvCategory1);
            tvCategory2 = itemView.findViewById(R.id.tvCategory2);
            tvCategory3 = itemView.findViewById(R.id.tvCategory3);
            selectCategories = itemView.findViewById(R.id.selectCategories);
            if (rlHolder != null) {
                rlHolder.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // Reports the adapter position at click time rather than at bind time, so the position
            // is current even after items have moved.
            if (mItenClickListener != null) {
                mItenClickListener.onItemClick(itemView, getAdapterPosition());
            }
        }
    }

}
