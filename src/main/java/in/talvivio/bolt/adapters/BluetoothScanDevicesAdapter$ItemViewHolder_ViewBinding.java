/*
 * Finds the device-name text and the arrow image of one Bluetooth scan row inside its inflated
 * view and stores them in the holder, then nulls them on unbind. Unbind may run only once; a
 * second call throws IllegalStateException because target is already cleared.
 */
package in.talvivio.bolt.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BluetoothScanDevicesAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private BluetoothScanDevicesAdapter.ItemViewHolder target;

  @UiThread
  public BluetoothScanDevicesAdapter$ItemViewHolder_ViewBinding(
      BluetoothScanDevicesAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the row layout or the view there has a different
    // type.
    target.bluetoothDeviceName = Utils.findRequiredViewAsType(source, R.id.bluetoothDeviceName, "field 'bluetoothDeviceName'", AppCompatTextView.class);
    target.bluetoothNext = Utils.findRequiredViewAsType(source, R.id.bluetoothNext, "field 'bluetoothNext'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothScanDevicesAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeated unbind fails fast.
    this.target = null;

    target.bluetoothDeviceName = null;
    target.bluetoothNext = null;
  }
}
