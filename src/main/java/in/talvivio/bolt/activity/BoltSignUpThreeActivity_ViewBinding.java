/*
 * Connects BoltSignUpThreeActivity to its layout. The constructor looks up four views from a root
 * view, assigns them into the activity's fields, and routes taps on the submit image to
 * submitClick through a debouncing listener. unbind reverses all of this exactly once.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltSignUpThreeActivity_ViewBinding implements Unbinder {
  private BoltSignUpThreeActivity target;

  private View view7f0a02cf;

  /**
   * The activity's window decor view serves as the root, so the lookups search the whole content
   * view.
   */
  public BoltSignUpThreeActivity_ViewBinding(BoltSignUpThreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoltSignUpThreeActivity_ViewBinding(final BoltSignUpThreeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not the expected class; the quoted
    // text names the field in that error.
    target.edt_fullName = Utils.findRequiredViewAsType(source, R.id.edt_fullName, "field 'edt_fullName'", EditText.class);
    target.edt_emailID = Utils.findRequiredViewAsType(source, R.id.edt_emailID, "field 'edt_emailID'", EditText.class);
    target.edt_dealer_user_name = Utils.findRequiredViewAsType(source, R.id.edt_dealer_user_name, "field 'edt_dealer_user_name'", EditText.class);
    target.layout_merchant = Utils.findRequiredViewAsType(source, R.id.layout_merchant, "field 'layout_merchant'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_helloSubmit, "method 'submitClick'");
    view7f0a02cf = view;
    // The debouncing listener ignores a tap that arrives right after another, so a double tap does
    // not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick();
      }
    });
  }

  @Override
  public void unbind() {
    BoltSignUpThreeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_fullName = null;
    target.edt_emailID = null;
    target.edt_dealer_user_name = null;
    target.layout_merchant = null;

    // Removing the listener drops the view's reference to the activity held by the anonymous
    // listener.
    view7f0a02cf.setOnClickListener(null);
    view7f0a02cf = null;
  }
}
