/*
 * Binds the two views of a streaming-list row holder to their layout ids and releases them again
 * on unbind. The constructor looks up each view in the given source view, and unbind sets the same
 * fields back to null. Unbind may run only once per binding.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltStreamingVehicleListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private BoltStreamingVehicleListAdapter.ItemViewHolder target;

  public BoltStreamingVehicleListAdapter$ItemViewHolder_ViewBinding(
      BoltStreamingVehicleListAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.vehicleNameText = Utils.findRequiredViewAsType(source, R.id.text_subscriptionVehicleName, "field 'vehicleNameText'", TextView.class);
    target.vehicleNameLayout = Utils.findRequiredViewAsType(source, R.id.layout_vehicleSubscriptionName, "field 'vehicleNameLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BoltStreamingVehicleListAdapter.ItemViewHolder target = this.target;
    // A second unbind call fails here because the first call already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vehicleNameText = null;
    target.vehicleNameLayout = null;
  }
}
