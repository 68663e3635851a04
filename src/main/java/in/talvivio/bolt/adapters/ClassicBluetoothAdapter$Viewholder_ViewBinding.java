/*
 * Attaches the device-name text view of a Bluetooth row to its holder and clears it on unbind. A
 * missing id throws during construction, and a second unbind throws because the target is already
 * null.
 */
package in.talvivio.bolt.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class ClassicBluetoothAdapter$Viewholder_ViewBinding implements Unbinder {
  private ClassicBluetoothAdapter.Viewholder target;

  public ClassicBluetoothAdapter$Viewholder_ViewBinding(ClassicBluetoothAdapter.Viewholder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.bluetoothDeviceName, "field 'name'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ClassicBluetoothAdapter.Viewholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
