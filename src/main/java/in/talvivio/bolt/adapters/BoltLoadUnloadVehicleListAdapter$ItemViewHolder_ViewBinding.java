/*
 * Fills the two views of a vehicle-list row holder by finding their ids in the row view and
 * casting them to the declared types, and clears them again on unbind. The constructor stores the
 * holder so that unbind can reach it later.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltLoadUnloadVehicleListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private BoltLoadUnloadVehicleListAdapter.ItemViewHolder target;

  @UiThread
  public BoltLoadUnloadVehicleListAdapter$ItemViewHolder_ViewBinding(
      BoltLoadUnloadVehicleListAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // The quoted field name is only used in the error raised when the id is missing or the view
    // has another type.
    target.vehicleNameText = Utils.findRequiredViewAsType(source, R.id.text_subscriptionVehicleName, "field 'vehicleNameText'", TextView.class);
    target.vehicleNameLayout = Utils.findRequiredViewAsType(source, R.id.layout_vehicleSubscriptionName, "field 'vehicleNameLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltLoadUnloadVehicleListAdapter.ItemViewHolder target = this.target;
    // Unbind works once: the stored holder is nulled, so a second call ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vehicleNameText = null;
    target.vehicleNameLayout = null;
  }
}
