/*
 * Connects the views of the Bluetooth scan screen to the activity's fields and click handlers.
 * Each view is looked up by id under the source view, and a missing view fails at once. The
 * constructor must run after the layout is set. unbind reverses every assignment and detaches the
 * three listeners, and a second call throws.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class ClassicBluetoothActivity_ViewBinding implements Unbinder {
  private ClassicBluetoothActivity target;

  /**
   * Kept only so unbind can remove the listener set on the Bluetooth toggle; the next two fields
   * do the same for the scan text and back arrow.
   */
  private View view7f0a068e;

  private View view7f0a06e0;

  private View view7f0a02be;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public ClassicBluetoothActivity_ViewBinding(ClassicBluetoothActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassicBluetoothActivity_ViewBinding(final ClassicBluetoothActivity target, View source) {
    this.target = target;

    View view;
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toggle_bluetoothSwitch, "field 'toggle_bluetoothSwitch' and method 'toggleBluetooth'");
    target.toggle_bluetoothSwitch = Utils.castView(view, R.id.toggle_bluetoothSwitch, "field 'toggle_bluetoothSwitch'", ToggleButton.class);
    view7f0a068e = view;
    // The debouncing listener ignores repeat clicks until the main thread has handled the first
    // one, so a quick double tap reaches toggleBluetooth once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleBluetooth();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtScanDevice, "field 'txtScanDevice' and method 'scanDevice'");
    target.txtScanDevice = Utils.castView(view, R.id.txtScanDevice, "field 'txtScanDevice'", AppCompatTextView.class);
    view7f0a06e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanDevice();
      }
    });
    // The back arrow has no field on the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.img_goBackScanBluetooth, "method 'onClickBack'");
    view7f0a02be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    ClassicBluetoothActivity target = this.target;
    // Clearing target before the views makes a repeated unbind fail fast instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.toggle_bluetoothSwitch = null;
    target.txtScanDevice = null;

    view7f0a068e.setOnClickListener(null);
    view7f0a068e = null;
    view7f0a06e0.setOnClickListener(null);
    view7f0a06e0 = null;
    view7f0a02be.setOnClickListener(null);
    view7f0a02be = null;
  }
}
