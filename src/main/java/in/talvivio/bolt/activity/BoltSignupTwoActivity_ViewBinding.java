/*
 * Connects BoltSignupTwoActivity to its layout. The constructor fills the four code input fields
 * and attaches debouncing click listeners to three views: go back, resend OTP and submit OTP. Each
 * listener calls the matching activity method. The three clickable views are kept in fields so
 * that unbind can detach their listeners. unbind nulls the fields and listeners and may run only
 * once.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltSignupTwoActivity_ViewBinding implements Unbinder {
  private BoltSignupTwoActivity target;

  /**
   * Each of these three fields holds one clicked view only so that unbind can remove its listener
   * later.
   */
  private View view7f0a02c3;

  private View view7f0a0564;

  private View view7f0a030b;

  public BoltSignupTwoActivity_ViewBinding(BoltSignupTwoActivity target) {
    // Uses the window decor view as the root, so the lookups search the activity's full content.
    this(target, target.getWindow().getDecorView());
  }

  public BoltSignupTwoActivity_ViewBinding(final BoltSignupTwoActivity target, View source) {
    this.target = target;

    View view;
    // Each of the four code fields must exist in the layout as an EditText, or the constructor
    // throws with the quoted field name in its message.
    target.editcode1 = Utils.findRequiredViewAsType(source, R.id.edt_code1, "field 'editcode1'", EditText.class);
    target.editcode2 = Utils.findRequiredViewAsType(source, R.id.edt_code2, "field 'editcode2'", EditText.class);
    target.editcode3 = Utils.findRequiredViewAsType(source, R.id.edt_code3, "field 'editcode3'", EditText.class);
    target.editcode4 = Utils.findRequiredViewAsType(source, R.id.edt_code4, "field 'editcode4'", EditText.class);
    // The quoted method name appears in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.img_goBackSignUp2, "method 'OnClickGoBack'");
    view7f0a02c3 = view;
    // The debouncing listener drops a tap that comes right after another, so each action runs once
    // per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickGoBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_SendOtpAgain, "method 'onClickResendOtp'");
    view7f0a0564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResendOtp();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_submitOTP, "method 'onClickSubmitOtp'");
    view7f0a030b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmitOtp();
      }
    });
  }

  @Override
  public void unbind() {
    BoltSignupTwoActivity target = this.target;
    // Clearing the target first means a repeated unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editcode1 = null;
    target.editcode2 = null;
    target.editcode3 = null;
    target.editcode4 = null;

    // Detaching every listener removes the views' references to the activity through the anonymous
    // listeners.
    view7f0a02c3.setOnClickListener(null);
    view7f0a02c3 = null;
    view7f0a0564.setOnClickListener(null);
    view7f0a0564 = null;
    view7f0a030b.setOnClickListener(null);
    view7f0a030b = null;
  }
}
