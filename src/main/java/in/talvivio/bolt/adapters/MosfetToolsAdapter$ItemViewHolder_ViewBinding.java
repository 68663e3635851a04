/*
 * Connects the tool row holder's five view fields to the views inside one row, and clears them
 * again on unbind. The constructor looks up each view by id in the given source view and casts it
 * to the field's type. If a view is missing or has another type, construction stops with an
 * exception that names the field. Unbind may run only once per binding.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class MosfetToolsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MosfetToolsAdapter.ItemViewHolder target;

  public MosfetToolsAdapter$ItemViewHolder_ViewBinding(MosfetToolsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.toolsItemLayout = Utils.findRequiredViewAsType(source, R.id.layout_toolsRow, "field 'toolsItemLayout'", LinearLayout.class);
    target.toolsItemImage = Utils.findRequiredViewAsType(source, R.id.img_tools, "field 'toolsItemImage'", AppCompatImageView.class);
    target.toolsItemLabel = Utils.findRequiredViewAsType(source, R.id.text_toolsName, "field 'toolsItemLabel'", TextView.class);
    target.layout_seperator = Utils.findRequiredViewAsType(source, R.id.layout_seperator, "field 'layout_seperator'", LinearLayout.class);
    target.layout_empty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layout_empty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MosfetToolsAdapter.ItemViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolsItemLayout = null;
    target.toolsItemImage = null;
    target.toolsItemLabel = null;
    target.layout_seperator = null;
    target.layout_empty = null;
  }
}
