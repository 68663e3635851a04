/*
 * Links a PoiListAdapter.ViewHolder's two view fields to child views of an item view, and clears
 * those links later. The constructor looks up each view by id and throws if a view is missing or
 * has the wrong type. unbind clears both fields, and only the first call succeeds.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class PoiListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PoiListAdapter.ViewHolder target;

  @UiThread
  public PoiListAdapter$ViewHolder_ViewBinding(PoiListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.geofenceName = Utils.findRequiredViewAsType(source, R.id.text_geofenceName, "field 'geofenceName'", TextView.class);
    target.foregroundLayout = Utils.findRequiredViewAsType(source, R.id.layout_geofenceData, "field 'foregroundLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PoiListAdapter.ViewHolder target = this.target;
    // Setting target to null before clearing the fields is what lets a second unbind be detected,
    // so it throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.geofenceName = null;
    target.foregroundLayout = null;
  }
}
