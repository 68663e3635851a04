/*
 * Binds the fuel history screen's list and fuel type label from a root view, and clears them on
 * unbind. There are no click handlers, so unbind only nulls the two activity fields, and a second
 * unbind throws IllegalStateException.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltFuelHistoryActivity_ViewBinding implements Unbinder {
  private BoltFuelHistoryActivity target;

  public BoltFuelHistoryActivity_ViewBinding(BoltFuelHistoryActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BoltFuelHistoryActivity_ViewBinding(BoltFuelHistoryActivity target, View source) {
    this.target = target;

    target.recycler_fuelList = Utils.findRequiredViewAsType(source, R.id.recycler_fuelList, "field 'recycler_fuelList'", RecyclerView.class);
    target.txt_fuelType = Utils.findRequiredViewAsType(source, R.id.txt_fuelType, "field 'txt_fuelType'", TextView.class);
  }

  @Override
  public void unbind() {
    BoltFuelHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_fuelList = null;
    target.txt_fuelType = null;
  }
}
