/*
 * Binds the four views of a watch bottom-sheet row: the constructor fetches each one by id from
 * the row and assigns it to the holder, throwing if any is missing or of another type, and unbind
 * sets them back to null.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltWatchBottomSheetAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private BoltWatchBottomSheetAdapter.ListViewHolder target;

  public BoltWatchBottomSheetAdapter$ListViewHolder_ViewBinding(
      BoltWatchBottomSheetAdapter.ListViewHolder target, View source) {
    this.target = target;

    // The quoted text names the field in the error that is raised when the id is missing.
    target.event_type = Utils.findRequiredViewAsType(source, R.id.event_type, "field 'event_type'", TextView.class);
    target.img_event = Utils.findRequiredViewAsType(source, R.id.img_event, "field 'img_event'", AppCompatImageView.class);
    target.event_status = Utils.findRequiredViewAsType(source, R.id.event_status, "field 'event_status'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.layout_watchSheetItemMain, "field 'mainLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BoltWatchBottomSheetAdapter.ListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail with the exception above instead of
    // resetting the fields twice.
    this.target = null;

    target.event_type = null;
    target.img_event = null;
    target.event_status = null;
    target.mainLayout = null;
  }
}
