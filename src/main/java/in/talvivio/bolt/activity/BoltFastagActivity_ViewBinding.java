/*
 * Binds the FASTag screen's header. The constructor stores the header text and image views into
 * the activity and routes taps on the back image to onClickGoBack through a debouncing listener.
 * unbind clears both fields and that listener and may run only once; a second call throws
 * IllegalStateException.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltFastagActivity_ViewBinding implements Unbinder {
  private BoltFastagActivity target;

  /**
   * Kept only so unbind can remove the back image's click listener, which holds the activity.
   */
  private View view7f0a02af;

  public BoltFastagActivity_ViewBinding(BoltFastagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoltFastagActivity_ViewBinding(final BoltFastagActivity target, View source) {
    this.target = target;

    View view;
    target.mHeaderName = Utils.findRequiredViewAsType(source, R.id.text_headerDefault, "field 'mHeaderName'", TextView.class);
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.img_headerDefault, "field 'mHeaderImage'", AppCompatImageView.class);
    // The back image gets no activity field, only a click handler.
    view = Utils.findRequiredView(source, R.id.img_goBackDefault, "method 'onClickGoBack'");
    view7f0a02af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBack();
      }
    });
  }

  @Override
  public void unbind() {
    BoltFastagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderName = null;
    target.mHeaderImage = null;

    view7f0a02af.setOnClickListener(null);
    view7f0a02af = null;
  }
}
