/*
 * Connects a fuel-history row's views to the holder's fields and disconnects them again.
 * ButterKnife.bind in the holder's constructor finds this class by its name and runs the
 * constructor, which looks up each view by id inside the row and stores it on the holder; unbind
 * later drops those references.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltFuelHistoryAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private BoltFuelHistoryAdapter.ListViewHolder target;

  @UiThread
  public BoltFuelHistoryAdapter$ListViewHolder_ViewBinding(BoltFuelHistoryAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches only the given row view; an id that is absent or belongs to a view of
    // another type raises an exception whose message uses the quoted field name.
    target.fuel_background = Utils.findRequiredViewAsType(source, R.id.fuel_background, "field 'fuel_background'", LinearLayout.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.fill = Utils.findRequiredViewAsType(source, R.id.fill, "field 'fill'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.fuelBill = Utils.findRequiredViewAsType(source, R.id.img_viewFuelBill, "field 'fuelBill'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltFuelHistoryAdapter.ListViewHolder target = this.target;
    // Clearing target before nulling the fields makes a second unbind fail here instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fuel_background = null;
    target.date = null;
    target.price = null;
    target.fill = null;
    target.total = null;
    target.fuelBill = null;
  }
}
