/*
 * Fills the seven views of a chat row, the left and right message layouts with their text, time
 * and sender name, from an inflated row into a ViewHolder, and unbind nulls them. unbind works
 * once per instance: after it clears the target, a second call throws IllegalStateException.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltChatAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BoltChatAdapter.ViewHolder target;

  public BoltChatAdapter$ViewHolder_ViewBinding(BoltChatAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws, with the quoted field name in the message, if the id is absent from source or the
    // view is not of the given class.
    target.messageRight = Utils.findRequiredViewAsType(source, R.id.text_messageRight, "field 'messageRight'", TextView.class);
    target.timeRight = Utils.findRequiredViewAsType(source, R.id.text_messageTimeRight, "field 'timeRight'", TextView.class);
    target.messageLeft = Utils.findRequiredViewAsType(source, R.id.text_messageLeft, "field 'messageLeft'", TextView.class);
    target.timeLeft = Utils.findRequiredViewAsType(source, R.id.text_messageTimeLeft, "field 'timeLeft'", TextView.class);
    target.senderName = Utils.findRequiredViewAsType(source, R.id.text_senderNameLeft, "field 'senderName'", TextView.class);
    target.layoutLeft = Utils.findRequiredViewAsType(source, R.id.layout_messagesLeft, "field 'layoutLeft'", LinearLayout.class);
    target.layoutRight = Utils.findRequiredViewAsType(source, R.id.layout_messageRight, "field 'layoutRight'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BoltChatAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored reference first makes any later unbind hit the exception above.
    this.target = null;

    target.messageRight = null;
    target.timeRight = null;
    target.messageLeft = null;
    target.timeLeft = null;
    target.senderName = null;
    target.layoutLeft = null;
    target.layoutRight = null;
  }
}
