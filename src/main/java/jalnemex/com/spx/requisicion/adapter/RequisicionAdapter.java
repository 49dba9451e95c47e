/*
 * RecyclerView adapter that draws requisitions as cards. Each card shows the requester, business
 * unit, requisition number, line count, relation type and source icon, plus the urgent and fad
 * markers and the project or cost-centre code. Labels and the urgent badge follow the user's
 * language, which the constructor loads once. Each bind counts matching records in the default
 * Realm to show how many lines share the requisition id. Card clicks go to a listener that is
 * registered together with the list it should index into.
 */
package jalnemex.com.spx.requisicion.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.util.List;

import jalnemex.com.spx.R;
import jalnemex.com.spx.model.RequisitionPO;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.util.Constant;
import jalnemex.com.spx.util.Helper;

public class RequisicionAdapter extends RecyclerView.Adapter<RequisicionAdapter.ViewHolder> {

    private Context context;
    private List<RequisitionPO> dataSource;
    OnItemClickListener onItemClickListener;
    private Resources resources;
    private String idioma;

    public RequisicionAdapter(List<RequisitionPO> requisicionDTOs, Context context, UserPO usuario) {
        this.context = context;
        this.dataSource = requisicionDTOs;
        this.idioma = usuario.getIdioma();

        // resources is localized for labels and the urgent image, while idioma keeps the raw code
        // so the urgent check can compare it case-insensitively.
        resources = Helper.changeLanguage(context, usuario.getIdioma().toLowerCase());

    }

    @Override
    public RequisicionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_requisicion, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RequisicionAdapter.ViewHolder holder, int position) {
        holder.nombreRequisitorLabel.setText(dataSource.get(position).getNombre_usuario());
        holder.uenLabel.setText(dataSource.get(position).getUen());
        holder.requiLabel.setText(String.valueOf(dataSource.get(position).getId_requisicion()));

        if (dataSource.get(position).getTipo_relacion() != null) {
            // Exactly "Del" gives "D" and any other non-null value gives "R"; null clears the
            // label, which is needed because recycled holders keep earlier text.
            holder.tipoRelacion.setText(dataSource.get(position).getTipo_relacion().equals("Del") ? "D" : "R");
        } else {
            holder.tipoRelacion.setText("");
        }

        // A Realm is opened and closed on every bind, on the calling thread. The count is of
        // stored RequisitionPO rows sharing this id_requisicion, so a requisition saved with three
        // lines shows 3.
        Realm realm = Realm.getDefaultInstance();
        holder.lineNumber.setText(String.valueOf(realm.where(RequisitionPO.class).equalTo("id_requisicion", dataSource.get(position).getId_requisicion()).count()));
        realm.close();

        Drawable d;
        // Switching on a String throws NullPointerException if fuente is null; any unlisted code
        // falls back to the home icon.
        switch (dataSource.get(position).getFuente()) {
            case "P":
                d = context.getResources().getDrawable(R.drawable.bag_3x);
                break;
            case "I":
                d = context.getResources().getDrawable(R.drawable.ic_metalsa_on);
                break;
            case "V":
                d = context.getResources().getDrawable(R.drawable.ic_vf_on);
                break;
            case "E":
                d = context.getResources().getDrawable(R.drawable.dollar_3x);
                break;
            case "C":
                d = context.getResources().getDrawable(R.drawable.ic_spot);
                break;
            default:
                d = context.getResources().getDrawable(R.drawable.home_3x);
                break;
        }

        // Both branches set visibility and margin because holders are recycled, and setting them
        // only for urgent rows would leave a badge or wide margin on a later non-urgent row; a
        // null urgente throws here.
        if (dataSource.get(position).getUrgente().equals("S")) {
            Drawable urg;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Codes esa, pt and br, in any case, take img_urgmx; every other language takes
            // img_urgus.
            if (idioma.toLowerCase().equals("esa") || idioma.toLowerCase().equals("pt") || idioma.toLowerCase().equals("br")) {
                urg = resources.getDrawable(R.drawable.img_urgmx);
            } else {
                urg = resources.getDrawable(R.drawable.img_urgus);
            }
            // The start margin moves the requester name to leave room for the badge; non-urgent
            // rows use 10.
            params.setMarginStart(Constant.WIDTH_IMG_URGENT);
            holder.nombreRequisitorLabel.setLayoutParams(params);
            holder.imgUrgent.setImageDrawable(urg);
            holder.imgUrgent.setVisibility(View.VISIBLE);
        } else {
            holder.imgUrgent.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMarginStart(10);
            holder.nombreRequisitorLabel.setLayoutParams(params);
        }

        if (dataSource.get(position).isTiene_fad()) {
            holder.imgFad.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not
            // they show it.
            holder.imgFad.setVisibility(View.INVISIBLE);
        }

        holder.iconRequi.setImageDrawable(d);

        // Any non-zero project id shows the project code after "P:"; 0 shows the cost-centre code
        // after "CC:".
        if(dataSource.get(position).getId_proyecto() != 0){
            holder.tvCargo.setText("P:");
            holder.centroCostos.setText(dataSource.get(position).getCodigo_proyecto());
        }else{
            holder.tvCargo.setText("CC:");
            holder.centroCostos.setText(dataSource.get(position).getCodigo_cc());
        }

    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    /**
     * Replaces the list used for both binding and click callbacks; no change notification is sent
     * here, so the caller decides when rows redraw.
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener, List<RequisitionPO> requisicionDTOs) {
        this.dataSource = requisicionDTOs;
        this.onItemClickListener = mItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nombreRequisitorLabel, uenLabel, requiLabel, tipoRelacion, centroCostos, lineNumber, tvLines, tvCargo;
        private CircleImageView iconRequi;
        private ImageView imgUrgent, imgFad;
        private CardView rlHolder;

        public ViewHolder(View item) {
            super(item);
            rlHolder = item.findViewById(R.id.rlHolder);

            nombreRequisitorLabel = item.findViewById(R.id.nombreRequisitor);
            uenLabel = item.findViewById(R.id.uen);
            requiLabel = item.findViewById(R.id.requiNumber);
            lineNumber = item.findViewById(R.id.lineNumber);
            tipoRelacion = item.findViewById(R.id.tipoRelacion);
            centroCostos = item.findViewById(R.id.centroCostos);
            iconRequi = item.findViewById(R.id.iconRequi);
            tvLines = item.findViewById(R.id.tvLines);
            imgFad = item.findViewById(R.id.imgFad);
            imgUrgent = item.findViewById(R.id.imgUrgent);
            tvCargo = item.findViewById(R.id.tvCargo);

            // This label is the same on every row, so it is set once when the holder is created
            // rather than on each bind.
            tvLines.setText(resources.getString(R.string.lines));

            if (rlHolder != null) {
                rlHolder.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the item was removed
                // before layout, so listeners should check the index before reading dataSource.
                onItemClickListener.onSelected(v, getAdapterPosition(), dataSource);
            }
        }
    }

    public interface OnItemClickListener {
        void onSelected(View v, int position, List<RequisitionPO> dataSource);
    }
}
