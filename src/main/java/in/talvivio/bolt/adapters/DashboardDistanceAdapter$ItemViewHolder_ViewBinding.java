/*
 * Binds the name label, the weekly chart and the monthly and weekly distance labels of a dashboard
 * row to its holder. Each view is looked up by id in the row, and the constructor throws if one is
 * missing or of a different type. unbind releases all four and throws if it is called a second
 * time.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import in.talvivio.bolt.R;

public class DashboardDistanceAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private DashboardDistanceAdapter.ItemViewHolder target;

  public DashboardDistanceAdapter$ItemViewHolder_ViewBinding(
      DashboardDistanceAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.vehicleName = Utils.findRequiredViewAsType(source, R.id.text_distanceVehcileName, "field 'vehicleName'", TextView.class);
    // Bound as a LineChart, so the layout must use that view class for this id.
    target.chart_distanceWeekly = Utils.findRequiredViewAsType(source, R.id.chart_distanceWeekly, "field 'chart_distanceWeekly'", LineChart.class);
    target.txt_distanceMonthly = Utils.findRequiredViewAsType(source, R.id.txt_distanceMonthly, "field 'txt_distanceMonthly'", TextView.class);
    target.txt_distanceWeekly = Utils.findRequiredViewAsType(source, R.id.txt_distanceWeekly, "field 'txt_distanceWeekly'", TextView.class);
  }

  @Override
  public void unbind() {
    DashboardDistanceAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vehicleName = null;
    target.chart_distanceWeekly = null;
    target.txt_distanceMonthly = null;
    target.txt_distanceWeekly = null;
  }
}
