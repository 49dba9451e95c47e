package jalnemex.com.spx.requisicion.view;

import android.graphics.Bitmap;

import java.util.List;

import jalnemex.com.spx.model.RequisitionPO;

/**
 * View contract the presenter drives: loading state, errors, the list of requisitions and the user
 * photo.
 */
public interface Requisicion {

    /**
     * Loading and error callbacks let the presenter report progress and failure without touching
     * widgets.
     */
    public void showLoading();
    public void hideLoading();
    public void success();
    public void showError(String title, String body, String gif);

    /**
     * Metodo para mostrar los requis en el recycler view
     * @param datosRequis Array de requisiciones
     */
    public void setRequisiciones(List<RequisitionPO> datosRequis);

    /**
     * Mostrar la imagen del usuario
     * @param bitimage Bitmap de la imagen
     * @param status Estado si el usuario tien o no imagen
     */
    public void setImagePhoto(Bitmap bitimage, boolean status);
}
