/*
 * Finds the zoomable image view in a marker-image row and assigns it to the holder's field. Unbind
 * nulls that field and throws on a second call, because the stored holder is cleared first.
 */
package in.talvivio.bolt.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;
import in.talvivio.bolt.TouchImageView;

public class BoltMarkerImagesAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private BoltMarkerImagesAdapter.ListViewHolder target;

  @UiThread
  public BoltMarkerImagesAdapter$ListViewHolder_ViewBinding(
      BoltMarkerImagesAdapter.ListViewHolder target, View source) {
    this.target = target;

    target.img_markerImageList = Utils.findRequiredViewAsType(source, R.id.img_markerImageList, "field 'img_markerImageList'", TouchImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltMarkerImagesAdapter.ListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_markerImageList = null;
  }
}
