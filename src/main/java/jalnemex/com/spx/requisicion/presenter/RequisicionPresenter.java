/*
 * Contract used to reach the requisition presenter: load and refresh requests go down to the
 * interactor, while lists, errors, success and the profile photo come back up to the view.
 */
package jalnemex.com.spx.requisicion.presenter;

import android.graphics.Bitmap;

import java.util.List;

import jalnemex.com.spx.model.RequisitionPO;

public interface RequisicionPresenter {
   void showError(String title, String msg, String gif);
   void success();
   void setRequisicion(List<RequisitionPO> requis);
   void getRequisicion();
   void fetchRequisiciones(String idUsuario, boolean ignoreTime, String filtro);
   void setImagePhoto(Bitmap image, boolean isFirstTime);
   void getImagePhoto();
   boolean isPreAprobadorProyecto(String idUsuario);
}
