/*
 * Binds the three views of a voice-assist tool row into an AssistItemViewHolder and releases them
 * again through unbind. The constructor looks up each view by id in the row and casts it to the
 * field's type. unbind may run only once, since it clears its own target reference before nulling
 * the holder's fields.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltToolsAdapter$AssistItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it is null once unbind has run, which is how a second unbind
   * call is detected.
   */
  private BoltToolsAdapter.AssistItemViewHolder target;

  @UiThread
  public BoltToolsAdapter$AssistItemViewHolder_ViewBinding(BoltToolsAdapter.AssistItemViewHolder target,
      View source) {
    this.target = target;

    target.toolsItemLayout = Utils.findRequiredViewAsType(source, R.id.layout_toolsItem, "field 'toolsItemLayout'", CardView.class);
    target.toolsItemImage = Utils.findRequiredViewAsType(source, R.id.img_toolsImage, "field 'toolsItemImage'", AppCompatImageView.class);
    target.toolsItemLabel = Utils.findRequiredViewAsType(source, R.id.text_toolsLabel, "field 'toolsItemLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltToolsAdapter.AssistItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolsItemLayout = null;
    target.toolsItemImage = null;
    target.toolsItemLabel = null;
  }
}
