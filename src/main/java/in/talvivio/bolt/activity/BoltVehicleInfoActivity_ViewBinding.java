/*
 * Connects BoltVehicleInfoActivity to the views of its layout and sends their clicks back to it.
 * The constructor finds each view by id under a root view and assigns most of them to activity
 * fields. Twenty-one views also get a debounced click listener that calls one no-argument handler
 * on the activity, such as onClickVehicleNumber or onClickRenewSubscription. Views shown for
 * display only, like the driver, IMEI, phone and subscription-date views, are stored without
 * listeners. unbind undoes this exactly once: it nulls the thirty activity fields and then
 * detaches the twenty-one listeners.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltVehicleInfoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind nulls it, so a null value means the bindings are gone and another
   * unbind call will throw.
   */
  private BoltVehicleInfoActivity target;

  /**
   * One reference per view that received a click listener, in binding order, so unbind can detach
   * each listener. goBackViewRef and renewSubscriptionViewRef are the only references to those two
   * views, because the activity has no field for them.
   */
  private View vehicleNumberViewRef;
  private View dateAddedViewRef;
  private View registrationCertificateViewRef;
  private View pollutionImageViewRef;
  private View insuranceImageViewRef;
  private View insuranceDateViewRef;
  private View pollutionDateViewRef;
  private View headerViewRef;
  private View fitnessExpiryDateViewRef;
  private View nationalPermitExpiryDateViewRef;
  private View fiveYearsPermitExpiryDateViewRef;
  private View taxExpiryDateViewRef;
  private View fitnessImageViewRef;
  private View nationalPermitImageViewRef;
  private View fiveYearsPermitImageViewRef;
  private View taxImageViewRef;
  private View plateNumberViewRef;
  private View chassisNumberViewRef;
  private View nextServiceDateViewRef;
  private View goBackViewRef;
  private View renewSubscriptionViewRef;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity has set its
   * content; any id outside that hierarchy makes the lookups throw.
   */
  public BoltVehicleInfoActivity_ViewBinding(BoltVehicleInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run top to bottom. The first view that is missing or has the wrong type throws
   * IllegalStateException. At that point the activity has only the fields bound before it, and
   * listeners are already attached to the earlier views.
   */
  public BoltVehicleInfoActivity_ViewBinding(final BoltVehicleInfoActivity target, View source) {
    this.target = target;

    // One local is reused for each view that needs both a field and a listener: it is fetched as a
    // View, cast into the activity field, stored in its matching ViewRef field, then given the
    // listener.
    View view;
    // The description names both the field and the handler, so an error message shows which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.text_vehicleNumber, "field 'vehicleNumberText' and method 'onClickVehicleNumber'");
    target.vehicleNumberText = Utils.castView(view, R.id.text_vehicleNumber, "field 'vehicleNumberText'", TextView.class);
    vehicleNumberViewRef = view;
    // The debouncing listener drops clicks on any debounced view until it re-arms itself on the
    // main thread, so two quick taps on different date fields run only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Handlers take no arguments and the clicked view is not passed on, so each handler serves
        // exactly one view.
        target.onClickVehicleNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_dateAdded, "field 'dateAddedText' and method 'onClickDateAdded'");
    target.dateAddedText = Utils.castView(view, R.id.text_dateAdded, "field 'dateAddedText'", TextView.class);
    dateAddedViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDateAdded();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_registrationCertificate, "field 'registrationCertificateText' and method 'onClickRegistrationCertificate'");
    target.registrationCertificateText = Utils.castView(view, R.id.text_registrationCertificate, "field 'registrationCertificateText'", TextView.class);
    registrationCertificateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegistrationCertificate();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_viewPollutionImage, "field 'pollutionImageText' and method 'onClickPollutionCertificate'");
    target.pollutionImageText = Utils.castView(view, R.id.text_viewPollutionImage, "field 'pollutionImageText'", TextView.class);
    pollutionImageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPollutionCertificate();
      }
    });
    // The handler is called by the exact name onClickinsuranceCertificate; renaming it in the
    // activity requires changing this call as well.
    view = Utils.findRequiredView(source, R.id.text_viewInsuranceImage, "field 'insuranceImageText' and method 'onClickinsuranceCertificate'");
    target.insuranceImageText = Utils.castView(view, R.id.text_viewInsuranceImage, "field 'insuranceImageText'", TextView.class);
    insuranceImageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickinsuranceCertificate();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_insuranceExpiryDate, "field 'insuranceDateText' and method 'onClickInsuranceExpiryDate'");
    target.insuranceDateText = Utils.castView(view, R.id.text_insuranceExpiryDate, "field 'insuranceDateText'", TextView.class);
    insuranceDateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInsuranceExpiryDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_pollutionExpiryDate, "field 'pollutionDateText' and method 'onClickPollutionExpiryDate'");
    target.pollutionDateText = Utils.castView(view, R.id.text_pollutionExpiryDate, "field 'pollutionDateText'", TextView.class);
    pollutionDateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPollutionExpiryDate();
      }
    });
    // Unlike the other expiry dates, the subscription date gets no listener, so tapping it
    // triggers nothing from this class.
    target.subscriptionDateText = Utils.findRequiredViewAsType(source, R.id.text_subscriptionExpiryDate, "field 'subscriptionDateText'", TextView.class);
    // A tap on the header text runs onClickVehicleName, a different handler from the vehicle
    // number's onClickVehicleNumber.
    view = Utils.findRequiredView(source, R.id.text_vehicleNameSubscriptionHeader, "field 'headerText' and method 'onClickVehicleName'");
    target.headerText = Utils.castView(view, R.id.text_vehicleNameSubscriptionHeader, "field 'headerText'", TextView.class);
    headerViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVehicleName();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_fitnessExpiryDate, "field 'text_fitnessExpiryDate' and method 'onClickFitnessExpiryDate'");
    target.text_fitnessExpiryDate = Utils.castView(view, R.id.text_fitnessExpiryDate, "field 'text_fitnessExpiryDate'", TextView.class);
    fitnessExpiryDateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFitnessExpiryDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_nationalPermitExpiryDate, "field 'text_nationalPermitExpiryDate' and method 'onClickNationalExpiryDate'");
    target.text_nationalPermitExpiryDate = Utils.castView(view, R.id.text_nationalPermitExpiryDate, "field 'text_nationalPermitExpiryDate'", TextView.class);
    nationalPermitExpiryDateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNationalExpiryDate();
      }
    });
    // The handler here is onClickYearExpiryDate, and the id and field use the spelling 5Years,
    // while the ref field spells it fiveYears.
    view = Utils.findRequiredView(source, R.id.text_5YearsPermitExpiryDate, "field 'text_5YearsPermitExpiryDate' and method 'onClickYearExpiryDate'");
    target.text_5YearsPermitExpiryDate = Utils.castView(view, R.id.text_5YearsPermitExpiryDate, "field 'text_5YearsPermitExpiryDate'", TextView.class);
    fiveYearsPermitExpiryDateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickYearExpiryDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_taxExpiryDate, "field 'text_taxExpiryDate' and method 'onClickTaxExpiryDate'");
    target.text_taxExpiryDate = Utils.castView(view, R.id.text_taxExpiryDate, "field 'text_taxExpiryDate'", TextView.class);
    taxExpiryDateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTaxExpiryDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_viewFitnessImage, "field 'text_viewFitnessImage' and method 'onViewFitnessImage'");
    target.text_viewFitnessImage = Utils.castView(view, R.id.text_viewFitnessImage, "field 'text_viewFitnessImage'", TextView.class);
    fitnessImageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewFitnessImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_viewNationalPermitImage, "field 'text_viewNationalPermitImage' and method 'onViewNationalPermitImage'");
    target.text_viewNationalPermitImage = Utils.castView(view, R.id.text_viewNationalPermitImage, "field 'text_viewNationalPermitImage'", TextView.class);
    nationalPermitImageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewNationalPermitImage();
      }
    });
    // The five-year permit image view calls onView5YearPermitImage, which is spelled with a
    // singular Year, unlike the id.
    view = Utils.findRequiredView(source, R.id.text_view5YearsPermitImage, "field 'text_view5YearsPermitImage' and method 'onView5YearPermitImage'");
    target.text_view5YearsPermitImage = Utils.castView(view, R.id.text_view5YearsPermitImage, "field 'text_view5YearsPermitImage'", TextView.class);
    fiveYearsPermitImageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onView5YearPermitImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_viewTaxImage, "field 'text_viewTaxImage' and method 'onViewTaxImage'");
    target.text_viewTaxImage = Utils.castView(view, R.id.text_viewTaxImage, "field 'text_viewTaxImage'", TextView.class);
    taxImageViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewTaxImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_plateNumber, "field 'text_plateNumber' and method 'onClickPlateNumber'");
    target.text_plateNumber = Utils.castView(view, R.id.text_plateNumber, "field 'text_plateNumber'", TextView.class);
    plateNumberViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlateNumber();
      }
    });
    // The layout id is spelled text_chasisNumber, while the field, the ref and the handler use
    // chassis; keep both spellings when searching or renaming.
    view = Utils.findRequiredView(source, R.id.text_chasisNumber, "field 'text_chassisNumber' and method 'onClickChassisNumber'");
    target.text_chassisNumber = Utils.castView(view, R.id.text_chasisNumber, "field 'text_chassisNumber'", TextView.class);
    chassisNumberViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChassisNumber();
      }
    });
    // These display views get no listener, so no ref field is kept for them; unbind only nulls
    // their activity fields.
    target.text_driverNumber = Utils.findRequiredViewAsType(source, R.id.text_driverNumber, "field 'text_driverNumber'", TextView.class);
    target.text_driverName = Utils.findRequiredViewAsType(source, R.id.text_driverName, "field 'text_driverName'", TextView.class);
    target.text_imeiNumber = Utils.findRequiredViewAsType(source, R.id.text_imeiNumber, "field 'text_imeiNumber'", TextView.class);
    target.layout_imeiNumber = Utils.findRequiredViewAsType(source, R.id.layout_imeiNumber, "field 'layout_imeiNumber'", LinearLayout.class);
    target.driverInfo = Utils.findRequiredViewAsType(source, R.id.driverInfo, "field 'driverInfo'", LinearLayout.class);
    target.autoCompleteBrand = Utils.findRequiredViewAsType(source, R.id.autoCompleteBrand, "field 'autoCompleteBrand'", AutoCompleteTextView.class);
    target.autoCompleteModel = Utils.findRequiredViewAsType(source, R.id.autoCompleteModel, "field 'autoCompleteModel'", AutoCompleteTextView.class);
    // The next service date is the only view after the driver block that is both stored and
    // clickable.
    view = Utils.findRequiredView(source, R.id.textNextServiceDate, "field 'textNextServiceDate' and method 'onClickNextServiceDate'");
    target.textNextServiceDate = Utils.castView(view, R.id.textNextServiceDate, "field 'textNextServiceDate'", TextView.class);
    nextServiceDateViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextServiceDate();
      }
    });
    // The phone row, phone text and odometer_reset text are stored without listeners; any tap
    // handling for them would have to be set up elsewhere.
    target.layoutPhone = Utils.findRequiredViewAsType(source, R.id.layoutPhone, "field 'layoutPhone'", LinearLayout.class);
    target.textPhone = Utils.findRequiredViewAsType(source, R.id.textPhone, "field 'textPhone'", TextView.class);
    target.odometer_reset = Utils.findRequiredViewAsType(source, R.id.odometer_reset, "field 'odometer_reset'", TextView.class);
    // This view and the renew-subscription view get only a click handler; the activity receives no
    // field for them.
    view = Utils.findRequiredView(source, R.id.img_goBackVehicleInfo, "method 'onClickGoBackVehicleInfo'");
    goBackViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBackVehicleInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_renewSubscription, "method 'onClickRenewSubscription'");
    renewSubscriptionViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRenewSubscription();
      }
    });
  }

  @Override
  public void unbind() {
    BoltVehicleInfoActivity target = this.target;
    // Reading this.target into a local first lets the method clear the field and still reach the
    // activity for the rest of the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All thirty view fields are nulled so the activity no longer holds these views; activity code
    // that runs after unbind must expect nulls.
    target.vehicleNumberText = null;
    target.dateAddedText = null;
    target.registrationCertificateText = null;
    target.pollutionImageText = null;
    target.insuranceImageText = null;
    target.insuranceDateText = null;
    target.pollutionDateText = null;
    target.subscriptionDateText = null;
    target.headerText = null;
    target.text_fitnessExpiryDate = null;
    target.text_nationalPermitExpiryDate = null;
    target.text_5YearsPermitExpiryDate = null;
    target.text_taxExpiryDate = null;
    target.text_viewFitnessImage = null;
    target.text_viewNationalPermitImage = null;
    target.text_view5YearsPermitImage = null;
    target.text_viewTaxImage = null;
    target.text_plateNumber = null;
    target.text_chassisNumber = null;
    target.text_driverNumber = null;
    target.text_driverName = null;
    target.text_imeiNumber = null;
    target.layout_imeiNumber = null;
    target.driverInfo = null;
    target.autoCompleteBrand = null;
    target.autoCompleteModel = null;
    target.textNextServiceDate = null;
    target.layoutPhone = null;
    target.textPhone = null;
    target.odometer_reset = null;

    // Every listener is detached because each one captured the activity through the constructor
    // parameter, not this.target. Left in place, a click after unbind would still call the
    // activity.
    vehicleNumberViewRef.setOnClickListener(null);
    vehicleNumberViewRef = null;
    dateAddedViewRef.setOnClickListener(null);
    dateAddedViewRef = null;
    registrationCertificateViewRef.setOnClickListener(null);
    registrationCertificateViewRef = null;
    pollutionImageViewRef.setOnClickListener(null);
    pollutionImageViewRef = null;
    insuranceImageViewRef.setOnClickListener(null);
    insuranceImageViewRef = null;
    insuranceDateViewRef.setOnClickListener(null);
    insuranceDateViewRef = null;
    pollutionDateViewRef.setOnClickListener(null);
    pollutionDateViewRef = null;
    headerViewRef.setOnClickListener(null);
    headerViewRef = null;
    fitnessExpiryDateViewRef.setOnClickListener(null);
    fitnessExpiryDateViewRef = null;
    nationalPermitExpiryDateViewRef.setOnClickListener(null);
    nationalPermitExpiryDateViewRef = null;
    fiveYearsPermitExpiryDateViewRef.setOnClickListener(null);
    fiveYearsPermitExpiryDateViewRef = null;
    taxExpiryDateViewRef.setOnClickListener(null);
    taxExpiryDateViewRef = null;
    fitnessImageViewRef.setOnClickListener(null);
    fitnessImageViewRef = null;
    nationalPermitImageViewRef.setOnClickListener(null);
    nationalPermitImageViewRef = null;
    fiveYearsPermitImageViewRef.setOnClickListener(null);
    fiveYearsPermitImageViewRef = null;
    taxImageViewRef.setOnClickListener(null);
    taxImageViewRef = null;
    plateNumberViewRef.setOnClickListener(null);
    plateNumberViewRef = null;
    chassisNumberViewRef.setOnClickListener(null);
    chassisNumberViewRef = null;
    nextServiceDateViewRef.setOnClickListener(null);
    nextServiceDateViewRef = null;
    // The back and renew views are detached here as well, even though the activity never held
    // fields for them.
    goBackViewRef.setOnClickListener(null);
    goBackViewRef = null;
    renewSubscriptionViewRef.setOnClickListener(null);
    renewSubscriptionViewRef = null;
  }
}
