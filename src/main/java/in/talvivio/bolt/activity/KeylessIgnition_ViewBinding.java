/*
 * Binds KeylessIgnition to its layout: it finds each required view in a source view, casts it into
 * the matching field of the activity, and attaches debouncing click listeners that call the
 * activity's click handlers. The one-argument constructor uses the window's decor view as the
 * source. unbind reverses this once, nulling the activity's fields and detaching the listeners.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;
import in.talvivio.bolt.helper.NonSwipeableViewPager;

public class KeylessIgnition_ViewBinding implements Unbinder {
  private KeylessIgnition target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the activity's fields
   * are cleared.
   */
  private View view7f0a05d4;

  private View view7f0a05a8;

  private View view7f0a02b3;

  private View view7f0a02f5;

  @UiThread
  public KeylessIgnition_ViewBinding(KeylessIgnition target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeylessIgnition_ViewBinding(final KeylessIgnition target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has the wrong type; the quoted text names the field in that
    // error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_immobilize, "field 'mViewPager'", NonSwipeableViewPager.class);
    view = Utils.findRequiredView(source, R.id.text_mobilizedVehicles, "field 'mMobilizedVehicleText' and method 'onClickMobilizedVehicles'");
    target.mMobilizedVehicleText = Utils.castView(view, R.id.text_mobilizedVehicles, "field 'mMobilizedVehicleText'", TextView.class);
    view7f0a05d4 = view;
    // Debouncing drops rapid repeat clicks, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMobilizedVehicles();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_immobilizedVehicles, "field 'mImmobilizedVehicleText' and method 'onClickImmobilizedVehicles'");
    target.mImmobilizedVehicleText = Utils.castView(view, R.id.text_immobilizedVehicles, "field 'mImmobilizedVehicleText'", TextView.class);
    view7f0a05a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImmobilizedVehicles();
      }
    });
    target.numberOfVehiclesBadge = Utils.findRequiredViewAsType(source, R.id.text_immobilizedVehiclesBadge, "field 'numberOfVehiclesBadge'", TextView.class);
    target.immobilizeIcon = Utils.findRequiredViewAsType(source, R.id.img_immobilizeIcon, "field 'immobilizeIcon'", ImageView.class);
    target.layout_bluetooth = Utils.findRequiredViewAsType(source, R.id.layout_Bluetooth, "field 'layout_bluetooth'", LinearLayout.class);
    // The back and refresh icons are bound only for clicks and get no field in the activity.
    view = Utils.findRequiredView(source, R.id.img_goBackImmobilize, "method 'onClickGoBack'");
    view7f0a02b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_refreshImmobilizeMode, "method 'onClickRefreshImmobilizeMode'");
    view7f0a02f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefreshImmobilizeMode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KeylessIgnition target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mMobilizedVehicleText = null;
    target.mImmobilizedVehicleText = null;
    target.numberOfVehiclesBadge = null;
    target.immobilizeIcon = null;
    target.layout_bluetooth = null;

    // Detaching listeners drops their references to the activity once bindings are cleared.
    view7f0a05d4.setOnClickListener(null);
    view7f0a05d4 = null;
    view7f0a05a8.setOnClickListener(null);
    view7f0a05a8 = null;
    view7f0a02b3.setOnClickListener(null);
    view7f0a02b3 = null;
    view7f0a02f5.setOnClickListener(null);
    view7f0a02f5 = null;
  }
}
