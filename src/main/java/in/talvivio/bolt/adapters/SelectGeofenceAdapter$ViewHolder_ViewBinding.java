/*
 * Links a SelectGeofenceAdapter.ViewHolder's itemName field to the text_searchItemName TextView in
 * an item view, and clears it later. The constructor throws if that view is missing or is not a
 * TextView. unbind clears the field and throws if called a second time.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class SelectGeofenceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectGeofenceAdapter.ViewHolder target;

  @UiThread
  public SelectGeofenceAdapter$ViewHolder_ViewBinding(SelectGeofenceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.itemName = Utils.findRequiredViewAsType(source, R.id.text_searchItemName, "field 'itemName'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectGeofenceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
  }
}
