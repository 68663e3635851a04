/*
 * Binds the distance and duration TextViews of a SheetTripFragment by id and clears them on
 * unbind; there are no listeners to detach.
 */
package in.talvivio.bolt.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class SheetTripFragment_ViewBinding implements Unbinder {
  private SheetTripFragment target;

  public SheetTripFragment_ViewBinding(SheetTripFragment target, View source) {
    this.target = target;

    target.text_sheetTripDistance = Utils.findRequiredViewAsType(
        source, R.id.text_sheetTripDistance, "field 'text_sheetTripDistance'", TextView.class);
    target.text_sheetTripDuration = Utils.findRequiredViewAsType(
        source, R.id.text_sheetTripDuration, "field 'text_sheetTripDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    SheetTripFragment target = this.target;
    // Because target is nulled here, a second unbind throws IllegalStateException rather than
    // touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_sheetTripDistance = null;
    target.text_sheetTripDuration = null;
  }
}
