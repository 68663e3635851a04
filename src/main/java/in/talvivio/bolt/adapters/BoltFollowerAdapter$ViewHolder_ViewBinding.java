/*
 * Copies the follower name text view from an inflated row into a follower ViewHolder and nulls it
 * on unbind; unbind works once, and a second call throws.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltFollowerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BoltFollowerAdapter.ViewHolder target;

  public BoltFollowerAdapter$ViewHolder_ViewBinding(BoltFollowerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the view is absent or is not a TextView.
    target.followerName = Utils.findRequiredViewAsType(source, R.id.text_followerName, "field 'followerName'", TextView.class);
  }

  @Override
  public void unbind() {
    BoltFollowerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.followerName = null;
  }
}
