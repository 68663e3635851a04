/*
 * Connects the views of the add-alert-configuration screen to the fields of an
 * AddAlertConfigurationActivity and routes clicks on eight of those views to the activity's
 * handler methods. The two-argument constructor finds each view by id inside the given root and
 * assigns it to the matching target field. For each clickable view it also keeps the view in its
 * own view field, so the listener can be removed later. The one-argument constructor uses the
 * activity's window decor view as that root. unbind may run once after binding: it clears each
 * bound field and each listener, then throws on any later call.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class AddAlertConfigurationActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private AddAlertConfigurationActivity target;

  /**
   * Holds the submit button only so unbind can remove its click listener; each view field below
   * does the same for its own clickable view.
   */
  private View view7f0a00c7;

  private View view7f0a0628;

  private View view7f0a0692;

  private View view7f0a06b0;

  private View view7f0a06b2;

  private View view7f0a0676;

  private View view7f0a0675;

  private View view7f0a02af;

  /**
   * Searches the whole window content, so every id looked up below must exist in the activity's
   * current layout when this runs.
   */
  public AddAlertConfigurationActivity_ViewBinding(AddAlertConfigurationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binding follows the order written. findRequiredView throws IllegalStateException when an id is
   * missing, and its message includes the quoted field or method text. castView throws when the
   * view has a different type. A layout change that drops or retypes one of these views therefore
   * fails here, while the screen is being set up.
   */
  public AddAlertConfigurationActivity_ViewBinding(final AddAlertConfigurationActivity target,
      View source) {
    this.target = target;

    View view;
    target.scroll_alertConfig = Utils.findRequiredViewAsType(source, R.id.scroll_alertConfig, "field 'scroll_alertConfig'", ScrollView.class);
    target.img_headerDefault = Utils.findRequiredViewAsType(source, R.id.img_headerDefault, "field 'img_headerDefault'", AppCompatImageView.class);
    target.text_headerDefault = Utils.findRequiredViewAsType(source, R.id.text_headerDefault, "field 'text_headerDefault'", TextView.class);
    // A view that has both a field and a click handler is looked up once and then cast. The same
    // View object is stored in the target, kept for unbind, and given the listener.
    view = Utils.findRequiredView(source, R.id.text_selectedDevices, "field 'text_selectedDevices' and method 'onClickSelectDevice'");
    target.text_selectedDevices = Utils.castView(view, R.id.text_selectedDevices, "field 'text_selectedDevices'", TextView.class);
    view7f0a0628 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, before the
    // main thread re-enables clicks, so a quick double tap calls onClickSelectDevice once. The
    // same wrapper is used for every handler below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_workStartConfigTime, "field 'text_workStartConfigTime' and method 'onClickWorkStartTime'");
    target.text_workStartConfigTime = Utils.castView(view, R.id.text_workStartConfigTime, "field 'text_workStartConfigTime'", TextView.class);
    view7f0a0676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWorkStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_workEndConfigTime, "field 'text_workEndConfigTime' and method 'onClickWorkEndTime'");
    target.text_workEndConfigTime = Utils.castView(view, R.id.text_workEndConfigTime, "field 'text_workEndConfigTime'", TextView.class);
    view7f0a0675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWorkEndTime();
      }
    });
    target.edt_templateNameConfig = Utils.findRequiredViewAsType(source, R.id.edt_templateNameConfig, "field 'edt_templateNameConfig'", EditText.class);
    target.edt_timeDifferenceConfig = Utils.findRequiredViewAsType(source, R.id.edt_timeDifferenceConfig, "field 'edt_timeDifferenceConfig'", EditText.class);
    target.edt_smsConfig = Utils.findRequiredViewAsType(source, R.id.edt_smsConfig, "field 'edt_smsConfig'", EditText.class);
    target.edt_emailConfig = Utils.findRequiredViewAsType(source, R.id.edt_emailConfig, "field 'edt_emailConfig'", TextView.class);
    target.layout_alertRepetition = Utils.findRequiredViewAsType(source, R.id.layout_alertRepetition, "field 'layout_alertRepetition'", LinearLayout.class);
    target.layout_timeDifference = Utils.findRequiredViewAsType(source, R.id.layout_timeDifference, "field 'layout_timeDifference'", LinearLayout.class);
    target.layout_workStart = Utils.findRequiredViewAsType(source, R.id.layout_workStart, "field 'layout_workStart'", LinearLayout.class);
    target.layout_workEnd = Utils.findRequiredViewAsType(source, R.id.layout_workEnd, "field 'layout_workEnd'", LinearLayout.class);
    target.layout_smsConfig = Utils.findRequiredViewAsType(source, R.id.layout_smsConfig, "field 'layout_smsConfig'", LinearLayout.class);
    target.layout_emailConfig = Utils.findRequiredViewAsType(source, R.id.layout_emailConfig, "field 'layout_emailConfig'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.toggle_smsConfig, "field 'toggle_smsConfig' and method 'onClickSMSToggle'");
    target.toggle_smsConfig = Utils.castView(view, R.id.toggle_smsConfig, "field 'toggle_smsConfig'", ToggleButton.class);
    view7f0a06b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSMSToggle();
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_emailConfig, "field 'toggle_emailConfig' and method 'onClickMailToggle'");
    target.toggle_emailConfig = Utils.castView(view, R.id.toggle_emailConfig, "field 'toggle_emailConfig'", ToggleButton.class);
    view7f0a0692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMailToggle();
      }
    });
    // These toggles are bound to fields only and get no listener here, so unbind only has to null
    // them.
    target.toggle_ignitionOnConfig = Utils.findRequiredViewAsType(source, R.id.toggle_ignitionOnConfig, "field 'toggle_ignitionOnConfig'", ToggleButton.class);
    target.toggle_ignitionOffConfig = Utils.findRequiredViewAsType(source, R.id.toggle_ignitionOffConfig, "field 'toggle_ignitionOffConfig'", ToggleButton.class);
    target.toggle_geofenceEnterConfig = Utils.findRequiredViewAsType(source, R.id.toggle_geofenceEnterConfig, "field 'toggle_geofenceEnterConfig'", ToggleButton.class);
    target.toggle_geofenceExitConfig = Utils.findRequiredViewAsType(source, R.id.toggle_geofenceExitConfig, "field 'toggle_geofenceExitConfig'", ToggleButton.class);
    target.toggle_overSpeedConfig = Utils.findRequiredViewAsType(source, R.id.toggle_overSpeedConfig, "field 'toggle_overSpeedConfig'", ToggleButton.class);
    target.toggle_powerCutConfig = Utils.findRequiredViewAsType(source, R.id.toggle_powerCutConfig, "field 'toggle_powerCutConfig'", ToggleButton.class);
    target.toggle_sosConfig = Utils.findRequiredViewAsType(source, R.id.toggle_sosConfig, "field 'toggle_sosConfig'", ToggleButton.class);
    target.toggle_reachabilityConfig = Utils.findRequiredViewAsType(source, R.id.toggle_reachabilityConfig, "field 'toggle_reachabilityConfig'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.toggle_stoppageAlertConfig, "field 'toggle_stoppageAlertConfig' and method 'onClickStoppageToggle'");
    target.toggle_stoppageAlertConfig = Utils.castView(view, R.id.toggle_stoppageAlertConfig, "field 'toggle_stoppageAlertConfig'", ToggleButton.class);
    view7f0a06b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStoppageToggle();
      }
    });
    target.toggle_alertRepetitionConfig = Utils.findRequiredViewAsType(source, R.id.toggle_alertRepetitionConfig, "field 'toggle_alertRepetitionConfig'", ToggleButton.class);
    // The submit button and the back image have no target field; only their click handlers are
    // bound. Each View is therefore held only in its view field, for unbind.
    view = Utils.findRequiredView(source, R.id.btn_submitTemplateDetails, "method 'onClickSubmit'");
    view7f0a00c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_goBackDefault, "method 'onClickGoBack'");
    view7f0a02af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBack();
      }
    });
  }

  /**
   * Detaches the bindings; call it at most once, since the second call finds target null and
   * throws.
   */
  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before any view is touched, so a
    // repeated call fails at the check instead of acting on views already released.
    AddAlertConfigurationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references to the views, so the target can outlive its
    // view tree without keeping it in memory.
    target.scroll_alertConfig = null;
    target.img_headerDefault = null;
    target.text_headerDefault = null;
    target.text_selectedDevices = null;
    target.text_workStartConfigTime = null;
    target.text_workEndConfigTime = null;
    target.edt_templateNameConfig = null;
    target.edt_timeDifferenceConfig = null;
    target.edt_smsConfig = null;
    target.edt_emailConfig = null;
    target.layout_alertRepetition = null;
    target.layout_timeDifference = null;
    target.layout_workStart = null;
    target.layout_workEnd = null;
    target.layout_smsConfig = null;
    target.layout_emailConfig = null;
    target.toggle_smsConfig = null;
    target.toggle_emailConfig = null;
    target.toggle_ignitionOnConfig = null;
    target.toggle_ignitionOffConfig = null;
    target.toggle_geofenceEnterConfig = null;
    target.toggle_geofenceExitConfig = null;
    target.toggle_overSpeedConfig = null;
    target.toggle_powerCutConfig = null;
    target.toggle_sosConfig = null;
    target.toggle_reachabilityConfig = null;
    target.toggle_stoppageAlertConfig = null;
    target.toggle_alertRepetitionConfig = null;

    // Removing each listener also drops the anonymous listener that holds the target. The view
    // reference is then released too, in the same pairs as set up in the constructor.
    view7f0a0628.setOnClickListener(null);
    view7f0a0628 = null;
    view7f0a0676.setOnClickListener(null);
    view7f0a0676 = null;
    view7f0a0675.setOnClickListener(null);
    view7f0a0675 = null;
    view7f0a06b0.setOnClickListener(null);
    view7f0a06b0 = null;
    view7f0a0692.setOnClickListener(null);
    view7f0a0692 = null;
    view7f0a06b2.setOnClickListener(null);
    view7f0a06b2 = null;
    view7f0a00c7.setOnClickListener(null);
    view7f0a00c7 = null;
    view7f0a02af.setOnClickListener(null);
    view7f0a02af = null;
  }
}
