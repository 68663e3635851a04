/*
 * Connects NotificationFilterActivity's header image, header text and list fields to views looked
 * up under a root view, and routes clicks on the back icon to onClickGoBack. unbind undoes both
 * and may run only once.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class NotificationFilterActivity_ViewBinding implements Unbinder {
  private NotificationFilterActivity target;

  private View view7f0a02af;

  public NotificationFilterActivity_ViewBinding(NotificationFilterActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationFilterActivity_ViewBinding(final NotificationFilterActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view is not of the given type; the quoted
    // string names the field in that error.
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.img_headerDefault, "field 'mHeaderImage'", AppCompatImageView.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.text_headerDefault, "field 'mHeaderText'", TextView.class);
    target.mNotificationTypeRecycler = Utils.findRequiredViewAsType(source, R.id.list_notificationFilter, "field 'mNotificationTypeRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_goBackDefault, "method 'onClickGoBack'");
    // Kept so unbind can remove the click listener later.
    view7f0a02af = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap runs onClickGoBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBack();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationFilterActivity target = this.target;
    // A second unbind throws here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderImage = null;
    target.mHeaderText = null;
    target.mNotificationTypeRecycler = null;

    view7f0a02af.setOnClickListener(null);
    view7f0a02af = null;
  }
}
