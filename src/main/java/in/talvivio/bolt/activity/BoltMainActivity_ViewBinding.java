/*
 * Finds the main screen's views under a root view, assigns them to the activity's fields and
 * routes clicks on five tab-bar containers to the activity's handler methods. The constructor does
 * all lookups in one pass. Each required lookup throws if its id is missing or the view has the
 * wrong type, so a layout change that drops an id fails at bind time rather than later. unbind
 * reverses the work by clearing the fields and detaching the listeners. It may be called only once
 * per binding.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltMainActivity_ViewBinding implements Unbinder {
  /**
   * The activity receiving the views. It is set to null by unbind, and that null is how a second
   * unbind call is detected.
   */
  private BoltMainActivity target;

  /**
   * Kept here as well as in target.trackingLayout so unbind can still reach the view to detach its
   * listener after the activity's fields are cleared; the other four click views follow the same
   * rule.
   */
  private View trackingClickView;

  private View vehiclesClickView;

  private View notificationsClickView;

  private View parkingClickView;

  private View toolsClickView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window hierarchy; setContentView must already have run.
   */
  public BoltMainActivity_ViewBinding(BoltMainActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  /**
   * The quoted strings only feed the error message thrown when a view is missing or has the wrong
   * type. For example, 'field tapBarLayout' would be named if R.id.layout_mainTapBar were absent.
   */
  public BoltMainActivity_ViewBinding(final BoltMainActivity target, View source) {
    this.target = target;

    target.layout_mainFrame = Utils.findRequiredViewAsType(source, R.id.layout_mainLinear, "field 'layout_mainFrame'", LinearLayout.class);
    target.tapBarLayout = Utils.findRequiredViewAsType(source, R.id.layout_mainTapBar, "field 'tapBarLayout'", LinearLayout.class);
    target.mapImage = Utils.findRequiredViewAsType(source, R.id.img_mapPage, "field 'mapImage'", AppCompatImageView.class);
    target.addVehicleImage = Utils.findRequiredViewAsType(source, R.id.img_addOrViewVehiclePage, "field 'addVehicleImage'", AppCompatImageView.class);
    target.notificationImage = Utils.findRequiredViewAsType(source, R.id.img_notificationPage, "field 'notificationImage'", AppCompatImageView.class);
    target.parkingImage = Utils.findRequiredViewAsType(source, R.id.img_parkingModeMain, "field 'parkingImage'", AppCompatImageView.class);
    target.boltToolsImage = Utils.findRequiredViewAsType(source, R.id.img_boltToolsPage, "field 'boltToolsImage'", AppCompatImageView.class);
    View view;
    // Each clickable tab repeats one sequence: find the view once, cast it into the activity
    // field, keep a local reference for unbind, then attach a debouncing listener. ButterKnife's
    // debouncer shares one flag across its listeners, so two taps landing in the same frame invoke
    // only the first handler.
    view = Utils.findRequiredView(source, R.id.layout_tracking, "field 'trackingLayout' and method 'onClickMapPage'");
    target.trackingLayout = Utils.castView(view, R.id.layout_tracking, "field 'trackingLayout'", LinearLayout.class);
    trackingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMapPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_vehicles, "field 'vehicleLayout' and method 'onClickAddViewVehicle'");
    target.vehicleLayout = Utils.castView(view, R.id.layout_vehicles, "field 'vehicleLayout'", LinearLayout.class);
    vehiclesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddViewVehicle();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_notifications, "field 'notificationsLayout' and method 'onClickNotifications'");
    target.notificationsLayout = Utils.castView(view, R.id.layout_notifications, "field 'notificationsLayout'", LinearLayout.class);
    notificationsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotifications();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_parkingMode, "field 'parkingLayout' and method 'onClickParkingMode'");
    target.parkingLayout = Utils.castView(view, R.id.layout_parkingMode, "field 'parkingLayout'", LinearLayout.class);
    parkingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickParkingMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_boltTools, "field 'toolsLayout' and method 'onClickBoltTools'");
    target.toolsLayout = Utils.castView(view, R.id.layout_boltTools, "field 'toolsLayout'", LinearLayout.class);
    toolsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBoltTools();
      }
    });
    // The text labels are plain lookups with no listeners. Their order relative to the click
    // targets does not matter because each lookup is independent.
    target.textTracking = Utils.findRequiredViewAsType(source, R.id.text_tracking, "field 'textTracking'", TextView.class);
    target.textVehicles = Utils.findRequiredViewAsType(source, R.id.text_vehicles, "field 'textVehicles'", TextView.class);
    target.textNotifications = Utils.findRequiredViewAsType(source, R.id.text_notifications, "field 'textNotifications'", TextView.class);
    target.textParking = Utils.findRequiredViewAsType(source, R.id.text_parkingModeMain, "field 'textParking'", TextView.class);
    target.textBoltTools = Utils.findRequiredViewAsType(source, R.id.text_boltTools, "field 'textBoltTools'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is nulled before any other step, so even if a later step throws, a repeat call
    // still hits the already-cleared check.
    BoltMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the activity drop its view references after unbind; any handler
    // code that touches these fields afterwards will see null.
    target.layout_mainFrame = null;
    target.tapBarLayout = null;
    target.mapImage = null;
    target.addVehicleImage = null;
    target.notificationImage = null;
    target.parkingImage = null;
    target.boltToolsImage = null;
    target.trackingLayout = null;
    target.vehicleLayout = null;
    target.notificationsLayout = null;
    target.parkingLayout = null;
    target.toolsLayout = null;
    target.textTracking = null;
    target.textVehicles = null;
    target.textNotifications = null;
    target.textParking = null;
    target.textBoltTools = null;

    // Listeners are removed through the saved views, not the activity fields, because those fields
    // were nulled just above.
    trackingClickView.setOnClickListener(null);
    trackingClickView = null;
    vehiclesClickView.setOnClickListener(null);
    vehiclesClickView = null;
    notificationsClickView.setOnClickListener(null);
    notificationsClickView = null;
    parkingClickView.setOnClickListener(null);
    parkingClickView = null;
    toolsClickView.setOnClickListener(null);
    toolsClickView = null;
  }
}
