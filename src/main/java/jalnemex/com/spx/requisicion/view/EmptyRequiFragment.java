/*
 * Fragment shown when there are no requisitions: it loads the first stored user from Realm, builds
 * resources in that user's language, shows the empty-list text, and sets the user's photo or a
 * default avatar. onCreate must run before onCreateView, because the view step reads the user and
 * resources it sets. The Realm opened in onCreate stays open until onDestroy.
 */
package jalnemex.com.spx.requisicion.view;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import jalnemex.com.spx.HomeActivity;
import jalnemex.com.spx.R;
import jalnemex.com.spx.model.UserPO;
import jalnemex.com.spx.util.Helper;
import jalnemex.com.spx.util.Image;

/**
 * A simple {@link Fragment} subclass.
 */
public class EmptyRequiFragment extends Fragment {

    private Resources resources;
    private TextView tvEmpty;
    private CircleImageView imgvUser ;
    private UserPO user;
    private Realm realm;

    public EmptyRequiFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeActivity.currentFragment = "FRAGMENT_EMPTY_REQUISITION";
        realm = Realm.getDefaultInstance();
        user = realm.where(UserPO.class).findFirst(); // Datos del usuario
        // The language code is lowercased before it is passed, so the lookup gets the same casing
        // whatever is stored.
        resources = Helper.changeLanguage(getActivity(), user.getIdioma().toLowerCase()); // Obtener el idioma
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_empty_requi, container, false);
        tvEmpty = view.findViewById(R.id.tvTextEmpty);
        imgvUser = view.findViewById(R.id.imgvUser);
        // The text comes from the localized resources, not from getResources(), so it follows the
        // user's language.
        tvEmpty.setText(resources.getString(R.string.empty_requi));

        setImagePhoto();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The user object is read from this Realm, so it should not be used after the close.
        realm.close();
    }

    /**
     * Método para mostrar la imagen del usuario
     */
    private void setImagePhoto() {

        Bitmap bitmapPhoto = null;
        // Entries are separated by ":" and fields by ","; for "a,juan:b,ana" the loop checks juan,
        // then ana. An entry with no comma makes index 1 throw.
        String [] users = user.getUsers().split(":");
        String txtPhoto = "";
        String usuarioFoto = ""; // Usuario SPX que tiene imagen
        for (String us : users){
            String usuario = us.split(",")[1]; // usuario SPX
            txtPhoto = getContext().getString(R.string.folder_image) + usuario + ".none";
            if (Image.exist( txtPhoto) ) {
                usuarioFoto = usuario;
                break;
            }
        }

        // When no file matched, txtPhoto holds the last candidate path, but that branch never uses
        // it.
        if ( !usuarioFoto.isEmpty()){
            txtPhoto = Image.get( txtPhoto ).getAbsolutePath(); // Path de la imagen
            if(txtPhoto != null) {
                bitmapPhoto = BitmapFactory.decodeFile(txtPhoto); //Lee la imagen del almacenaniento de la app
                imgvUser.setImageBitmap(bitmapPhoto);
            }

        }else{ // No tiene imagen de usuario
            // Agrega el avatar por defecto si no se muestra el Bitmap de la foto
            Drawable drawableImage;
            // Context.getDrawable exists only from API 21, so older devices go through Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                drawableImage = getActivity().getDrawable(R.drawable.avatar);
            else
                drawableImage = getResources().getDrawable(R.drawable.avatar);
            imgvUser.setImageDrawable(drawableImage);
        }
    }

}
