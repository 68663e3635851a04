/*
 * Connects a ShareMultipleVehicleFragment to its inflated layout. The constructor looks up the
 * vehicle RecyclerView and the search EditText and assigns them into the fragment's fields. It
 * then attaches a TextWatcher that forwards each text change to the fragment. unbind reverses this
 * and may run only once per binding.
 */
package in.talvivio.bolt.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class ShareMultipleVehicleFragment_ViewBinding implements Unbinder {
  private ShareMultipleVehicleFragment target;

  /**
   * The search view and its watcher are kept so unbind can remove the very same listener instance
   * it added.
   */
  private View edtSearchInfoView;
  private TextWatcher edtSearchInfoTextWatcher;

  public ShareMultipleVehicleFragment_ViewBinding(
      final ShareMultipleVehicleFragment target, View source) {
    this.target = target;

    target.list_vehicleShare =
        Utils.findRequiredViewAsType(
            source, R.id.list_vehicleShare, "field 'list_vehicleShare'", RecyclerView.class);
    View view =
        Utils.findRequiredView(
            source, R.id.edt_searchShareInfoVehicleList,
            "field 'edt_searchShareInfoVehicleList' and method 'onTextChanged'");
    target.edt_searchShareInfoVehicleList =
        Utils.castView(
            view, R.id.edt_searchShareInfoVehicleList, "field 'edt_searchShareInfoVehicleList'",
            EditText.class);
    edtSearchInfoView = view;
    edtSearchInfoTextWatcher =
        new TextWatcher() {
          @Override
          public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            // Only the new text is forwarded; the start, before and count arguments are dropped,
            // and the before/after callbacks do nothing.
            target.onTextChanged(p0);
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void afterTextChanged(Editable s) {}
        };
    ((TextView) view).addTextChangedListener(edtSearchInfoTextWatcher);
  }

  @Override
  public void unbind() {
    ShareMultipleVehicleFragment target = this.target;
    // A second unbind throws because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_vehicleShare = null;
    target.edt_searchShareInfoVehicleList = null;

    ((TextView) edtSearchInfoView).removeTextChangedListener(edtSearchInfoTextWatcher);
    edtSearchInfoTextWatcher = null;
    edtSearchInfoView = null;
  }
}
