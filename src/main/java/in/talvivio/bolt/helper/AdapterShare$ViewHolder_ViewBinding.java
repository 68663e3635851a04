/*
 * Binds the name and logo views of an AdapterShare.ViewHolder by id inside a row view, and clears
 * them again on unbind.
 */
package in.talvivio.bolt.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class AdapterShare$ViewHolder_ViewBinding implements Unbinder {
  private AdapterShare.ViewHolder target;

  public AdapterShare$ViewHolder_ViewBinding(AdapterShare.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row lacks the id or the view there has another type; the quoted text names the
    // field in that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.txtView, "field 'name'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.imageShareView, "field 'logo'", ImageView.class);
  }

  @Override
  public void unbind() {
    AdapterShare.ViewHolder target = this.target;
    // A second unbind fails here, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.logo = null;
  }
}
