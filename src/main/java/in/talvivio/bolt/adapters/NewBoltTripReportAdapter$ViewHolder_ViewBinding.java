/*
 * Binds the fifteen report-row views of NewBoltTripReportAdapter.ViewHolder by looking each one up
 * by id in the inflated row and storing it in the matching holder field. unbind later clears those
 * fields and can only run once per binding.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Meant to be created through ButterKnife.bind in the ViewHolder constructor, which passes the
 * holder as target and its item view as source.
 */
public class NewBoltTripReportAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null by unbind, so a null value here means the bindings are
   * already cleared.
   */
  private NewBoltTripReportAdapter.ViewHolder target;

  /**
   * Must run on the UI thread. Every lookup here is a required one, so if an id is missing from
   * the row layout, or the view there has the wrong class, binding fails instead of leaving a null
   * field.
   */
  @UiThread
  public NewBoltTripReportAdapter$ViewHolder_ViewBinding(NewBoltTripReportAdapter.ViewHolder target,
                                                         View source) {
    this.target = target;

    // The quoted field name only appears in the failure message, to tell which holder field could
    // not be bound.
    target.reportRowDate = Utils.findRequiredViewAsType(source, R.id.text_reportRowDate, "field 'reportRowDate'", TextView.class);
    target.reportStartTime = Utils.findRequiredViewAsType(source, R.id.text_reportStartTime, "field 'reportStartTime'", TextView.class);
    target.reportStartAddress = Utils.findRequiredViewAsType(source, R.id.text_reportStartAddress, "field 'reportStartAddress'", TextView.class);
    target.reportEndTime = Utils.findRequiredViewAsType(source, R.id.text_reportEndTime, "field 'reportEndTime'", TextView.class);
    target.reportEndAddress = Utils.findRequiredViewAsType(source, R.id.text_reportEndAddress, "field 'reportEndAddress'", TextView.class);
    target.reportDistance = Utils.findRequiredViewAsType(source, R.id.text_reportDistance, "field 'reportDistance'", TextView.class);
    target.text_reportTime = Utils.findRequiredViewAsType(source, R.id.text_reportTime, "field 'text_reportTime'", TextView.class);
    target.reportAvgSpeed = Utils.findRequiredViewAsType(source, R.id.text_reportAvgSpeed, "field 'reportAvgSpeed'", TextView.class);
    target.safe_event_count = Utils.findRequiredViewAsType(source, R.id.safe_event_count, "field 'safe_event_count'", TextView.class);
    // The row container, the colour strip and the download button are bound as LinearLayout, so
    // the layout must use that class for these ids.
    target.reportLayout = Utils.findRequiredViewAsType(source, R.id.layout_reportRow, "field 'reportLayout'", LinearLayout.class);
    target.text_reportMarkerCount = Utils.findRequiredViewAsType(source, R.id.text_reportMarkerCount, "field 'text_reportMarkerCount'", TextView.class);
    target.idle_time = Utils.findRequiredViewAsType(source, R.id.idle_time, "field 'idle_time'", TextView.class);
    target.driving_safety_score = Utils.findRequiredViewAsType(source, R.id.driving_safety_score, "field 'driving_safety_score'", TextView.class);
    target.color_code = Utils.findRequiredViewAsType(source, R.id.color_code, "field 'color_code'", LinearLayout.class);
    target.layout_markerDownload = Utils.findRequiredViewAsType(source, R.id.layout_markerDownload, "field 'layout_markerDownload'", LinearLayout.class);
  }

  /**
   * Subclasses overriding this must call super so these fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewBoltTripReportAdapter.ViewHolder target = this.target;
    // A second unbind call throws here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a later call fails at the check above.
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.reportRowDate = null;
    target.reportStartTime = null;
    target.reportStartAddress = null;
    target.reportEndTime = null;
    target.reportEndAddress = null;
    target.reportDistance = null;
    target.text_reportTime = null;
    target.reportAvgSpeed = null;
    target.safe_event_count = null;
    target.reportLayout = null;
    target.text_reportMarkerCount = null;
    target.idle_time = null;
    target.driving_safety_score = null;
    target.color_code = null;
    target.layout_markerDownload = null;
  }
}
