/*
 * Binds a bottom-sheet event row's two text views and image view into a
 * BoltBottomSheetAdapter.ListViewHolder by id, and clears them on unbind. Each lookup throws if
 * its id is missing from the row layout or has another view type.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltBottomSheetAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private BoltBottomSheetAdapter.ListViewHolder target;

  @UiThread
  public BoltBottomSheetAdapter$ListViewHolder_ViewBinding(BoltBottomSheetAdapter.ListViewHolder target, View source) {
    this.target = target;

    target.event_type = Utils.findRequiredViewAsType(source, R.id.event_type, "field 'event_type'", TextView.class);
    target.img_event = Utils.findRequiredViewAsType(source, R.id.img_event, "field 'img_event'", AppCompatImageView.class);
    target.event_status = Utils.findRequiredViewAsType(source, R.id.event_status, "field 'event_status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltBottomSheetAdapter.ListViewHolder target = this.target;
    // The first unbind nulls target, so any later call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.event_type = null;
    target.img_event = null;
    target.event_status = null;
  }
}
