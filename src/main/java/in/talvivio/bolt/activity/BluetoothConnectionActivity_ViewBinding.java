/*
 * Connects a BluetoothConnectionActivity's layout views to its fields and sends three kinds of
 * clicks to its methods, then undoes all of it on unbind. The constructor finds each required view
 * under the given root, casts it to the field's type, and attaches a debouncing click listener to
 * the mobilize toggle, the retry text and the back image. Those three clicked views are kept so
 * unbind can later detach their listeners. unbind can succeed once: it clears target first, so a
 * second call throws.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BluetoothConnectionActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards means the bindings are already cleared.
   */
  private BluetoothConnectionActivity target;

  private View view7f0a069e;

  private View view7f0a0706;

  private View view7f0a02ae;

  public BluetoothConnectionActivity_ViewBinding(BluetoothConnectionActivity target) {
    // Searches the window's decor view, so the activity's content view must be set before this
    // runs or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public BluetoothConnectionActivity_ViewBinding(final BluetoothConnectionActivity target,
      View source) {
    this.target = target;

    View view;
    target.text_bleDeviceName = Utils.findRequiredViewAsType(source, R.id.text_bleDeviceName, "field 'text_bleDeviceName'", TextView.class);
    // One lookup serves both the field and the click method; findRequiredView fails if the id is
    // absent, and the text names what needed it in that error.
    view = Utils.findRequiredView(source, R.id.toggle_mobilizeSwitch, "field 'toggle_mobilizeSwitch' and method 'mobilize'");
    target.toggle_mobilizeSwitch = Utils.castView(view, R.id.toggle_mobilizeSwitch, "field 'toggle_mobilizeSwitch'", ToggleButton.class);
    view7f0a069e = view;
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so a rapid
    // double tap calls mobilize once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mobilize();
      }
    });
    target.ic_ble_status_connected = Utils.findRequiredViewAsType(source, R.id.ic_ble_status_connected, "field 'ic_ble_status_connected'", AppCompatImageView.class);
    target.ic_ble_status_imeiChecked = Utils.findRequiredViewAsType(source, R.id.ic_ble_status_imeiChecked, "field 'ic_ble_status_imeiChecked'", AppCompatImageView.class);
    target.ic_ble_status_authorised = Utils.findRequiredViewAsType(source, R.id.ic_ble_status_authorised, "field 'ic_ble_status_authorised'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.txt_retryConnection, "field 'txt_retryConnection' and method 'onClickRetry'");
    target.txt_retryConnection = Utils.castView(view, R.id.txt_retryConnection, "field 'txt_retryConnection'", AppCompatTextView.class);
    view7f0a0706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetry();
      }
    });
    // The back image has no field; only its view is stored, so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.img_goBackConnectionBluetooth, "method 'goBackClick'");
    view7f0a02ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    BluetoothConnectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind stop at the check above instead of
    // repeating this work.
    this.target = null;

    target.text_bleDeviceName = null;
    target.toggle_mobilizeSwitch = null;
    target.ic_ble_status_connected = null;
    target.ic_ble_status_imeiChecked = null;
    target.ic_ble_status_authorised = null;
    target.txt_retryConnection = null;

    // Each listener captured the final target, so detaching them releases the activity from the
    // views.
    view7f0a069e.setOnClickListener(null);
    view7f0a069e = null;
    view7f0a0706.setOnClickListener(null);
    view7f0a0706 = null;
    view7f0a02ae.setOnClickListener(null);
    view7f0a02ae = null;
  }
}
