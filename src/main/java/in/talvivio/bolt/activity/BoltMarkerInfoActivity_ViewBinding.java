/*
 * Binds the marker info screen's image list and four text views onto the activity's fields and
 * routes clicks on the download image to onClickImageDownload. Lookups throw if an id is missing
 * or the view has the wrong type. unbind clears those fields and detaches the click listener, and
 * it may run only once.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltMarkerInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call sees the null and throws.
   */
  private BoltMarkerInfoActivity target;

  /**
   * The download view is not stored on the activity, so this reference is the only way unbind can
   * reach it to remove its listener.
   */
  private View imageDownloadClickView;

  public BoltMarkerInfoActivity_ViewBinding(BoltMarkerInfoActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public BoltMarkerInfoActivity_ViewBinding(final BoltMarkerInfoActivity target, View source) {
    this.target = target;

    target.list_markerImages = Utils.findRequiredViewAsType(source, R.id.list_markerImages, "field 'list_markerImages'", RecyclerView.class);
    target.text_markerTitle = Utils.findRequiredViewAsType(source, R.id.text_markerTitle, "field 'text_markerTitle'", TextView.class);
    target.text_markerDescription = Utils.findRequiredViewAsType(source, R.id.text_markerDescription, "field 'text_markerDescription'", TextView.class);
    target.text_markerAddress = Utils.findRequiredViewAsType(source, R.id.text_markerAddress, "field 'text_markerAddress'", TextView.class);
    target.text_markerTime = Utils.findRequiredViewAsType(source, R.id.text_markerTime, "field 'text_markerTime'", TextView.class);
    View view;
    // The message names only the method because this view is bound to no field.
    view = Utils.findRequiredView(source, R.id.img_markerImageDownload, "method 'onClickImageDownload'");
    imageDownloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImageDownload();
      }
    });
  }

  @Override
  public void unbind() {
    BoltMarkerInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so a repeat call fails fast instead of nulling fields again.
    this.target = null;

    target.list_markerImages = null;
    target.text_markerTitle = null;
    target.text_markerDescription = null;
    target.text_markerAddress = null;
    target.text_markerTime = null;

    // Removing the listener stops any late click from calling into an unbound activity.
    imageDownloadClickView.setOnClickListener(null);
    imageDownloadClickView = null;
  }
}
