/*
 * Settings screen that shows the signed-in user's name, portal user and photo, and lets them
 * switch portal user, change language, send feedback, rate the app and log out. onCreate reads the
 * first stored UserPO from Realm and builds the presenter with this fragment as its Config view.
 * onCreateView binds the views, asks the presenter for the photo and user data, and applies the
 * stored language. Click handling opens ModalDialog pickers and forwards the chosen values to the
 * presenter. The fragment shares the current fragment name and the resources for the chosen
 * language through HomeActivity's static fields, and it owns a Realm instance from onCreate until
 * onDestroy.
 */
package jalnemex.com.spx.config.view;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import jalnemex.com.spx.HomeActivity;
import jalnemex.com.spx.R;
import jalnemex.com.spx.config.interactor.ConfigInteractorImpl;
import jalnemex.com.spx.config.presenter.ConfigPresenter;
import jalnemex.com.spx.config.presenter.ConfigPresenterImpl;
import jalnemex.com.spx.login.view.LoginActivity;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.util.CustomToolbar;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.ModalDialog;

public class ConfigFragment extends Fragment implements Config, View.OnClickListener {

    private CircleImageView imgvUser;
    private TextView tvNameUSer, tvPortalUser, tvLanguage, tvComments, tvRateApp, tvLogout;
    private LinearLayout lyLanguage, lyComment, lyRate, lyLogout;
    private View vUser;
    private Context context;
    private Resources resources;
    private ConfigPresenter configPresenter;
    /**
     * Refilled on each tap of the user view and kept as a field so the dialog callback indexes the
     * same list whose labels were shown.
     */
    private List<ConfigInteractorImpl.User> users = new ArrayList<>();
    CustomToolbar toolbar;
    UserPO user;
    private String email;
    private Realm realm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records in HomeActivity's static field which fragment is now showing.
        HomeActivity.currentFragment = "FRAGMENT_CONFIG";
        context = getActivity().getApplicationContext();
        configPresenter = new ConfigPresenterImpl(this, context);
        // Strings are read from HomeActivity's shared resources, which successChangeLanguage
        // replaces with ones for the chosen locale.
        resources = HomeActivity.resource;
        realm = Realm.getDefaultInstance();
        // Assumes a UserPO is stored: findFirst gives null otherwise and getEmail would throw. The
        // email is kept so successLogout can hand it to the login screen.
        user  = realm.where(UserPO.class).findFirst();
        email = user.getEmail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with Realm.getDefaultInstance in onCreate; the managed user object should not be
        // used after this.
        realm.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_config, container, false);
        imgvUser = view.findViewById(R.id.imgvUser);
        tvNameUSer = view.findViewById(R.id.tvNameUSer);
        tvPortalUser = view.findViewById(R.id.tvPortalUser);
        lyLanguage = view.findViewById(R.id.lyLanguage);
        lyComment = view.findViewById(R.id.lyComment);
        lyRate = view.findViewById(R.id.lyRate);
        lyLogout = view.findViewById(R.id.lyLogout);
        vUser = view.findViewById(R.id.vUser);
        tvLanguage = view.findViewById(R.id.tvLanguage);
        tvComments = view.findViewById(R.id.tvComments);
        tvRateApp = view.findViewById(R.id.tvRateApp);
        tvLogout = view.findViewById(R.id.tvLogout);

        // Called only after every view is bound, because the setImagePhoto and setDataUser
        // callbacks write into imgvUser, tvNameUSer and tvPortalUser.
        configPresenter.getImagePhoto();
        configPresenter.getDataUser();

        lyLanguage.setOnClickListener(this);
        lyComment.setOnClickListener(this);
        lyRate.setOnClickListener(this);
        lyLogout.setOnClickListener(this);
        vUser.setOnClickListener(this);
        // The toolbar must exist before the next call, since successChangeLanguage sets its title.
        toolbar = new CustomToolbar(view, getActivity(), false, CustomToolbar.Type.ONLY_TITLE);
        toolbar.onlyTitle(resources.getString(R.string.title_config));
        // Relabels the screen in the stored language, for example a stored "ESA" is passed on as
        // "esa".
        successChangeLanguage(user.getIdioma().toLowerCase());
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view == vUser) {
            // The user field of each returned entry is rewritten in place, so the label shown in
            // the dialog is also what ends up on tvPortalUser.
            users = configPresenter.getUsers();
            List<String> stringUser = new ArrayList<>();
            // Example: location 2 with user "abc" becomes two_concat of "abc" and "BRA"; any
            // location other than 2, 3 or 4 keeps its name unchanged.
            for (ConfigInteractorImpl.User user : users) {
                // Append a country suffix by location: 2 = BRA, 3 = TAI, 4 = IND
                if(user.location == 2){
                    user.user = context.getString(R.string.two_concat, user.user, "BRA");
                }else if(user.location == 3){
                    user.user = context.getString(R.string.two_concat, user.user, "TAI");
                }else if(user.location == 4){
                    user.user = context.getString(R.string.two_concat, user.user, "IND");
                }
                stringUser.add(user.user);
            }
            ModalDialog.withListView(resources, getActivity(), stringUser, resources.getString(R.string.select_user), new ModalDialog.OnActionListener() {
                @Override
                public void onSelected(int idRecibe) {
                    // A negative index is treated as no pick. The index is a position in
                    // stringUser, which lines up with users because both were filled in the same
                    // loop.
                    if (idRecibe >= 0) {
                        tvPortalUser.setText(users.get(idRecibe).user);
                        configPresenter.changeUser(users.get(idRecibe));
                    }
                }
            });
        }
        if (view == lyLanguage) {
            // The order added here fixes the index mapping in the callback below: 0 English, 1
            // Spanish, 2 Portuguese.
            List<String> languages = new ArrayList<>();
            languages.add(resources.getString(R.string.english));
            languages.add(resources.getString(R.string.spanish));
            languages.add(resources.getString(R.string.portugues));

            ModalDialog.withListView(resources, getActivity(), languages, resources.getString(R.string.change_language), new ModalDialog.OnActionListener() {
                @Override
                public void onSelected(int idRecibe) {
                    if (idRecibe >= 0) {
                        String languaje;
                        // Example: picking Spanish gives index 1, which falls to the else branch
                        // and sends "ESA". Any index other than 0 or 2 also maps to "ESA".
                        if (idRecibe == 2) {
                            languaje = "PT";
                        } else if (idRecibe == 0) {
                            languaje = "US";
                        } else {
                            languaje = "ESA";
                        }
                        configPresenter.changeLanguage(languaje);
                    }
                }
            });
        }
        if (view == lyComment) {
            ModalDialog.withEditText(getActivity(), resources.getString(R.string.write_review), resources.getString(R.string.ok), resources.getString(R.string.cancel), new ModalDialog.OnActionListenerFeedback() {
                @Override
                public void onSelected(int idRecibe, String feedback) {
                    // Feedback is sent only when the dialog is accepted; cancelling drops the
                    // text.
                    if (idRecibe == ModalDialog.ACCEPT) {
                        configPresenter.sendFeedback(feedback);
                    }
                }
            });
        }
        if (view == lyRate) {
            // The stored rating is passed in so the dialog can start from the user's previous
            // stars.
            ModalDialog.rate(resources, getActivity(), user.getCalificacion(), new ModalDialog.OnActionListenerRate() {
                @Override
                public void onSelected(int idRecibe, double stars) {
                    if (idRecibe == ModalDialog.ACCEPT) {
                        // A change to a managed Realm object has to happen inside a write
                        // transaction. The rating is saved locally first and then sent through the
                        // presenter.
                        realm.beginTransaction();
                        user.setCalificacion(stars);
                        realm.commitTransaction();
                        configPresenter.sendRateApp(stars);
                    }
                }
            });
        }
        if (view == lyLogout) {
            ModalDialog.question(resources, getActivity(), resources.getString(R.string.logout_title), resources.getString(R.string.question_logout), new ModalDialog.OnActionListener() {
                @Override
                public void onSelected(int idRecibe) {
                    if (idRecibe == ModalDialog.ACCEPT) {
                        configPresenter.logout();
                    }
                }
            });
        }
    }

    @Override
    public void setImagePhoto(Bitmap decodedByte, boolean set) {
        // When set is false the bitmap is ignored and the bundled avatar is shown instead.
        if (set)
            imgvUser.setImageBitmap(decodedByte);
        else {
            Drawable drawable;
            // Context.getDrawable exists only from Lollipop on, so older versions use the
            // Resources method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = context.getDrawable(R.drawable.avatar);
            } else {
                drawable = getResources().getDrawable(R.drawable.avatar);
            }
            imgvUser.setImageDrawable(drawable);
        }
    }

    @Override
    public void setDataUser(UserPO userPO) {
        tvNameUSer.setText(userPO.getFullName());
        // Only location 2 gets a country suffix here, for example "abc" with "BRA"; every other
        // location shows the bare portal user.
        if(userPO.getLocation() == 2)
            tvPortalUser.setText(context.getString(R.string.two_concat, userPO.getUsuarioSPX(), "BRA"));
        else
            tvPortalUser.setText(userPO.getUsuarioSPX());
    }

    @Override
    public void successLogout() {
        // The login screen receives the saved email and the snsDisabled flag. Finishing the host
        // activity takes the home screen off the back stack.
        Intent logout = new Intent(context, LoginActivity.class);
        logout.putExtra("snsDisabled", true);
        logout.putExtra("email", email);
        startActivity(logout);
        getActivity().finish();
    }

    @Override
    public void showError(String mensaje, String title, String gif) {
        // Errors always use the same button colour and a null listener, so closing the dialog
        // triggers no further action.
        int color = resources.getColor(R.color.colorAprobeBtnPressed);
        ModalDialog.messages(getActivity(), title, mensaje, resources.getString(R.string.ok), gif, color, null);
    }

    @Override
    public void successChangeLanguage(String languaje) {
        // Replaces the shared resources with ones for the given locale, then relabels
        // HomeActivity's menu items, this screen's labels and the toolbar. It needs the views and
        // the toolbar from onCreateView to exist already.
        HomeActivity.resource = Helper.changeLanguage(getActivity(), languaje.toLowerCase());
        resources = HomeActivity.resource;
        HomeActivity.configItem.setTitle(resources.getString(R.string.title_config));
        HomeActivity.approvalItem.setTitle(resources.getString(R.string.title_approvals));
        HomeActivity.budgetItem.setTitle(resources.getString(R.string.title_budget));
        tvLanguage.setText(resources.getString(R.string.language));
        tvComments.setText(resources.getString(R.string.comments));
        tvRateApp.setText(resources.getString(R.string.rate_app));
        tvLogout.setText(resources.getString(R.string.logout));
        toolbar.onlyTitle(resources.getString(R.string.title_config));
    }
}
