/*
 * Wires BoltImmobilizeActivity to its layout. The constructor looks up each required view under
 * the given root and stores six of them in the activity's fields. It attaches debounced click
 * listeners that forward to the activity's handlers. The five clickable views are also kept in
 * this object so unbind can detach their listeners later. unbind must follow a completed
 * constructor, may run only once, and also clears the activity's view fields.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.helper.NonSwipeableViewPager;

public class BoltImmobilizeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private BoltImmobilizeActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other four view fields below
   * serve the same purpose.
   */
  private View view7f0a05d4;

  private View view7f0a05a8;

  private View view7f0a02b3;

  private View view7f0a033c;

  private View view7f0a02f5;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found; the activity must have set its content view before this runs.
   */
  public BoltImmobilizeActivity_ViewBinding(BoltImmobilizeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoltImmobilizeActivity_ViewBinding(final BoltImmobilizeActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent or the view has another type, so a layout change that
    // drops or retypes a view fails here at bind time.
    target.mViewPager = Utils.findRequiredViewAsType(source, in.talvivio.bolt.R.id.viewpager_immobilize, "field 'mViewPager'", NonSwipeableViewPager.class);
    view = Utils.findRequiredView(source, in.talvivio.bolt.R.id.text_mobilizedVehicles, "field 'mMobilizedVehicleText' and method 'onClickMobilizedVehicles'");
    target.mMobilizedVehicleText = Utils.castView(view, in.talvivio.bolt.R.id.text_mobilizedVehicles, "field 'mMobilizedVehicleText'", TextView.class);
    view7f0a05d4 = view;
    // The debouncing listener ignores clicks that come before the main thread has run again after
    // the last accepted one, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMobilizedVehicles();
      }
    });
    view = Utils.findRequiredView(source, in.talvivio.bolt.R.id.text_immobilizedVehicles, "field 'mImmobilizedVehicleText' and method 'onClickImmobilizedVehicles'");
    target.mImmobilizedVehicleText = Utils.castView(view, in.talvivio.bolt.R.id.text_immobilizedVehicles, "field 'mImmobilizedVehicleText'", TextView.class);
    view7f0a05a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImmobilizedVehicles();
      }
    });
    target.numberOfVehiclesBadge = Utils.findRequiredViewAsType(source, in.talvivio.bolt.R.id.text_immobilizedVehiclesBadge, "field 'numberOfVehiclesBadge'", TextView.class);
    target.immobilizeIcon = Utils.findRequiredViewAsType(source, in.talvivio.bolt.R.id.img_immobilizeIcon, "field 'immobilizeIcon'", ImageView.class);
    view = Utils.findRequiredView(source, in.talvivio.bolt.R.id.layout_Bluetooth, "field 'layout_bluetooth' and method 'layout_Bluetooth'");
    target.layout_bluetooth = Utils.castView(view, in.talvivio.bolt.R.id.layout_Bluetooth, "field 'layout_bluetooth'", LinearLayout.class);
    view7f0a033c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layout_Bluetooth();
      }
    });
    // The back and refresh images get click handlers only; no activity field receives them.
    view = Utils.findRequiredView(source, in.talvivio.bolt.R.id.img_goBackImmobilize, "method 'onClickGoBack'");
    view7f0a02b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBack();
      }
    });
    view = Utils.findRequiredView(source, in.talvivio.bolt.R.id.img_refreshImmobilizeMode, "method 'onClickRefreshImmobilizeMode'");
    view7f0a02f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefreshImmobilizeMode();
      }
    });
  }

  @Override
  public void unbind() {
    BoltImmobilizeActivity target = this.target;
    // A second call throws instead of going on, because the stored views are already null and
    // setOnClickListener on them would fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing both the activity's view references and the listeners lets the views and the
    // activity be released independently.
    target.mViewPager = null;
    target.mMobilizedVehicleText = null;
    target.mImmobilizedVehicleText = null;
    target.numberOfVehiclesBadge = null;
    target.immobilizeIcon = null;
    target.layout_bluetooth = null;

    view7f0a05d4.setOnClickListener(null);
    view7f0a05d4 = null;
    view7f0a05a8.setOnClickListener(null);
    view7f0a05a8 = null;
    view7f0a033c.setOnClickListener(null);
    view7f0a033c = null;
    view7f0a02b3.setOnClickListener(null);
    view7f0a02b3 = null;
    view7f0a02f5.setOnClickListener(null);
    view7f0a02f5 = null;
  }
}
