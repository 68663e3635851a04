/*
 * Fills the card, icon and label fields of a normal tools row's ItemViewHolder from the inflated
 * row view, and clears them in unbind. The lookups use the same three ids as the voice-assist
 * binding, so both row layouts must define them; a missing id or a view of the wrong type makes
 * the required lookup fail.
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

public class BoltToolsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private BoltToolsAdapter.ItemViewHolder target;

  @UiThread
  public BoltToolsAdapter$ItemViewHolder_ViewBinding(BoltToolsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.toolsItemLayout = Utils.findRequiredViewAsType(source, R.id.layout_toolsItem, "field 'toolsItemLayout'", CardView.class);
    target.toolsItemImage = Utils.findRequiredViewAsType(source, R.id.img_toolsImage, "field 'toolsItemImage'", AppCompatImageView.class);
    target.toolsItemLabel = Utils.findRequiredViewAsType(source, R.id.text_toolsLabel, "field 'toolsItemLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltToolsAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind call throw instead of touching the holder
    // again.
    this.target = null;

    target.toolsItemLayout = null;
    target.toolsItemImage = null;
    target.toolsItemLabel = null;
  }
}
