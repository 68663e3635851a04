/*
 * Binds the vehicle row holder's name text, selection tick image and row layout to views found by
 * id in the row. If a view is missing or has another type, it fails with an exception naming the
 * field. unbind clears those three fields and the target reference, and calling it a second time
 * throws.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class MultipleSelectVehicleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultipleSelectVehicleAdapter.ViewHolder target;

  public MultipleSelectVehicleAdapter$ViewHolder_ViewBinding(
      MultipleSelectVehicleAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemName = Utils.findRequiredViewAsType(source, R.id.text_searchItemName, "field 'itemName'", TextView.class);
    target.img_vehicleSelectedState = Utils.findRequiredViewAsType(source, R.id.img_vehicleSelectedState, "field 'img_vehicleSelectedState'", AppCompatImageView.class);
    target.layout_searchItem = Utils.findRequiredViewAsType(source, R.id.layout_searchItem, "field 'layout_searchItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MultipleSelectVehicleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields marks the binding as released, so a later unbind call fails
    // at the check above.
    this.target = null;

    target.itemName = null;
    target.img_vehicleSelectedState = null;
    target.layout_searchItem = null;
  }
}
