/*
 * Wires the two views of a subscription row to its holder: the constructor looks each one up by id
 * inside the row and stores it on the holder, and unbind clears them again.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltVehicleSubscribeAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private BoltVehicleSubscribeAdapter.ItemViewHolder target;

  public BoltVehicleSubscribeAdapter$ItemViewHolder_ViewBinding(
      BoltVehicleSubscribeAdapter.ItemViewHolder target, View source) {
    // Kept so unbind can find the holder later; unbind sets it to null, so a second unbind call
    // throws instead of quietly doing nothing.
    this.target = target;

    target.vehicleNameText = Utils.findRequiredViewAsType(source, R.id.text_subscriptionVehicleName, "field 'vehicleNameText'", TextView.class);
    target.vehicleNameLayout = Utils.findRequiredViewAsType(source, R.id.layout_vehicleSubscriptionName, "field 'vehicleNameLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BoltVehicleSubscribeAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vehicleNameText = null;
    target.vehicleNameLayout = null;
  }
}
