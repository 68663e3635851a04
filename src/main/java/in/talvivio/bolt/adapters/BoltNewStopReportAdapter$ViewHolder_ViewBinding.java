/*
 * Connects each view field of the stop-report row holder to its view in an inflated row, and
 * clears those fields again on unbind. The constructor fills all fourteen fields from the row, and
 * unbind sets all of them back to null. Unbind works once per binding.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltNewStopReportAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as already released.
   */
  private BoltNewStopReportAdapter.ViewHolder target;

  @UiThread
  public BoltNewStopReportAdapter$ViewHolder_ViewBinding(BoltNewStopReportAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by ID and checks its class, and fails with an exception that
    // names the field if the view is absent or has another type, so the layout must hold every
    // listed ID.
    target.reportRowDate = Utils.findRequiredViewAsType(source, R.id.text_reportRowDate, "field 'reportRowDate'", TextView.class);
    target.reportStartTime = Utils.findRequiredViewAsType(source, R.id.text_reportStartTime, "field 'reportStartTime'", TextView.class);
    target.reportStartAddress = Utils.findRequiredViewAsType(source, R.id.text_reportStartAddress, "field 'reportStartAddress'", TextView.class);
    target.reportDistance = Utils.findRequiredViewAsType(source, R.id.text_reportDistance, "field 'reportDistance'", TextView.class);
    target.reportTime = Utils.findRequiredViewAsType(source, R.id.text_reportTime, "field 'reportTime'", TextView.class);
    target.reportAvgSpeed = Utils.findRequiredViewAsType(source, R.id.text_reportAvgSpeed, "field 'reportAvgSpeed'", TextView.class);
    // These IDs must be LinearLayouts in the row layout, not just any ViewGroup, or the type check
    // fails.
    target.reportLayout = Utils.findRequiredViewAsType(source, R.id.layout_reportRow, "field 'reportLayout'", LinearLayout.class);
    target.endLayout = Utils.findRequiredViewAsType(source, R.id.layout_endLinear, "field 'endLayout'", LinearLayout.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.layout_timeLayout, "field 'timeLayout'", LinearLayout.class);
    target.distanceLayout = Utils.findRequiredViewAsType(source, R.id.layout_distanceReport, "field 'distanceLayout'", LinearLayout.class);
    target.avgSpeedLayout = Utils.findRequiredViewAsType(source, R.id.layout_avgSpeedReport, "field 'avgSpeedLayout'", LinearLayout.class);
    target.seperation1 = Utils.findRequiredViewAsType(source, R.id.layout_seperation1, "field 'seperation1'", LinearLayout.class);
    target.seperation2 = Utils.findRequiredViewAsType(source, R.id.layout_seperation2, "field 'seperation2'", LinearLayout.class);
    // The connector is the only ImageView among the fields.
    target.connector = Utils.findRequiredViewAsType(source, R.id.img_connector, "field 'connector'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this method so these fields are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before the views are cleared, so a second call
    // reaches the null check and throws instead of clearing twice.
    BoltNewStopReportAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the holder from holding the row's views after unbind.
    target.reportRowDate = null;
    target.reportStartTime = null;
    target.reportStartAddress = null;
    target.reportDistance = null;
    target.reportTime = null;
    target.reportAvgSpeed = null;
    target.reportLayout = null;
    target.endLayout = null;
    target.timeLayout = null;
    target.distanceLayout = null;
    target.avgSpeedLayout = null;
    target.seperation1 = null;
    target.seperation2 = null;
    target.connector = null;
  }
}
