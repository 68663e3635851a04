/*
 * Binds the seven views of a reachability report row (six text views and a MapView) to the fields
 * of BoltReachabilityReportAdapter.ViewHolder, and clears those fields again on unbind.
 */
package in.talvivio.bolt.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.libraries.maps.MapView;

import in.talvivio.bolt.R;

public class BoltReachabilityReportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BoltReachabilityReportAdapter.ViewHolder target;

  @UiThread
  public BoltReachabilityReportAdapter$ViewHolder_ViewBinding(
      BoltReachabilityReportAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is of another type, with the
    // field name in the message. A layout mismatch therefore fails as soon as the holder is
    // created, not later.
    target.txtReachabilityAddress = Utils.findRequiredViewAsType(source, R.id.txtReachabilityAddress, "field 'txtReachabilityAddress'", AppCompatTextView.class);
    target.txtReachabilityRadius = Utils.findRequiredViewAsType(source, R.id.txtReachabilityRadius, "field 'txtReachabilityRadius'", AppCompatTextView.class);
    target.txtReachabilityCreatedOn = Utils.findRequiredViewAsType(source, R.id.txtReachabilityCreatedOn, "field 'txtReachabilityCreatedOn'", AppCompatTextView.class);
    target.txtReachabilityReachBy = Utils.findRequiredViewAsType(source, R.id.txtReachabilityReachBy, "field 'txtReachabilityReachBy'", AppCompatTextView.class);
    target.txtReachabilityVehicleName = Utils.findRequiredViewAsType(source, R.id.txtReachabilityVehicleName, "field 'txtReachabilityVehicleName'", AppCompatTextView.class);
    target.txtReachabilityStatus = Utils.findRequiredViewAsType(source, R.id.txtReachabilityStatus, "field 'txtReachabilityStatus'", AppCompatTextView.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.mapReachability, "field 'map'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltReachabilityReportAdapter.ViewHolder target = this.target;
    // Unbinding twice throws. Nulling target before the fields is what lets the next call see the
    // cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field, the MapView included, drops the holder's references to this row's
    // views.
    target.txtReachabilityAddress = null;
    target.txtReachabilityRadius = null;
    target.txtReachabilityCreatedOn = null;
    target.txtReachabilityReachBy = null;
    target.txtReachabilityVehicleName = null;
    target.txtReachabilityStatus = null;
    target.map = null;
  }
}
