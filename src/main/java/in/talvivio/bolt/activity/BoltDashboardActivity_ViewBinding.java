/*
 * Wires the dashboard activity's views and taps. The constructor looks up each view under a root
 * view and stores the text, pie-chart, recycler and image views into the activity's fields. It
 * also attaches debouncing click listeners that call back into the activity. Clickable views are
 * also kept in this object's own fields, so unbind can detach their listeners later. unbind may
 * run once after construction; it clears the activity's fields and every listener, and a second
 * call throws. Construction must come after the activity's layout is set, because every lookup
 * here is required and fails when a view is absent.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.razerdp.widget.animatedpieview.AnimatedPieView;

import in.talvivio.bolt.R;

public class BoltDashboardActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private BoltDashboardActivity target;

  /**
   * Each View field below holds one clickable view found in the constructor. In this class they
   * are read only by unbind, which uses them to remove the listeners that capture the activity.
   */
  private View view7f0a06fa;

  private View view7f0a06f9;

  private View view7f0a06f8;

  private View view7f0a026a;

  private View view7f0a0620;

  private View view7f0a02f1;

  private View view7f0a02e4;

  private View view7f0a038a;

  private View view7f0a036b;

  private View view7f0a0369;

  private View view7f0a03c6;

  private View view7f0a0371;

  private View view7f0a0297;

  private View view7f0a0390;

  private View view7f0a0372;

  /**
   * Uses the window's decor view as the search root, so a view anywhere in the activity's window
   * can be found. The window must already hold the inflated layout.
   */
  public BoltDashboardActivity_ViewBinding(BoltDashboardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoltDashboardActivity_ViewBinding(final BoltDashboardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts. A missing id or a view of another type throws
    // at bind time, and the quoted text names the field in that error.
    target.txt_total_distance = Utils.findRequiredViewAsType(source, R.id.txt_total_distance, "field 'txt_total_distance'", TextView.class);
    target.txt_total_idle_vehicles = Utils.findRequiredViewAsType(source, R.id.txt_total_idle_vehicles, "field 'txt_total_idle_vehicles'", TextView.class);
    target.txt_total_vehicles = Utils.findRequiredViewAsType(source, R.id.txt_total_vehicles, "field 'txt_total_vehicles'", TextView.class);
    target.txt_inactive_vehicles_24_hrs = Utils.findRequiredViewAsType(source, R.id.txt_inactive_vehicles_24_hrs, "field 'txt_inactive_vehicles_24_hrs'", TextView.class);
    target.txt_inside_geofence = Utils.findRequiredViewAsType(source, R.id.txt_inside_geofence, "field 'txt_inside_geofence'", TextView.class);
    target.txt_outside_geofence = Utils.findRequiredViewAsType(source, R.id.txt_outside_geofence, "field 'txt_outside_geofence'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View and then cast
    // for the field. The same reference is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.txt_inactive_vehicles_10_mins, "field 'txt_inactive_vehicles_10_mins' and method 'onClickInactiveVehicles'");
    target.txt_inactive_vehicles_10_mins = Utils.castView(view, R.id.txt_inactive_vehicles_10_mins, "field 'txt_inactive_vehicles_10_mins'", TextView.class);
    view7f0a06fa = view;
    // The debouncing listener drops taps that arrive before the main thread re-enables it after an
    // earlier tap, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because many views share onClickInactiveVehicles, and p0
        // is the only thing here that tells them apart.
        target.onClickInactiveVehicles(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_ignition_on, "field 'txt_ignition_on' and method 'onClickInactiveVehicles'");
    target.txt_ignition_on = Utils.castView(view, R.id.txt_ignition_on, "field 'txt_ignition_on'", TextView.class);
    view7f0a06f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInactiveVehicles(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_ignition_off, "field 'txt_ignition_off' and method 'onClickInactiveVehicles'");
    target.txt_ignition_off = Utils.castView(view, R.id.txt_ignition_off, "field 'txt_ignition_off'", TextView.class);
    view7f0a06f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInactiveVehicles(p0);
      }
    });
    // The three pie charts are plain fields with no click handler.
    target.pieView_inactive10Mins = Utils.findRequiredViewAsType(source, R.id.pieView_inactive10Mins, "field 'pieView_inactive10Mins'", AnimatedPieView.class);
    target.pieView_ignitionOn = Utils.findRequiredViewAsType(source, R.id.pieView_ignitionOn, "field 'pieView_ignitionOn'", AnimatedPieView.class);
    target.pieView_ignitionOff = Utils.findRequiredViewAsType(source, R.id.pieView_ignitionOff, "field 'pieView_ignitionOff'", AnimatedPieView.class);
    view = Utils.findRequiredView(source, R.id.ic_close_dashboard, "field 'ic_close_dashboard' and method 'closeDashboard'");
    target.ic_close_dashboard = Utils.castView(view, R.id.ic_close_dashboard, "field 'ic_close_dashboard'", AppCompatImageView.class);
    view7f0a026a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the inactive-vehicle views, this handler takes no argument.
        target.closeDashboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_searchVehicleDashboard, "field 'text_searchVehicleDashboard' and method 'onClickSearch'");
    target.text_searchVehicleDashboard = Utils.castView(view, R.id.text_searchVehicleDashboard, "field 'text_searchVehicleDashboard'", TextView.class);
    view7f0a0620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    // The field is named distanceRecycler but is looked up by R.id.list_distanceDashboard; the
    // field name and the id need not match.
    target.distanceRecycler = Utils.findRequiredViewAsType(source, R.id.list_distanceDashboard, "field 'distanceRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_prevVehicle, "field 'img_prevVehicle' and method 'onClickPrevVehicle'");
    target.img_prevVehicle = Utils.castView(view, R.id.img_prevVehicle, "field 'img_prevVehicle'", AppCompatImageView.class);
    view7f0a02f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrevVehicle();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_nextVehicle, "field 'img_nextVehicle' and method 'onClickNextVehicle'");
    target.img_nextVehicle = Utils.castView(view, R.id.img_nextVehicle, "field 'img_nextVehicle'", AppCompatImageView.class);
    view7f0a02e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextVehicle();
      }
    });
    // From here on the layout views only carry click handlers. No activity field is set, so the
    // description text names just the method.
    view = Utils.findRequiredView(source, R.id.layout_offline24Hrs, "method 'onClickInactiveVehicles'");
    view7f0a038a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInactiveVehicles(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_ignitionOnDash, "method 'onClickInactiveVehicles'");
    view7f0a036b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInactiveVehicles(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_ignitionOffDash, "method 'onClickInactiveVehicles'");
    view7f0a0369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInactiveVehicles(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_totalVehicles, "method 'onClickInactiveVehicles'");
    view7f0a03c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInactiveVehicles(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_inactive_10_mins, "method 'onClickInactiveVehicles'");
    view7f0a0371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInactiveVehicles(p0);
      }
    });
    // img_clearSearch is bound only for its tap, which calls onClickClearSearch.
    view = Utils.findRequiredView(source, R.id.img_clearSearch, "method 'onClickClearSearch'");
    view7f0a0297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearSearch();
      }
    });
    // Both geofence layouts share onClickGeofence and, like the inactive rows, pass the clicked
    // view on.
    view = Utils.findRequiredView(source, R.id.layout_outsideGeofence, "method 'onClickGeofence'");
    view7f0a0390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGeofence(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_insideGeofence, "method 'onClickGeofence'");
    view7f0a0372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGeofence(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BoltDashboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set on the activity, so the activity no longer holds these
    // views after unbinding.
    target.txt_total_distance = null;
    target.txt_total_idle_vehicles = null;
    target.txt_total_vehicles = null;
    target.txt_inactive_vehicles_24_hrs = null;
    target.txt_inside_geofence = null;
    target.txt_outside_geofence = null;
    target.txt_inactive_vehicles_10_mins = null;
    target.txt_ignition_on = null;
    target.txt_ignition_off = null;
    target.pieView_inactive10Mins = null;
    target.pieView_ignitionOn = null;
    target.pieView_ignitionOff = null;
    target.ic_close_dashboard = null;
    target.text_searchVehicleDashboard = null;
    target.distanceRecycler = null;
    target.img_prevVehicle = null;
    target.img_nextVehicle = null;

    // Each listener is an anonymous class that captures the activity. Removing it stops the view
    // from keeping the activity reachable, and nulling the field drops this object's own
    // reference.
    view7f0a06fa.setOnClickListener(null);
    view7f0a06fa = null;
    view7f0a06f9.setOnClickListener(null);
    view7f0a06f9 = null;
    view7f0a06f8.setOnClickListener(null);
    view7f0a06f8 = null;
    view7f0a026a.setOnClickListener(null);
    view7f0a026a = null;
    view7f0a0620.setOnClickListener(null);
    view7f0a0620 = null;
    view7f0a02f1.setOnClickListener(null);
    view7f0a02f1 = null;
    view7f0a02e4.setOnClickListener(null);
    view7f0a02e4 = null;
    view7f0a038a.setOnClickListener(null);
    view7f0a038a = null;
    view7f0a036b.setOnClickListener(null);
    view7f0a036b = null;
    view7f0a0369.setOnClickListener(null);
    view7f0a0369 = null;
    view7f0a03c6.setOnClickListener(null);
    view7f0a03c6 = null;
    view7f0a0371.setOnClickListener(null);
    view7f0a0371 = null;
    view7f0a0297.setOnClickListener(null);
    view7f0a0297 = null;
    view7f0a0390.setOnClickListener(null);
    view7f0a0390 = null;
    view7f0a0372.setOnClickListener(null);
    view7f0a0372 = null;
  }
}
