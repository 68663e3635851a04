/*
 * Connects BluetoothScanActivity's layout views to its fields and sends four kinds of clicks to
 * its methods, then undoes it on unbind. Each required view is found under the root and cast to
 * its field's type. The Bluetooth toggle, scan label, classic-Bluetooth label and back image each
 * get a debouncing click listener, and those four views are stored so unbind can detach them.
 * unbind clears target first, so only the first call succeeds and any later one throws.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BluetoothScanActivity_ViewBinding implements Unbinder {
  private BluetoothScanActivity target;

  private View view7f0a068e;

  private View view7f0a0707;

  private View view7f0a06d3;

  private View view7f0a02be;

  public BluetoothScanActivity_ViewBinding(BluetoothScanActivity target) {
    // The decor view is the search root, so setContentView must have run before binding or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public BluetoothScanActivity_ViewBinding(final BluetoothScanActivity target, View source) {
    this.target = target;

    View view;
    target.recycler_ble_devices = Utils.findRequiredViewAsType(source, R.id.recycler_ble_devices, "field 'recycler_ble_devices'", RecyclerView.class);
    // A single lookup feeds both the field and the click handler; the text appears in the error if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.toggle_bluetoothSwitch, "field 'toggle_bluetoothSwitch' and method 'toggleBluetooth'");
    target.toggle_bluetoothSwitch = Utils.castView(view, R.id.toggle_bluetoothSwitch, "field 'toggle_bluetoothSwitch'", ToggleButton.class);
    view7f0a068e = view;
    // Debouncing drops clicks that follow one another too fast, so one quick double tap toggles
    // Bluetooth once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleBluetooth();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_scanDevices, "field 'txt_scanDevices' and method 'scanDevices'");
    target.txt_scanDevices = Utils.castView(view, R.id.txt_scanDevices, "field 'txt_scanDevices'", TextView.class);
    view7f0a0707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanDevices();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtClassicBluetooth, "field 'txtClassicBluetooth' and method 'openClassicBluetooth'");
    target.txtClassicBluetooth = Utils.castView(view, R.id.txtClassicBluetooth, "field 'txtClassicBluetooth'", TextView.class);
    view7f0a06d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openClassicBluetooth();
      }
    });
    // The back image is bound only for its click, so it has no field and only its view is stored.
    view = Utils.findRequiredView(source, R.id.img_goBackScanBluetooth, "method 'goBackClick'");
    view7f0a02be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    BluetoothScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes a repeat unbind throw at the check above.
    this.target = null;

    target.recycler_ble_devices = null;
    target.toggle_bluetoothSwitch = null;
    target.txt_scanDevices = null;
    target.txtClassicBluetooth = null;

    // Removing the listeners drops the views' references to the activity captured in each one.
    view7f0a068e.setOnClickListener(null);
    view7f0a068e = null;
    view7f0a0707.setOnClickListener(null);
    view7f0a0707 = null;
    view7f0a06d3.setOnClickListener(null);
    view7f0a06d3 = null;
    view7f0a02be.setOnClickListener(null);
    view7f0a02be = null;
  }
}
