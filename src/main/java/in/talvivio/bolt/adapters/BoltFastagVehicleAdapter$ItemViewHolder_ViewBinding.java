/*
 * Looks up the vehicle name text and its tappable container from an inflated subscription row into
 * an ItemViewHolder, and nulls both on unbind. unbind may run once only; a second call throws
 * because the target is already cleared.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltFastagVehicleAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private BoltFastagVehicleAdapter.ItemViewHolder target;

  public BoltFastagVehicleAdapter$ItemViewHolder_ViewBinding(
      BoltFastagVehicleAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view is of another class.
    target.vehicleNameText = Utils.findRequiredViewAsType(source, R.id.text_subscriptionVehicleName, "field 'vehicleNameText'", TextView.class);
    target.vehicleNameLayout = Utils.findRequiredViewAsType(source, R.id.layout_vehicleSubscriptionName, "field 'vehicleNameLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BoltFastagVehicleAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vehicleNameText = null;
    target.vehicleNameLayout = null;
  }
}
