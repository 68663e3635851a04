/*
 * Binds the full-screen image activity's TouchImageView from a root view and nulls it on unbind.
 * The lookup fails if the layout lacks that view or the view has another type, and a second unbind
 * throws IllegalStateException.
 */
package in.talvivio.bolt.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;
import in.talvivio.bolt.TouchImageView;

public class BoltFullScreenImageActivity_ViewBinding implements Unbinder {
  private BoltFullScreenImageActivity target;

  public BoltFullScreenImageActivity_ViewBinding(BoltFullScreenImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoltFullScreenImageActivity_ViewBinding(BoltFullScreenImageActivity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_fullScreen, "field 'imageView'", TouchImageView.class);
  }

  @Override
  public void unbind() {
    BoltFullScreenImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
