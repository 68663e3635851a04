/*
 * Connects a geofence row's name text, type icon and clickable foreground layout to the holder's
 * fields, and clears them on unbind. ButterKnife.bind in the holder's constructor finds this class
 * by its name. Each lookup searches only the given row and fails with an exception quoting the
 * field if the id is absent or belongs to a view of another type.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltGeofenceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BoltGeofenceAdapter.ViewHolder target;

  @UiThread
  public BoltGeofenceAdapter$ViewHolder_ViewBinding(BoltGeofenceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.geofenceName = Utils.findRequiredViewAsType(source, R.id.text_geofenceName, "field 'geofenceName'", TextView.class);
    target.geofenceType = Utils.findRequiredViewAsType(source, R.id.img_geofenceType, "field 'geofenceType'", ImageView.class);
    target.foregroundLayout = Utils.findRequiredViewAsType(source, R.id.layout_geofenceData, "field 'foregroundLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltGeofenceAdapter.ViewHolder target = this.target;
    // Nulling target first makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.geofenceName = null;
    target.geofenceType = null;
    target.foregroundLayout = null;
  }
}
