/*
 * Binds BoltConfirmImmobilizeActivity's four text fields and wires its back and confirm buttons to
 * the activity's handler methods through debouncing listeners. The constructor fills the fields
 * and keeps the two clickable views in this object. unbind may run only once; it clears the fields
 * and removes both listeners.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltConfirmImmobilizeActivity_ViewBinding implements Unbinder {
  private BoltConfirmImmobilizeActivity target;

  private View view7f0a02ad;

  private View view7f0a02d5;

  /**
   * Searches from the window's decor view, so it works only once the activity has set its content
   * view.
   */
  public BoltConfirmImmobilizeActivity_ViewBinding(BoltConfirmImmobilizeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoltConfirmImmobilizeActivity_ViewBinding(
      final BoltConfirmImmobilizeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is missing. castView
    // throws if the view is not an EditText.
    view =
        Utils.findRequiredView(source, R.id.edt_immobilizeConfirm1, "field 'mConfirm1'");
    target.mConfirm1 = Utils.castView(view, R.id.edt_immobilizeConfirm1, "field 'mConfirm1'", EditText.class);
    view =
        Utils.findRequiredView(source, R.id.edt_immobilizeConfirm2, "field 'mConfirm2'");
    target.mConfirm2 = Utils.castView(view, R.id.edt_immobilizeConfirm2, "field 'mConfirm2'", EditText.class);
    view =
        Utils.findRequiredView(source, R.id.edt_immobilizeConfirm3, "field 'mConfirm3'");
    target.mConfirm3 = Utils.castView(view, R.id.edt_immobilizeConfirm3, "field 'mConfirm3'", EditText.class);
    view =
        Utils.findRequiredView(source, R.id.edt_immobilizeConfirm4, "field 'mConfirm4'");
    target.mConfirm4 = Utils.castView(view, R.id.edt_immobilizeConfirm4, "field 'mConfirm4'", EditText.class);
    view =
        Utils.findRequiredView(
            source, R.id.img_goBackConfirmImmobilize, "method 'onClickGoBack'");
    // Kept only so unbind can remove this listener; the activity has no field for the back button.
    view7f0a02ad = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClickGoBack();
          }
        });

    view = Utils.findRequiredView(source, R.id.img_immobilizeConfirm, "method 'onCLickConfirmation'");
    view7f0a02d5 = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onCLickConfirmation();
          }
        });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag: a second unbind finds null and throws.
    BoltConfirmImmobilizeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirm1 = null;
    target.mConfirm2 = null;
    target.mConfirm3 = null;
    target.mConfirm4 = null;

    // Detaching the listeners drops their references to the activity, which would otherwise stay
    // reachable through the views.
    view7f0a02ad.setOnClickListener(null);
    view7f0a02ad = null;
    view7f0a02d5.setOnClickListener(null);
    view7f0a02d5 = null;
  }
}
