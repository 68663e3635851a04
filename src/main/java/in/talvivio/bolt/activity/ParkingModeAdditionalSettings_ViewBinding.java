/*
 * Connects the parking-mode scheduler screen's fields to the views of its layout and routes each
 * clickable view's taps to the screen's handler methods. The constructor looks up every view by id
 * and fails fast if one is missing or has the wrong type. Clickable views are also kept in fields
 * here so that unbind can detach their listeners. After unbind the target's view fields are null,
 * so the screen must not touch them afterwards.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Binds the scheduler's views (device name, submit, switch, the seven days, the two time pickers)
 * and its click handlers (submit, switch, reset, close, each day). unbind() may run only once.
 */
public class ParkingModeAdditionalSettings_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; it doubles as the already-unbound flag.
   */
  private ParkingModeAdditionalSettings target;

  /**
   * Each view* field holds a view that got a click listener, so that unbind can clear that
   * listener. Views bound only as fields are not kept here.
   */
  private View viewSubmit;

  private View viewSwitch;

  private View viewMonday;

  private View viewTuesday;

  private View viewWednesday;

  private View viewThursday;

  private View viewFriday;

  private View viewSaturday;

  private View viewSunday;

  /**
   * Cancel and cross have only a listener and no field on the target.
   */
  private View viewCancel;

  private View viewCross;

  public ParkingModeAdditionalSettings_ViewBinding(ParkingModeAdditionalSettings target) {
    // Binds against the activity's whole window, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public ParkingModeAdditionalSettings_ViewBinding(final ParkingModeAdditionalSettings target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type; the quoted text names the field in that message.
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.deviceName, "field 'deviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_Additional_settings, "field 'submit_Additional_settings' and method 'submitSettings'");
    target.submit_Additional_settings = Utils.castView(view, R.id.submit_Additional_settings, "field 'submit_Additional_settings'", TextView.class);
    viewSubmit = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap on
    // submit calls submitSettings only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitSettings();
      }
    });
    // The toggle's own checked state flips before toggleClick runs, so the handler sees the new
    // state.
    view = Utils.findRequiredView(source, R.id.toggle_parkingModeAdditionalSettingsSwitch, "field 'toggle_switch' and method 'toggleClick'");
    target.toggle_switch = Utils.castView(view, R.id.toggle_parkingModeAdditionalSettingsSwitch, "field 'toggle_switch'", ToggleButton.class);
    viewSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleClick();
      }
    });
    // The seven day views all follow one pattern: a TextView field plus a click handler named for
    // the day.
    view = Utils.findRequiredView(source, R.id.monday, "field 'monday' and method 'onClickMonday'");
    target.monday = Utils.castView(view, R.id.monday, "field 'monday'", TextView.class);
    viewMonday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMonday();
      }
    });
    view = Utils.findRequiredView(source, R.id.tuesday, "field 'tuesday' and method 'onClickTuesday'");
    target.tuesday = Utils.castView(view, R.id.tuesday, "field 'tuesday'", TextView.class);
    viewTuesday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTuesday();
      }
    });
    view = Utils.findRequiredView(source, R.id.wednesday, "field 'wednesday' and method 'onClickWednesday'");
    target.wednesday = Utils.castView(view, R.id.wednesday, "field 'wednesday'", TextView.class);
    viewWednesday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWednesday();
      }
    });
    view = Utils.findRequiredView(source, R.id.thursday, "field 'thursday' and method 'onClickThursday'");
    target.thursday = Utils.castView(view, R.id.thursday, "field 'thursday'", TextView.class);
    viewThursday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickThursday();
      }
    });
    view = Utils.findRequiredView(source, R.id.friday, "field 'friday' and method 'onClickFriday'");
    target.friday = Utils.castView(view, R.id.friday, "field 'friday'", TextView.class);
    viewFriday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFriday();
      }
    });
    view = Utils.findRequiredView(source, R.id.saturday, "field 'saturday' and method 'onClickSaturday'");
    target.saturday = Utils.castView(view, R.id.saturday, "field 'saturday'", TextView.class);
    viewSaturday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaturday();
      }
    });
    view = Utils.findRequiredView(source, R.id.sunday, "field 'sunday' and method 'onClickSunday'");
    target.sunday = Utils.castView(view, R.id.sunday, "field 'sunday'", TextView.class);
    viewSunday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSunday();
      }
    });
    // The time pickers get no listener from this binding.
    target.startTimePicker = Utils.findRequiredViewAsType(source, R.id.startTimePicker, "field 'startTimePicker'", TimePicker.class);
    target.endTimePicker = Utils.findRequiredViewAsType(source, R.id.endTimePicker, "field 'endTimePicker'", TimePicker.class);
    view = Utils.findRequiredView(source, R.id.cancel_additionalSettingsTextView, "method 'cancelSettings'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSettings();
      }
    });
    // The cross calls clickBack, which is separate from cancelSettings on the cancel view.
    view = Utils.findRequiredView(source, R.id.cross_additionalSettingsTextView, "method 'clickBack'");
    viewCross = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    ParkingModeAdditionalSettings target = this.target;
    // A second unbind throws here, before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes any later call hit the check above.
    this.target = null;

    // Nulling the target's fields lets the views be collected even if the screen object outlives
    // its layout.
    target.deviceName = null;
    target.submit_Additional_settings = null;
    target.toggle_switch = null;
    target.monday = null;
    target.tuesday = null;
    target.wednesday = null;
    target.thursday = null;
    target.friday = null;
    target.saturday = null;
    target.sunday = null;
    target.startTimePicker = null;
    target.endTimePicker = null;

    // Each listener holds the target, so clearing it stops a late click from reaching a screen
    // that has been unbound.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewSwitch.setOnClickListener(null);
    viewSwitch = null;
    viewMonday.setOnClickListener(null);
    viewMonday = null;
    viewTuesday.setOnClickListener(null);
    viewTuesday = null;
    viewWednesday.setOnClickListener(null);
    viewWednesday = null;
    viewThursday.setOnClickListener(null);
    viewThursday = null;
    viewFriday.setOnClickListener(null);
    viewFriday = null;
    viewSaturday.setOnClickListener(null);
    viewSaturday = null;
    viewSunday.setOnClickListener(null);
    viewSunday = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewCross.setOnClickListener(null);
    viewCross = null;
  }
}
