/*
 * Connects a notification row's views to its holder. The constructor finds the message text, the
 * type icon, the time text and the address text by id in the row view. It stores each in the
 * holder's matching field, failing with an exception if one is missing or of another type; unbind
 * nulls them all.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltNotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BoltNotificationAdapter.ViewHolder target;

  public BoltNotificationAdapter$ViewHolder_ViewBinding(BoltNotificationAdapter.ViewHolder target, View source) {
    this.target = target;

    target.notificationText = Utils.findRequiredViewAsType(source, R.id.text_notificationtext, "field 'notificationText'", TextView.class);
    target.notificationIcon = Utils.findRequiredViewAsType(source, R.id.img_notificationType, "field 'notificationIcon'", AppCompatImageView.class);
    target.notificationTime = Utils.findRequiredViewAsType(source, R.id.text_notificationTime, "field 'notificationTime'", TextView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", TextView.class);
  }

  @Override
  public void unbind() {
    BoltNotificationAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationText = null;
    target.notificationIcon = null;
    target.notificationTime = null;
    target.add = null;
  }
}
