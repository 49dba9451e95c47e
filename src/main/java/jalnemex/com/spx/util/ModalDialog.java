/*
 * Builds and shows modal dialogs from inflated layouts and reports each user choice to a
 * caller-supplied listener. A choice arrives as an action code, or as a list position, rating or
 * entered text together with ACCEPT. Every dialog removes the window title and ignores touches
 * outside it. The loading dialog is the only one kept in a static field, so loading and
 * stopLoading work as a pair and at most one loading dialog is tracked at a time. Each method
 * builds a new dialog on every call and needs a Context that can inflate layouts and show windows.
 */
package jalnemex.com.spx.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import jalnemex.com.spx.R;

public class ModalDialog {

    /**
     * Variables
     */
    public static int ACCEPT = 1;
    /**
     * Negative codes cannot collide with the list positions that withListView reports, which start
     * at 0.
     */
    public static int CANCEL = -1;
    public static int BACK_BUTTON = -2;
    public static int HOME_BUTTON = -3;

    public interface OnActionListener {
        void onSelected(int action);
    }

    public interface OnActionListenerFeedback {
        void onSelected(int action, String feedback);
    }

    public interface OnActionListenerRate {
        void onSelected(int action, double rating);
    }

    /**
     * Holds only the loading dialog; it is null when no loading dialog has been shown or after
     * stopLoading.
     */
    private static AlertDialog dialog;

    /**
     * Shows a modal dialog with some information
     *
     * @param resources
     * @param context
     * @param title
     * @param objective
     * @param onSelectedListener
     */
    public static void question(Resources resources, Context context, String title, String objective, final OnActionListener onSelectedListener) {

        final AlertDialog DIALOG = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.modal_confirmation, null);


        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvObjective = view.findViewById(R.id.tvQuestion);

        Button btnAccept = view.findViewById(R.id.btnAccept);
        Button btnCancel = view.findViewById(R.id.btnCancel);

        btnAccept.setText(resources.getString(R.string.accept));
        btnCancel.setText(resources.getString(R.string.cancel));

        tvObjective.setText(objective);
        tvTitle.setText(title);

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DIALOG.dismiss();
                    // The dialog is dismissed before the listener runs. Any exception the listener
                    // throws is printed and not passed on to the caller.
                    onSelectedListener.onSelected(ACCEPT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the listener is not called, so callers hear only
                // about ACCEPT.
                DIALOG.dismiss();
            }
        });

        DIALOG.setView(view);
        DIALOG.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DIALOG.setCanceledOnTouchOutside(false);
        DIALOG.show();
    }

    /**
     * Shows a ratting
     *
     * @param context
     * @param onActionListenerRate
     */
    public static void rate(Resources resources, Context context, double value, final OnActionListenerRate onActionListenerRate) {
        final AlertDialog DIALOG = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View view = inflater.inflate(R.layout.modal_rate, null);

        final Button btnAccept = view.findViewById(R.id.btnAccept);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        final RatingBar rtngApp = view.findViewById(R.id.rtngApp);
        TextView tvTitle = view.findViewById(R.id.tvTitle);

        btnAccept.setTextColor(resources.getColor(R.color.colorWhite));
        btnAccept.setText(resources.getString(R.string.accept));
        btnCancel.setText(resources.getString(R.string.cancel));
        tvTitle.setText(resources.getString(R.string.rate_app));

        // The start value is set before the change listener is attached, so a preset rating alone
        // does not enable Accept.
        rtngApp.setRating((float)value);
        btnAccept.setEnabled(false);

        rtngApp.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // There is no else branch: once a rating above 0 enables Accept, it stays enabled
                // even if the rating later returns to 0.
                if (rating > 0) {
                    btnAccept.setTextColor(Color.parseColor("#FFFFFF"));
                    btnAccept.setEnabled(true);
                }
            }
        });

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DIALOG.dismiss();
                // The float rating is widened to double for the listener, so 3.5 stars arrive as
                // 3.5.
                onActionListenerRate.onSelected(ACCEPT, rtngApp.getRating());
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DIALOG.dismiss();
            }
        });

        DIALOG.setView(view);
        DIALOG.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DIALOG.setCanceledOnTouchOutside(false);
        DIALOG.show();
    }

    /**
     * Shows a modal dialog with information and text field
     *
     * @param context
     * @param title
     * @param textAccept
     * @param textCancel
     * @param listener
     */
    public static void withEditText(Context context, String title, String textAccept, String textCancel, final OnActionListenerFeedback listener) {
        final AlertDialog DIALOG = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View view = inflater.inflate(R.layout.modal_comments, null);

        Button btnAccept = view.findViewById(R.id.btnAccept);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        final EditText etComments = view.findViewById(R.id.etComments);

        btnAccept.setTextColor(context.getColor(R.color.colorWhite));
        btnAccept.setText(textAccept);
        btnCancel.setText(textCancel);
        btnAccept.setEnabled(false);

        etComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Accept is enabled only when the text holds at least one non-whitespace
                // character; "  " leaves it disabled and "a " enables it.
                if (charSequence.toString().length() > 0 && !charSequence.toString().trim().isEmpty()) {
                    btnAccept.setTextColor(Color.parseColor("#FFFFFF"));
                    btnAccept.setEnabled(true);
                } else {
                    btnAccept.setTextColor(Color.parseColor("#FFFFFF"));
                    btnAccept.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        tvTitle.setText(title);

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the listener runs before the dismiss, the reverse of the other dialogs, and
                // receives the untrimmed text.
                listener.onSelected(ACCEPT, etComments.getText().toString());
                DIALOG.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends no callback, so the entered text is simply dropped.
                DIALOG.dismiss();
            }
        });

        DIALOG.setView(view);
        DIALOG.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DIALOG.setCanceledOnTouchOutside(false);
        DIALOG.show();

    }

    /**
     * Shows a modal dialog with listView
     *
     * @param resources
     * @param context
     * @param data
     * @param title
     * @param listener
     */
    public static void withListView(Resources resources, Context context, List<String> data, String title, final OnActionListener listener) {
        final AlertDialog DIALOG = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View view = inflater.inflate(R.layout.modal_listview, null);

        final TextView tvTitle = view.findViewById(R.id.tvTitle);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        final ListView lvData = view.findViewById(R.id.lvData);

        lvData.setItemChecked(0, true);
        tvTitle.setText(title);
        btnCancel.setText(resources.getString(R.string.cancel));

        lvData.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View current = super.getView(position, convertView, parent);

                TextView textView = current.findViewById(android.R.id.text1);
                // Every row is forced to 13dp text, whatever size the built-in row layout sets.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                return current;
            }
        });

        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DIALOG.dismiss();
                // The clicked position is passed as the action, so choosing the third item reports
                // 2 and the caller must map it back to its data list.
                listener.onSelected(position);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports CANCEL (-1), which the caller can tell apart from any item
                // position.
                listener.onSelected(CANCEL);
                DIALOG.dismiss();
            }
        });

        DIALOG.setView(view);
        DIALOG.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DIALOG.setCanceledOnTouchOutside(false);
        DIALOG.show();
    }

    /**
     * Shows a message (notification)
     *
     * @param context
     * @param title
     * @param message
     * @param btnText
     * @param nameImage
     * @param onActionListener
     */
    public static void messages(Context context, String title, String message, String btnText, String nameImage, int colorText, final OnActionListener onActionListener) {
        final AlertDialog DIALOG = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.modal_messages, null);

        DIALOG.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Both Back and Home report BACK_BUTTON. Returning false lets the dialog's own key
                // handling also see the key-down.
                if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (onActionListener != null)
                        onActionListener.onSelected(BACK_BUTTON);

                    return false;
                }
                // Every other key event, including the key-up of Back, is reported as handled.
                return true;
            }
        });

        GifImageView img = view.findViewById(R.id.imgMessageGif);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        Button btnAccept = view.findViewById(R.id.btnOk);

        btnAccept.setText(btnText);

        // Hiding the image view does not skip the lookup below. A name with no matching drawable
        // gives identifier 0.
        if (nameImage.equals(""))
            img.setVisibility(View.GONE);

        img.setImageResource(Helper.getDrawable(nameImage, context));
        tvTitle.setText(title);
        // colorText is a color value, not a resource id, so callers pass something like Color.RED.
        tvTitle.setTextColor(colorText);
        tvMessage.setText(message);

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DIALOG.dismiss();
                if (onActionListener != null)
                    onActionListener.onSelected(ACCEPT);
            }
        });

        DIALOG.setView(view);
        DIALOG.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DIALOG.setCanceledOnTouchOutside(false);
        DIALOG.show();
    }

    /**
     * Shows a update notification
     *
     * @param context
     * @param title
     * @param message
     * @param btnText
     * @param onActionListener
     */
    public static void update(Context context, String title, String message, String btnText, final OnActionListener onActionListener) {
        final AlertDialog DIALOG = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.window_update_app, null);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvMessage = view.findViewById(R.id.tvText);
        Button btnAccept = view.findViewById(R.id.btnOk);

        btnAccept.setText(btnText);
        tvTitle.setText(title);
        tvMessage.setText(message);

        // This dialog has no key listener, so Back uses the dialog's default handling and the
        // listener is called only on the button.
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DIALOG.dismiss();
                if (onActionListener != null)
                    onActionListener.onSelected(ACCEPT);
            }
        });

        DIALOG.setView(view);
        DIALOG.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DIALOG.setCanceledOnTouchOutside(false);
        DIALOG.show();
    }

    /**
     * Shows a loading
     */
    public static void loading(Context context) {

        if (context != null) {
            final AlertDialog DIALOG = new AlertDialog.Builder(context).create();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.modal_loading, null);

            ImageView imgLogo = view.findViewById(R.id.imgLogo);
            Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);

            imgLogo.startAnimation(startAnimation);

            Window window = DIALOG.getWindow();
            // The transparent window background leaves only the inflated logo layout visible
            // around the blinking image.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            DIALOG.setView(view);
            DIALOG.requestWindowFeature(Window.FEATURE_NO_TITLE);
            DIALOG.setCanceledOnTouchOutside(false);

            DIALOG.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    // Only the key-down of Back or Home passes through; every other key event is
                    // reported as handled, so other keys do nothing.
                    return event.getAction() != KeyEvent.ACTION_DOWN
                        || (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME);
                }
            });

            // If a tracked loading dialog is already showing, this call's dialog is built but
            // never shown. Two loading calls in a row therefore show one dialog, and a single
            // stopLoading closes it.
            if (dialog == null || !dialog.isShowing()) {
                dialog = DIALOG;
                dialog.show();
            }

        } else {
            // With a null context no dialog is created and the static field is left unchanged.
            System.out.println("------ Error context null - show modal dialog");
        }
    }

    public static void stopLoading() {
        // A tracked dialog that is no longer showing is left in the field; the next loading call
        // replaces it because it is not showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println(dialog);
            dialog.hide();
            dialog.cancel();
            // Clearing the field lets the next loading call show a new dialog.
            dialog = null;
        }
    }

    /**
     * Shows the notification type alert
     *
     * @param context
     * @param text    String
     * @param listenerAction
     */
    public static void notification(Context context, String text, String btnText, final OnActionListener listenerAction) {

        final AlertDialog DIALOG = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.modal_notification, null);

        DIALOG.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // The handling matches messages: Back or Home reports BACK_BUTTON and lets default
                // handling see the key-down, and all other events are handled here.
                if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (listenerAction != null)
                        listenerAction.onSelected(BACK_BUTTON);

                    return false;
                }
                return true;
            }
        });

        TextView tvMessage = view.findViewById(R.id.tvMessage);
        Button btnAccept = view.findViewById(R.id.btnOk);

        btnAccept.setText(btnText);
        tvMessage.setText(text);

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed here, so the dialog can serve as a plain alert that
                // only closes.
                DIALOG.dismiss();
                if (listenerAction != null)
                    listenerAction.onSelected(ACCEPT);
            }
        });

        DIALOG.setView(view);
        DIALOG.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DIALOG.setCanceledOnTouchOutside(false);
        DIALOG.show();
    }
}
