/*
 * Links the app-settings screen's views to its activity. It looks up each view by id, stores those
 * the activity needs in its fields and gives the tappable ones debounced click listeners that call
 * the matching activity method. Some views are only stored, some only clickable, and some both. A
 * view that is clickable is also held in a private field here so its listener can be detached
 * later. Unbind must follow construction exactly once. It nulls the 25 activity fields and then
 * removes the 18 click listeners, after which the activity's handlers can no longer be reached
 * from these views.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltAppSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to refuse being called
   * twice.
   */
  private BoltAppSettingsActivity target;

  /**
   * The 18 fields below hold every view given a click listener, including those the activity also
   * stores, so unbind can detach them without relying on the activity's fields.
   */
  private View view2132017432;

  private View view2132017447;

  private View view2132017668;

  private View view2132017450;

  private View view2132017445;

  private View view2132017475;

  private View view2132017469;

  private View view2132017671;

  private View view2132017440;

  private View view2132017499;

  private View view2132017570;

  private View view2132017612;

  private View view2132017613;

  private View view2132017572;

  private View view2132017622;

  private View view2132017626;

  private View view2131363096;

  private View view2131362854;

  /**
   * The decor view is the search root, so this must run after the activity has set its content
   * view; otherwise the first required lookup throws.
   */
  public BoltAppSettingsActivity_ViewBinding(BoltAppSettingsActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public BoltAppSettingsActivity_ViewBinding(final BoltAppSettingsActivity target, View source) {
    this.target = target;

    View view;
    // Views that are both stored and clickable go through findRequiredView, then castView for the
    // type check, and the unchecked view is kept for unbind; a type mismatch throws with the
    // quoted field description.
    view = Utils.findRequiredView(source, R.id.languagePopup, "field 'languagePopup' and method 'onClickLanguageMenu'");
    target.languagePopup = Utils.castView(view, R.id.languagePopup, "field 'languagePopup'", LinearLayout.class);
    view2132017432 = view;
    // Debouncing means a click that arrives while an earlier one is still being handled is
    // ignored, so a double tap opens this menu only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickLanguageMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_selectedTone, "field 'mSelectedTone' and method 'onClickSelectTone'");
    target.mSelectedTone = Utils.castView(view, R.id.text_selectedTone, "field 'mSelectedTone'", TextView.class);
    view2132017447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSelectTone();
      }
    });
    // Field-only bindings get no listener, so unbind just nulls them in the activity.
    target.text_language = Utils.findRequiredViewAsType(source, R.id.text_language, "field 'text_language'", TextView.class);
    target.stopDurationReport = Utils.findRequiredViewAsType(source, R.id.text_selectedDuration, "field 'stopDurationReport'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_vehicleColor, "field 'mVehicleColor' and method 'onClickVehicleColor'");
    target.mVehicleColor = Utils.castView(view, R.id.img_vehicleColor, "field 'mVehicleColor'", AppCompatImageView.class);
    view2132017668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickVehicleColor();
      }
    });
    target.text_volumeLevel = Utils.findRequiredViewAsType(source, R.id.text_volumeLevel, "field 'text_volumeLevel'", TextView.class);
    target.text_alertSoundplay = Utils.findRequiredViewAsType(source, R.id.text_alertSoundplay, "field 'text_alertSoundplay'", TextView.class);
    target.callCreditLeftText = Utils.findRequiredViewAsType(source, R.id.text_callCreditLeft, "field 'callCreditLeftText'", TextView.class);
    // Both the layout field and its click handler refer to the same view, so the activity can
    // change the layout and still receive taps on it.
    view = Utils.findRequiredView(source, R.id.volumeLevelLayout, "field 'volumeLevelLayout' and method 'onClickVolumeLayout'");
    target.volumeLevelLayout = Utils.castView(view, R.id.volumeLevelLayout, "field 'volumeLevelLayout'", LinearLayout.class);
    view2132017450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickVolumeLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_playSound, "field 'ic_playSound' and method 'playSound'");
    target.ic_playSound = Utils.castView(view, R.id.ic_playSound, "field 'ic_playSound'", AppCompatImageView.class);
    view2132017445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.playSound();
      }
    });
    target.img_credits = Utils.findRequiredViewAsType(source, R.id.img_credits, "field 'img_credits'", AppCompatImageView.class);
    // Clicking a ToggleButton flips its checked state before the click listener runs, so the
    // handler reads the new state from the field.
    view = Utils.findRequiredView(source, R.id.img_notiSwitch, "field 'mNotificationSwitch' and method 'onClickNotificationSwitch'");
    target.mNotificationSwitch = Utils.castView(view, R.id.img_notiSwitch, "field 'mNotificationSwitch'", ToggleButton.class);
    view2132017475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickNotificationSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_showMarkerLabel, "field 'mMarkerLabelToogle' and method 'onClickShowMarkerLabel'");
    target.mMarkerLabelToogle = Utils.castView(view, R.id.toggle_showMarkerLabel, "field 'mMarkerLabelToogle'", ToggleButton.class);
    view2132017469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShowMarkerLabel();
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_showMarkerCluster, "field 'mMarkerClusterToogle' and method 'onClickShowMarkerCluster'");
    target.mMarkerClusterToogle = Utils.castView(view, R.id.toggle_showMarkerCluster, "field 'mMarkerClusterToogle'", ToggleButton.class);
    view2132017671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShowMarkerCluster();
      }
    });
    // Same toggle rule as the other switches: when onClickEnablePassword runs, the stored button
    // already shows the state the user just chose.
    view = Utils.findRequiredView(source, R.id.toggle_enablePassword, "field 'toggle_enablePassword' and method 'onClickEnablePassword'");
    target.toggle_enablePassword = Utils.castView(view, R.id.toggle_enablePassword, "field 'toggle_enablePassword'", ToggleButton.class);
    view2132017440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEnablePassword();
      }
    });
    // The progress bar and the labels that follow are only displayed, never clicked, so they are
    // stored without a listener.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_callCredits, "field 'progressBar'", ProgressBar.class);
    target.textSelectedFragment = Utils.findRequiredViewAsType(source, R.id.textSelectedFragment, "field 'textSelectedFragment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.frontFragmentPopup, "field 'frontFragmentPopup' and method 'onClickFragmentLayout'");
    target.frontFragmentPopup = Utils.castView(view, R.id.frontFragmentPopup, "field 'frontFragmentPopup'", LinearLayout.class);
    view2132017499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFragmentLayout();
      }
    });
    target.text_sortType = Utils.findRequiredViewAsType(source, R.id.text_sortType, "field 'text_sortType'", TextView.class);
    target.text_markerType = Utils.findRequiredViewAsType(source, R.id.text_markerType, "field 'text_markerType'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.layout_appSettingsMain, "field 'mainLayout'", LinearLayout.class);
    target.layout_defaultFragmentSelect = Utils.findRequiredViewAsType(source, R.id.layout_defaultFragmentSelect, "field 'layout_defaultFragmentSelect'", LinearLayout.class);
    target.layout_onlineVehicleColor = Utils.findRequiredViewAsType(source, R.id.layout_onlineVehicleColor, "field 'layout_onlineVehicleColor'", LinearLayout.class);
    // This layout is also stored in the activity, yet a tap on any part of it calls
    // getMoreCredits.
    view = Utils.findRequiredView(source, R.id.layout_callCreditLeft, "field 'layout_callCreditLeft' and method 'getMoreCredits'");
    target.layout_callCreditLeft = Utils.castView(view, R.id.layout_callCreditLeft, "field 'layout_callCreditLeft'", LinearLayout.class);
    view2132017570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getMoreCredits();
      }
    });
    target.sendNotifaction = Utils.findRequiredViewAsType(source, R.id.sendNotifaction, "field 'sendNotifaction'", TextView.class);
    // From here on the views are only clickable; the activity keeps no reference to them, so the
    // private fields in this class are their only handles.
    view = Utils.findRequiredView(source, R.id.layout_alertConfig, "method 'onClickReachabilityConfig'");
    view2132017612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickReachabilityConfig();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_notificationType, "method 'onClickNotificationTypes'");
    view2132017613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickNotificationTypes();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_goBackAppSettings, "method 'onClickGoBack'");
    view2132017572 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickGoBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_showHideGeofences, "method 'onClickShowHideGeofences'");
    view2132017622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickShowHideGeofences();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setStopDurationReportLimit, "method 'onClickDurationLimit'");
    view2132017626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDurationLimit();
      }
    });
    // Each lookup is required, so a layout lacking either of these last two ids throws here, after
    // every earlier binding and listener has already been attached.
    view = Utils.findRequiredView(source, R.id.sortPopup, "method 'onClickSortLayout'");
    view2131363096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSortLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.markerSizePopup, "method 'onClickMarkerSizeLayout'");
    view2131362854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMarkerSizeLayout();
      }
    });
  }

  @Override
  public void unbind() {
    BoltAppSettingsActivity target = this.target;
    // The activity reference is read and cleared before anything else, so a repeated unbind throws
    // rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments any activity code that still touches these fields gets a
    // NullPointerException, so handlers must not run past unbind.
    target.languagePopup = null;
    target.mSelectedTone = null;
    target.text_language = null;
    target.stopDurationReport = null;
    target.mVehicleColor = null;
    target.text_volumeLevel = null;
    target.text_alertSoundplay = null;
    target.callCreditLeftText = null;
    target.volumeLevelLayout = null;
    target.ic_playSound = null;
    target.img_credits = null;
    target.mNotificationSwitch = null;
    target.mMarkerLabelToogle = null;
    target.mMarkerClusterToogle = null;
    target.toggle_enablePassword = null;
    target.progressBar = null;
    target.textSelectedFragment = null;
    target.frontFragmentPopup = null;
    target.text_sortType = null;
    target.text_markerType = null;
    target.mainLayout = null;
    target.layout_defaultFragmentSelect = null;
    target.layout_onlineVehicleColor = null;
    target.layout_callCreditLeft = null;
    target.sendNotifaction = null;

    // Each listener is removed before its view reference is dropped; the order among the 18 views
    // does not matter because they are independent.
    view2132017432.setOnClickListener(null);
    view2132017432 = null;
    view2132017447.setOnClickListener(null);
    view2132017447 = null;
    view2132017668.setOnClickListener(null);
    view2132017668 = null;
    view2132017450.setOnClickListener(null);
    view2132017450 = null;
    view2132017445.setOnClickListener(null);
    view2132017445 = null;
    view2132017475.setOnClickListener(null);
    view2132017475 = null;
    view2132017469.setOnClickListener(null);
    view2132017469 = null;
    view2132017671.setOnClickListener(null);
    view2132017671 = null;
    view2132017440.setOnClickListener(null);
    view2132017440 = null;
    view2132017499.setOnClickListener(null);
    view2132017499 = null;
    view2132017570.setOnClickListener(null);
    view2132017570 = null;
    view2132017612.setOnClickListener(null);
    view2132017612 = null;
    view2132017613.setOnClickListener(null);
    view2132017613 = null;
    view2132017572.setOnClickListener(null);
    view2132017572 = null;
    view2132017622.setOnClickListener(null);
    view2132017622 = null;
    view2132017626.setOnClickListener(null);
    view2132017626 = null;
    // The last two clickable views are cleared the same way, so after unbind no view on this
    // screen still holds a listener that calls the activity.
    view2131363096.setOnClickListener(null);
    view2131363096 = null;
    view2131362854.setOnClickListener(null);
    view2131362854 = null;
  }
}
