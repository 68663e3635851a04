/*
 * Binds the three TextViews of a SheetIgnitionFragment by id; a missing id or wrong view type
 * makes findRequiredViewAsType throw, naming the field in its message.
 */
package in.talvivio.bolt.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class SheetIgnitionFragment_ViewBinding implements Unbinder {
  private SheetIgnitionFragment target;

  public SheetIgnitionFragment_ViewBinding(SheetIgnitionFragment target, View source) {
    this.target = target;

    target.text_sheetIgnitionTimeLabel = Utils.findRequiredViewAsType(
        source, R.id.text_sheetIgnitionTimeLabel, "field 'text_sheetIgnitionTimeLabel'", TextView.class);
    target.text_sheetIgnitionTime = Utils.findRequiredViewAsType(
        source, R.id.text_sheetIgnitionTime, "field 'text_sheetIgnitionTime'", TextView.class);
    target.text_sheetStopCount = Utils.findRequiredViewAsType(
        source, R.id.text_sheetStopCount, "field 'text_sheetStopCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SheetIgnitionFragment target = this.target;
    // Single use: target is nulled before the fields, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No listeners were registered, so unbind only has to null the fields.
    target.text_sheetIgnitionTimeLabel = null;
    target.text_sheetIgnitionTime = null;
    target.text_sheetStopCount = null;
  }
}
