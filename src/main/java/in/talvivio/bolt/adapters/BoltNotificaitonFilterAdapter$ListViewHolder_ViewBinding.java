/*
 * Connects a notification filter row's views to its holder. The constructor finds the type label
 * and the on/off toggle by id in the row view and stores them in the holder's fields, failing with
 * an exception if either is missing; unbind releases them again.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltNotificaitonFilterAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private BoltNotificaitonFilterAdapter.ListViewHolder target;

  public BoltNotificaitonFilterAdapter$ListViewHolder_ViewBinding(BoltNotificaitonFilterAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    target.type = Utils.findRequiredViewAsType(source, R.id.text_notificationFilterType, "field 'type'", TextView.class);
    target.toggleState = Utils.findRequiredViewAsType(source, R.id.toggle_notificationFilterState, "field 'toggleState'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    BoltNotificaitonFilterAdapter.ListViewHolder target = this.target;
    // Unbind works once: the target is nulled next, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.type = null;
    target.toggleState = null;
  }
}
