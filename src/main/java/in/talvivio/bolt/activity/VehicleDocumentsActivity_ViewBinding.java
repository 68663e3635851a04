/*
 * Finds views in a vehicle-documents layout, stores seven of them in fields of the target
 * activity, and attaches click listeners that call the activity's handler methods. The
 * one-argument constructor searches the activity window's decor view, and the two-argument
 * constructor searches any given root view. Each clickable view is also kept in a field of this
 * binder so that unbind can later detach its listener. Clicks go through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind nulls the activity fields and
 * listeners, and may run only once per binder.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class VehicleDocumentsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how a second unbind call is
   * detected.
   */
  private VehicleDocumentsActivity target;

  /**
   * This and the other View fields below are held only so unbind can remove the listeners attached
   * in the constructor.
   */
  private View insuranceRenewalDateView;

  private View pollutionCheckDateView;

  private View uploadRcView;

  private View fitImage1View;

  private View fitImage2View;

  private View skipVehicleDocumentsView;

  private View addVehicleDocumentsView;

  public VehicleDocumentsActivity_ViewBinding(VehicleDocumentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VehicleDocumentsActivity_ViewBinding(final VehicleDocumentsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, with this description in the message, if the
    // id is missing from the layout; castView then throws if the view is not an AppCompatTextView.
    view = Utils.findRequiredView(source, R.id.txt_insurance_renewal_date, "field 'txt_insurance_renewal_date' and method 'ClickInsurance_renewal_date'");
    target.txt_insurance_renewal_date = Utils.castView(view, R.id.txt_insurance_renewal_date, "field 'txt_insurance_renewal_date'", AppCompatTextView.class);
    insuranceRenewalDateView = view;
    // The anonymous listener captures the activity, so it keeps the activity reachable until
    // unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ClickInsurance_renewal_date();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_pollution_check_date, "field 'txt_pollution_check_date' and method 'ClickPollutionCheckDate'");
    target.txt_pollution_check_date = Utils.castView(view, R.id.txt_pollution_check_date, "field 'txt_pollution_check_date'", AppCompatTextView.class);
    pollutionCheckDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.ClickPollutionCheckDate();
      }
    });
    // The RC and licence text views are bound as fields only, with no click handler, so they have
    // no matching View field here and unbind only nulls them.
    target.txt_upload_rc = Utils.findRequiredViewAsType(source, R.id.txt_upload_rc, "field 'txt_upload_rc'", AppCompatTextView.class);
    target.txt_upload_license = Utils.findRequiredViewAsType(source, R.id.txt_upload_license, "field 'txt_upload_license'", AppCompatTextView.class);
    // The RC image is both a field and a click target that calls uploadRc.
    view = Utils.findRequiredView(source, R.id.img_upload_rc, "field 'img_upload_rc' and method 'uploadRc'");
    target.img_upload_rc = Utils.castView(view, R.id.img_upload_rc, "field 'img_upload_rc'", ImageView.class);
    uploadRcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.uploadRc();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fit_image_1, "field 'img_fit_image_1' and method 'addFitImage1'");
    target.img_fit_image_1 = Utils.castView(view, R.id.img_fit_image_1, "field 'img_fit_image_1'", ImageView.class);
    fitImage1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addFitImage1();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fit_image_2, "field 'img_fit_image_2' and method 'addFitImage2'");
    target.img_fit_image_2 = Utils.castView(view, R.id.img_fit_image_2, "field 'img_fit_image_2'", ImageView.class);
    fitImage2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addFitImage2();
      }
    });
    // The skip and add-documents views are bound to methods only, so the activity gets no field
    // for them; only this binder holds them.
    view = Utils.findRequiredView(source, R.id.txt_skip_vehicle_documents, "method 'skipVehicleDocumentScreen'");
    skipVehicleDocumentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.skipVehicleDocumentScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addVehicleDocuments, "method 'addDocuments'");
    addVehicleDocumentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addDocuments();
      }
    });
  }

  @Override
  public void unbind() {
    VehicleDocumentsActivity target = this.target;
    // A second unbind call fails here instead of calling setOnClickListener on views that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the teardown, so even a partly finished unbind counts as done.
    this.target = null;

    target.txt_insurance_renewal_date = null;
    target.txt_pollution_check_date = null;
    target.txt_upload_rc = null;
    target.txt_upload_license = null;
    target.img_upload_rc = null;
    target.img_fit_image_1 = null;
    target.img_fit_image_2 = null;

    // Each listener is removed before its view field is nulled, because the field is the only
    // reference this binder has for detaching it.
    insuranceRenewalDateView.setOnClickListener(null);
    insuranceRenewalDateView = null;
    pollutionCheckDateView.setOnClickListener(null);
    pollutionCheckDateView = null;
    uploadRcView.setOnClickListener(null);
    uploadRcView = null;
    fitImage1View.setOnClickListener(null);
    fitImage1View = null;
    fitImage2View.setOnClickListener(null);
    fitImage2View = null;
    skipVehicleDocumentsView.setOnClickListener(null);
    skipVehicleDocumentsView = null;
    addVehicleDocumentsView.setOnClickListener(null);
    addVehicleDocumentsView = null;
  }
}
