/*
 * Shows and edits the extra record of the vehicle that is selected in the session: registration,
 * chassis and plate numbers, document expiry dates, document images, brand and model, next service
 * date and odometer. onCreate reads the cached device from Realm and, when online, loads the extra
 * record through GetDeviceExtraDataTask, whose completion runs updateUi to fill the views. Text
 * dialogs, date pickers and image uploads all end in updateEditedField, which PATCHes only the
 * changed keys under infoId and then reloads the record. The fields imageType, fileUri and
 * imageFileName carry one image pick from the click, through the picker and confirmation, to the
 * upload, and brandChange postpones saving brand and model until the user leaves. An odometer
 * reset posts a new distance, starts TaskStatusService with the returned task id, and writes the
 * confirmed value into the cached device when the TASK_STATUS broadcast arrives.
 */
package in.talvivio.bolt.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.gson.Gson;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.TaskStatusService;
import in.talvivio.bolt.boltPojos.BoltNewTaskIdPojo;
import in.talvivio.bolt.boltPojos.BoltVehicleInfoUpdateResponsePojo;
import in.talvivio.bolt.boltPojos.DevicesNumberResponse;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.eventBus.VehicleInfoUpdateEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.DriverDetails;
import in.talvivio.bolt.interfaces.FirebaseFileUploadDelegate;
import in.talvivio.bolt.interfaces.MarkerSavedDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.FirebaseFileUploader;
import in.talvivio.bolt.networks.GetDeviceExtraDataTask;
import in.talvivio.bolt.realmModels.DevicesRealm;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;
import in.talvivio.bolt.retrofit.TraccarRetrofitClient;

import io.realm.Realm;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.Credentials;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Single screen for the selected device; it relies on SessionManager for the device id, the
 * internet flag and the tokens, and on RealmManager for the cached device and extra record.
 */
public class BoltVehicleInfoActivity extends AppCompatActivity {
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_CODE_STORAGE =202 ;
    private static final int REQUEST_CODE_CAMERA = 201;
    /**
     * App label read from resources in onCreate; it decides which optional sections (driver, IMEI,
     * phone) are visible.
     */
    String appName;
    @BindView(R.id.driverInfo)
    LinearLayout driverInfo;
    @BindView(R.id.text_dateAdded)
    TextView dateAddedText;
    @BindView(R.id.text_registrationCertificate)
    TextView registrationCertificateText;
    @BindView(R.id.text_vehicleNumber)
    TextView vehicleNumberText;
    @BindView(R.id.text_pollutionExpiryDate)
    TextView pollutionDateText;
    @BindView(R.id.text_viewPollutionImage)
    TextView pollutionImageText;
    @BindView(R.id.text_viewInsuranceImage)
    TextView insuranceImageText;
    @BindView(R.id.text_insuranceExpiryDate)
    TextView insuranceDateText;
    @BindView(R.id.layout_imeiNumber)
    LinearLayout layout_imeiNumber;
    @BindView(R.id.text_imeiNumber)
    TextView text_imeiNumber;
    @BindView(R.id.layoutPhone)
    LinearLayout layoutPhone;
    @BindView(R.id.textPhone)
    TextView textPhone;


    @BindView(R.id.text_fitnessExpiryDate)
    TextView text_fitnessExpiryDate;
    @BindView(R.id.text_viewFitnessImage)
    TextView text_viewFitnessImage;
    @BindView(R.id.text_nationalPermitExpiryDate)
    TextView text_nationalPermitExpiryDate;
    @BindView(R.id.text_viewNationalPermitImage)
    TextView text_viewNationalPermitImage;
    @BindView(R.id.text_5YearsPermitExpiryDate)
    TextView text_5YearsPermitExpiryDate;
    @BindView(R.id.text_view5YearsPermitImage)
    TextView text_view5YearsPermitImage;
    @BindView(R.id.text_taxExpiryDate)
    TextView text_taxExpiryDate;
    @BindView(R.id.text_viewTaxImage)
    TextView text_viewTaxImage;
    @BindView(R.id.text_driverNumber)
    TextView text_driverNumber;
    @BindView(R.id.text_driverName)
    TextView text_driverName;
    @BindView(R.id.text_chasisNumber)
    TextView text_chassisNumber;
    @BindView(R.id.text_plateNumber)
    TextView text_plateNumber;

    @BindView(R.id.text_subscriptionExpiryDate)
    TextView subscriptionDateText;
    @BindView(R.id.text_vehicleNameSubscriptionHeader)
    TextView headerText;
    @BindView(R.id.textNextServiceDate)
    TextView textNextServiceDate;
    @BindView(R.id.odometer_reset)
    TextView odometer_reset;

    @BindView(R.id.autoCompleteBrand)
    AutoCompleteTextView autoCompleteBrand;
    @BindView(R.id.autoCompleteModel)
    AutoCompleteTextView autoCompleteModel;
    private SessionManager mSessionManager;
    /**
     * Holds the view-image dialog so its own buttons and the image tap can dismiss it; it is
     * replaced each time showViewImageDialog runs.
     */
    private Dialog dialog;
    /**
     * ImageView of the most recently built view-image dialog; onActivityResult previews a freshly
     * picked image in it, and it stays set after that dialog is closed.
     */
    private ImageView imageView_regCertificate;
    private ArrayList<String> vehicleBrandList;
    private ArrayList<String> vehicleModelList;
    private HashMap<String, ArrayList<String>> vehicleBrandModelHashmap = new HashMap<>();
    /**
     * Shared non-cancelable progress dialog driven by showProgress and hideProgress; one request
     * chain (upload, PATCH, reload) keeps it up from start to end.
     */
    private ProgressDialog progressDialog;
    /**
     * Last brand stored on the server, copied in by updateUi; the BRAND_MODEL_UPDATE path of
     * showDialogToEditField sends this value rather than the text box.
     */
    private String selectedModel = "";
    private String selectedBrand = "";
    private int brandCheck = 0;
    private int modelCheck = 0;
    /**
     * Document URLs from the extra record; an empty string means no file is stored, which makes
     * the click handler open the picker instead of the viewer and the label read "add image".
     */
    private String rcUrl = "";
    private String insuranceUrl ="";
    private String pollutionUrl ="";
    private String fitnessUrl ="";
    private String nationalPermitUrl ="";
    private String yearNationalPermitUrl ="";
    private String taxUrl="";
    /**
     * Names the document that the current image flow is for; each document click sets it,
     * openDialog turns it into a file name and uploadFile turns it into the server key, so it must
     * not change between pick and upload.
     */
    private String imageType = "";
    /**
     * Content URI returned by the picker in onActivityResult; it is uploaded only after the user
     * confirms the IMAGE_UPLOAD dialog.
     */
    private Uri fileUri;
    /**
     * Storage file name built by openDialog from imageType and the device id, for example device
     * 42 with a registration certificate gives RC_42.jpg, so a new upload for the same document
     * reuses the same name.
     */
    private String imageFileName;
    /**
     * Created once when the activity is built; every date picker opens on this day, since the
     * calendar is not refreshed afterwards.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private String imageAccessType = "";
    /**
     * A new receiver is created on each onStart and unregistered in onStop, so the field always
     * points at the currently registered instance.
     */
    private NetworkReceiver networkReceiver;
    /**
     * Suggestion list for the brand box; the box accepts any typed text, so a brand outside this
     * list can still be saved.
     */
    String[] brands = new String[]{
            "Aston Martin", "Audi", "BMW", "Bentley", "Bugatti", "Datsun", "DC", "Ferrari",
            "Fiat", "Force", "Ford", "Honda", "Hyundai", "ICML", "Isuzu",
            "Jaguar", "Jeep", "Lamborghini", "Land Rover", "Lexus",
            "Mahindra", "Maruti", "Maserati", "Mercedes-Benz",
            "Mini", "Mitsubishi", "Nissan",
            "Porsche", "Premier", "Renault",
            "Rolls-Royce", "Skoda", "Tata",
            "Toyota", "Volkswagen", "Volvo"
    };

    /**
     * Flat suggestion list for the model box; it is not filtered by the chosen brand, so every
     * model appears whatever brand is typed.
     */
    String[] models = new String[]{
            "DB11",
            "Rapide",
            "Vanquish",
            "Vantage",
            "A3",
            "A3 cabriolet",
            "A4",
            "A5",
            "A6",
            "A8",
            "Q3",
            "Q5",
            "Q7",
            "R8",
            "RS5",
            "RS6 Avant",
            "RS7",
            "S5",
            "TT",
            "3 Series",
            "5 Series",
            "6 Series",
            "7 Series",
            "M Series",
            "X1",
            "X3",
            "X5",
            "X6",
            "Z4",
            "i8",
            "Bentayga",
            "Continental",
            "Flying Spur",
            "Mulsanne",
            "Veyron",
            "GO",
            "GO Plus",
            "redi-GO",
            "Avanti",
            "458 Speciale",
            "488",
            "812 Superfast",
            "California T",
            "FF",
            "GTC4Lusso",
            "500",
            "Abarth Avventura",
            "Abarth Punto",
            "Avventura",
            "Avventura Urban Cross",
            "Linea",
            "Linea Classic",
            "Punto EVO",
            "Punto",
            "Gurkha",
            "One",
            "Aspire",
            "EcoSport",
            "Endeavour",
            "Figo",
            "Freestyle",
            "Mustang",
            "Accord",
            "Amaze",
            "BRV",
            "Brio",
            "CR-V",
            "City",
            "Jazz",
            "Mobilio",
            "WRV",
            "Creta",
            "EON",
            "Elantra",
            "Elite i20",
            "Grand i10",
            "Tucson",
            "Verna",
            "Xcent",
            "Xcent 2016-2017",
            "i10",
            "120",
            "i20 Active",
            "Extreme",
            "ISUZU D-MAX V-Cross",
            "ISUZU MUX",
            "F Type",
            "F-Pace",
            "XE",
            "XF",
            "XJ",
            "Compass",
            "Grand Cherokee",
            "Wrangler Unlimited",
            "Aventador",
            "Huracan",
            "Urus",
            "Discovery",
            "Discovery Sport",
            "Range Rover",
            "Range Rover Evoque",
            "Range Rover Sport",
            "Range Rover Velar",
            "ES",
            "LS",
            "LX",
            "NX",
            "RX",
            "Bolero",
            "E Verito",
            "KUV100",
            "KUV100 NXT",
            "NuvoSport",
            "Scorpio",
            "Supro",
            "TUV 300",
            "Thar",
            "Verito",
            "Verito Vibe",
            "XUV500",
            "Xylo",
            "e2oPlus",
            "Alto 800",
            "Alto K10",
            "Baleno",
            "Baleno RS",
            "Celerio",
            "Celerio X",
            "Ciaz",
            "Ciaz S",
            "Dzire",
            "Eeco",
            "Ertiga",
            "Gypsy",
            "Ignis",
            "Omni",
            "S-Cross",
            "Swift",
            "Vitara Brezza",
            "Wagon R",
            "Ghibli",
            "Gran Cabrio",
            "Gran Turismo",
            "Levante",
            "Quattroporte",
            "A-Class",
            "AMG GT",
            "B-Class",
            "C-Class",
            "CLA",
            "E-Class",
            "G-Class",
            "GLA-45 AMG",
            "GLA Class",
            "GLC",
            "GLE",
            "GLS",
            "S-Class",
            "S-Class Cabriolet",
            "SLC",
            "Clubman",
            "Cooper 3 DOOR",
            "Cooper 5 DOOR",
            "Cooper Convertible",
            "Countryman",
            "Pajero Sport",
            "GT-R",
            "Micra",
            "Micra Active",
            "Sunny",
            "Terrano",
            "718",
            "911",
            "Cayenne",
            "Macan",
            "Panamera",
            "Rio",
            "Captur",
            "Duster",
            "KWID",
            "Lodgy",
            "Rolls Royce Dawn",
            "Rolls Royce Ghost",
            "Rolls Royce Phantom",
            "Rolls Royce Wraith",
            "Kodiaq",
            "Octavia",
            "Rapid",
            "Superb",
            "Bolt",
            "Hexa",
            "Indica eV2",
            "Indigo eCS",
            "Nano",
            "Nexon",
            "Safari",
            "Safari Storme",
            "Sumo",
            "Tiago",
            "Tigor",
            "Zest",
            "Camry",
            "Corolla Altis",
            "Etios Cross",
            "Etios Liva",
            "Fortuner",
            "Innova Crysta",
            "Land Cruiser",
            "Land Cruiser Prado",
            "Platinum Etios",
            "Prius",
            "Yaris",
            "Ameo",
            "GTI",
            "Passat",
            "Polo",
            "Tiguan",
            "Vento",
            "S60",
            "S60 Cross Country",
            "S90",
            "V40",
            "V40 Cross Country",
            "V90 Cross Country",
            "XC60",
            "XC90",
    };

    /**
     * True when the user has put non-empty text in the brand or model box since the last updateUi;
     * leaving the screen then saves brand and model first, and getDeviceExtraInfo navigates away
     * once that save is reloaded.
     */
    boolean brandChange = false;
    /**
     * Guards the text watchers so they are attached once, even though updateUi runs after every
     * reload of the record.
     */
    private boolean brandWatchersAdded = false;
    /**
     * Id of the extra record that updateEditedField PATCHes; updateUi takes the record id and
     * falls back to the device id, and it stays empty until updateUi has run.
     */
    private String infoId = "";
    private String m_Text = "";
    /**
     * Kilometre value most recently sent by odometerReset; the TASK_STATUS receiver copies it into
     * the cached device attributes when the reset task reports success.
     */
    private int odometerReading;
    /**
     * DatePicker months are zero-based, so one is added before the date is built; parsing with
     * yyyy/MM/dd and reformatting with yyyy-MM-dd pads single digits, for example month index 2
     * and day 5 become 03 and 05 in the string handed to the confirmation dialog.
     */
    DatePickerDialog.OnDateSetListener mInsuranceDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The session receives the unpadded form, so month index 2 and day 5 are stored as
            // year, then -3-5, unlike the padded value sent to the server.
            mSessionManager.saveSelectedDateFrom(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy/MM/dd");
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                String selectedDate = myFormat.format(fromUser.parse(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth)).toUpperCase();
                showConformationDialog("INSURANCE_DATE", getString(R.string.dialog_title_change_insurance_expiry_date), selectedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Pollution variant of the insurance listener; the POLLUTION_DATE key is mapped to
     * pollution_expiry_date in showConformationDialog.
     */
    DatePickerDialog.OnDateSetListener mPollutionDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mSessionManager.saveSelectedDateFrom(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy/MM/dd");
            SimpleDateFormat toUser = new SimpleDateFormat("yyyy-MM-dd");
            try {
                String selectedDate = toUser.format(fromUser.parse(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth)).toUpperCase();
                showConformationDialog("POLLUTION_DATE", getString(R.string.dialog_title_change_pollution_date), selectedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Tax variant; TAX_DATE is mapped to the server key token_tax_expiry when the user confirms.
     */
    DatePickerDialog.OnDateSetListener mTaxDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mSessionManager.saveSelectedDateFrom(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy/MM/dd");
            SimpleDateFormat toUser = new SimpleDateFormat("yyyy-MM-dd");
            try {
                String selectedDate = toUser.format(fromUser.parse(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth)).toUpperCase();
                showConformationDialog("TAX_DATE", getString(R.string.dialog_title_change_tax_date), selectedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Fitness variant; FITNESS_DATE is mapped to fitness_expiry_date when the user confirms.
     */
    DatePickerDialog.OnDateSetListener mFitnessListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mSessionManager.saveSelectedDateFrom(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy/MM/dd");
            SimpleDateFormat toUser = new SimpleDateFormat("yyyy-MM-dd");
            try {
                String selectedDate = toUser.format(fromUser.parse(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth)).toUpperCase();
                showConformationDialog("FITNESS_DATE", getString(R.string.dialog_title_change_fitness_date), selectedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * National permit variant; NATIONAL_PERMIT_DATE is mapped to national_permit_expiry when the
     * user confirms.
     */
    DatePickerDialog.OnDateSetListener mNationalPermitListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mSessionManager.saveSelectedDateFrom(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy/MM/dd");
            SimpleDateFormat toUser = new SimpleDateFormat("yyyy-MM-dd");
            try {
                String selectedDate = toUser.format(fromUser.parse(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth)).toUpperCase();
                showConformationDialog("NATIONAL_PERMIT_DATE", getString(R.string.dialog_title_change_national_permit_date), selectedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Next service variant; NEXT_SERVICE_DATE is mapped to next_service_date when the user
     * confirms.
     */
    DatePickerDialog.OnDateSetListener mServiceDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mSessionManager.saveSelectedDateFrom(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy/MM/dd");
            SimpleDateFormat toUser = new SimpleDateFormat("yyyy-MM-dd");
            try {
                String selectedDate = toUser.format(fromUser.parse(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth)).toUpperCase();
                showConformationDialog("NEXT_SERVICE_DATE", getString(R.string.dialog_title_change_next_service_date), selectedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Five-year permit variant; YEAR_PERMIT_DATE is mapped to five_year_permit_expiry when the
     * user confirms.
     */
    DatePickerDialog.OnDateSetListener mYearPermitListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mSessionManager.saveSelectedDateFrom(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy/MM/dd");
            SimpleDateFormat toUser = new SimpleDateFormat("yyyy-MM-dd");
            try {
                String selectedDate = toUser.format(fromUser.parse(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth)).toUpperCase();
                showConformationDialog("YEAR_PERMIT_DATE", getString(R.string.dialog_title_change_national_permit_date), selectedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * With a pending brand or model edit, the screen is left only after the PATCH succeeds and the
     * reload callback sees brandChange still true; if the PATCH fails, a toast shows and the user
     * stays here with the edit still pending.
     */
    @OnClick(R.id.goBack_vehicleInfo)
    void onClickGoBackVehicleInfo() {
        if (brandChange){
            HashMap<String,String> hashMap=new HashMap<>();
            hashMap.put("vehicle_brand",autoCompleteBrand.getText().toString());
            hashMap.put("vehicle_model",autoCompleteModel.getText().toString());
            updateEditedField(hashMap);
        }else {
            moveToPreviousActivity();
        }
    }

    @OnClick(R.id.text_vehicleName)
    void onClickVehicleName() {
    }

    /**
     * "N/A" is the text shown when no number is stored; in that case the dialog opens empty so its
     * hint shows, otherwise it is prefilled with the current value for editing.
     */
    @OnClick(R.id.text_vehicleNumber)
    void onClickVehicleNumber() {
        if (vehicleNumberText.getText().toString().trim().equals("N/A")) {
            showDialogToEditField(getString(R.string.dialog_title_add_vehicle_number), "", "VEHICLE_NUM");
        } else {
            showDialogToEditField(getString(R.string.dialog_title_change_vehicle_number), vehicleNumberText.getText().toString(), "VEHICLE_NUM");
        }
    }

    /**
     * Same pattern as the vehicle number, with CHASSIS_NUM sent as chasis_number.
     */
    @OnClick(R.id.text_chasisNumber)
    public void onClickChassisNumber() {
        if (text_chassisNumber.getText().toString().trim().equals("N/A")) {
            showDialogToEditField(getString(R.string.add_chassis_number), "", "CHASSIS_NUM");
        } else {
            showDialogToEditField(getString(R.string.change_chassis_number), text_chassisNumber.getText().toString(), "CHASSIS_NUM");
        }
    }
    /**
     * Same pattern, with PLATE_NUM sent as plate_number.
     */
    @OnClick(R.id.text_plateNumber)
    public void onClickPlateNumber() {
        if (text_plateNumber.getText().toString().trim().equals("N/A")) {
            showDialogToEditField(getString(R.string.add_plate_number), "", "PLATE_NUM");
        } else {
            showDialogToEditField(getString(R.string.change_plate_number), text_plateNumber.getText().toString(), "PLATE_NUM");
        }
    }


    /**
     * The date added comes from the server record and has no edit path on this screen.
     */
    @OnClick(R.id.text_dateAdded)
    void onClickDateAdded() {
        Toast.makeText(this, getString(R.string.toast_uneditable_field), Toast.LENGTH_SHORT).show();
    }

    /**
     * imageType is set before either branch because openDialog and uploadFile read it later,
     * including when the user chooses "update" from inside the view dialog.
     */
    @OnClick(R.id.text_registrationCertificate)
    void onClickRegistrationCertificate() {
        imageType = "REGISTRATION_CERTIFICATE";
        if (!rcUrl.equals("")) {
            showViewImageDialog(rcUrl);
        } else {
            openDialog();
        }
    }

    /**
     * A pick started here is stored as POLLUTION_<device id>.jpg and saved under
     * pollution_certificate_upload.
     */
    @OnClick(R.id.text_viewPollutionImage)
    void onClickPollutionCertificate() {
        imageType = "POLLUTION_CERTIFICATE";
        if (!pollutionUrl.equals("")) {
            showViewImageDialog(pollutionUrl);
        } else {
            openDialog();
        }
    }
    /**
     * A pick started here is stored as INSURANCE_<device id>.jpg and saved under insurance_upload.
     */
    @OnClick(R.id.text_viewInsuranceImage)
    void onClickinsuranceCertificate() {
        imageType = "INSURANCE_CERTIFICATE";
        if (!insuranceUrl.equals("")) {
            showViewImageDialog(insuranceUrl);
        } else {
            openDialog();
        }
    }
    /**
     * A pick started here is stored as FITNESS_<device id>.jpg and saved under fitness_upload_url.
     */
    @OnClick(R.id.text_viewFitnessImage)
    public void onViewFitnessImage() {
        imageType = "FITNESS_CERTIFICATE";
        if (!fitnessUrl.equals("")) {
            showViewImageDialog(fitnessUrl);
        } else {
            openDialog();
        }

    }
    /**
     * A pick started here is stored as NATIONAL_<device id>.jpg and saved under
     * national_permit_upload.
     */
    @OnClick(R.id.text_viewNationalPermitImage)
    public void onViewNationalPermitImage() {
        imageType = "NATIONAL_PERMIT_CERTIFICATE";
        if (!nationalPermitUrl.equals("")) {
            showViewImageDialog(nationalPermitUrl);
        } else {
            openDialog();
        }
    }
    /**
     * A pick started here is stored as 5YEAR_<device id>.jpg and saved under
     * five_year_permit_upload.
     */
    @OnClick(R.id.text_view5YearsPermitImage)
    public void onView5YearPermitImage() {
        imageType = "YEAR_PERMIT_CERTIFICATE";
        if (!yearNationalPermitUrl.equals("")) {
            showViewImageDialog(yearNationalPermitUrl);
        } else {
            openDialog();
        }
    }
    /**
     * A pick started here is stored as TOKEN_<device id>.jpg and saved under token_tax_upload.
     */
    @OnClick(R.id.text_viewTaxImage)
    public void onViewTaxImage() {
        imageType = "TAX_CERTIFICATE";
        if (!taxUrl.equals("")) {
            showViewImageDialog(taxUrl);
        } else {
            openDialog();
        }
    }

    /**
     * Opens the insurance picker; the chosen day reaches mInsuranceDateListener, which asks for
     * confirmation before anything is sent.
     */
    @OnClick(R.id.text_insuranceExpiryDate)
    void onClickInsuranceExpiryDate() {
        if (insuranceDateText.getText().toString().trim().equals("N/A")) {
            showDatePickerDialog("INSURANCE_DATE");
        } else {
            showDatePickerDialog("INSURANCE_DATE");
        }
    }

    /**
     * Opens the pollution picker, which feeds mPollutionDateListener.
     */
    @OnClick(R.id.text_pollutionExpiryDate)
    void onClickPollutionExpiryDate() {
        if (pollutionDateText.getText().toString().trim().equals("N/A")) {
            showDatePickerDialog("POLLUTION_DATE");
        } else {
            showDatePickerDialog("POLLUTION_DATE");
        }
    }
    /**
     * Opens the tax picker, which feeds mTaxDateListener.
     */
    @OnClick(R.id.text_taxExpiryDate)
    void onClickTaxExpiryDate() {
        if (text_taxExpiryDate.getText().toString().trim().equals("N/A")) {
            showDatePickerDialog("TAX_DATE");
        } else {
            showDatePickerDialog("TAX_DATE");
        }
    }

    /**
     * Opens the fitness picker, which feeds mFitnessListener.
     */
    @OnClick(R.id.text_fitnessExpiryDate)
    void onClickFitnessExpiryDate() {
        if (text_fitnessExpiryDate.getText().toString().trim().equals("N/A")) {
            showDatePickerDialog("FITNESS_DATE");
        } else {
            showDatePickerDialog("FITNESS_DATE");
        }
    }

    /**
     * Opens the national permit picker, which feeds mNationalPermitListener.
     */
    @OnClick(R.id.text_nationalPermitExpiryDate)
    void onClickNationalExpiryDate() {
        if (text_nationalPermitExpiryDate.getText().toString().trim().equals("N/A")) {
            showDatePickerDialog("NATIONAL_PERMIT_DATE");
        } else {
            showDatePickerDialog("NATIONAL_PERMIT_DATE");
        }
    }

    /**
     * Opens the five-year permit picker; showDatePickerDialog falls through to mYearPermitListener
     * for this key.
     */
    @OnClick(R.id.text_5YearsPermitExpiryDate)
    void onClickYearExpiryDate() {
        if (text_5YearsPermitExpiryDate.getText().toString().trim().equals("N/A")) {
            showDatePickerDialog("YEAR_PERMIT_DATE");
        } else {
            showDatePickerDialog("YEAR_PERMIT_DATE");
        }
    }

    /**
     * Opens the next service picker; the date goes through the same confirmation and PATCH flow as
     * the expiry dates.
     */
    @OnClick(R.id.textNextServiceDate)
    void onClickNextServiceDate() {
        showDatePickerDialog("NEXT_SERVICE_DATE");
    }

    /**
     * When payments are enabled for this app label, the session receives a one-element list
     * holding the selected device id, so the subscription screen opens with that vehicle already
     * chosen; otherwise only a toast is shown.
     */
    @OnClick(R.id.text_renewSubscription)
    void onClickRenewSubscription() {
        if (BoltCommonMethods.shouldShowPaymentOption(getString(R.string.app_name))) {
            ArrayList<Integer> subscribedVehicleList = new ArrayList<>();
            subscribedVehicleList.add(mSessionManager.getSelectedDeviceId());

            mSessionManager.saveSubscriptionVehicleList(subscribedVehicleList);
            moveToSubscriptionActivity();
        } else {
            Toast.makeText(this, "Feature coming soon...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The extra isDeviceAlreadySelected tells the subscription screen to use the list saved in the
     * session just before.
     */
    private void moveToSubscriptionActivity() {
        Intent intent = new Intent(this, BoltSubscriptionsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isDeviceAlreadySelected",true);
        startActivity(intent);
    }


    /**
     * Order matters: the layout and ButterKnife binding come first, then the session manager,
     * which every later step needs for the device id, the credentials and the internet flag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_vehicle_info);
        ButterKnife.bind(this);

        mSessionManager = new SessionManager(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait));
        imageType = "REGISTRATION_CERTIFICATE";
        vehicleBrandList = new ArrayList<>();
        vehicleModelList = new ArrayList<>();
        // A null result means the selected device is not in the local Realm cache, in which case
        // the screen shows a toast and closes instead of filling its views.
        DevicesResponse devicesResponse = RealmManager.getInstance().getParticularDeviceResponse(mSessionManager.getSelectedDeviceId());
        // The driver request is asynchronous and fills the driver name and number whenever its
        // response arrives.
        getDriverDetails();
        if (devicesResponse == null) {
            Toast.makeText(this, getString(R.string.toast_device_not_available), Toast.LENGTH_SHORT).show();
            moveToPreviousActivity();
        } else {
            appName = getResources().getString(R.string.app_name);
            // The driver section is shown for one specific app label, the IMEI row for two, and
            // the phone row for one; every other build hides these rows.
            if(!appName.matches("vt4India Fleet")){
                driverInfo.setVisibility(View.GONE);
            }else {
                driverInfo.setVisibility(View.VISIBLE);
            }
            if(appName.equals("e track go") || appName.equals("S Track")){
                layout_imeiNumber.setVisibility(View.VISIBLE);
            }else{
                layout_imeiNumber.setVisibility(View.GONE);
            }
            if(appName.equals("S Track")){
                layoutPhone.setVisibility(View.VISIBLE);
            }else{
                layoutPhone.setVisibility(View.GONE);
            }
            // IMEI and phone are set only when present and non-empty; otherwise the views keep
            // their layout text.
            if (devicesResponse.getUniqueId() != null && !devicesResponse.getUniqueId().isEmpty()){
                text_imeiNumber.setText(devicesResponse.getUniqueId());
            }
            if (devicesResponse.getPhone() != null && !devicesResponse.getPhone().isEmpty()){
                textPhone.setText(devicesResponse.getPhone());
            }
            headerText.setText(devicesResponse.getName());
            // Underlining marks the tappable fields; the flags are ORed into the existing paint
            // flags so the other text flags are kept.
            registrationCertificateText.setPaintFlags(registrationCertificateText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            vehicleNumberText.setPaintFlags(vehicleNumberText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            insuranceDateText.setPaintFlags(insuranceDateText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            pollutionDateText.setPaintFlags(pollutionDateText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            pollutionImageText.setPaintFlags( pollutionImageText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            insuranceImageText.setPaintFlags( insuranceImageText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            text_fitnessExpiryDate.setPaintFlags( insuranceImageText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            text_viewFitnessImage.setPaintFlags( insuranceImageText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            text_nationalPermitExpiryDate.setPaintFlags( insuranceImageText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            text_viewNationalPermitImage.setPaintFlags( insuranceImageText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            text_5YearsPermitExpiryDate.setPaintFlags( insuranceImageText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            text_view5YearsPermitImage.setPaintFlags( insuranceImageText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            text_taxExpiryDate.setPaintFlags( insuranceImageText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            text_viewTaxImage.setPaintFlags( insuranceImageText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            text_driverNumber.setPaintFlags(text_driverNumber.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            text_chassisNumber.setPaintFlags( insuranceImageText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            text_plateNumber.setPaintFlags( insuranceImageText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            textNextServiceDate.setPaintFlags(insuranceImageText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // Offline, updateUi is not reached from here, so infoId stays empty and the fields
            // keep their layout placeholders until a record update arrives.
            if (mSessionManager.isInternetAvailable()) {
                getDeviceExtraInfo(true, false);
            } else {
                Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
            }
            // Threshold 1 makes suggestions appear after the first typed character.
            ArrayAdapter<String> brandsAdapter
                    = new ArrayAdapter<String>
                    (this, android.R.layout.select_dialog_item, brands);
            autoCompleteBrand.setThreshold(1);//will start working from first character
            autoCompleteBrand.setAdapter(brandsAdapter);//setting the adapter data into the AutoCompleteTextView

            ArrayAdapter<String> coursesAdapterModel
                    = new ArrayAdapter<String>
                    (this, android.R.layout.select_dialog_item, models);
            autoCompleteModel.setThreshold(1);//will start working from first character
            autoCompleteModel.setAdapter(coursesAdapterModel);//setting the adapter data into the AutoCompleteTextView

           // The reset link opens a dialog prefilled with the current distance in kilometres.
           odometer_reset.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   odometerDialog();
               }
           });
        }
    }

    /**
     * Same as the on-screen back button; super is not called, so leaving the screen goes through
     * moveToPreviousActivity, either at once or after the pending brand and model save.
     */
    @Override
    public void onBackPressed() {
        if (brandChange){
            HashMap<String,String> hashMap=new HashMap<>();
            hashMap.put("vehicle_brand",autoCompleteBrand.getText().toString());
            hashMap.put("vehicle_model",autoCompleteModel.getText().toString());
            updateEditedField(hashMap);
        }else {
            moveToPreviousActivity();
        }
    }



    /**
     * EventBus, the TASK_STATUS local broadcast and the connectivity receiver are registered only
     * while the screen is started, so a task status that arrives while it is stopped is not
     * handled here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceAddedBroadcast, new IntentFilter("TASK_STATUS"));
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        this.registerReceiver(networkReceiver, filter);
    }


    /**
     * Unregistration mirrors onStart; unregisterReceiver throws if the receiver is not registered,
     * so these calls depend on onStart having run first.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        this.unregisterReceiver(networkReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceAddedBroadcast);
    }

    /**
     * Every OK result is treated as the picked image regardless of request code; the URI is
     * previewed in the last view dialog, if one was ever built, and the upload waits for the user
     * to confirm.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            fileUri = data.getData();
            if (imageView_regCertificate != null) {
                imageView_regCertificate.setImageURI(fileUri);
            }
            showConformationDialog("IMAGE_UPLOAD", getString(R.string.title_upload_image), "");
        }
    }

    /**
     * Mirrors the connectivity event into the session flag that every network path on this screen
     * checks before it sends anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus event) {
        if (event.getStatus()) {
            mSessionManager.setInternetAvailable(true);
        } else {
            mSessionManager.setInternetAvailable(false);
        }
    }

    /**
     * Another component signals that the extra record changed; the view is refreshed from Realm
     * without a network call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VehicleInfoUpdateEvent event) {
        if (event.getEvent() == MyConstants.VEHICLE_INFO_UPDATED_EVENT) {
            updateUi();
        }
    }

    /**
     * Fills the views from the Realm copy of the extra record; a field is overwritten only when
     * the record has a non-null value, so a null leaves the previous text or URL in place. If
     * there is no record, nothing changes.
     */
    private void updateUi() {
        BoltVehicleInfoUpdateResponsePojo vehicleInfoUpdateResponse = RealmManager.getInstance().getVehicleExtraFieldsFromDeviceId(String.valueOf(mSessionManager.getSelectedDeviceId()));
        if (vehicleInfoUpdateResponse != null) {
            // Records without their own id fall back to the device id, which then serves as the
            // key for the PATCH in updateEditedField.
            if (vehicleInfoUpdateResponse.getId() != null){
                infoId = vehicleInfoUpdateResponse.getId();
            }else {
                infoId = vehicleInfoUpdateResponse.getDeviceId();
            }
            if(vehicleInfoUpdateResponse.getChasis_number() != null){
                text_chassisNumber.setText(vehicleInfoUpdateResponse.getChasis_number());
            }
            if(vehicleInfoUpdateResponse.getPlate_number() != null){
                text_plateNumber.setText(vehicleInfoUpdateResponse.getPlate_number());
            }


            if (vehicleInfoUpdateResponse.getVehicleRegistrationNumber() != null) {
                vehicleNumberText.setText(vehicleInfoUpdateResponse.getVehicleRegistrationNumber());
            }
            if (vehicleInfoUpdateResponse.getDateAdded() != null) {
                dateAddedText.setText(vehicleInfoUpdateResponse.getDateAdded());
            }
            if (vehicleInfoUpdateResponse.getInsuranceExpiryDate() != null) {
                insuranceDateText.setText(vehicleInfoUpdateResponse.getInsuranceExpiryDate());
            }
            if (vehicleInfoUpdateResponse.getPollutionExpiryDate() != null) {
                pollutionDateText.setText(vehicleInfoUpdateResponse.getPollutionExpiryDate());
            }
            if (vehicleInfoUpdateResponse.getTaxExpiryDate() != null) {
                text_taxExpiryDate.setText(vehicleInfoUpdateResponse.getTaxExpiryDate());
            }

            if (vehicleInfoUpdateResponse.getFitnessExpiryDate() != null) {
                text_fitnessExpiryDate.setText(vehicleInfoUpdateResponse.getFitnessExpiryDate());
            }
            if (vehicleInfoUpdateResponse.getNationalPermitExpiryDate() != null) {
                text_nationalPermitExpiryDate.setText(vehicleInfoUpdateResponse.getNationalPermitExpiryDate());
            }
            if (vehicleInfoUpdateResponse.getYearExpiryDate() != null) {
                text_5YearsPermitExpiryDate.setText(vehicleInfoUpdateResponse.getYearExpiryDate());
            }
            if (vehicleInfoUpdateResponse.getSubscriptionExpiryDate() != null) {
                subscriptionDateText.setText(vehicleInfoUpdateResponse.getSubscriptionExpiryDate());
            }

            if (vehicleInfoUpdateResponse.getVehicleBrand() != null) {
                selectedBrand = vehicleInfoUpdateResponse.getVehicleBrand();
            }
            if (vehicleInfoUpdateResponse.getVehicleModel() != null) {
                selectedModel = vehicleInfoUpdateResponse.getVehicleModel();
            }
            if (vehicleInfoUpdateResponse.getVehicleRegCertificateUrl() != null) {
                rcUrl = vehicleInfoUpdateResponse.getVehicleRegCertificateUrl();
            }

            if (vehicleInfoUpdateResponse.getInsuranceUpload() != null) {
                insuranceUrl = vehicleInfoUpdateResponse.getInsuranceUpload();
            }
            if (vehicleInfoUpdateResponse.getFitnessCertificateUrl() != null) {
                fitnessUrl = vehicleInfoUpdateResponse.getFitnessCertificateUrl();
            }
            if (vehicleInfoUpdateResponse.getNationalPermitCertificateUrl() != null) {
                nationalPermitUrl = vehicleInfoUpdateResponse.getNationalPermitCertificateUrl();
            }
            if (vehicleInfoUpdateResponse.getYearPermitCertificateUrl() != null) {
                yearNationalPermitUrl = vehicleInfoUpdateResponse.getYearPermitCertificateUrl();
            }
            if (vehicleInfoUpdateResponse.getTaxCertificateUrl() != null) {
                taxUrl = vehicleInfoUpdateResponse.getTaxCertificateUrl();
            }
            if (vehicleInfoUpdateResponse.getPollutionCertificateUpload() != null) {
                pollutionUrl = vehicleInfoUpdateResponse.getPollutionCertificateUpload();
            }

            // Each document link reads "add image" or "view image" depending on whether its URL is
            // empty, matching the choice the click handlers make.
            if (rcUrl.equals("")) {
                registrationCertificateText.setText(getString(R.string.text_add_image));
            } else {
                registrationCertificateText.setText(getString(R.string.text_view_image));
            }

            if (insuranceUrl.equals("")) {
                insuranceImageText.setText(getString(R.string.text_add_image));
            } else {
                insuranceImageText.setText(getString(R.string.text_view_image));
            }
            if (pollutionUrl.equals("")) {
                pollutionImageText.setText(getString(R.string.text_add_image));
            } else {
                pollutionImageText.setText(getString(R.string.text_view_image));
            }
            if (fitnessUrl.equals("")) {
                text_viewFitnessImage.setText(getString(R.string.text_add_image));
            } else {
                text_viewFitnessImage.setText(getString(R.string.text_view_image));
            }
            if (nationalPermitUrl.equals("")) {
                text_viewNationalPermitImage.setText(getString(R.string.text_add_image));
            } else {
                text_viewNationalPermitImage.setText(getString(R.string.text_view_image));
            }
            if (yearNationalPermitUrl.equals("")) {
                text_view5YearsPermitImage.setText(getString(R.string.text_add_image));
            } else {
                text_view5YearsPermitImage.setText(getString(R.string.text_view_image));
            }
            if (taxUrl.equals("")) {
                text_viewTaxImage.setText(getString(R.string.text_add_image));
            } else {
                text_viewTaxImage.setText(getString(R.string.text_view_image));
            }


            //Brand change
            autoCompleteBrand.setText(selectedBrand);
            // Setting the text fires the watchers once they exist, which is why brandChange is
            // reset right after these two calls.
            autoCompleteModel.setText(selectedModel);
            // Without this reset, the programmatic setText above would look like a user edit, and
            // the next reload would leave the screen or save again.
            brandChange = false;
            // The watchers are attached after the first setText, so the initial fill never marks a
            // change.
            if (!brandWatchersAdded) {
            brandWatchersAdded = true;
            autoCompleteBrand.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any non-empty text, typed or picked from the suggestions, marks a pending
                    // save; clearing the box to empty does not.
                    if (!s.toString().isEmpty()){
                        brandChange=true;
                    }

                }
            });
            // Same rule for the model box; a change in either box causes both values to be sent
            // together.
            autoCompleteModel.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!s.toString().isEmpty()){
                        brandChange=true;
                    }

                }
            });
            }

            // The next service date is filled last, after the brand and model handling, and again
            // only when non-null.
            if (vehicleInfoUpdateResponse.getNextServiceDate() != null) {
                textNextServiceDate.setText(vehicleInfoUpdateResponse.getNextServiceDate());
            }
        }
    }

    /**
     * Handles TASK_STATUS results from the task-status service: a TASK_FAILED message shows a
     * generic error; otherwise the status decides, and success writes the new previous-odometer
     * value into the cached device.
     */
    private BroadcastReceiver deviceAddedBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.d("MESSAGE", message);
            hideProgress();
            // The message text itself carries the failure marker; any other message goes on to
            // check the separate status extra.
            if (message.matches("TASK_FAILED")) {
                Toast.makeText(context, "Some error occurred. Please try again later", Toast.LENGTH_SHORT).show();
            } else {
                String status = intent.getStringExtra("status");
                if (status.matches("success")) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    // try-with-resources closes this Realm instance once the transaction has
                    // finished.
                    try (Realm realm = Realm.getDefaultInstance()) {

                        realm.executeTransaction(realm1 -> {
                            // The device row is looked up by the selected id inside the
                            // transaction, so the read and the write see the same state.
                            DevicesRealm devicesRealm = realm1.where(DevicesRealm.class).equalTo("id",mSessionManager.getSelectedDeviceId()).findFirst();
                            if (devicesRealm != null) {
                                if (devicesRealm.isValid()) {
                                    DevicesNumberResponse devicesNumberResponse=null;
                                    String atribute = devicesRealm.getAttributes();
                                    try {
                                        // The attributes column holds JSON; it is parsed,
                                        // prevOdometer is set to odometerReading as text (for
                                        // example 123 for a 123 km reset), and the JSON is written
                                        // back. If parsing fails or yields null, the exception is
                                        // caught and the attributes stay unchanged.
                                        devicesNumberResponse = new Gson().fromJson(atribute, DevicesNumberResponse.class);
                                        devicesNumberResponse.setPrevOdometer(String.valueOf(odometerReading));
                                        String json =new Gson().toJson(devicesNumberResponse);
                                        devicesRealm.setAttributes(json);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    realm1.insertOrUpdate(devicesRealm);
                                }
                            }
                        });
                    }


                } else {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Chooses the listener and title by key; any key not matched here, including YEAR_PERMIT_DATE,
     * gets the five-year permit listener. Each picker opens on myCalendar's day.
     */
    private void showDatePickerDialog(String date) {
        DatePickerDialog mDatePickerDialog;
        if (date.equals("INSURANCE_DATE")) {
            mDatePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, mInsuranceDateListener, myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            mDatePickerDialog.setTitle(getString(R.string.title_insurance_expiry_date));
        } else if (date.equals("POLLUTION_DATE")) {
            mDatePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, mPollutionDateListener, myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            mDatePickerDialog.setTitle(getString(R.string.title_pollution_expiry_date));
        } else if (date.equals("TAX_DATE")) {
            mDatePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, mTaxDateListener, myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            mDatePickerDialog.setTitle(getString(R.string.tax_expiry_date));
        } else if (date.equals("FITNESS_DATE")) {
            mDatePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, mFitnessListener, myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            mDatePickerDialog.setTitle(getString(R.string.fitness_expiry_date));
        } else if(date.equals("NATIONAL_PERMIT_DATE")){
            mDatePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, mNationalPermitListener, myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            mDatePickerDialog.setTitle(getString(R.string.national_permit_expiry_date));
        } else if(date.equals("NEXT_SERVICE_DATE")){
            mDatePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, mServiceDateListener, myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            mDatePickerDialog.setTitle(getString(R.string.next_service_date));
        }else {
            mDatePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, mYearPermitListener, myCalendar.get(Calendar.YEAR),
                    myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            mDatePickerDialog.setTitle(getString(R.string._5_years_permit_expiry_date));
        }
        // The minimum is set ten seconds before now, so today stays selectable while all earlier
        // days are disabled.
        mDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);

        mDatePickerDialog.show();
    }


    /**
     * On "yes" the expiry type is turned into the server key and sent with updateEditedField;
     * IMAGE_UPLOAD instead uploads fileUri. A type without a case sends nothing, and when offline
     * only a toast appears.
     */
    private void showConformationDialog(String expiryType, String title, String expiryDate) {
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(title)
                .setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (mSessionManager.isInternetAvailable()) {
                    HashMap<String, String> dataMap = new HashMap<>();
                    switch (expiryType) {
                        case "POLLUTION_DATE":
                            dataMap.put("pollution_expiry_date", expiryDate);
                            updateEditedField(dataMap);
                            break;
                        case "INSURANCE_DATE":
                            dataMap.put("insurance_expiry_date", expiryDate);
                            updateEditedField(dataMap);
                            break;
                        case "IMAGE_UPLOAD":
                            // The image key is chosen later, in uploadFile's success callback,
                            // from imageType.
                            uploadFile(fileUri);
                            break;
                        case "TAX_DATE":
                            dataMap.put("token_tax_expiry",expiryDate);
                            updateEditedField(dataMap);
                            break;
                        case "FITNESS_DATE":
                            dataMap.put("fitness_expiry_date",expiryDate);
                            updateEditedField(dataMap);
                            break;
                        case "NATIONAL_PERMIT_DATE":
                            dataMap.put("national_permit_expiry",expiryDate);
                            updateEditedField(dataMap);
                            break;
                        case "YEAR_PERMIT_DATE":
                            dataMap.put("five_year_permit_expiry",expiryDate);
                            updateEditedField(dataMap);
                            break;
                        case "NEXT_SERVICE_DATE":
                            dataMap.put("next_service_date",expiryDate);
                            updateEditedField(dataMap);
                            break;
                    }
                    dialog.dismiss();
                } else {
                    Toast.makeText(BoltVehicleInfoActivity.this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create().show();
    }


    /**
     * Shows a stored document: images load through Glide and PDFs show a placeholder. Tapping the
     * image opens the full-screen viewer or a browser, and "update" starts a new pick for the same
     * imageType.
     */
    private void showViewImageDialog(String url) {
        dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_dialog_view_registration_certificate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        imageView_regCertificate = (ImageView) dialog.findViewById(R.id.img_viewRegistrationCertificate);
        imageView_regCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!url.equals("")) {
                    // The extension test uses contains, so it also matches URLs with a query
                    // string after the extension.
                    if(url.contains(".pdf")){
                        Intent intent =new Intent(Intent.ACTION_VIEW);
                        // The stored PDF value is used as a path appended to a fixed files host,
                        // unlike images, which Glide loads from the value as stored.
                        intent.setData(Uri.parse("https://files.fleet-tracker.example/"+url));
                        // The chooser lets the user pick the app that opens the PDF; if none can,
                        // the exception is caught and a toast is shown.
                        Intent intent2 =Intent.createChooser(intent,"Select a browser");
                        try {
                            startActivity(intent2);
                        }catch (Exception e){
                            Toast.makeText(BoltVehicleInfoActivity.this, getString(R.string.toast_no_appliaction_found), Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // The full-screen activity reads the URL from the session rather than from
                        // the intent.
                        mSessionManager.saveSelectedImageString(url);
                        startActivity(new Intent(BoltVehicleInfoActivity.this, BoltFullScreenImageActivity.class));
                    }
                    dialog.dismiss();
                } else {
                    Toast.makeText(BoltVehicleInfoActivity.this, getString(R.string.toast_please_select_image_first), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // skipMemoryCache stops Glide from serving a copy held in memory, and the placeholder
        // drawable is shown if loading fails; a URL with none of these extensions leaves the
        // layout's default image.
        if(url.contains(".jpg") || url.contains(".png") || url.contains(".jpeg")){
            Glide.with(BoltVehicleInfoActivity.this)
                    .setDefaultRequestOptions(
                            new RequestOptions()
                                    .skipMemoryCache(true)
                                    .format(DecodeFormat.PREFER_ARGB_8888)
                                    .fitCenter())
                    .load(url).into(imageView_regCertificate)
                    .onLoadFailed(getResources().getDrawable(R.drawable.placeholder));
        }else if(url.contains(".pdf")){
            imageView_regCertificate.setImageResource(R.drawable.ic_pdf_placeholder);
        }


        // The view dialog stays open during the pick, so onActivityResult can preview the new
        // image in its ImageView.
        dialog.findViewById(R.id.txt_updateImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });
        dialog.findViewById(R.id.txt_dismissDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Generic single-field editor: with no current value it shows a hint chosen by field type,
     * otherwise the value is prefilled. BRAND_MODEL_UPDATE hides the text box and sends
     * selectedBrand and selectedModel instead.
     */
    private void showDialogToEditField(String title, String currentValue, String fieldType) {
        Dialog dialog = new Dialog(BoltVehicleInfoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_profile);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        TextView text_profileUpdateTitle = (TextView) dialog.findViewById(R.id.text_profileUpdateTitle);
        text_profileUpdateTitle.setText(title);
        EditText editText = (EditText) dialog.findViewById(R.id.edt_profileUpdate);
        if (currentValue.equals("")) {
            switch (fieldType){
                case "VEHICLE_NUM":
                    editText.setHint("Enter Vehicle Number");
                    break;
                case "CHASSIS_NUM":
                    editText.setHint("Enter Chassis Number");
                    break;
                case "INSURANCE_DATE":
                    editText.setHint("Enter Insurance Date");
                    break;
                case "POLLUTION_DATE":
                    editText.setHint("Enter Pollution Date");
                    break;
                case "PLATE_NUM":
                    editText.setHint("Enter Plate Number");
                    break;
                case "BRAND_MODEL_UPDATE":
                    editText.setVisibility(View.GONE);
                    break;

            }
        }else{
            editText.setText(currentValue);
        }
        dialog.findViewById(R.id.btn_updateProfileOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the OK button does nothing, with no toast, and the dialog stays
                // open.
                if (mSessionManager.isInternetAvailable()) {
                    HashMap<String, String> dataMap = new HashMap<>();
                    if (editText.getVisibility() == View.VISIBLE) {
                        // A blank or whitespace-only entry is refused and the dialog stays open;
                        // the keyboard is hidden first so the toast can be seen.
                        if (editText.getText().toString().trim().equals("")) {
                            hideKeyboard(v);
                            Toast.makeText(BoltVehicleInfoActivity.this, getString(R.string.toast_field_cannot_be_empty), Toast.LENGTH_SHORT).show();
                        } else {
                            // Values are trimmed before they are sent; a field type with no case
                            // here sends an empty map.
                            switch (fieldType) {
                                case "VEHICLE_NUM":
                                    dataMap.put("vehicle_registration_number", editText.getText().toString().trim());
                                    break;
                                case "CHASSIS_NUM":
                                    dataMap.put("chasis_number",editText.getText().toString().trim());
                                    break;
                                case "INSURANCE_DATE":
                                    dataMap.put("insurance_expiry_date",editText.getText().toString().trim());
                                    break;
                                case "POLLUTION_DATE":
                                    dataMap.put("pollution_expiry_date",editText.getText().toString().trim());
                                    break;
                                case "PLATE_NUM":
                                    dataMap.put("plate_number",editText.getText().toString().trim());
                                    break;

                            }
                            updateEditedField(dataMap);
                            dialog.dismiss();
                        }
                    }else {
                        // This branch is reached only when the text box was hidden, which happens
                        // when BRAND_MODEL_UPDATE is opened with an empty current value.
                        if (fieldType.equals("BRAND_MODEL_UPDATE")){
                            dataMap.put("vehicle_brand",selectedBrand);
                            dataMap.put("vehicle_model",selectedModel);
                            updateEditedField(dataMap);
                            dialog.dismiss();
                        }
                    }
                }
            }
        });

        dialog.findViewById(R.id.btn_updateProfileCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }




    /**
     * Builds the upload file name for the current imageType and device id, then starts the image
     * picker, whose result returns to onActivityResult. Every name ends in .jpg; an imageType with
     * no case leaves the previous file name unchanged.
     */
    private void openDialog() {
        switch (imageType) {
            case "REGISTRATION_CERTIFICATE":
                imageFileName = "RC" + "_" + mSessionManager.getSelectedDeviceId() + ".jpg";
                break;
            case "POLLUTION_CERTIFICATE":
                imageFileName = "POLLUTION" + "_" + mSessionManager.getSelectedDeviceId() + ".jpg";
                break;
            case "INSURANCE_CERTIFICATE":
                imageFileName = "INSURANCE" + "_" + mSessionManager.getSelectedDeviceId() + ".jpg";
                break;
            case "TAX_CERTIFICATE":
                imageFileName = "TOKEN" + "_" + mSessionManager.getSelectedDeviceId() + ".jpg";
                break;
            case "FITNESS_CERTIFICATE":
                imageFileName = "FITNESS" + "_" + mSessionManager.getSelectedDeviceId() + ".jpg";
                break;
            case "NATIONAL_PERMIT_CERTIFICATE":
                imageFileName = "NATIONAL" + "_" + mSessionManager.getSelectedDeviceId() + ".jpg";
                break;
            case "YEAR_PERMIT_CERTIFICATE":
                imageFileName = "5YEAR" + "_" + mSessionManager.getSelectedDeviceId() + ".jpg";
                break;
        }
        ImagePicker.Companion.with(this)
                .compress(256)         //Final image size will be less than 256 KB
                .maxResultSize(512, 512)   //Final image resolution will be at most 512 x 512
                .start();
    }

    /**
     * The null check covers the case where the input method service is not available.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Returns to the vehicle list as a new activity and finishes this one, so this screen is not
     * left on the back stack.
     */
    private void moveToPreviousActivity() {
        Intent intent = new Intent(this, BoltVehicleListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Reloads the extra record when online; the loader flag both shows this screen's progress
     * dialog and is passed to the task. When the task finishes, a pending brand change means the
     * save round trip is complete, so the screen closes; otherwise the views are refreshed.
     */
    private void getDeviceExtraInfo(boolean shouldShowTransparentLoader, boolean showSuccessToast) {
        if (mSessionManager.isInternetAvailable()) {
            if (shouldShowTransparentLoader) {
                showProgress();
            }
            new GetDeviceExtraDataTask(BoltVehicleInfoActivity.this, shouldShowTransparentLoader, () -> {
                hideProgress();
                // The success toast is shown only for reloads that follow an edit; the first load
                // in onCreate passes false.
                if (showSuccessToast==true){
                    Toast.makeText(BoltVehicleInfoActivity.this, "Device info updated successfully.", Toast.LENGTH_SHORT).show();
                }
                if (brandChange){
                    // The flag is cleared before leaving so that no later reload on this instance
                    // takes the exit path again.
                    brandChange=false;
                    moveToPreviousActivity();
                }else {
                    updateUi();
                }

            }).execute();
        }
    }

    /**
     * PATCHes only the keys in dataMap onto the record identified by infoId. Success reloads the
     * record with the loader and a toast, and failure hides the progress dialog and shows a toast.
     * The progress dialog stays up across a token refresh and its retry.
     */
    private void updateEditedField(HashMap<String, String> dataMap) {
        showProgress();
        RcRequestManager.getInstance().patchDeviceInfo(dataMap, infoId, mSessionManager.getBearerToken(),BoltCommonMethods.getRefreshTokenHashMap(mSessionManager) , new RequestCallBack<String>() {
            @Override
            public void onSuccess(String body) {
                getDeviceExtraInfo(true, true);
            }

            @Override
            public void onFailure(int resId) {
                hideProgress();
                Toast.makeText(BoltVehicleInfoActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTokenRefresh(String token) {
                // The refresh response carries either a new token or a marker meaning the user is
                // no longer authorised, in which case the user is logged out and no retry is made.
                if (token.contains("unauthorized_user")){
                    BoltCommonMethods.logoutUnauthorizedUser(BoltVehicleInfoActivity.this);
                }else {
                    mSessionManager.saveBearerToken(token);
                    // The same map is sent again with the new token and this same callback, so a
                    // second refresh leads to another retry.
                    RcRequestManager.getInstance().patchDeviceInfo(dataMap,infoId, mSessionManager.getBearerToken(),BoltCommonMethods.getRefreshTokenHashMap(mSessionManager),this);
                }

            }
        });
    }

    private void updateTrackerData(int selectedDeviceId, String deviceName) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.alert_msg_data_update_please_wait_));
        progressDialog.show();

        String credentials = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
        DevicesResponse devicesResponse = RealmManager.getInstance().getParticularDeviceResponse(selectedDeviceId);
        devicesResponse.setName(deviceName);
        devicesResponse.setLastIgnitionTime(null);

        TraccarRetrofitClient.getInstance().getExploreService().updateBoltTrackerData(credentials, selectedDeviceId, devicesResponse).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (progressDialog.isShowing() && !isDestroyed()) {
                    progressDialog.dismiss();
                }
                if (response.code() == 200) {
                    RealmManager.getInstance().changeDeviceName(selectedDeviceId, deviceName, new MarkerSavedDelegate() {
                        @Override
                        public void onMarkerSaved(boolean isSaved) {
                            Toast.makeText(BoltVehicleInfoActivity.this, getString(R.string.toast_device_info_update_success), Toast.LENGTH_SHORT).show();
                            headerText.setText(deviceName);
                        }
                    });
                } else if (response.code() == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(BoltVehicleInfoActivity.this);
                } else {
                    Toast.makeText(BoltVehicleInfoActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(BoltVehicleInfoActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing() && !isDestroyed()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Uploads the picked file to the uploads/ folder under imageFileName, then stores the returned
     * path in the record under the key for imageType. The progress dialog stays up from the upload
     * through the PATCH and reload.
     */
    private void uploadFile(Uri fileUri) {
        showProgress();
        FirebaseFileUploader.uploadImage(this, "uploads/", imageFileName, fileUri, new FirebaseFileUploadDelegate() {
            @Override
            public void onSuccess(String imagePath) {
                HashMap<String, String> dataMap = new HashMap<>();
                // The value "key" marks "no matching imageType"; it is compared below to decide
                // whether there is anything to save.
                String key = "key";
                switch (imageType) {
                    case "REGISTRATION_CERTIFICATE":
                        key = "registration_certificate_url";
                        break;
                    case "POLLUTION_CERTIFICATE":
                        key = "pollution_certificate_upload";
                        break;
                    case "INSURANCE_CERTIFICATE":
                        key = "insurance_upload";
                        break;
                    case "TAX_CERTIFICATE":
                        key = "token_tax_upload";
                        break;
                    case "FITNESS_CERTIFICATE":
                        key = "fitness_upload_url";
                        break;
                    case "NATIONAL_PERMIT_CERTIFICATE":
                        key = "national_permit_upload";
                        break;
                    case "YEAR_PERMIT_CERTIFICATE":
                        key = "five_year_permit_upload";
                        break;
                }
                // With no matching type the uploaded path is not saved and only the progress
                // dialog is closed.
                if (!key.equals("key")) {
                    dataMap.put(key, imagePath);
                    updateEditedField(dataMap);

                } else {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(String message) {
                hideProgress();
                Toast.makeText(BoltVehicleInfoActivity.this, "Unable to upload image, Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Loads the driver assigned to the selected device over basic-auth Retrofit. On HTTP 200 with
     * status "success" and a non-empty list, the first entry fills the name and number, each shown
     * as "NA" when missing.
     */
    private void getDriverDetails() {
        RequestInterface driverDetailRequest = RetrofitGenerator.createWithAuthenticationForTrack(RequestInterface.class, mSessionManager.getUsername(), mSessionManager.getPassword());
        driverDetailRequest.getDriverDetails(mSessionManager.getSelectedDeviceId()).enqueue(new Callback<ResponseModel<List<DriverDetails>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<DriverDetails>>> call, Response<ResponseModel<List<DriverDetails>>> response) {

                if (response.code() == 200) {
                    if(response.body().getStatus().equals("success") && !response.body().getData().isEmpty()) {
                        DriverDetails driverDetails = response.body().getData().get(0);
                        if (driverDetails != null) {
                            if (driverDetails.getName() != null && !driverDetails.getName().isEmpty()) {
                                text_driverName.setText(driverDetails.getName());
                            }else{
                                text_driverName.setText("NA");
                            }
                            if (driverDetails.getUniqueid() != null && !driverDetails.getUniqueid().isEmpty()) {
                                text_driverNumber.setText(driverDetails.getUniqueid());
                                // Tapping the number dials it directly with ACTION_CALL when
                                // CALL_PHONE is already granted; without the permission only a
                                // toast is shown.
                                text_driverNumber.setOnClickListener(view -> {
                                    String phone = "tel:" + driverDetails.getUniqueid();
                                    Intent i = new Intent(Intent.ACTION_CALL, Uri.parse(phone));
                                    if (ActivityCompat.checkSelfPermission(BoltVehicleInfoActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        Toast.makeText(BoltVehicleInfoActivity.this, "No permission for calling", Toast.LENGTH_SHORT).show();
                                    } else {
                                        startActivity(i);
                                    }
                                });
                            }else{
                                text_driverNumber.setText("NA");
                            }
                        }}
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<DriverDetails>>> call, Throwable t) {
                // On a network failure both driver fields are set to "NA", so they never keep a
                // stale value from the layout.
                Log.i("Request status:", "Failure");
                text_driverNumber.setText("NA");
                text_driverName.setText("NA");
            }
        });
    }
    /**
     * Asks for a new odometer value in whole kilometres, prefilled with the tracker's current
     * total. setCancelable(false) comes last, so neither back nor an outside tap closes the
     * dialog; only its two buttons do.
     */
    private void odometerDialog(){
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reset_odometer);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        AppCompatEditText edt_rest_odometer = (AppCompatEditText) dialog.findViewById(R.id.edt_rest_odometer);
        TextView textTitle = (TextView) dialog.findViewById(R.id.text_passwordPromptTitle);
        TextView textmessage = (TextView) dialog.findViewById(R.id.text_passwordPromptMessage);
        // total distance is stored in metres; the dialog shows kilometres
        int odometer = (int) (RealmManager.getInstance().getTrackerByDeviceId(mSessionManager.getSelectedDeviceId()).getTotalDistance() / 1000.0);
        // The int cast has already dropped the fraction, so a total of 123456 m is shown as 123
        // and the pattern prints no decimal part.
        edt_rest_odometer.setText(new DecimalFormat("#.#").format(odometer));

        dialog.findViewById(R.id.text_cancel_odometer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.text_ok_odometer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The dialog closes before the request starts; the trimmed text is passed on, and
                // an empty box is sent as zero by odometerReset.
                odometerReset(edt_rest_odometer.getText().toString().trim());
            }
        });
        dialog.show();
    }
    /**
     * Sends the new odometer as metres for the selected device; the server answers with a task id,
     * whose outcome comes back later as a TASK_STATUS broadcast handled by deviceAddedBroadcast.
     */
    private void odometerReset(String reading){
        showProgress();
        int odometer ;
        if (reading.isEmpty()){
            odometer=0;
        }else {
            odometer=Integer.parseInt(reading);
        }
        // Saved so the broadcast receiver can record the confirmed value as the previous odometer
        // once the task succeeds.
        odometerReading=odometer;

        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("device_id", mSessionManager.getSelectedDeviceId());
        // Kilometres are converted to metres and sent as a double, for example 123 becomes
        // 123000.0 under distance_m.
        hashMap.put("distance_m",(double)(odometer*1000));


        // A separate Retrofit instance with Gson conversion is built for this call, with the
        // bearer token passed as an argument to the request rather than through a shared client.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.fleet-tracker.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        requestInterface.resetOdometer(mSessionManager.getBearerToken(),hashMap).enqueue(new Callback<BoltNewTaskIdPojo>() {
            @Override
            public void onResponse(Call<BoltNewTaskIdPojo> call, Response<BoltNewTaskIdPojo> response) {
                // Only HTTP 201 counts as accepted; the "Reset Successful" toast refers to the
                // request being accepted, while the actual result arrives later through
                // TaskStatusService and its broadcast.
                if (response.code()==201){
                    hideProgress();

                    if (response.body().getTask_id() != null && !response.body().getTask_id().isEmpty()){
                        // The service is started with the task id as an extra and reports back
                        // through the TASK_STATUS local broadcast registered in onStart.
                        startService(new Intent(BoltVehicleInfoActivity.this, TaskStatusService.class).putExtra("task_id",response.body().getTask_id()));
                        Toast.makeText(BoltVehicleInfoActivity.this, "Reset Successful", Toast.LENGTH_SHORT).show();
                    }else {
                        hideProgress();
                    }
                }else {
                    hideProgress();
                    Toast.makeText(BoltVehicleInfoActivity.this, getResources().getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BoltNewTaskIdPojo> call, Throwable t) {
                hideProgress();
                Toast.makeText(BoltVehicleInfoActivity.this, getResources().getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Shows the shared progress dialog unless it is already showing or the activity is destroyed,
     * so callbacks that arrive late do not touch a window that is gone.
     */
    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.show();
        }
    }
    /**
     * Mirrors showProgress: it dismisses only a showing dialog on a live activity, so repeated
     * calls in a callback do nothing.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.dismiss();
        }
    }

}
