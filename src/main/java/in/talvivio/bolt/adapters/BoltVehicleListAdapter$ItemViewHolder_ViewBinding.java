/*
 * Wires the row views of a vehicle list item into the fields of its view holder, and later clears
 * them again. The constructor looks up each view by id in the inflated row and stores it on the
 * holder. Unbind drops the holder reference and nulls every field the constructor set. It must
 * follow construction and can succeed only once.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltVehicleListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private BoltVehicleListAdapter.ItemViewHolder target;

  public BoltVehicleListAdapter$ItemViewHolder_ViewBinding(BoltVehicleListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view is not of the given class.
    // The quoted text names the field in that error message.
    target.textVehicleName = Utils.findRequiredViewAsType(source, R.id.text_vehicleName, "field 'textVehicleName'", TextView.class);
    target.vehicleUpdateTime = Utils.findRequiredViewAsType(source, R.id.text_vehicleLastUpdateTime, "field 'vehicleUpdateTime'", TextView.class);
    target.lastIgnitionTimeUpdate = Utils.findRequiredViewAsType(source, R.id.text_lastIgnitionTimeUpdate, "field 'lastIgnitionTimeUpdate'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.text_vehicleListAddress, "field 'address'", TextView.class);
    target.text_vehicleTotalDist = Utils.findRequiredViewAsType(source, R.id.text_vehicleTotalDist, "field 'text_vehicleTotalDist'", TextView.class);
    target.text_vehicleCurrentSpeed = Utils.findRequiredViewAsType(source, R.id.text_vehicleCurrentSpeed, "field 'text_vehicleCurrentSpeed'", TextView.class);
    target.text_vehiclePrevOdo = Utils.findRequiredViewAsType(source, R.id.text_vehiclePrevOdo, "field 'text_vehiclePrevOdo'", TextView.class);
    target.img_lastIgnitionState = Utils.findRequiredViewAsType(source, R.id.img_lastIgnitionState, "field 'img_lastIgnitionState'", AppCompatImageView.class);
    target.img_vehicleGPSState = Utils.findRequiredViewAsType(source, R.id.img_vehicleGPSState, "field 'img_vehicleGPSState'", AppCompatImageView.class);
    target.img_vehicleNetworkState = Utils.findRequiredViewAsType(source, R.id.img_vehicleNetworkState, "field 'img_vehicleNetworkState'", AppCompatImageView.class);
    target.card_mainList = Utils.findRequiredViewAsType(source, R.id.card_mainList, "field 'card_mainList'", CardView.class);
  }

  @Override
  public void unbind() {
    BoltVehicleListAdapter.ItemViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding stops holding the holder even
    // though the nulling follows.
    this.target = null;

    target.textVehicleName = null;
    target.vehicleUpdateTime = null;
    target.lastIgnitionTimeUpdate = null;
    target.address = null;
    target.text_vehicleTotalDist = null;
    target.text_vehicleCurrentSpeed = null;
    target.text_vehiclePrevOdo = null;
    target.img_lastIgnitionState = null;
    target.img_vehicleGPSState = null;
    target.img_vehicleNetworkState = null;
    target.card_mainList = null;
  }
}
