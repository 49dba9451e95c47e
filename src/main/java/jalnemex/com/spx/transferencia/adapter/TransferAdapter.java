/*
 * Binds a list of CategoryCCPO items to rows that show each category's name, its available balance
 * and an amount field for the transfer. Typing in a row's field writes the parsed amount back into
 * that row's CategoryCCPO through setAmmountSelected and reports the row position and field to an
 * OnTextChangedListener, while the balance label shows what would remain. Rows whose available
 * balance is zero or less get a disabled field and no watcher. setTextChangeListener must be
 * called before the user types, because every watcher path calls the listener.
 */
package jalnemex.com.spx.transferencia.adapter;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import jalnemex.com.spx.R;
import jalnemex.com.spx.model.CategoryCCPO;
import jalnemex.com.spx.util.Helper;

public class TransferAdapter extends RecyclerView.Adapter<TransferAdapter.ViewHolder>{

    /**
     * Used only to look up the enabled and disabled colours of the amount field and its hint.
     */
    private Resources resources;
    /**
     * The adapter reads and writes these items in place, so amounts typed here are visible to any
     * other holder of the same list.
     */
    private List<CategoryCCPO> dataSource;
    private OnTextChangedListener onTextChangedListener;


    public TransferAdapter(List<CategoryCCPO> dataSource, Resources resources){
        this.dataSource = dataSource;
        this.resources = resources;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        //Crea una nueva instancia
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transferencia, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position){
        // Text and enabled state are reset on every bind because RecyclerView reuses holders
        // across positions; the watcher of the holder's earlier position goes first, so setting
        // the text writes into no other category.
        holder.etAmountTransfer.removeTextChangedListener(holder.watcher);
        holder.tvCategoryName.setText(dataSource.get(position).getNombre_categoria());
        holder.tvAmountAvailable.setText(Helper.formatToMoney(dataSource.get(position).getSaldo_disponible()));
        // A stored amount of 0.0 or less leaves the field empty so its hint shows; a positive
        // amount is written through String.valueOf, so 120 appears as "120.0".
        if (dataSource.get(position).getAmmountSelected() > 0.0) {
            holder.etAmountTransfer.setText(String.valueOf(dataSource.get(position).getAmmountSelected()));
        }else {
            holder.etAmountTransfer.setText("");
        }

        //se deshabilitan el campo si el saldo disponible es igual o menor a 0
        if(dataSource.get(position).getSaldo_disponible() <= 0.0){
            ((GradientDrawable) holder.etAmountTransfer.getBackground()).setColor(resources.getColor(R.color.disableEditText));
            holder.etAmountTransfer.setHintTextColor(resources.getColor(R.color.disableTextHint));
            holder.etAmountTransfer.setEnabled(false);
        }else{
            ((GradientDrawable) holder.etAmountTransfer.getBackground()).setColor(resources.getColor(R.color.enableEditText));
            holder.etAmountTransfer.setHintTextColor(resources.getColor(R.color.textHintAmmount));
            holder.etAmountTransfer.setEnabled(true);

            // The holder keeps its watcher, so the next bind can remove it.
            holder.etAmountTransfer.addTextChangedListener(holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty field or a lone "." cannot be parsed as a number, so both are
                    // handled as an amount of 0.0 in the else branch.
                    if(!s.toString().equals("") && !s.toString().equals(".")) {
                        // An amount above the available balance removes the characters just typed,
                        // from start to the cursor, and moves the cursor back to the end of what
                        // remains. Example: with balance 100 and text "100", typing "5" gives
                        // "1005" with start 3, so the range 3 to 4 is deleted and "100" is left.
                        if (Double.parseDouble(s.toString()) > dataSource.get(position).getSaldo_disponible()) {
                            int last = holder.etAmountTransfer.getSelectionEnd();
                            holder.etAmountTransfer.getText().delete(start, last);
                            last = holder.etAmountTransfer.getSelectionEnd();
                            holder.etAmountTransfer.setSelection(last);
                        }else {
                            // Within the balance the amount is stored and reported at once; the
                            // balance label itself is updated in afterTextChanged.
                            dataSource.get(position).setAmmountSelected(Double.parseDouble(s.toString()));
                            onTextChangedListener.onTextChanged(position,holder.etAmountTransfer);
                        }
                    }else{
                        dataSource.get(position).setAmmountSelected(0.0);
                        onTextChangedListener.onTextChanged(position,holder.etAmountTransfer);
                        // With no amount the label goes back to the full available balance.
                        double newAmount = dataSource.get(position).getSaldo_disponible();
                        holder.tvAmountAvailable.setText(Helper.formatToMoney(newAmount));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(!s.toString().equals("") && !s.toString().equals(".")) {
                        if(Double.parseDouble(s.toString()) <= dataSource.get(position).getSaldo_disponible()) {
                            dataSource.get(position).setAmmountSelected(Double.parseDouble(s.toString()));
                            onTextChangedListener.onTextChanged(position, holder.etAmountTransfer);
                            // The label shows the balance left after this amount, e.g. balance 500
                            // and text "120" show formatToMoney(380.0).
                            double newAmount = dataSource.get(position).getSaldo_disponible() - Double.parseDouble(s.toString());
                            holder.tvAmountAvailable.setText(Helper.formatToMoney(newAmount));

                        }else{
                            dataSource.get(position).setAmmountSelected(Double.parseDouble(s.toString()));
                            onTextChangedListener.onTextChanged(position,holder.etAmountTransfer);
                        }
                    }else{
                        dataSource.get(position).setAmmountSelected(0.0);
                        onTextChangedListener.onTextChanged(position,holder.etAmountTransfer);
                        double newAmount = dataSource.get(position).getSaldo_disponible();
                        holder.tvAmountAvailable.setText(Helper.formatToMoney(newAmount));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }


    /**
     * Caches the three views of an item_transferencia row, plus the watcher currently attached to
     * its amount field so a later bind can detach it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public EditText etAmountTransfer;
        public TextView tvCategoryName;
        public TextView tvAmountAvailable;
        public TextWatcher watcher;

        public ViewHolder(View itemView) {
            super(itemView);
            etAmountTransfer = itemView.findViewById(R.id.etAmountTransfer);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            tvAmountAvailable = itemView.findViewById(R.id.tvAmountAvailable);

        }
    }

    /**
     * Called with the row position and its amount field each time a typed change is stored into
     * that row's CategoryCCPO, including a reset to 0.0.
     */
    public interface OnTextChangedListener{
        void onTextChanged(int position,EditText editText);
    }

    /**
     * Replaces any earlier listener; the watchers read this field when they fire, so a listener
     * set after binding still receives later changes.
     */
    public void setTextChangeListener(OnTextChangedListener listener){
        this.onTextChangedListener = listener;
    }

}
