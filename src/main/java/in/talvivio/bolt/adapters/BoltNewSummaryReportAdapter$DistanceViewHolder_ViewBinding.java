/*
 * Wires the two views of a distance-report row holder to their layout ids and releases them again;
 * the constructor fills the holder's fields from the row view, and unbind clears them once.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltNewSummaryReportAdapter$DistanceViewHolder_ViewBinding implements Unbinder {
  private BoltNewSummaryReportAdapter.DistanceViewHolder target;

  public BoltNewSummaryReportAdapter$DistanceViewHolder_ViewBinding(
      BoltNewSummaryReportAdapter.DistanceViewHolder target, View source) {
    this.target = target;

    target.vehicleName = Utils.findRequiredViewAsType(source, R.id.text_distanceReportName, "field 'vehicleName'", TextView.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.table_distance, "field 'tableLayout'", TableLayout.class);
  }

  @Override
  public void unbind() {
    BoltNewSummaryReportAdapter.DistanceViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vehicleName = null;
    target.tableLayout = null;
  }
}
