/*
 * Screen where the user enters the plate number, chassis number, brand and model of the vehicle
 * for the device selected in the session. The brand and model fields suggest entries from the
 * fixed brands and models arrays after one typed character. The chassis number can also come from
 * ScannerActivity through onActivityResult. The add button packs the four values into a map, and
 * updateEditedField sends it with basic-auth credentials from SessionManager, showing a blocking
 * progress dialog until the call ends. On a 200 or 204 response the screen opens
 * VehicleDocumentsActivity and closes itself. The skip text opens the documents screen without
 * sending anything.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.Retrofit2Client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddDeviceDetailsActivity extends AppCompatActivity {

    @BindView(R.id.edt_plateNumber)
    AppCompatEditText edt_plateNumber;
    @BindView(R.id.edt_chassiNumber)
    AppCompatEditText edt_chassiNumber;
    @BindView(R.id.img_scan_chassiNumber)
    AppCompatImageView img_scan_chassiNumber;
    @BindView(R.id.autoCompleteBrand)
    AutoCompleteTextView autoCompleteBrand;
    @BindView(R.id.autoCompleteModel)
    AutoCompleteTextView autoCompleteModel;

    /**
     * Created in onCreate. It supplies the selected device id and the credentials, so the click
     * handlers rely on onCreate having run.
     */
    private SessionManager mSessionManager;
    private ArrayList<String> vehicleBrandList;
    private ArrayList<String> vehicleModelList;
    private HashMap<String, ArrayList<String>> vehicleBrandModelHashmap = new HashMap<>();
    private String selectedModel = "", selectedBrand = "";
    private int brandCheck = 0, modelCheck = 0;
    String chassiNumber = "";
    /**
     * Suggestion source for autoCompleteBrand. ArrayAdapter shows the entries whose text, or a
     * word within it, starts with what was typed, in this array's order.
     */
    String[] brands = {"Aston Martin", "Audi", "BMW", "Bentley", "Bugatti", "Datsun", "DC", "Ferrari", "Fiat", "Force", "Ford", "Honda", "Hyundai", "ICML", "Isuzu", "Jaguar", "Jeep", "Lamborghini", "Land Rover", "Lexus", "Mahindra", "Maruti", "Maserati", "Mercedes-Benz", "Mini", "Mitsubishi", "Nissan", "Porsche", "Premier", "Renault", "Rolls-Royce", "Skoda", "Tata", "Toyota", "Volkswagen", "Volvo"};
    /**
     * Flat suggestion list for autoCompleteModel. The brand comments only group the runs; the
     * adapter offers every model whatever brand was typed. For example, typing 'C' lists Camry,
     * Creta, Ciaz, City and others together.
     */
    String[] models = {
            //Aston Martin
            "DB11", "Rapide", "Vanquish", "Vantage",
            //Audi
            "A3", "A3 cabriolet", "A4", "A5", "A6", "A8", "Q3", "Q5", "Q7", "R8", "RS5", "RS6 Avant", "RS7", "S5", "TT",
            //BMW
            "3 Series", "5 Series", "6 Series", "7 Series", "M Series", "X1", "X3", "X5", "X6", "Z4", "i8",
            //Bentley, Bugatti
            "Bentayga", "Continental", "Flying Spur", "Mulsanne", "Veyron",
            //Datsun
            "GO", "GO Plus", "redi-GO",
            //DC
            "Avanti",
            //Ferrari
            "458 Speciale", "488", "812 Superfast", "California T", "FF", "GTC4Lusso",
            //Fiat
            "500", "Abarth Avventura", "Abarth Punto", "Avventura", "Avventura Urban Cross", "Linea", "Linea Classic", "Punto EVO", "Punto",
            //Force
            "Gurkha", "One",
            //Ford
            "Aspire", "EcoSport", "Endeavour", "Figo", "Freestyle", "Mustang",
            //Honda
            "Accord", "Amaze", "BRV", "Brio", "CR-V", "City", "Jazz", "Mobilio", "WRV",
            //Hyundai
            "Creta", "EON", "Elantra", "Elite i20", "Grand i10", "Tucson", "Verna", "Xcent", "Xcent 2016-2017", "i10",
            "120", "i20 Active",
            //ICML, Isuzu
            "Extreme", "ISUZU D-MAX V-Cross", "ISUZU MUX",
            //Jaguar
            "F Type", "F-Pace", "XE", "XF", "XJ",
            //Jeep
            "Compass", "Grand Cherokee", "Wrangler Unlimited",
            //Lamborghini
            "Aventador", "Huracan", "Urus",
            //Land Rover
            "Discovery", "Discovery Sport", "Range Rover", "Range Rover Evoque", "Range Rover Sport", "Range Rover Velar",
            //Lexus
            "ES", "LS", "LX", "NX", "RX",
            //Mahindra
            "Bolero", "E Verito", "KUV100", "KUV100 NXT", "NuvoSport", "Scorpio", "Supro", "TUV 300", "Thar", "Verito", "Verito Vibe", "XUV500", "Xylo", "e2oPlus",
            //Maruti
            "Alto 800", "Alto K10", "Baleno", "Baleno RS", "Celerio", "Celerio X", "Ciaz", "Ciaz S", "Dzire", "Eeco", "Ertiga", "Gypsy", "Ignis", "Omni", "S-Cross", "Swift", "Vitara Brezza", "Wagon R",
            //Maserati
            "Ghibli", "Gran Cabrio", "Gran Turismo", "Levante", "Quattroporte",
            //Mercedes-Benz
            "A-Class", "AMG GT", "B-Class", "C-Class", "CLA", "E-Class", "G-Class", "GLA-45 AMG", "GLA Class", "GLC", "GLE", "GLS", "S-Class", "S-Class Cabriolet", "SLC",
            //Mini
            "Clubman", "Cooper 3 DOOR", "Cooper 5 DOOR", "Cooper Convertible", "Countryman",
            //Mitsubishi
            "Pajero Sport",
            //Nissan
            "GT-R", "Micra", "Micra Active", "Sunny", "Terrano",
            //Porsche
            "718", "911", "Cayenne", "Macan", "Panamera",
            //Premier
            "Rio",
            //Renault
            "Captur", "Duster", "KWID", "Lodgy",
            //Rolls-Royce
            "Rolls Royce Dawn", "Rolls Royce Ghost", "Rolls Royce Phantom", "Rolls Royce Wraith",
            //Skoda
            "Kodiaq", "Octavia", "Rapid", "Superb",
            //Tata
            "Bolt", "Hexa", "Indica eV2", "Indigo eCS", "Nano", "Nexon", "Safari", "Safari Storme", "Sumo", "Tiago", "Tigor", "Zest",
            //Toyota
            "Camry", "Corolla Altis", "Etios Cross", "Etios Liva", "Fortuner", "Innova Crysta", "Land Cruiser", "Land Cruiser Prado", "Platinum Etios", "Prius", "Yaris",
            //Volkswagen
            "Ameo", "GTI", "Passat", "Polo", "Tiguan", "Vento",
            //Volvo
            "S60", "S60 Cross Country", "S90", "V40", "V40 Cross Country", "V90 Cross Country", "XC60", "XC90",
    };
    boolean brandChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_device_details);

        // Binding must follow setContentView, because its lookups search the layout just inflated
        // and throw on any missing id.
        ButterKnife.bind(this);

        this.mSessionManager = new SessionManager(this);

        vehicleBrandList = new ArrayList<>();
        vehicleModelList = new ArrayList<>();

        ArrayAdapter<String> brandAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, brands);
        // With a threshold of 1, suggestions appear after the first typed character instead of the
        // default two.
        autoCompleteBrand.setThreshold(1);
        autoCompleteBrand.setAdapter(brandAdapter);
        ArrayAdapter<String> modelAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, models);
        autoCompleteModel.setThreshold(1);
        autoCompleteModel.setAdapter(modelAdapter);
        // Any edit to the brand text, including picking a suggestion, sets brandChange.
        autoCompleteBrand.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                brandChange = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        autoCompleteModel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                brandChange = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.btn_addDeviceDetails)
    public void addDeviceDetails() {
        // The local chassiNumber shadows the field, so whatever the box holds is sent, whether
        // typed or filled from a scan. Plate and chassis are trimmed, but brand and model below
        // are sent exactly as typed, even when they match no suggestion.
        String plateNumber = edt_plateNumber.getText().toString().trim();
        String chassiNumber = edt_chassiNumber.getText().toString().trim();

        // The keys are sent as written, so their spelling, including 'chasis_number', is part of
        // the request.
        HashMap<String, String> editedFieldMap = new HashMap<>();
        editedFieldMap.put("plate_number", plateNumber);
        editedFieldMap.put("chasis_number", chassiNumber);
        editedFieldMap.put("vehicleBrand", autoCompleteBrand.getText().toString());
        editedFieldMap.put("vehicleModel", autoCompleteModel.getText().toString());
        // No field is checked before sending, so empty boxes go out as empty strings.
        updateEditedField(editedFieldMap);
    }

    private void insertOdometerReading(String distance) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okClient = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://tracking.example:8300/")
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        HashMap<String, String> editedFieldMap = new HashMap<>();
        editedFieldMap.put("distance", distance);
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseBody> call = requestInterface.resetOdometerReading(mSessionManager.getSelectedDeviceId(), editedFieldMap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 204) {
                    Toast.makeText(AddDeviceDetailsActivity.this, "Success", Toast.LENGTH_SHORT).show();
                } else if (response.code() == 401) {
                    if (!AddDeviceDetailsActivity.this.isDestroyed()) {
                        BoltCommonMethods.logoutUnauthorizedUser(AddDeviceDetailsActivity.this);
                    }
                } else {
                    Toast.makeText(AddDeviceDetailsActivity.this, AddDeviceDetailsActivity.this.getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(AddDeviceDetailsActivity.this, AddDeviceDetailsActivity.this.getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
            }
        });
    }

    @OnClick(R.id.img_scan_chassiNumber)
    public void scanChassiNumber() {
        // 10090 is the request code, and onActivityResult accepts only a result that carries this
        // same code back.
        startActivityForResult(new Intent(this, ScannerActivity.class), 10090);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and a resultCode equal to MyConstants.INTENT_SCANNED_IMEI must
        // match; any other result leaves the box unchanged. The scanned text is read from the
        // 'scannedImei' extra and overwrites whatever was typed.
        if (requestCode == 10090 && resultCode == MyConstants.INTENT_SCANNED_IMEI) {
            chassiNumber = data.getStringExtra("scannedImei");
            edt_chassiNumber.setText(chassiNumber);
        }
        // Called in every case so the superclass can pass results on to fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.txt_skip_device_register)
    public void skipDeviceRegister() {
        // finish is not called here, so pressing back on the documents screen returns to this
        // form.
        startActivity(new Intent(AddDeviceDetailsActivity.this, VehicleDocumentsActivity.class));
    }

    //Sends the edited vehicle details, then opens the vehicle documents screen
    private void updateEditedField(HashMap<String, String> fieldHashMap) {
        ProgressDialog mProgressDialog = new ProgressDialog(AddDeviceDetailsActivity.this);
        // The dialog cannot be cancelled, so the user cannot send a second update while one is
        // running. Both callbacks dismiss it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(AddDeviceDetailsActivity.this.getString(R.string.alert_msg_data_update_please_wait_));
        mProgressDialog.show();
        // Credentials.basic builds a 'Basic' authorization value from the stored username and
        // password. It is passed as the first argument of updateDeviceData.
        String base = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());

        // The session's device id is sent as text, and the literal "true" is passed through
        // unchanged along with the field map.
        Call<ResponseBody> call = Retrofit2Client.getInstance()
                .getExploreService()
                .updateDeviceData(base,
                        String.valueOf(mSessionManager.getSelectedDeviceId()),
                        "true",
                        fieldHashMap);

        // enqueue runs the request in the background. On Android, Retrofit delivers both callbacks
        // on the main thread, which is why the toasts and startActivity can run there.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed only while the activity is alive, because dismissing one
                // whose window is gone can throw.
                if (mProgressDialog.isShowing() && !AddDeviceDetailsActivity.this.isDestroyed()) {
                    mProgressDialog.dismiss();
                }

                // Both 200 and 204 count as success. Any other code, 401 included, shows the
                // failure toast and leaves the form open so the user can retry.
                if (response.code() == 204||response.code()==200) {
                    startActivity(new Intent(AddDeviceDetailsActivity.this, VehicleDocumentsActivity.class));

                    // finish removes the form, so back from the documents screen skips it. The
                    // toast below still appears, because finish only schedules the activity's
                    // destruction.
                    finish();
                    Toast.makeText(AddDeviceDetailsActivity.this, AddDeviceDetailsActivity.this.getString(R.string.toast_device_info_update_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddDeviceDetailsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Same dismissal guard as in onResponse, because a network failure can also arrive
                // after the activity is gone.
                if (mProgressDialog.isShowing() && !AddDeviceDetailsActivity.this.isDestroyed()) {
                    mProgressDialog.dismiss();
                }

                Toast.makeText(AddDeviceDetailsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
