/*
 * Fills the view fields of a BoltAddEditVehiclesAdapter.ItemViewHolder from a row view, and clears
 * them again later. The constructor looks up each required view by its resource id in source,
 * checks its type and stores it on the holder. unbind then drops the stored holder and nulls each
 * of those fields. unbind can run only once per binding: a second call finds target already null
 * and throws IllegalStateException.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltAddEditVehiclesAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. The constructor sets it and unbind nulls it, which is how a repeated
   * unbind is detected.
   */
  private BoltAddEditVehiclesAdapter.ItemViewHolder target;

  public BoltAddEditVehiclesAdapter$ItemViewHolder_ViewBinding(BoltAddEditVehiclesAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each description string names the holder field, so a failed required lookup can report which
    // field it was filling.
    target.textVehicleName = Utils.findRequiredViewAsType(source, R.id.text_vehicleName, "field 'textVehicleName'", TextView.class);
    target.vehicleUpdateTime = Utils.findRequiredViewAsType(source, R.id.text_vehicleLastUpdateTime, "field 'vehicleUpdateTime'", TextView.class);
    target.imgVehicleState = Utils.findRequiredViewAsType(source, R.id.img_vehicleState, "field 'imgVehicleState'", ImageView.class);
    target.item_view = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'item_view'", LinearLayout.class);
    target.layoutNothing = Utils.findRequiredViewAsType(source, R.id.layout_nothing, "field 'layoutNothing'", LinearLayout.class);
    target.item_view_linear = Utils.findRequiredViewAsType(source, R.id.item_view_linear, "field 'item_view_linear'", LinearLayout.class);
    target.layoutVehicleText = Utils.findRequiredViewAsType(source, R.id.layout_vehicleText, "field 'layoutVehicleText'", LinearLayout.class);
    target.lastIgnitionTimeUpdate = Utils.findRequiredViewAsType(source, R.id.text_lastIgnitionTimeUpdate, "field 'lastIgnitionTimeUpdate'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.text_vehicleListAddress, "field 'address'", TextView.class);
  }

  @Override
  public void unbind() {
    BoltAddEditVehiclesAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding drops its holder reference while the
    // local copy is still used below.
    this.target = null;

    target.textVehicleName = null;
    target.vehicleUpdateTime = null;
    target.imgVehicleState = null;
    target.item_view = null;
    target.layoutNothing = null;
    target.item_view_linear = null;
    target.layoutVehicleText = null;
    target.lastIgnitionTimeUpdate = null;
    target.frameLayout = null;
    target.address = null;
  }
}
