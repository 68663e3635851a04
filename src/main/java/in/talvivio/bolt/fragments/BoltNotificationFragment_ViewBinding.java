/*
 * Connects BoltNotificationFragment to its layout. It assigns the swipe-refresh layout, progress
 * bar, both recycler lists and the progress, notifications and promotions layouts to the
 * fragment's fields. Four views also get click handlers: the selected-vehicle text, the
 * notifications and promotions tab labels, and the filter layout. unbind clears every assigned
 * field and click listener and then refuses further calls.
 */
package in.talvivio.bolt.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltNotificationFragment_ViewBinding implements Unbinder {
  private BoltNotificationFragment target;

  /**
   * The four clickable views are kept only so unbind can take their listeners off.
   */
  private View view2131363592;

  private View view2131363296;

  private View view2131363333;

  private View view2131362694;

  public BoltNotificationFragment_ViewBinding(final BoltNotificationFragment target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipeRefreshNoti, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mNotiFetchProgress = Utils.findRequiredViewAsType(source, R.id.progress_fetchingNoti, "field 'mNotiFetchProgress'", ProgressBar.class);
    // One lookup serves both the field and the click handler; castView checks that the view really
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.txt_selectedNotificationVehicle, "field 'selectedVehicle' and method 'onClickSelectVehicle'");
    target.selectedVehicle = Utils.castView(view, R.id.txt_selectedNotificationVehicle, "field 'selectedVehicle'", TextView.class);
    view2131363592 = view;
    // Debounced, so rapid repeat taps on the vehicle selector are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectVehicle();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_notificationsTab, "field 'mNotificationsLabel' and method 'onClickNotificationsTab'");
    target.mNotificationsLabel = Utils.castView(view, R.id.text_notificationsTab, "field 'mNotificationsLabel'", TextView.class);
    view2131363296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotificationsTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_promotionsTab, "field 'mPromotionsLabel' and method 'onClickPromotionsTab'");
    target.mPromotionsLabel = Utils.castView(view, R.id.text_promotionsTab, "field 'mPromotionsLabel'", TextView.class);
    view2131363333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPromotionsTab();
      }
    });
    // Plain field lookups: these views receive no listener here.
    target.mNotificationList = Utils.findRequiredViewAsType(source, R.id.list_notification, "field 'mNotificationList'", RecyclerView.class);
    target.mPromotionList = Utils.findRequiredViewAsType(source, R.id.list_promotions, "field 'mPromotionList'", RecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.layout_notiFetchProgress, "field 'mProgressLayout'", LinearLayout.class);
    // The filter area is bound as a LinearLayout, and its click handler is wired on the same view.
    view = Utils.findRequiredView(source, R.id.layout_notificationFilter, "field 'mNotificationFilterLayout' and method 'onClickNotificationFilter'");
    target.mNotificationFilterLayout = Utils.castView(view, R.id.layout_notificationFilter, "field 'mNotificationFilterLayout'", LinearLayout.class);
    view2131362694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other three handlers, the filter handler receives the clicked view itself.
        target.onClickNotificationFilter(p0);
      }
    });
    target.mNotificationsLayoutMain = Utils.findRequiredViewAsType(source, R.id.layout_notifications, "field 'mNotificationsLayoutMain'", LinearLayout.class);
    target.mPromotionsLayoutMain = Utils.findRequiredViewAsType(source, R.id.layout_promotions, "field 'mPromotionsLayoutMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BoltNotificationFragment target = this.target;
    // A second unbind throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to views of a layout that has been
    // torn down.
    target.mSwipeRefreshLayout = null;
    target.mNotiFetchProgress = null;
    target.selectedVehicle = null;
    target.mNotificationsLabel = null;
    target.mPromotionsLabel = null;
    target.mNotificationList = null;
    target.mPromotionList = null;
    target.mProgressLayout = null;
    target.mNotificationFilterLayout = null;
    target.mNotificationsLayoutMain = null;
    target.mPromotionsLayoutMain = null;

    // Each click listener is removed before its reference is dropped, so the views keep no link
    // back to the fragment.
    view2131363592.setOnClickListener(null);
    view2131363592 = null;
    view2131363296.setOnClickListener(null);
    view2131363296 = null;
    view2131363333.setOnClickListener(null);
    view2131363333 = null;
    view2131362694.setOnClickListener(null);
    view2131362694 = null;
  }
}
