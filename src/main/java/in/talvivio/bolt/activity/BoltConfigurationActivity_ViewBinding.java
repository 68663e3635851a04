/*
 * Binds the configuration screen's views to fields of a BoltConfigurationActivity and routes their
 * clicks to its handler methods. The constructor looks up each required view under a root view and
 * casts it into the activity's field. For each clickable view it also keeps the view in a field of
 * this object and attaches a debouncing listener that calls the activity. unbind may run only once
 * after construction: it clears the activity's fields and detaches every listener, and a second
 * call throws.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltConfigurationActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields and methods are bound here; unbind sets it to null, which is how a
   * second unbind call is detected.
   */
  private BoltConfigurationActivity target;

  /**
   * Views stored only so unbind can detach their click listeners; each holds the view found for
   * one clickable id.
   */
  private View view7f0a0691;

  private View view7f0a068b;

  private View view7f0a0391;

  private View view7f0a06ae;

  private View view7f0a02c4;

  /**
   * Searches from the window's decor view, so the activity must already have set its content, or
   * the required lookups throw.
   */
  public BoltConfigurationActivity_ViewBinding(BoltConfigurationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookup errors surface here: findRequiredView throws if the id is absent under source, and
   * castView throws if the view is not of the expected class. Both put the quoted field or method
   * description in the message.
   */
  public BoltConfigurationActivity_ViewBinding(final BoltConfigurationActivity target, View source) {
    this.target = target;

    View view;
    view =
        Utils.findRequiredView(
            source, R.id.layout_mobilizeViaBluetooth, "field 'layout_mobilizeViaBluetooth'");
    target.layout_mobilizeViaBluetooth = Utils.castView(view, R.id.layout_mobilizeViaBluetooth, "field 'layout_mobilizeViaBluetooth'", LinearLayout.class);
    view =
        Utils.findRequiredView(
            source,
            R.id.toggle_doorAlert,
            "field 'toggle_doorAlert' and method 'onClickToggleDoorAlert'");
    target.toggle_doorAlert = Utils.castView(view, R.id.toggle_doorAlert, "field 'toggle_doorAlert'", ToggleButton.class);

    // This toggle is both a field of the activity and clickable, so the same view is also kept
    // here for unbind.
    view7f0a0691 = view;
    // The debouncing listener ignores further clicks until the main thread has processed the
    // current one, so a quick double tap calls onClickToggleDoorAlert once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickToggleDoorAlert();
          }
        });

    view =
        Utils.findRequiredView(
            source, R.id.toggle_acAlert, "field 'toggle_acAlert' and method 'onClickToggleACAlert'");
    target.toggle_acAlert = Utils.castView(view, R.id.toggle_acAlert, "field 'toggle_acAlert'", ToggleButton.class);

    view7f0a068b = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickToggleACAlert();
          }
        });

    view =
        Utils.findRequiredView(
            source,
            R.id.toggle_sirenAlert,
            "field 'toggle_sirenAlert' and method 'onClickToggleSirenAlert'");
    target.toggle_sirenAlert = Utils.castView(view, R.id.toggle_sirenAlert, "field 'toggle_sirenAlert'", ToggleButton.class);

    view7f0a06ae = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickToggleSirenAlert();
          }
        });

    view =
        Utils.findRequiredView(
            source, R.id.layout_doorAlertConfiguration, "field 'layout_doorAlertConfiguration'");
    target.layout_doorAlertConfiguration = Utils.castView(view, R.id.layout_doorAlertConfiguration, "field 'layout_doorAlertConfiguration'", LinearLayout.class);
    view =
        Utils.findRequiredView(
            source, R.id.layout_acAlertConfiguration, "field 'layout_acAlertConfiguration'");
    target.layout_acAlertConfiguration = Utils.castView(view, R.id.layout_acAlertConfiguration, "field 'layout_acAlertConfiguration'", LinearLayout.class);
    view =
        Utils.findRequiredView(
            source, R.id.layout_sirenAlertConfiguration, "field 'layout_sirenAlertConfiguration'");
    target.layout_sirenAlertConfiguration = Utils.castView(view, R.id.layout_sirenAlertConfiguration, "field 'layout_sirenAlertConfiguration'", LinearLayout.class);
    // The activity has no field for this view; it is looked up only to attach the onClickOverspeed
    // listener, and the lookup still fails if the view is missing.
    view = Utils.findRequiredView(source, R.id.layout_overspeedCalibration, "method 'onClickOverspeed'");
    view7f0a0391 = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickOverspeed();
          }
        });

    view = Utils.findRequiredView(source, R.id.img_goBackSmsCommands, "method 'goBackSmsCommands'");
    view7f0a02c4 = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.goBackSmsCommands();
          }
        });
  }

  @Override
  public void unbind() {
    // Reads and nulls target before clearing anything, so a repeated call hits the exception
    // rather than clearing twice.
    BoltConfigurationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding views after unbinding.
    target.layout_mobilizeViaBluetooth = null;
    target.toggle_doorAlert = null;
    target.toggle_acAlert = null;
    target.toggle_sirenAlert = null;
    target.layout_doorAlertConfiguration = null;
    target.layout_acAlertConfiguration = null;
    target.layout_sirenAlertConfiguration = null;

    // Each anonymous listener holds the activity; removing them keeps a view that outlives the
    // activity from keeping it reachable.
    view7f0a0691.setOnClickListener(null);
    view7f0a0691 = null;
    view7f0a068b.setOnClickListener(null);
    view7f0a068b = null;
    view7f0a06ae.setOnClickListener(null);
    view7f0a06ae = null;
    view7f0a0391.setOnClickListener(null);
    view7f0a0391 = null;
    view7f0a02c4.setOnClickListener(null);
    view7f0a02c4 = null;
  }
}
