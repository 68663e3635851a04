/*
 * Binds the four views of a promotion row to the fields of BoltPromotionsAdapter.ViewHolder,
 * finding each by id in the row view, and clears those fields again on unbind.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltPromotionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BoltPromotionsAdapter.ViewHolder target;

  @UiThread
  public BoltPromotionsAdapter$ViewHolder_ViewBinding(BoltPromotionsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is of another type, and the
    // message names the field.
    target.promotionText = Utils.findRequiredViewAsType(source, R.id.text_notificationtext, "field 'promotionText'", TextView.class);
    target.promotionIcon = Utils.findRequiredViewAsType(source, R.id.img_notificationType, "field 'promotionIcon'", AppCompatImageView.class);
    target.promotionTime = Utils.findRequiredViewAsType(source, R.id.text_notificationTime, "field 'promotionTime'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.layout_promotionsRowMain, "field 'mainLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltPromotionsAdapter.ViewHolder target = this.target;
    // A second unbind throws here. Nulling target first is what lets the next call detect that the
    // bindings are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promotionText = null;
    target.promotionIcon = null;
    target.promotionTime = null;
    target.mainLayout = null;
  }
}
