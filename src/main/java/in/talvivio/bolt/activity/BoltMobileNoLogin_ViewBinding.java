/*
 * Binds BoltMobileNoLogin's four view fields by id. Without a source view it searches the window's
 * decor view, and findRequiredViewAsType fails if a view is missing or has the wrong type. unbind
 * nulls those fields and clears target.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltMobileNoLogin_ViewBinding implements Unbinder {
  private BoltMobileNoLogin target;

  public BoltMobileNoLogin_ViewBinding(BoltMobileNoLogin target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoltMobileNoLogin_ViewBinding(BoltMobileNoLogin target, View source) {
    this.target = target;

    target.edt_mobileNo = Utils.findRequiredViewAsType(source, R.id.edt_mobileNo, "field 'edt_mobileNo'", EditText.class);
    target.sendbtn = Utils.findRequiredViewAsType(source, R.id.sendbtn, "field 'sendbtn'", Button.class);
    target.login_with_user = Utils.findRequiredViewAsType(source, R.id.login_with_user, "field 'login_with_user'", TextView.class);
    target.terms_of_use = Utils.findRequiredViewAsType(source, R.id.terms_of_use, "field 'terms_of_use'", TextView.class);
  }

  @Override
  public void unbind() {
    BoltMobileNoLogin target = this.target;
    // target is cleared on the first unbind, so a second call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_mobileNo = null;
    target.sendbtn = null;
    target.login_with_user = null;
    target.terms_of_use = null;
  }
}
