/*
 * Binds the notification filter screen's views to the activity's fields and sends two clicks to
 * its handlers, finding each view under a supplied root view. The constructor must run before
 * either handler can fire. unbind clears the three fields and removes both click listeners, so the
 * listeners no longer hold the activity; a second unbind call throws.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltNotificationFilterActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a repeated unbind call is detected.
     */
    private BoltNotificationFilterActivity target;

    /**
     * Kept only so unbind can remove the listener from the all-alerts toggle.
     */
    private View view7f0a06a0;
    private View view7f0a02b6;

    /**
     * Uses the window's decor view as the root, so every required id must be present somewhere in
     * the activity's content.
     */
    public BoltNotificationFilterActivity_ViewBinding(BoltNotificationFilterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BoltNotificationFilterActivity_ViewBinding(final BoltNotificationFilterActivity target, View source) {
        this.target = target;

        View view;
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.layout_swipeRefreshNotificationAlertOnOff, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        target.mRecyclerAlertType = Utils.findRequiredViewAsType(source, R.id.list_switchNotificationAlert, "field 'mRecyclerAlertType'", RecyclerView.class);
        // One view serves as both the toggle field and a click source, so it is found once and
        // then cast; a missing id or a wrong type throws at bind time.
        view = Utils.findRequiredView(source, R.id.toggle_notificationAllAlertsSwitch, "field 'mAllAlertToggle' and method 'onClickAllAlertOnOff'");
        target.mAllAlertToggle = Utils.castView(view, R.id.toggle_notificationAllAlertsSwitch, "field 'mAllAlertToggle'", ToggleButton.class);
        view7f0a06a0 = view;
        // The debouncing listener suppresses rapid repeat taps, so one burst of taps calls the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAllAlertOnOff();
            }
        });
        // The back image is bound only for its click, so no activity field keeps it; view7f0a02b6
        // holds it for unbind.
        view = Utils.findRequiredView(source, R.id.img_goBackNotificationFilter, "method 'onClickGoBack'");
        view7f0a02b6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGoBack();
            }
        });
    }

    @Override
    public void unbind() {
        BoltNotificationFilterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefresh = null;
        target.mRecyclerAlertType = null;
        target.mAllAlertToggle = null;

        view7f0a06a0.setOnClickListener(null);
        view7f0a06a0 = null;
        view7f0a02b6.setOnClickListener(null);
        view7f0a02b6 = null;
    }
}
