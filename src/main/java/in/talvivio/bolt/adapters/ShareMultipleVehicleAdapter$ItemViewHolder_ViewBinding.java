/*
 * Fills the three views of a share-list row into the holder's fields when constructed, and clears
 * those fields on unbind so the holder stops referencing its views.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class ShareMultipleVehicleAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ShareMultipleVehicleAdapter.ItemViewHolder target;

  @UiThread
  public ShareMultipleVehicleAdapter$ItemViewHolder_ViewBinding(
      ShareMultipleVehicleAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in the message, if the id is missing from the row view
    // or the view found is not of the requested type.
    target.vehicleNameText = Utils.findRequiredViewAsType(source, R.id.text_shareVehicleName, "field 'vehicleNameText'", TextView.class);
    target.img_shareVehicle = Utils.findRequiredViewAsType(source, R.id.img_shareVehicle, "field 'img_shareVehicle'", ImageView.class);
    target.vehicleNameLayout = Utils.findRequiredViewAsType(source, R.id.layout_vehicleShareName, "field 'vehicleNameLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareMultipleVehicleAdapter.ItemViewHolder target = this.target;
    // Because target is cleared next, a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vehicleNameText = null;
    target.img_shareVehicle = null;
    target.vehicleNameLayout = null;
  }
}
