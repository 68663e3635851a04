/*
 * Binds the profile screen's views to the activity. Six views are both stored in activity fields
 * and given tap handlers, three text views are only stored, and two more views get handlers
 * without any activity field being set. Each handler only forwards to a method of the activity.
 * unbind nulls every stored field and detaches every listener, and may run only once.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; a null value marks the bindings as cleared.
   */
  private BoltProfileActivity target;

  /**
   * The fields from here down hold each clickable view so unbind can remove its listener, even for
   * views whose activity field it nulls.
   */
  private View textName;

  private View textEmail;

  private View textGoogleAssistantEmail;

  private View textResetPassword;

  private View textViewImage;

  private View layoutPaymentHistory;

  private View imgGoBackProfilePage;

  private View layoutNumberOfVehicles;

  public BoltProfileActivity_ViewBinding(BoltProfileActivity target) {
    // Uses the decor view as the root, so ids are searched across the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public BoltProfileActivity_ViewBinding(final BoltProfileActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so the exception raised for a
    // missing id says what needed it.
    view = Utils.findRequiredView(source, R.id.text_name, "field 'mOwnerName' and method 'onClickChangUsername'");
    // castView checks that the found view is a TextView and throws, citing the same id, if it is
    // not.
    target.mOwnerName = Utils.castView(view, R.id.text_name, "field 'mOwnerName'", TextView.class);
    textName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangUsername();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_email, "field 'email' and method 'onClickChangEmail'");
    target.email = Utils.castView(view, R.id.text_email, "field 'email'", TextView.class);
    textEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_google_assistant_email, "field 'text_google_assistant_email' and method 'onClickChangeGoogleAssistantEmail'");
    target.text_google_assistant_email = Utils.castView(view, R.id.text_google_assistant_email, "field 'text_google_assistant_email'", TextView.class);
    textGoogleAssistantEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeGoogleAssistantEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_resetPassword, "field 'resetPassword' and method 'onClickResetPassword'");
    target.resetPassword = Utils.castView(view, R.id.text_resetPassword, "field 'resetPassword'", TextView.class);
    textResetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResetPassword();
      }
    });
    // These three are display-only; no listener is set, so unbind only nulls them.
    target.noOfVehicles = Utils.findRequiredViewAsType(source, R.id.text_noOfVehicles, "field 'noOfVehicles'", TextView.class);
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.text_appVersion, "field 'appVersion'", TextView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.text_userName, "field 'textUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_view_image, "field 'text_view_image' and method 'onViewImageClick'");
    target.text_view_image = Utils.castView(view, R.id.text_view_image, "field 'text_view_image'", TextView.class);
    textViewImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_paymentHistory, "field 'paymentHistoryLayout' and method 'paymentHistory'");
    // The payment-history row is bound as a LinearLayout; a different view type under this id
    // would fail the cast.
    target.paymentHistoryLayout = Utils.castView(view, R.id.layout_paymentHistory, "field 'paymentHistoryLayout'", LinearLayout.class);
    layoutPaymentHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.paymentHistory();
      }
    });
    // Bound only for its click; no activity field is set for this image.
    view = Utils.findRequiredView(source, R.id.img_goBackProfilePage, "method 'onClickGoBackProfile'");
    imgGoBackProfilePage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBackProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_numberOfVehicles, "method 'onClickNumberOfVehicles'");
    layoutNumberOfVehicles = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumberOfVehicles();
      }
    });
  }

  @Override
  public void unbind() {
    BoltProfileActivity target = this.target;
    // A second unbind call fails here instead of dereferencing listeners that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be released even if the activity object
    // outlives its layout.
    target.mOwnerName = null;
    target.email = null;
    target.text_google_assistant_email = null;
    target.resetPassword = null;
    target.noOfVehicles = null;
    target.appVersion = null;
    target.textUserName = null;
    target.text_view_image = null;
    target.paymentHistoryLayout = null;

    // Listeners are removed before the references are dropped; each anonymous listener holds the
    // activity, so leaving them set would keep it reachable from the views.
    textName.setOnClickListener(null);
    textName = null;
    textEmail.setOnClickListener(null);
    textEmail = null;
    textGoogleAssistantEmail.setOnClickListener(null);
    textGoogleAssistantEmail = null;
    textResetPassword.setOnClickListener(null);
    textResetPassword = null;
    textViewImage.setOnClickListener(null);
    textViewImage = null;
    layoutPaymentHistory.setOnClickListener(null);
    layoutPaymentHistory = null;
    imgGoBackProfilePage.setOnClickListener(null);
    imgGoBackProfilePage = null;
    layoutNumberOfVehicles.setOnClickListener(null);
    layoutNumberOfVehicles = null;
  }
}
