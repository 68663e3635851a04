/*
 * Wires the four views of a parking-mode list row into the holder's fields, and clears them again.
 * The constructor looks up each view by id in the inflated row and stores it. unbind later sets
 * the same fields to null, and it can run only once for each binding.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltParkingModeVehicleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BoltParkingModeVehicleAdapter.ViewHolder target;

  @UiThread
  public BoltParkingModeVehicleAdapter$ViewHolder_ViewBinding(BoltParkingModeVehicleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type; the
    // quoted text names the field in that error.
    target.vehicleName = Utils.findRequiredViewAsType(source, R.id.text_parkingVehicleName, "field 'vehicleName'", TextView.class);
    target.parkingSwitch = Utils.findRequiredViewAsType(source, R.id.toggle_parkingVehicleSwitch, "field 'parkingSwitch'", ToggleButton.class);
    target.img_parkingAdditionalSettings = Utils.findRequiredViewAsType(source, R.id.img_parkingAdditionalSettings, "field 'img_parkingAdditionalSettings'", ImageView.class);
    target.rowLayout = Utils.findRequiredViewAsType(source, R.id.layout_parkingModeRow, "field 'rowLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltParkingModeVehicleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a second unbind call fails at the check above.
    this.target = null;

    target.vehicleName = null;
    target.parkingSwitch = null;
    target.img_parkingAdditionalSettings = null;
    target.rowLayout = null;
  }
}
