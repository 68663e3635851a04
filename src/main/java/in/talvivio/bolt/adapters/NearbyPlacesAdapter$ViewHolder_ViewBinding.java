/*
 * Binds a nearby-place row's container, icon and label to views found by id in the row, throwing
 * with the field name if any is missing or of the wrong type. unbind clears the three fields and
 * may run only once.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class NearbyPlacesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NearbyPlacesAdapter.ViewHolder target;

  public NearbyPlacesAdapter$ViewHolder_ViewBinding(NearbyPlacesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mainView = Utils.findRequiredViewAsType(source, R.id.layout_mainToolsMenu, "field 'mainView'", LinearLayout.class);
    target.toolsIcon = Utils.findRequiredViewAsType(source, R.id.img_toolsMenu, "field 'toolsIcon'", AppCompatImageView.class);
    target.toolsText = Utils.findRequiredViewAsType(source, R.id.text_toolsMenu, "field 'toolsText'", TextView.class);
  }

  @Override
  public void unbind() {
    NearbyPlacesAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainView = null;
    target.toolsIcon = null;
    target.toolsText = null;
  }
}
