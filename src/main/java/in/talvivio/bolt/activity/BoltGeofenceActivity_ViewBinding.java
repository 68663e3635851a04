/*
 * Binds BoltGeofenceActivity's views from a root view. It looks up the two tab texts, the pager
 * and the back image by ID, stores them in the activity's fields, and attaches click listeners
 * that forward to the activity's handler methods. The one-argument constructor uses the window's
 * decor view as the root, so the activity's content view must already be set. unbind reverses all
 * of this once, clearing fields and listeners, and a second call throws.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;
import in.talvivio.bolt.helper.NonSwipeableViewPager;

public class BoltGeofenceActivity_ViewBinding implements Unbinder {
  private BoltGeofenceActivity target;

  /**
   * Kept only so unbind can remove the listener; the activity's own field refers to the same view.
   */
  private View geofenceTextView;

  private View vehiclesTextView;

  private View goBackGeofenceView;

  public BoltGeofenceActivity_ViewBinding(BoltGeofenceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoltGeofenceActivity_ViewBinding(final BoltGeofenceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent under source, so a layout without text_geofences
    // fails here rather than later on a null field.
    view = Utils.findRequiredView(source, R.id.text_geofences, "field 'mGeofenceText' and method 'onClickGeofences'");
    target.mGeofenceText = Utils.castView(view, R.id.text_geofences, "field 'mGeofenceText'", TextView.class);
    geofenceTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGeofences();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_vehicles, "field 'mVehiclesText' and method 'onCLickVehicles'");
    target.mVehiclesText = Utils.castView(view, R.id.text_vehicles, "field 'mVehiclesText'", TextView.class);
    vehiclesTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickVehicles();
      }
    });
    // The pager is bound as a field only, with no listener, so no view reference is kept for
    // unbind.
    target.mGeoPager = Utils.findRequiredViewAsType(source, R.id.viewpager_geofence, "field 'mGeoPager'", NonSwipeableViewPager.class);
    view = Utils.findRequiredView(source, R.id.img_goBackGeofence, "method 'onClickGoBack'");
    goBackGeofenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBack();
      }
    });
  }

  @Override
  public void unbind() {
    BoltGeofenceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGeofenceText = null;
    target.mVehiclesText = null;
    target.mGeoPager = null;

    geofenceTextView.setOnClickListener(null);
    geofenceTextView = null;
    vehiclesTextView.setOnClickListener(null);
    vehiclesTextView = null;
    goBackGeofenceView.setOnClickListener(null);
    goBackGeofenceView = null;
  }
}
