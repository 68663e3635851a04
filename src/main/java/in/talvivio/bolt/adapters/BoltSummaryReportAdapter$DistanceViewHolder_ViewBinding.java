/*
 * Wires a distance-report row holder to its layout: the constructor finds the vehicle name text
 * and the distance table in the row view and stores them in the holder's fields, and unbind clears
 * both fields and drops the holder.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltSummaryReportAdapter$DistanceViewHolder_ViewBinding implements Unbinder {
  private BoltSummaryReportAdapter.DistanceViewHolder target;

  public BoltSummaryReportAdapter$DistanceViewHolder_ViewBinding(BoltSummaryReportAdapter.DistanceViewHolder target,
      View source) {
    this.target = target;

    target.vehicleName = Utils.findRequiredViewAsType(source, R.id.text_distanceReportName, "field 'vehicleName'", TextView.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.table_distance, "field 'tableLayout'", TableLayout.class);
  }

  @Override
  public void unbind() {
    BoltSummaryReportAdapter.DistanceViewHolder target = this.target;
    // target acts as the bound flag, so a second unbind call throws because the first one set it
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vehicleName = null;
    target.tableLayout = null;
  }
}
