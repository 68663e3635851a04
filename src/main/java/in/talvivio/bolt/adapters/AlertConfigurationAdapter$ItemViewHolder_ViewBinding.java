/*
 * Finds the four TextViews of one alert-template row inside its inflated view and stores them in
 * the holder's fields, then nulls them again on unbind. The constructor must run before the holder
 * reads those fields, and unbind can succeed only once.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class AlertConfigurationAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private AlertConfigurationAdapter.ItemViewHolder target;

  @UiThread
  public AlertConfigurationAdapter$ItemViewHolder_ViewBinding(
      AlertConfigurationAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view there is
    // not a TextView, so a layout change fails at bind time rather than later with a null field.
    target.text_templateNumber = Utils.findRequiredViewAsType(source, R.id.text_templateNumber, "field 'text_templateNumber'", TextView.class);
    target.text_templateNameList = Utils.findRequiredViewAsType(source, R.id.text_templateNameList, "field 'text_templateNameList'", TextView.class);
    target.text_viewTemplateDevices = Utils.findRequiredViewAsType(source, R.id.text_viewTemplateDevices, "field 'text_viewTemplateDevices'", TextView.class);
    target.text_editDetails = Utils.findRequiredViewAsType(source, R.id.text_editDetails, "field 'text_editDetails'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertConfigurationAdapter.ItemViewHolder target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes any later unbind call fail fast.
    this.target = null;

    target.text_templateNumber = null;
    target.text_templateNameList = null;
    target.text_viewTemplateDevices = null;
    target.text_editDetails = null;
  }
}
