/*
 * Connects the single preview image of a gallery row to its holder on construction and detaches it
 * on unbind. Unbinding twice throws, because the first call clears the stored target.
 */
package in.talvivio.bolt.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltWatchGalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BoltWatchGalleryAdapter.ViewHolder target;

  public BoltWatchGalleryAdapter$ViewHolder_ViewBinding(BoltWatchGalleryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no view with this id or if that view is not an image view.
    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.img_watchUserImagesPreview, "field 'imagePreview'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    BoltWatchGalleryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePreview = null;
  }
}
