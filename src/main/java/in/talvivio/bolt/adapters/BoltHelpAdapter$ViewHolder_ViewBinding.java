/*
 * Connects a help row's contact text and its clickable container to the holder's fields, and
 * clears them on unbind. ButterKnife.bind in the holder's constructor finds this class by its
 * name; a missing view, or one of another type, fails with an exception naming the field.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltHelpAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BoltHelpAdapter.ViewHolder target;

  @UiThread
  public BoltHelpAdapter$ViewHolder_ViewBinding(BoltHelpAdapter.ViewHolder target, View source) {
    this.target = target;

    target.contactDetails = Utils.findRequiredViewAsType(source, R.id.text_contactDetails, "field 'contactDetails'", TextView.class);
    target.helpMain = Utils.findRequiredViewAsType(source, R.id.layout_mainHelp, "field 'helpMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltHelpAdapter.ViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactDetails = null;
    target.helpMain = null;
  }
}
