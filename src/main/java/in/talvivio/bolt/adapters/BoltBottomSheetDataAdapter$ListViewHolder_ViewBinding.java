/*
 * Copies the eight views of a bottom-sheet row from an inflated row into the matching fields of a
 * ListViewHolder, and unbind nulls those fields again. The constructor fills every field before
 * the holder is used. unbind works once per instance: it clears the stored target, so a second
 * call finds null and throws IllegalStateException.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltBottomSheetDataAdapter$ListViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets this to null, which is how a repeated unbind is
   * caught.
   */
  private BoltBottomSheetDataAdapter.ListViewHolder target;

  public BoltBottomSheetDataAdapter$ListViewHolder_ViewBinding(
      BoltBottomSheetDataAdapter.ListViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in the message, if source lacks the id or the
    // view is not of the given class, so a layout mismatch fails here instead of leaving a null
    // field.
    target.layout_sheetItemOne = Utils.findRequiredViewAsType(source, R.id.layout_sheetItemOne, "field 'layout_sheetItemOne'", LinearLayout.class);
    target.layout_sheetItemAnother = Utils.findRequiredViewAsType(source, R.id.layout_sheetItemAnother, "field 'layout_sheetItemAnother'", LinearLayout.class);
    target.layout_sheetItemTwo = Utils.findRequiredViewAsType(source, R.id.layout_sheetItemTwo, "field 'layout_sheetItemTwo'", LinearLayout.class);
    target.text_itemOneLabel = Utils.findRequiredViewAsType(source, R.id.text_itemOneLabel, "field 'text_itemOneLabel'", TextView.class);
    target.text_itemOne = Utils.findRequiredViewAsType(source, R.id.text_itemOne, "field 'text_itemOne'", TextView.class);
    target.text_itemTwoLabel = Utils.findRequiredViewAsType(source, R.id.text_itemTwoLabel, "field 'text_itemTwoLabel'", TextView.class);
    target.text_itemTwo = Utils.findRequiredViewAsType(source, R.id.text_itemTwo, "field 'text_itemTwo'", TextView.class);
    target.text_itemAnother = Utils.findRequiredViewAsType(source, R.id.text_itemAnother, "field 'text_itemAnother'", TextView.class);
  }

  @Override
  public void unbind() {
    BoltBottomSheetDataAdapter.ListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind call reaches the
    // exception above.
    this.target = null;

    target.layout_sheetItemOne = null;
    target.layout_sheetItemAnother = null;
    target.layout_sheetItemTwo = null;
    target.text_itemOneLabel = null;
    target.text_itemOne = null;
    target.text_itemTwoLabel = null;
    target.text_itemTwo = null;
    target.text_itemAnother = null;
  }
}
