/*
 * Connects a trip-summary row holder to its layout: the constructor finds fourteen views in the
 * row by id and stores each in the matching holder field, and unbind nulls every one of those
 * fields and drops the holder reference.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltSummaryReportAdapter$SummaryViewHolder_ViewBinding implements Unbinder {
  private BoltSummaryReportAdapter.SummaryViewHolder target;

  public BoltSummaryReportAdapter$SummaryViewHolder_ViewBinding(
      BoltSummaryReportAdapter.SummaryViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from the row view or the view is not of the
    // requested class, and the quoted field name is put into that error message.
    target.reportRowDate = Utils.findRequiredViewAsType(source, R.id.text_reportRowDate, "field 'reportRowDate'", TextView.class);
    target.reportStartTime = Utils.findRequiredViewAsType(source, R.id.text_reportStartTime, "field 'reportStartTime'", TextView.class);
    target.reportStartAddress = Utils.findRequiredViewAsType(source, R.id.text_reportStartAddress, "field 'reportStartAddress'", TextView.class);
    target.reportEndTime = Utils.findRequiredViewAsType(source, R.id.text_reportEndTime, "field 'reportEndTime'", TextView.class);
    target.reportEndAddress = Utils.findRequiredViewAsType(source, R.id.text_reportEndAddress, "field 'reportEndAddress'", TextView.class);
    target.reportDistance = Utils.findRequiredViewAsType(source, R.id.text_reportDistance, "field 'reportDistance'", TextView.class);
    target.reportTime = Utils.findRequiredViewAsType(source, R.id.text_reportTime, "field 'reportTime'", TextView.class);
    target.reportAvgSpeed = Utils.findRequiredViewAsType(source, R.id.text_reportAvgSpeed, "field 'reportAvgSpeed'", TextView.class);
    target.reportLayout = Utils.findRequiredViewAsType(source, R.id.layout_reportRow, "field 'reportLayout'", LinearLayout.class);
    target.text_reportRowVehicleName = Utils.findRequiredViewAsType(source, R.id.text_reportRowVehicle, "field 'text_reportRowVehicleName'", TextView.class);
    target.text_reportMarkerCount = Utils.findRequiredViewAsType(source, R.id.text_reportMarkerCount, "field 'text_reportMarkerCount'", TextView.class);
    target.idle_time = Utils.findRequiredViewAsType(source, R.id.idle_time, "field 'idle_time'", TextView.class);
    // These two are read as LinearLayout rather than TextView; the adapter only sets their
    // backgrounds and, for the download layout, a click listener.
    target.color_code = Utils.findRequiredViewAsType(source, R.id.color_code, "field 'color_code'", LinearLayout.class);
    target.layout_markerDownload = Utils.findRequiredViewAsType(source, R.id.layout_markerDownload, "field 'layout_markerDownload'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BoltSummaryReportAdapter.SummaryViewHolder target = this.target;
    // target doubles as the bound flag: a second unbind call throws, because the first call set it
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder no longer references any of the row's views.
    target.reportRowDate = null;
    target.reportStartTime = null;
    target.reportStartAddress = null;
    target.reportEndTime = null;
    target.reportEndAddress = null;
    target.reportDistance = null;
    target.reportTime = null;
    target.reportAvgSpeed = null;
    target.reportLayout = null;
    target.text_reportRowVehicleName = null;
    target.text_reportMarkerCount = null;
    target.idle_time = null;
    target.color_code = null;
    target.layout_markerDownload = null;
  }
}
