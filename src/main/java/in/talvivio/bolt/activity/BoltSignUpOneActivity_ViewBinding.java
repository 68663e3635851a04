/*
 * Connects the sign-up activity's annotated fields and click methods to the views of its layout,
 * and later releases them. The constructor looks up each view by id, casts it, stores it on the
 * activity and attaches debouncing click listeners to the four clickable views, keeping those
 * views in its own fields. unbind clears the activity's fields and those listeners, and may be
 * called only once after construction.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;

import in.talvivio.bolt.R;

public class BoltSignUpOneActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null and uses that to detect a second call.
   */
  private BoltSignUpOneActivity target;

  /**
   * Each of these four view fields is kept only so unbind can remove the listener set on that
   * view.
   */
  private View view7f0a0479;

  private View view7f0a00f5;

  private View view7f0a02c2;

  private View view7f0a0307;

  public BoltSignUpOneActivity_ViewBinding(BoltSignUpOneActivity target) {
    // Binds against the window's decor view, so ids anywhere in the activity's content are found.
    this(target, target.getWindow().getDecorView());
  }

  public BoltSignUpOneActivity_ViewBinding(final BoltSignUpOneActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, so a layout change fails here at bind time rather than on first use.
    target.edt_SignUpUsername = Utils.findRequiredViewAsType(source, R.id.edt_SignUpUsername, "field 'edt_SignUpUsername'", EditText.class);
    target.edt_signupPassword = Utils.findRequiredViewAsType(source, R.id.edt_signupPassword, "field 'edt_signupPassword'", EditText.class);
    target.edt_signupConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edt_signupConfirmPassword, "field 'edt_signupConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.password_toggle, "field 'password_toggle' and method 'password_toggle_method'");
    target.password_toggle = Utils.castView(view, R.id.password_toggle, "field 'password_toggle'", AppCompatImageView.class);
    view7f0a0479 = view;
    // DebouncingOnClickListener ignores further clicks until the first has been handled, so a
    // quick double tap calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.password_toggle_method();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_password_toggle, "field 'confirm_password_toggle' and method 'confirm_password_toggle_method'");
    target.confirm_password_toggle = Utils.castView(view, R.id.confirm_password_toggle, "field 'confirm_password_toggle'", AppCompatImageView.class);
    view7f0a00f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm_password_toggle_method();
      }
    });
    target.password_correction = Utils.findRequiredViewAsType(source, R.id.password_correction, "field 'password_correction'", AppCompatImageView.class);
    target.confirm_password_correction = Utils.findRequiredViewAsType(source, R.id.confirm_password_correction, "field 'confirm_password_correction'", AppCompatImageView.class);
    target.ccp = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'ccp'", CountryCodePicker.class);
    // The back and submit images only take clicks, so no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.img_goBackSignUp1, "method 'OnClickGoBack'");
    view7f0a02c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickGoBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_signUpOneSubmit, "method 'signUpSubmit'");
    view7f0a0307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    BoltSignUpOneActivity target = this.target;
    // A second unbind throws instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_SignUpUsername = null;
    target.edt_signupPassword = null;
    target.edt_signupConfirmPassword = null;
    target.password_toggle = null;
    target.confirm_password_toggle = null;
    target.password_correction = null;
    target.confirm_password_correction = null;
    target.ccp = null;

    // Removing the listeners drops their references to the activity along with the stored views.
    view7f0a0479.setOnClickListener(null);
    view7f0a0479 = null;
    view7f0a00f5.setOnClickListener(null);
    view7f0a00f5 = null;
    view7f0a02c2.setOnClickListener(null);
    view7f0a02c2 = null;
    view7f0a0307.setOnClickListener(null);
    view7f0a0307 = null;
  }
}
