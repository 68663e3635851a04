/*
 * Wires the confirmation activity to its layout. It looks up the four code fields by id into the
 * activity's fields and gives three views click listeners that call the back, submit and resend
 * methods. unbind clears those fields and listeners, and a second call throws.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltForgotPassConfirmationActivity_ViewBinding implements Unbinder {
  private BoltForgotPassConfirmationActivity target;

  private View viewSource;

  private View viewSource2;

  private View viewSource3;

  public BoltForgotPassConfirmationActivity_ViewBinding(BoltForgotPassConfirmationActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public BoltForgotPassConfirmationActivity_ViewBinding(final BoltForgotPassConfirmationActivity target,
      View source) {
    this.target = target;

    View view;
    // Lookup fails with an exception if the id is missing or is not an EditText. The quoted text
    // names the field in that error.
    target.editcode1 = Utils.findRequiredViewAsType(source, R.id.edt_requestOtp1, "field 'editcode1'", EditText.class);
    target.editcode2 = Utils.findRequiredViewAsType(source, R.id.edt_requestOtp2, "field 'editcode2'", EditText.class);
    target.editcode3 = Utils.findRequiredViewAsType(source, R.id.edt_requestOtp3, "field 'editcode3'", EditText.class);
    target.editcode4 = Utils.findRequiredViewAsType(source, R.id.edt_requestOtp4, "field 'editcode4'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_goBackSignUp2, "method 'goBackClick'");
    viewSource = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap runs the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_submitResquestPassOTP, "method 'onClickSubmitOtp'");
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmitOtp();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_SendOtpAgainResetPass, "method 'onClickSendOtpAgain'");
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendOtpAgain();
      }
    });
  }

  @Override
  public void unbind() {
    BoltForgotPassConfirmationActivity target = this.target;
    // A null target means unbind already ran, so repeated unbinding is reported rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editcode1 = null;
    target.editcode2 = null;
    target.editcode3 = null;
    target.editcode4 = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the released activity.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
  }
}
