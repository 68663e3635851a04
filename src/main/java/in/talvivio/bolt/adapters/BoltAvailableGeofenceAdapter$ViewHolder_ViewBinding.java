/*
 * Binds the four views of an available-geofence row into a BoltAvailableGeofenceAdapter.ViewHolder
 * and clears them again on unbind. The constructor looks up each id in the inflated source view
 * and casts the result to the field's type. unbind drops the holder and nulls every field, and it
 * may run only once per binding.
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

public class BoltAvailableGeofenceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BoltAvailableGeofenceAdapter.ViewHolder target;

  @UiThread
  public BoltAvailableGeofenceAdapter$ViewHolder_ViewBinding(BoltAvailableGeofenceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or has another view type,
    // and the quoted field name appears in that error.
    target.geofenceName = Utils.findRequiredViewAsType(source, R.id.text_availableGeoText, "field 'geofenceName'", TextView.class);
    target.geofenceType = Utils.findRequiredViewAsType(source, R.id.img_availbaleGeoType, "field 'geofenceType'", ImageView.class);
    target.geofenceSwitch = Utils.findRequiredViewAsType(source, R.id.img_availableGeoSwitch, "field 'geofenceSwitch'", ToggleButton.class);
    target.layout_vehicleGeofence = Utils.findRequiredViewAsType(source, R.id.layout_vehicleGeofence, "field 'layout_vehicleGeofence'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltAvailableGeofenceAdapter.ViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.geofenceName = null;
    target.geofenceType = null;
    target.geofenceSwitch = null;
    target.layout_vehicleGeofence = null;
  }
}
