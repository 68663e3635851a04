/*
 * Connects each view field of a summary-report row holder to its id in the row layout, then lets
 * go of them when the row is done. The constructor runs once per holder, looking every field up in
 * the inflated row view and casting it to the declared widget type; unbind nulls the target
 * reference first and then every field, so the holder stops pointing at views afterwards.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltNewSummaryReportAdapter$SummaryViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private BoltNewSummaryReportAdapter.SummaryViewHolder target;

  public BoltNewSummaryReportAdapter$SummaryViewHolder_ViewBinding(
      BoltNewSummaryReportAdapter.SummaryViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the id to be present in the row view with the stated type, otherwise it
    // fails with an exception whose text includes the quoted field description, so a layout edit
    // that drops or retypes one of these ids breaks holder creation.
    target.reportRowDate = Utils.findRequiredViewAsType(source, R.id.text_reportRowDate, "field 'reportRowDate'", TextView.class);
    target.reportStartTime = Utils.findRequiredViewAsType(source, R.id.text_reportStartTime, "field 'reportStartTime'", TextView.class);
    target.reportStartAddress = Utils.findRequiredViewAsType(source, R.id.text_reportStartAddress, "field 'reportStartAddress'", TextView.class);
    target.reportEndTime = Utils.findRequiredViewAsType(source, R.id.text_reportEndTime, "field 'reportEndTime'", TextView.class);
    target.reportEndAddress = Utils.findRequiredViewAsType(source, R.id.text_reportEndAddress, "field 'reportEndAddress'", TextView.class);
    target.reportDistance = Utils.findRequiredViewAsType(source, R.id.text_reportDistance, "field 'reportDistance'", TextView.class);
    target.reportTime = Utils.findRequiredViewAsType(source, R.id.text_reportTime, "field 'reportTime'", TextView.class);
    target.safe_event_count = Utils.findRequiredViewAsType(source, R.id.safe_event_count, "field 'safe_event_count'", TextView.class);
    target.reportAvgSpeed = Utils.findRequiredViewAsType(source, R.id.text_reportAvgSpeed, "field 'reportAvgSpeed'", TextView.class);
    target.reportLayout = Utils.findRequiredViewAsType(source, R.id.layout_reportRow, "field 'reportLayout'", LinearLayout.class);
    target.text_reportRowVehicleName = Utils.findRequiredViewAsType(source, R.id.text_reportRowVehicle, "field 'text_reportRowVehicleName'", TextView.class);
    target.text_reportMarkerCount = Utils.findRequiredViewAsType(source, R.id.text_reportMarkerCount, "field 'text_reportMarkerCount'", TextView.class);
    target.driving_safety_score = Utils.findRequiredViewAsType(source, R.id.driving_safety_score, "field 'driving_safety_score'", TextView.class);
    target.layout_markerDownload = Utils.findRequiredViewAsType(source, R.id.layout_markerDownload, "field 'layout_markerDownload'", LinearLayout.class);
    target.color_code = Utils.findRequiredViewAsType(source, R.id.color_code, "field 'color_code'", LinearLayout.class);
    target.idle_time = Utils.findRequiredViewAsType(source, R.id.idle_time, "field 'idle_time'", TextView.class);
  }

  @Override
  public void unbind() {
    BoltNewSummaryReportAdapter.SummaryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a later unbind on this binding throws instead of nulling
    // again.
    this.target = null;

    // The fields nulled here must match the fields filled in the constructor; one left out keeps
    // its view referenced after unbind.
    target.reportRowDate = null;
    target.reportStartTime = null;
    target.reportStartAddress = null;
    target.reportEndTime = null;
    target.reportEndAddress = null;
    target.reportDistance = null;
    target.reportTime = null;
    target.safe_event_count = null;
    target.reportAvgSpeed = null;
    target.reportLayout = null;
    target.text_reportRowVehicleName = null;
    target.text_reportMarkerCount = null;
    target.driving_safety_score = null;
    target.layout_markerDownload = null;
    target.color_code = null;
    target.idle_time = null;
  }
}
