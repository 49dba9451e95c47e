/*
 * Wraps a fragment layout's app bar, binding only the views that the chosen Type needs and leaving
 * the others null, then installs the toolbar as the activity's action bar with an empty title.
 * Setters such as onlyTitle, line, directAssignment, subtitle and withImage write into those
 * views, so each one works only with a type that bound them. The back button looks up the stored
 * OnBackClickListener at tap time, so setOnBackListener may be called after construction but must
 * be called before the first tap.
 */
package jalnemex.com.spx.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import jalnemex.com.spx.HomeActivity;
import jalnemex.com.spx.R;

public class CustomToolbar {

    private Toolbar toolbar;
    private AppBarLayout app_bar;
    private SwipeRefreshLayout wspRefresh;
    public RelativeLayout selectorPeriodDest;
    private CircleImageView imgUser;
    private TextView tvTitleFragment,tvPeriodoDes,tvRqeui,tvCC,tvUsername,tvCargo,tvNumLine;
    private TextView tvTitle,tvSubtitle;
    private ImageButton btnBack;
    private OnBackClickListener onBackClickListener;
    public LinearLayout buttons;
    private LinearLayout pnlNumLine;

    /**
     * hasBack true needs a type that binds btnBack (ONLY_TITLE, LINE, ASSIGMENT, WITH_SELECT or
     * SUBTITLE). activity must be a HomeActivity, because it is cast to one.
     */
    public CustomToolbar(View view,Activity activity,boolean hasBack , int type){

        toolbar = view.findViewById(R.id.toolbar);
        app_bar = view.findViewById(R.id.app_bar);
        buttons = view.findViewById(R.id.buttons);
        wspRefresh = view.findViewById(R.id.wspRefresh);
        if (type == Type.ONLY_TITLE) {
            tvTitleFragment = app_bar.findViewById(R.id.tvTitleToolbar);
        }
        // Every type other than WITH_SELECT hides the period selector when the layout has one;
        // WITH_SELECT keeps it and binds its text view.
        if (type == Type.WITH_SELECT) {
            tvPeriodoDes = app_bar.findViewById(R.id.tvSelect);
            tvTitleFragment = app_bar.findViewById(R.id.tvTitleToolbar);
        }else{
            selectorPeriodDest = app_bar.findViewById(R.id.selectorCombo);
            if (selectorPeriodDest != null){
                selectorPeriodDest.setVisibility(View.GONE);
            }
        }
        if (type == Type.ONLY_TITLE || type == Type.LINE || type == Type.ASSIGMENT || type == Type.WITH_SELECT) {
            btnBack = app_bar.findViewById(R.id.btnBack);
        }
        if (type == Type.WITH_IMAGE) {
            imgUser = app_bar.findViewById(R.id.imgvUser);
        }

        if (type == Type.LINE || type == Type.ASSIGMENT){
            tvRqeui = app_bar.findViewById(R.id.tvRequi);
            tvCC = app_bar.findViewById(R.id.tvCC);
            tvUsername = app_bar.findViewById(R.id.tvUsername);
            tvCargo = app_bar.findViewById(R.id.tvCargo);
        }

        if (type == Type.SUBTITLE){
            tvTitle = app_bar.findViewById(R.id.tvTitle);
            tvSubtitle = app_bar.findViewById(R.id.tvSubtitle);
            btnBack = app_bar.findViewById(R.id.btnBack);
        }

        if (type == Type.ASSIGMENT){
            pnlNumLine = app_bar.findViewById(R.id.pnlNumLine);
            tvNumLine = app_bar.findViewById(R.id.tvNumLine);
        }

        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((HomeActivity)activity).getSupportActionBar().setTitle("");
        if (hasBack){
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClickListener.onBackPressed();
                }
            });
        }else{
            // Without a back button, the button is hidden for every type except WITH_IMAGE, which
            // never binds it.
            if (type != Type.WITH_IMAGE)
                btnBack.setVisibility(View.GONE);
        }
    }

    public void onlyTitle(String title){
        // Shown in upper case using the default locale.
        tvTitleFragment.setText(title.toUpperCase());
    }

    public void setSelectText(String text){
        tvPeriodoDes.setText(text);
    }

    public String getSelecteText(){
        return tvPeriodoDes.getText().toString();
    }


    /**
     * Both images may be given; the bitmap is applied last, so it is the one shown. onClickImage
     * must not be null, since each tap calls it.
     */
    public void withImage(Drawable imageDrawable , Bitmap imageBit, final View.OnClickListener onClickImage){
        if (imageDrawable != null)
            imgUser.setImageDrawable(imageDrawable);

        if (imageBit != null)
            imgUser.setImageBitmap(imageBit);

        imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("----CLICK PROFILE----");
                onClickImage.onClick(v);
            }
        });
    }

    public void line(String name , String requi,String RPE){
        tvUsername.setText(name);
        tvRqeui.setText(requi);
        tvCC.setText(RPE);
    }

    /**
     * Requires the ASSIGMENT type, the only one that binds pnlNumLine and tvNumLine. The prefix
     * left in tvCargo depends only on type: non-zero shows P:, zero shows CC:, replacing the text
     * set from Params just before.
     */
    public void directAssignment(String name , String requi, String RPE, String line,int type){
        pnlNumLine.setVisibility(View.VISIBLE);
        tvUsername.setText(name);
        tvRqeui.setText(requi);
        String typos = "";
        if (Params.parameters.getInt("idProyecto") != 0){
            typos = "P:";
        }else{
            typos="CC:";
        }
        tvCargo.setText(typos);
        tvCC.setText(RPE);
        tvNumLine.setText(line);
        if (type != 0){
            tvCargo.setText("P:");
        }else{
            tvCargo.setText("CC:");
        }
    }

    public void subtitle(String subtitle,String sub){
        tvTitle.setText(subtitle);
        tvSubtitle.setText(sub);
        // Attaches its own back handler, which calls the same stored listener.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClickListener.onBackPressed();
            }
        });
    }

    public void setOnBackListener(OnBackClickListener onBackClickListener){
        this.onBackClickListener = onBackClickListener;
    }

    public void setHeight(int size){
        // The app bar's parent must be a RelativeLayout, or this cast fails.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) app_bar.getLayoutParams();
        params.height = size;
        app_bar.setLayoutParams(params);
    }

    public void setMarginTopSwipe(int height){
        // The same RelativeLayout-parent rule holds for the swipe-refresh layout, which is looked
        // up for every type.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)wspRefresh.getLayoutParams();
        params.topMargin = height;
        wspRefresh.setLayoutParams(params);
    }

    public static class Type{
        public static int WITH_IMAGE = 1;
        public static int ONLY_TITLE = 2;
        public static int LINE = 3;
        public static int ASSIGMENT = 4;
        public static int SUBTITLE = 5;
        public static int WITH_SELECT = 6;
    }

    public interface OnBackClickListener{
        void onBackPressed();
    }
}
