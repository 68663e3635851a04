/*
 * Wires the mobile-entry activity to its layout. It looks up the number field by id and attaches
 * click listeners that call the submit and back methods. unbind clears the field and both
 * listeners and throws if called twice.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltForgotPasswordActivity_ViewBinding implements Unbinder {
  private BoltForgotPasswordActivity target;

  private View viewSource;

  private View viewSource2;

  public BoltForgotPasswordActivity_ViewBinding(BoltForgotPasswordActivity target) {
    // The decor view is used as the lookup root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public BoltForgotPasswordActivity_ViewBinding(final BoltForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception if the id is absent or the view is not an EditText.
    target.mobileNumber = Utils.findRequiredViewAsType(source, R.id.edt_forgotPassMobile, "field 'mobileNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_submitMobileForgotPass, "method 'onClickSubmitMobile'");
    viewSource = view;
    // Debouncing ignores a click while a previous one is pending, so a double tap sends only one
    // code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmitMobile();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_goBackSignUp2, "method 'OnClickGoBack'");
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickGoBack();
      }
    });
  }

  @Override
  public void unbind() {
    BoltForgotPasswordActivity target = this.target;
    // A null target means the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileNumber = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
  }
}
