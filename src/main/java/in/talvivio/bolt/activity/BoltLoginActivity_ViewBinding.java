/*
 * Connects BoltLoginActivity's two text fields and six clickable views by id under a given root
 * view. The constructor looks up each view, attaches a debouncing listener that calls the matching
 * handler, and keeps the view in a field so unbind can detach the listener later. unbind nulls the
 * activity's fields and every stored view, and it can run only once.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Binds the username and password fields and the login, sign-up, forgot-password, help and OTP
 * click handlers onto the activity.
 */
public class BoltLoginActivity_ViewBinding implements Unbinder {
  private BoltLoginActivity target;

  private View viewBtnLogin;

  private View viewTextSignUp;

  private View viewTextForgotPassword;

  private View viewTextLoginHelp;

  private View viewTextLoginWithMobile;

  private View viewTextLoginWithOtp;

  public BoltLoginActivity_ViewBinding(BoltLoginActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public BoltLoginActivity_ViewBinding(final BoltLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not an EditText; the quoted
    // text only names the target in that error message.
    target.edt_loginUsername = Utils.findRequiredViewAsType(source, R.id.edt_loginUsername, "field 'edt_loginUsername'", EditText.class);
    target.edt_loginPassword = Utils.findRequiredViewAsType(source, R.id.edt_loginPassword, "field 'edt_loginPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClickLogin'");
    viewBtnLogin = view;
    // ButterKnife's debouncing listener ignores clicks that follow each other too quickly, so a
    // fast double tap starts a single login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_signUp, "method 'onClickSignUp'");
    viewTextSignUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_forgotPassword, "method 'onClickForgotPassword'");
    viewTextForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgotPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_loginHelp, "method 'onClickHelp'");
    viewTextLoginHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_loginWithMobile, "method 'onClickLoginWithMobile'");
    viewTextLoginWithMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginWithMobile();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_loginWithOtp, "method 'onClickLoginWithOtp'");
    viewTextLoginWithOtp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginWithOtp();
      }
    });
  }

  @Override
  public void unbind() {
    BoltLoginActivity target = this.target;
    // The first call nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_loginUsername = null;
    target.edt_loginPassword = null;

    // Detaching each listener drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTextSignUp.setOnClickListener(null);
    viewTextSignUp = null;
    viewTextForgotPassword.setOnClickListener(null);
    viewTextForgotPassword = null;
    viewTextLoginHelp.setOnClickListener(null);
    viewTextLoginHelp = null;
    viewTextLoginWithMobile.setOnClickListener(null);
    viewTextLoginWithMobile = null;
    viewTextLoginWithOtp.setOnClickListener(null);
    viewTextLoginWithOtp = null;
  }
}
