/*
 * A RecyclerView adapter that renders each RequisitionPO line as a card showing description,
 * quantity, date, total, currency, provider, an urgent badge and an error message, using
 * language-specific Resources. Selection state lives in two places: the caller's listaSelected of
 * partida ids, handed in with the long-click listener, and selectedPositions, keyed by adapter
 * position. A tap on a card flips that row's check icon and records or deletes its position in
 * selectedPositions. It then reports the partida id through OnClickLongItemListener and calls
 * notifyDataSetChanged, so every row is rebound from that state. When tieneFad is true, every row
 * is shown checked and no tap handler is attached.
 */
package jalnemex.com.spx.lineaRequi.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jalnemex.com.spx.R;
import jalnemex.com.spx.model.RequisitionPO;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.Helper;

public class LineaAdapter extends RecyclerView.Adapter<LineaAdapter.ViewHolder> {

    private Context context;
    private List<RequisitionPO> dataSource;
    private OnItemClickListener onItemClickListener;
    private OnClickLongItemListener onClickLongItemListener;
    private UserPO user;
    /**
     * Partida ids supplied by the caller through setOnClickLongItemListener. checkIfExist searches
     * this list and the tap handler passes it to the listener, but the adapter itself never adds
     * or removes ids.
     */
    private List<Integer> listaSelected;
    /**
     * When true, every row shows the checked icon, its card is set non-clickable and
     * onBindViewHolder attaches no tap handler.
     */
    private boolean tieneFad = false;

    /**
     * Keyed by adapter position, not by partida id. A missing key reads as false, so only rows
     * tapped into selection show as checked here.
     */
    private final SparseBooleanArray selectedPositions = new SparseBooleanArray();

    /**
     * Localized Resources from Helper.changeLanguage, used for every string, drawable and color so
     * rows follow the user's language code rather than the device locale.
     */
    private Resources resources;
    private String idioma;

    /**
     * The user's language code is read twice here, so user and its getIdioma() must be non-null.
     */
    public LineaAdapter(List<RequisitionPO> dataSource, Context context, UserPO user, boolean tieneFad) {
        this.context = context;
        this.dataSource = dataSource;
        this.user = user;
        this.idioma = user.getIdioma();
        this.resources = Helper.changeLanguage(context, user.getIdioma().toLowerCase());
        this.tieneFad = tieneFad;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_requisicion_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // For example, partida 3 with description "Tornillo" displays "#3 : Tornillo".
        holder.tvDescription.setText("#".concat(String.valueOf(dataSource.get(position).getId_partida())).concat(" : ").concat(dataSource.get(position).getDescripcion_item()));
        holder.tvDate.setText(Helper.dateFormat(dataSource.get(position).getFecha_requerida(), user.getIdioma().toUpperCase()));
        // The quantity string is parsed and turned back into a double's text, so "5" shows as
        // "5.0". A non-numeric quantity throws NumberFormatException.
        holder.tvCantidad.setText(resources.getString(R.string.amount_linea, String.valueOf(Double.parseDouble(dataSource.get(position).getCantidad_requerida())), dataSource.get(position).getId_unidad_medida().toLowerCase()));
        holder.tvTotal.setText(Helper.formatToMoney(dataSource.get(position).getMonto_extendido()));
        holder.tvCurrency.setText(resources.getString(R.string.currencyParentesis, dataSource.get(position).getId_moneda()));
        holder.tvProvider.setText(dataSource.get(position).getProveedor());

        System.out.println("=============== CURRENT LINE ==============");
        System.out.println(dataSource.get(position));
        System.out.println("===========================================");

        String fecha = dataSource.get(position).getFecha_requerida();

        // Only a date string longer than ten characters replaces the Helper text. Characters 0-3
        // are read as the year, 5-6 as the month and 8-9 as the day, and the result is shown as
        // day/month-name/year.
        if (fecha != null && fecha.length() > 10) {
            String lang = user.getIdioma().toLowerCase();

            String day = fecha.substring(8, 10);
            String monthAux = fecha.substring(5, 7);
            String year = fecha.substring(0, 4);
            int month = Integer.parseInt(monthAux);
            String monthFinal = "";

            String[] monthList = Constant.monthsEn;

            // The codes "esa", "us", "pt" and "br" select a month-name list; any other code keeps
            // the English one.
            if (lang.equals("esa")) {
                monthList = Constant.monthsSp;
            } else if (lang.equals("us")) {
                monthList = Constant.monthsEn;
            } else if (lang.equals("pt") || lang.equals("br")) {
                monthList = Constant.monthsPt;
            }

            // The month is 1-based, so month 3 reads index 2 of the chosen list.
            monthFinal = monthList[month - 1];

            String dateFinal = day.concat("/").concat(monthFinal).concat("/").concat(year);

            holder.tvDate.setText(dateFinal);
        }

        // A null or empty message hides the error view entirely; any other text is shown.
        if (dataSource.get(position).getMessageError() == null || dataSource.get(position).getMessageError().equals("")) {
            holder.tvErrorMsg.setVisibility(View.GONE);
        } else {
            holder.tvErrorMsg.setVisibility(View.VISIBLE);
            holder.tvErrorMsg.setText(dataSource.get(position).getMessageError());

        }
        //SI NO SE PUEDE DE ALGUIEN ESCONDER LOS DATOS
        if (dataSource.get(position).getFuente().equals("C") || dataSource.get(position).getFuente().equals("P")) {
            // The provider text and icon appear only for sources "C" and "P".
            holder.tvProvider.setVisibility(View.VISIBLE);
            holder.imvProvider.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the provider's space in the layout, so rows stay
            // aligned.
            holder.tvProvider.setVisibility(View.INVISIBLE);
            holder.imvProvider.setVisibility(View.INVISIBLE);
        }

        if (dataSource.get(position).getUrgente().equals("S")) {
            // Zero width with a weight lets the description share the row with the urgent badge,
            // and the start margin leaves room for the image.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            params.weight = 9.5f;
            params.setMarginStart(Constant.WIDTH_IMG_URGENT);

            holder.tvDescription.setLayoutParams(params);

            holder.imgUrgent.setVisibility(View.VISIBLE);
            Drawable imageUrgent;

            // "esa", "pt" and "br" share one badge image, and every other code gets the other
            // image.
            if (idioma.toLowerCase().equals("esa") || idioma.toLowerCase().equals("pt") || idioma.toLowerCase().equals("br")) {
                imageUrgent = resources.getDrawable(R.drawable.img_urgmx);
            } else {
                imageUrgent = resources.getDrawable(R.drawable.img_urgus);
            }

            holder.imgUrgent.setImageDrawable(imageUrgent);
        } else {
            // Layout params are set in both branches because a recycled holder may still carry the
            // urgent layout from a previous row.
            holder.imgUrgent.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            params.setMarginStart(10);
            holder.tvDescription.setLayoutParams(params);
        }

        // Reset to unchecked on every bind so a recycled holder does not keep another row's check.
        Drawable checkOFF = resources.getDrawable(R.drawable.check_off);
        holder.imgCheck.setImageDrawable(checkOFF);


        //---SI YA EXISTE EN SELECCIONADOS LE PONE QUE YA ESTA SELECCIONADO
        if ((dataSource.size() == 1 && checkIfExist(dataSource.get(position).getId_partida()) >= 0) || tieneFad) {
            // Checked and non-clickable when tieneFad is set, or when the list has exactly one row
            // and that row's id is already in listaSelected.
            Drawable checkON = resources.getDrawable(R.drawable.check_on);
            holder.imgCheck.setImageDrawable(checkON);
            holder.rlHolder.setClickable(false);
        }
        //----END

        System.out.println(selectedPositions.get(position));
        System.out.println(position);

        // Background and text colors are reset to the unselected look before the status check can
        // override them.
        holder.rlHolder.setBackground(Helper.changeBackgroundDrawable(resources, R.drawable.corner_radius, resources.getColor(R.color.colorWhite)));
        changeColorText(holder, false);
        //--- CAMBIA EL COLOR DE EL ITEMSELECTED SI VIENE DE ESTATUS
        if (dataSource.get(position).getColorStatus() != 0) {
            // A non-zero colorStatus paints the card in that color, switches to white text and
            // shows the row checked whatever selectedPositions holds.
            Drawable checkON = resources.getDrawable(R.drawable.check_on);
            holder.rlHolder.setBackground(Helper.changeBackgroundDrawable(resources, R.drawable.corner_radius, dataSource.get(position).getColorStatus()));
            changeColorText(holder, true);
            holder.imgCheck.setImageDrawable(checkON);
        } else {

            // Without a status color, the row is checked only if its position was stored by a
            // earlier tap.
            if (selectedPositions.get(position)) {
                Drawable checkON = resources.getDrawable(R.drawable.check_on);
                holder.imgCheck.setImageDrawable(checkON);
            }
        }
        //-------FIN DEL COLOR PARA ITEM DE ESTATUS------------

        //------INICIO DEL ONCLICK PARA BLOQUEAR EN CASO DE FAD-----------

        if (!tieneFad) {

            // The handler captures this bind's position. That is consistent only because each tap
            // ends with notifyDataSetChanged, which rebinds every row.
            holder.rlHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //--IF PARA CUANDO EL TEXTVIEW DEL ERROR ES VISIBLE LO VUELVE INVISIBLE
                    holder.tvErrorMsg.setVisibility(View.GONE);
                    // Any tap clears a previous error message before the selection changes.
                    holder.tvErrorMsg.setText("");
                    //----END

                    boolean isSelected = false;
                    int id_detalle = dataSource.get(position).getId_partida();
                    Drawable checkON = resources.getDrawable(R.drawable.check_on);

                    // The select branch runs only when the id is not yet in listaSelected. If
                    // listaSelected is null, the tap falls through to the deselect branch.
                    if (listaSelected != null && checkIfExist(id_detalle) < 0) {
                        isSelected = true;
                        onClickLongItemListener.onClickLong(listaSelected, isSelected, id_detalle);
                        holder.imgCheck.setImageDrawable(checkON);
                        selectedPositions.put(position, true);
                    } else {
                        isSelected = false;
                        // Deselect drops the position, restores the white background and normal
                        // colors, and reports false with the same id.
                        selectedPositions.delete(position);
                        Drawable checkOff = resources.getDrawable(R.drawable.check_off);
                        holder.imgCheck.setImageDrawable(checkOff);
                        holder.rlHolder.setBackground(Helper.changeBackgroundDrawable(resources, R.drawable.corner_radius, resources.getColor(R.color.colorWhite)));
                        onClickLongItemListener.onClickLong(listaSelected, isSelected, id_detalle);
                        changeColorText(holder, false);
                    }

                    // Rebinding the whole list recomputes every row's check, color and
                    // clickability from the stored state.
                    notifyDataSetChanged();
                }
            });
        }

        //--------FIN DEL ONCLICK PARA BLOQUEAR EN EL CASO DE QUE TENGAN FAD-------------
    }

    //this method is bound to the activity which allows us to implement clicks on the activity
    public void setOnClickLongItemListener(OnClickLongItemListener onClickLongItemListener, List<Integer> listaSelected) {
        // The tap handler calls this listener without a null check, so this must be set before the
        // first tap.
        this.onClickLongItemListener = onClickLongItemListener;
        this.listaSelected = listaSelected;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //this method is for the listener to pick the clicks on the activity
    public interface OnItemClickListener {
        void onSelected(View view, int position);
    }

    public interface OnClickLongItemListener {
        void onClickLong(List<Integer> listaSelected, boolean isSelected, int partidaId);
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the list passed to the constructor.
        return dataSource.size();
    }

    /**
     * Looks up all child views once per inflated layout so binding only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvDescription;
        private TextView tvCantidad;
        private TextView tvDate;
        private ImageView imvProvider;
        private TextView tvProvider;
        private TextView tvTotal;
        private TextView tvCurrency;
        private Button btnCancel;
        private Button btnReturn;
        private Button btnApprove;
        private ImageView imvBook;
        private ImageView imvCalendar;
        private TextView tvErrorMsg;
        private TextView tvTotalLbl;
        private ImageView imgCheck;
        private ImageView imgUrgent;
        private CardView rlHolder;


        public ViewHolder(View view) {
            super(view);
            rlHolder = view.findViewById(R.id.rlHolder);
            tvDescription = view.findViewById(R.id.tvDescription);
            tvCantidad = view.findViewById(R.id.tvCantidad);
            tvDate = view.findViewById(R.id.tvDate);
            imvProvider = view.findViewById(R.id.imvProvider);
            tvProvider = view.findViewById(R.id.tvProvider);
            tvTotal = view.findViewById(R.id.tvTotal);
            tvCurrency = view.findViewById(R.id.tvCurrency);
            btnCancel = view.findViewById(R.id.btnCancel);
            btnReturn = view.findViewById(R.id.btnReturn);
            btnApprove = view.findViewById(R.id.btnApprove);
            imvBook = view.findViewById(R.id.imvBook);
            imvCalendar = view.findViewById(R.id.imvCalendar);
            tvErrorMsg = view.findViewById(R.id.tvErrorMsg);
            tvTotalLbl = view.findViewById(R.id.tvTotalLbl);
            imgCheck = view.findViewById(R.id.imgCheck);
            imgUrgent = view.findViewById(R.id.imgUrgent);

            // The holder's own listener does nothing; onBindViewHolder replaces it with the
            // selection handler whenever tieneFad is false.
            if (rlHolder != null) {
                rlHolder.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // No action on item click
        }
    }

    /**
     * A linear search that returns the index of the first id equal to id_partida, or -1. equals
     * compares the boxed Integers by value, so separate Integer objects with the same number
     * match.
     */
    private int checkIfExist(Integer id_partida) {
        int pos = -1;

        for (int i = 0; i < listaSelected.size(); i++) {
            if (listaSelected.get(i).equals(id_partida)) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    /**
     * Selected rows get white text and icons tinted white. MULTIPLY with white leaves the icon
     * colors as they are, while the gray-light tint darkens them for unselected rows.
     */
    private void changeColorText(ViewHolder holder, boolean isSelected) {
        Drawable imgBookDrawable = resources.getDrawable(R.drawable.quantity_icon);
        Drawable imgCalendarDrawable = resources.getDrawable(R.drawable.date_icon);
        if (isSelected) {
            holder.tvDescription.setTextColor(resources.getColor(R.color.colorWhite));
            holder.tvDate.setTextColor(resources.getColor(R.color.colorWhite));
            holder.tvCantidad.setTextColor(resources.getColor(R.color.colorWhite));
            holder.tvProvider.setTextColor(resources.getColor(R.color.colorWhite));
            holder.tvTotalLbl.setTextColor(resources.getColor(R.color.colorWhite));

            imgBookDrawable.setColorFilter(new PorterDuffColorFilter(resources.getColor(R.color.colorWhite), PorterDuff.Mode.MULTIPLY));
            holder.imvBook.setImageDrawable(imgBookDrawable);

            imgCalendarDrawable.setColorFilter(new PorterDuffColorFilter(resources.getColor(R.color.colorWhite), PorterDuff.Mode.MULTIPLY));
            holder.imvCalendar.setImageDrawable(imgCalendarDrawable);

        } else {
            // The description and total label use the primary text color, while date, quantity and
            // provider use the secondary one.
            holder.tvDescription.setTextColor(resources.getColor(R.color.colorTextPrimary));
            holder.tvDate.setTextColor(resources.getColor(R.color.colorTextSecondary));
            holder.tvCantidad.setTextColor(resources.getColor(R.color.colorTextSecondary));
            holder.tvProvider.setTextColor(resources.getColor(R.color.colorTextSecondary));
            holder.tvTotalLbl.setTextColor(resources.getColor(R.color.colorTextPrimary));

            imgBookDrawable.setColorFilter(new PorterDuffColorFilter(resources.getColor(R.color.colorGrayLight), PorterDuff.Mode.MULTIPLY));
            holder.imvBook.setImageDrawable(imgBookDrawable);

            imgCalendarDrawable.setColorFilter(new PorterDuffColorFilter(resources.getColor(R.color.colorGrayLight), PorterDuff.Mode.MULTIPLY));
            holder.imvCalendar.setImageDrawable(imgCalendarDrawable);
        }

    }

}
