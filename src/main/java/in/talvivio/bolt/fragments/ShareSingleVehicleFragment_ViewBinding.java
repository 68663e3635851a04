/*
 * Wires a ShareSingleVehicleFragment to its layout. The vehicle name TextView is both a bound
 * field and a click target for onClickSelectVehicle, and the share image is only a click target
 * for onClickShareLocation. Both use Butter Knife's debouncing listener, which drops repeated taps
 * that arrive before it re-enables itself on the main thread.
 */
package in.talvivio.bolt.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class ShareSingleVehicleFragment_ViewBinding implements Unbinder {
  private ShareSingleVehicleFragment target;

  /**
   * Kept so unbind can detach the click listeners.
   */
  private View selectedVehicleView;
  private View shareLocationView;

  public ShareSingleVehicleFragment_ViewBinding(
      final ShareSingleVehicleFragment target, View source) {
    this.target = target;

    View view =
        Utils.findRequiredView(
            source, R.id.text_searchedItemShareLoc,
            "field 'selectedVehicle' and method 'onClickSelectVehicle'");
    target.selectedVehicle = Utils.castView(view, R.id.text_searchedItemShareLoc, "field 'selectedVehicle'", TextView.class);
    selectedVehicleView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickSelectVehicle();
          }
        });

    view = Utils.findRequiredView(source, R.id.img_shareVehicleLocation, "method 'onClickShareLocation'");
    shareLocationView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickShareLocation();
          }
        });
  }

  @Override
  public void unbind() {
    ShareSingleVehicleFragment target = this.target;
    // Calling unbind twice throws because target is nulled on the first call; the share image has
    // no field, so only its listener is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedVehicle = null;

    selectedVehicleView.setOnClickListener(null);
    selectedVehicleView = null;

    shareLocationView.setOnClickListener(null);
    shareLocationView = null;
  }
}
