/*
 * Looks up the four row views in an inflated item layout and assigns them to a ViewHolder's
 * fields, then nulls them on unbind. The constructor fails through findRequiredViewAsType if any
 * id is missing from the layout or has the wrong view type.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltAddWatchContactAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BoltAddWatchContactAdapter.ViewHolder target;

  public BoltAddWatchContactAdapter$ViewHolder_ViewBinding(BoltAddWatchContactAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.numberLabel = Utils.findRequiredViewAsType(source, R.id.text_watchContactPhoneNumberLabel, "field 'numberLabel'", TextView.class);
    target.nameLabel = Utils.findRequiredViewAsType(source, R.id.text_watchContactNameLabel, "field 'nameLabel'", TextView.class);
    target.numberEdittext = Utils.findRequiredViewAsType(source, R.id.edt_watchContactPhoneNumber, "field 'numberEdittext'", EditText.class);
    target.nameEdittext = Utils.findRequiredViewAsType(source, R.id.edt_watchContactName, "field 'nameEdittext'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BoltAddWatchContactAdapter.ViewHolder target = this.target;
    // Target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberLabel = null;
    target.nameLabel = null;
    target.numberEdittext = null;
    target.nameEdittext = null;
  }
}
