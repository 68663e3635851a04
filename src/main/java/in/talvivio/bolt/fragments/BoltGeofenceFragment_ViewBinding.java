/*
 * Binds BoltGeofenceFragment to its layout. The geofence RecyclerView is stored in the fragment,
 * and taps on the add icon call onClickAddGeofence. view7f0a0285 holds that icon so unbind can
 * detach the listener after clearing the list field.
 */
package in.talvivio.bolt.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltGeofenceFragment_ViewBinding implements Unbinder {
  private BoltGeofenceFragment target;

  private View view7f0a0285;

  public BoltGeofenceFragment_ViewBinding(final BoltGeofenceFragment target, View source) {
    this.target = target;

    View view;
    // Throws if list_geofenceType is missing from the layout or is not a RecyclerView.
    target.geofenceListType = Utils.findRequiredViewAsType(source, R.id.list_geofenceType, "field 'geofenceListType'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_addGeofence, "method 'onClickAddGeofence'");
    view7f0a0285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddGeofence();
      }
    });
  }

  @Override
  public void unbind() {
    BoltGeofenceFragment target = this.target;
    // A second unbind throws, the same as in the other bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.geofenceListType = null;

    view7f0a0285.setOnClickListener(null);
    view7f0a0285 = null;
  }
}
