/*
 * Binds the two text views of a place search row, name and address, into
 * PlacesSearchAdapter.ItemViewHolder. unbind clears them once.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Created through ButterKnife.bind in the ItemViewHolder constructor.
 */
public class PlacesSearchAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PlacesSearchAdapter.ItemViewHolder target;

  /**
   * Both lookups are required, so a missing id or a view of another class fails at binding time.
   */
  @UiThread
  public PlacesSearchAdapter$ItemViewHolder_ViewBinding(PlacesSearchAdapter.ItemViewHolder target,
                                                        View source) {
    this.target = target;

    target.text_searchedPlaceName = Utils.findRequiredViewAsType(source, R.id.text_searchedPlaceName, "field 'text_searchedPlaceName'", TextView.class);
    target.text_searchedPlaceAddress = Utils.findRequiredViewAsType(source, R.id.text_searchedPlaceAddress, "field 'text_searchedPlaceAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlacesSearchAdapter.ItemViewHolder target = this.target;
    // Calling unbind a second time throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_searchedPlaceName = null;
    target.text_searchedPlaceAddress = null;
  }
}
