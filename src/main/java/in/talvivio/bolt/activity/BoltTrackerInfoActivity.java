/*
 * Collects a new tracker's vehicle name, tracker mobile number and IMEI, either typed or filled
 * from ScannerActivity results, checks them and registers the device with the tracking backend
 * using the session's credentials. In the build whose app_name matches the compared value, extra
 * six-character fitter and merchant id fields trigger lookups that show the matching person in a
 * dialog and keep their id. The save path runs submit, then newActivateRequest, then optionally
 * patchFitterId, which attaches those ids to the new device. These steps share the progress dialog
 * and the fields that submit fills. On success the new device id is stored as selected in
 * SessionManager and AddDeviceDetailsActivity opens; a 401 logs the user out, and other failures
 * show a toast and a blocking dialog.
 */
package in.talvivio.bolt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.Fitter;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Credentials;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BoltTrackerInfoActivity extends AppCompatActivity {

    @BindView(R.id.edt_trackerUsername)
    EditText edt_userName;
    @BindView(R.id.edt_trackerMobileNumber)
    EditText edt_trackerMobileNumber;
    @BindView(R.id.edt_trackerVehicleName)
    EditText edt_vehicleName;
    @BindView(R.id.spinner_vehicleType)
    Spinner vehicleType;
    @BindView(R.id.edt_trackerImeiNumber)
    EditText edt_imeiNumber;
    @BindView(R.id.edt_trackerAddress)
    EditText edt_address;
    @BindView(R.id.edt_trackerEmailId)
    EditText edt_emailId;
    @BindView(R.id.visibleLayout)
    LinearLayout visibleLayout;
    @BindView(R.id.edt_trackerUserMobile)
    EditText edt_userMobile;
    /**
     * Shown only in the build whose app_name matches; its text drives getFitterDetails, and a
     * successful lookup fills fitter_id.
     */
    @BindView(R.id.edt_fitterId)
    AppCompatEditText edt_fitterId;
    @BindView(R.id.img_barcodeScanner_mobile_number)
    AppCompatImageView img_barcodeScanner_mobile_number;
    /**
     * Shown under the same app_name condition as the fitter field; a successful getDealerDetails
     * lookup fills merchantId.
     */
    @BindView(R.id.edt_merchantId)
    EditText edt_merchantId;
    /**
     * Created in submit and dismissed by whichever network callback ends the flow; callbacks check
     * for null, isShowing and isDestroyed before touching it.
     */
    private ProgressDialog progress;
    /**
     * Set from the launching intent, from a scanner result or from the trimmed field text in
     * submit; newActivateRequest sends it as uniqueId.
     */
    String imeiNumber;
    String trackerMobileNumber;
    String userName = "";
    /**
     * vehicleCategory starts as car to match spinner position 0. fitter_id and merchantId change
     * only when a lookup returns 200, and newActivateRequest uses their emptiness to decide
     * whether to patch.
     */
    String vehicleCategory = "car", fitter_id = "", merchantId = "";
    SessionManager sessionManager;
    String vehicleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_tracker_info);
        ButterKnife.bind(this);

        // A caller may pass an already scanned IMEI under scannedImei; when it is absent the field
        // is left for typing or scanning.
        if (getIntent().getStringExtra("scannedImei") != null) {
            imeiNumber = getIntent().getStringExtra("scannedImei");
            edt_imeiNumber.setText(imeiNumber);
        }

        sessionManager = SessionManager.getInstance(this);

        // The order of this list lines up with the position switch in onVehicleSelection, for
        // example position 6 (Train) gives subway and position 10 (Crane) gives steam.
        List<String> categories = new ArrayList<>();
        categories.add("Car");
        categories.add("Truck");
        categories.add("Bike");
        categories.add("Personal");
        categories.add("Bus");
        categories.add("E-Rickshaw");
        categories.add("Train");
        categories.add("Ambulance");
        categories.add("Tanker");
        categories.add("Tractor");
        categories.add("Crane");
        categories.add("Excavator");
        categories.add("RoadRoller");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehicleType.setAdapter(dataAdapter);

        // Selecting position 0 shows Car, the same value vehicleCategory starts with.
        vehicleType.setSelected(false);
        vehicleType.setSelection(0, true);



        // Only the build whose app_name equals this value shows the fitter and merchant fields;
        // the same comparison in newActivateRequest chooses the save endpoint, so the two checks
        // go together.
        if (getResources().getString(R.string.app_name).equals("S Track")){
            edt_merchantId.setVisibility(View.VISIBLE);
            edt_fitterId.setVisibility(View.VISIBLE);
        } else {
            edt_fitterId.setVisibility(View.GONE);
            edt_merchantId.setVisibility(View.GONE);
        }

        // look up the fitter/dealer once a full six-character id has been typed
        edt_fitterId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The test is for an exact length, so typing a seventh character does not fire
                // again, while deleting back to six characters does; each hit sends a new request
                // and may open another dialog.
                if (charSequence.toString().length() == 6){
                    getFitterDetails(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edt_merchantId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same exact-length trigger as the fitter field, but it calls getDealerDetails and
                // so fills merchantId.
                if (charSequence.toString().length() == 6){
                    getDealerDetails(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Builds its own Retrofit instance for each lookup and passes a Basic authorization header
     * made from the session username and password, instead of going through RetrofitGenerator.
     */
    private void getFitterDetails(String id){

        String basic = Credentials.basic(sessionManager.getUsername(), sessionManager.getPassword());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://tracking.example/api/v1/index.php/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface int_boltRequestInterface = retrofit.create(RequestInterface.class);

        Call<ResponseModel<List<Fitter>>> responseModelCall = int_boltRequestInterface.getFitterDetails(basic, id);
        responseModelCall.enqueue(new Callback<ResponseModel<List<Fitter>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<Fitter>>> call, Response<ResponseModel<List<Fitter>>> response) {
                // Only status 200 updates fitter_id and opens the dialog; other codes change
                // nothing and show nothing. The first element of data is taken as the match.
                if (response.code() == 200){
                    Fitter fitter = response.body().getData().get(0);
                    Dialog dialog = new Dialog(BoltTrackerInfoActivity.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_fitter_details);
                    // Keeping the id here is what later makes newActivateRequest call
                    // patchFitterId.
                    fitter_id = fitter.getId();
                    ((TextView) dialog.findViewById(R.id.fitterName)).setText(fitter.getName());
                    ((TextView) dialog.findViewById(R.id.fitterMobile)).setText(fitter.getMobile());
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }

            // Runs on transport or parsing failure, not on HTTP error codes, so this toast appears
            // when the request itself did not complete.
            @Override
            public void onFailure(Call<ResponseModel<List<Fitter>>> call, Throwable t) {
                Toast.makeText(BoltTrackerInfoActivity.this, "Sorry, No fitter with this id",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirrors getFitterDetails against the dealer endpoint; the only difference in state is that a
     * 200 result sets merchantId instead of fitter_id.
     */
    private void getDealerDetails(String id){

        String basic = Credentials.basic(sessionManager.getUsername(), sessionManager.getPassword());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://tracking.example/api/v1/index.php/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface int_boltRequestInterface = retrofit.create(RequestInterface.class);

        Call<ResponseModel<List<Fitter>>> responseModelCall = int_boltRequestInterface.getDealerDetails(basic,id);
        responseModelCall.enqueue(new Callback<ResponseModel<List<Fitter>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<Fitter>>> call, Response<ResponseModel<List<Fitter>>> response) {
                if (response.code() == 200){
                    Fitter fitter = response.body().getData().get(0);
                    Dialog dialog = new Dialog(BoltTrackerInfoActivity.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_fitter_details);
                    merchantId = fitter.getId();
                    ((TextView) dialog.findViewById(R.id.fitterName)).setText(fitter.getName());
                    ((TextView) dialog.findViewById(R.id.fitterMobile)).setText(fitter.getMobile());
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<Fitter>>> call, Throwable t) {
                Toast.makeText(BoltTrackerInfoActivity.this, "Sorry, No Dealer with this id",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Turns a spinner position into the category string sent to the server, for example position 2
     * gives bike; positions outside 0 to 12 fall back to car.
     */
    public void onVehicleSelection(int position) {
        switch (position) {
            case 0:
                vehicleCategory = "car";
                break;
            case 1:
                vehicleCategory = "truck";
                break;
            case 2:
                vehicleCategory = "bike";
                break;
            case 3:
                vehicleCategory = "personal";
                break;
            case 4:
                vehicleCategory = "bus";
                break;
            case 5:
                vehicleCategory = "erickshaw";
                break;
            case 6:
                vehicleCategory = "subway";
                break;
            case 7:
                vehicleCategory = "ambulance";
                break;
            case 8:
                vehicleCategory = "tanker";
                break;
            case 9:
                vehicleCategory = "tractor";
                break;
            case 10:
                vehicleCategory = "steam";
                break;
            case 11:
                vehicleCategory = "excavator";
                break;
            case 12:
                vehicleCategory = "roadroller";
                break;
            default:
                vehicleCategory = "car";
        }
    }

    /**
     * Back does not call super, so this activity is not finished here; instead BoltMainActivity
     * starts in a new task with extras that ask it for the add_vehicle fragment without a progress
     * indicator.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, BoltMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmentFlag", "add_vehicle");
        intent.putExtra("showProgress", false);
        startActivity(intent);
    }

    /**
     * Reuses ScannerActivity to fill the tracker mobile number; request code 10048 tells
     * onActivityResult which field to fill.
     */
    @OnClick(R.id.img_barcodeScanner_mobile_number)
    public void clickMobileScanner() {
        Intent intent = new Intent(this, ScannerActivity.class);
        startActivityForResult(intent, 10048);
    }

    /**
     * Request code 10047 sends the scan result to the IMEI field.
     */
    @OnClick(R.id.img_trackerScanner)
    void onClickScanner() {
        Intent intent = new Intent(this, ScannerActivity.class);
        startActivityForResult(intent, 10047);
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: vehicle name
     * present, mobile present, mobile 9 to 13 characters after trimming, IMEI present, IMEI at
     * least 15 characters. A 12-character mobile with a 15-digit IMEI passes, while an 8-character
     * mobile is rejected.
     */
    @OnClick(R.id.btn_saveVehicleInfo)
    void submit() {
        if (edt_vehicleName.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Vehicle Name can't be empty", Toast.LENGTH_SHORT).show();
        } else if (edt_trackerMobileNumber.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Tracker Mobile Number can't be empty", Toast.LENGTH_SHORT).show();
        } else if (edt_trackerMobileNumber.getText().toString().trim().length() < 9 || edt_trackerMobileNumber.getText().toString().trim().length() > 13) {
            Toast.makeText(this, "Please fill valid tracker mobile number", Toast.LENGTH_SHORT).show();
        } else if (edt_imeiNumber.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "IMEI Number can't be empty", Toast.LENGTH_SHORT).show();
        } else if (edt_imeiNumber.getText().toString().trim().length() < 15) {
            Toast.makeText(this, "Please fill valid IMEI number", Toast.LENGTH_SHORT).show();
        } else {
            // The progress dialog is shown before the request and left for the callbacks to
            // dismiss. The trimmed values are copied into fields because newActivateRequest reads
            // those fields, not the views.
            progress = ProgressDialog.show(this, getString(R.string.progress_activating_tracker), getString(R.string.progress_may_take_time_depending_on_internet), true);
            vehicleName = edt_vehicleName.getText().toString().trim();
            trackerMobileNumber = edt_trackerMobileNumber.getText().toString().trim();
            imeiNumber = edt_imeiNumber.getText().toString().trim();
            newActivateRequest();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both scanner flows return their text under the scannedImei extra, so only the request
        // code decides whether it becomes the IMEI or the mobile number; any other result code
        // leaves both fields as they were.
        if (requestCode == 10047 && resultCode == MyConstants.INTENT_SCANNED_IMEI) {
            imeiNumber = data.getStringExtra("scannedImei");
            edt_imeiNumber.setText(imeiNumber);
        } else if (requestCode == 10048 && resultCode == MyConstants.INTENT_SCANNED_IMEI) {
            trackerMobileNumber = data.getStringExtra("scannedImei");
            edt_trackerMobileNumber.setText(trackerMobileNumber);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the device body and posts it. The attributes map carries fixed default settings, the
     * device name is userName followed by the vehicle name, and userId ties the device to the
     * logged-in account.
     */
    private void newActivateRequest() {
        HashMap<String, Object> attributesMap = new HashMap<String, Object>();
        attributesMap.put("countryCode", "91");
        attributesMap.put("vibrationAlert", "0");
        attributesMap.put("overspeedAlert", "0");
        attributesMap.put("overspeedValue", "0");
        attributesMap.put("centerNumber", "");
        attributesMap.put("alertNumber", "");

        HashMap<String, Object> deviceMap = new HashMap<String, Object>();
        deviceMap.put("userId", sessionManager.getUserId());
        deviceMap.put("name", userName + vehicleName);
        deviceMap.put("phone", trackerMobileNumber);
        deviceMap.put("category", vehicleCategory);
        deviceMap.put("attributes", attributesMap);
        deviceMap.put("uniqueId", imeiNumber);

        // matches is a whole-string regular expression test, so for this plain text it acts like
        // the equals check that onCreate uses to show the id fields.
        if (!getResources().getString(R.string.app_name).matches("S Track")){
            RequestInterface int_requestInterface = RetrofitGenerator.createWithAuthenticationForTrack(RequestInterface.class, sessionManager.getUsername(), sessionManager.getPassword());
            Call<ResponseModel<DevicesResponse>> call = int_requestInterface.saveDevices(deviceMap);
            call.enqueue(new Callback<ResponseModel<DevicesResponse>>() {
                @Override
                public void onResponse(Call<ResponseModel<DevicesResponse>> call, Response<ResponseModel<DevicesResponse>> response) {
                    // Dismissing before the status check clears the spinner for every outcome;
                    // isDestroyed keeps the code from touching the window of an activity that is
                    // already gone.
                    if (progress != null && progress.isShowing() && !isDestroyed())
                        progress.dismiss();
                    if (response.code() == 200) {
                        Toast.makeText(BoltTrackerInfoActivity.this, getString(R.string.toast_tracker_successfully_added), Toast.LENGTH_SHORT).show();

                        DevicesResponse devicesResponse = response.body().getData();
                        // The new device id is stored as selected for AddDeviceDetailsActivity to
                        // use, and finish takes this form off the back stack.
                        sessionManager.setSelectedDeviceId(devicesResponse.getId());


                        Intent intent = new Intent(BoltTrackerInfoActivity.this, AddDeviceDetailsActivity.class);

                        startActivity(intent);
                        finish();

                    } else if (response.code() == 401) {
                        BoltCommonMethods.logoutUnauthorizedUser(BoltTrackerInfoActivity.this);
                    } else {
                        if (!isDestroyed()) {
                            Toast.makeText(BoltTrackerInfoActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                            activationFailedDialog();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<DevicesResponse>> call, Throwable t) {
                    // A network failure shows the failure dialog only while the spinner is still
                    // up and the activity is alive; otherwise nothing is shown.
                    if (progress != null && progress.isShowing() && !isDestroyed()) {
                        progress.dismiss();
                        activationFailedDialog();
                    }
                }
            });
        }else {
            RequestInterface int_requestInterface = RetrofitGenerator.createWithAuthenticationForTrack(RequestInterface.class, sessionManager.getUsername(), sessionManager.getPassword());
            // This build posts to saveDevicesNew instead, and navigation may wait for a follow-up
            // patch.
            Call<ResponseModel<DevicesResponse>> call = int_requestInterface.saveDevicesNew(deviceMap);
            call.enqueue(new Callback<ResponseModel<DevicesResponse>>() {
                @Override
                public void onResponse(Call<ResponseModel<DevicesResponse>> call, Response<ResponseModel<DevicesResponse>> response) {
                    if (progress != null && progress.isShowing() && !isDestroyed())
                        progress.dismiss();
                    if (response.code() == 200) {

                        DevicesResponse devicesResponse = response.body().getData();
                        sessionManager.setSelectedDeviceId(devicesResponse.getId());

                        // When neither lookup succeeded there is nothing to attach, so the flow
                        // ends as in the other branch. Otherwise the new id goes to patchFitterId,
                        // and navigation waits for that call.
                        if (fitter_id.isEmpty() && merchantId.isEmpty()){

                            Intent intent = new Intent(BoltTrackerInfoActivity.this, AddDeviceDetailsActivity.class);

                            startActivity(intent);
                            finish();
                        } else {
                            patchFitterId(devicesResponse.getId());
                        }

                    } else if (response.code() == 401) {
                        BoltCommonMethods.logoutUnauthorizedUser(BoltTrackerInfoActivity.this);
                    } else {
                        if (!isDestroyed()) {
                            Toast.makeText(BoltTrackerInfoActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                            activationFailedDialog();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel<DevicesResponse>> call, Throwable t) {
                    if (progress != null && progress.isShowing() && !isDestroyed()) {
                        progress.dismiss();
                        activationFailedDialog();
                    }
                }
            });
        }
    }

    /**
     * Sends both ids even if only one lookup succeeded, so the other goes as an empty string.
     * newActivateRequest already dismissed the spinner before calling this, so the dismiss checks
     * here usually find nothing showing.
     */
    private void patchFitterId(int deviceId){
        HashMap<String, Object> deviceObject = new HashMap<>();
        deviceObject.put("id", deviceId);
        deviceObject.put("fitter_id", fitter_id);
        deviceObject.put("dealer_id", merchantId);

        RequestInterface int_requestInterface = RetrofitGenerator.createWithAuthenticationForTrack(RequestInterface.class,
                sessionManager.getUsername(),
                sessionManager.getPassword());
        Call<ResponseBody> call = int_requestInterface.patchDevicesNew(deviceObject);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (progress != null && progress.isShowing() &&
                        !isDestroyed())
                    progress.dismiss();
                // Only a successful patch moves on to AddDeviceDetailsActivity; on any other
                // result the user stays on this form, though the device id is already stored as
                // selected.
                if (response.code() == 200) {
                    Intent intent = new Intent(BoltTrackerInfoActivity.this, AddDeviceDetailsActivity.class);

                    startActivity(intent);
                    finish();
                } else if (response.code() == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(BoltTrackerInfoActivity.this);
                } else {
                    if (!isDestroyed()) {
                        Toast.makeText(BoltTrackerInfoActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                        activationFailedDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Unlike the save callbacks, this shows the failure dialog whenever the activity
                // is alive, even if no spinner was showing.
                if (!isDestroyed()) {
                    if (progress != null && progress.isShowing())
                        progress.dismiss();
                    activationFailedDialog();
                }
            }
        });
    }



    /**
     * Not cancelable, so the back key and taps outside do not close it; only the OK button does.
     * Every failed save or patch outcome in this class uses it.
     */
    private void activationFailedDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BoltTrackerInfoActivity.this);
        alertDialogBuilder.setMessage(getString(R.string.alert_activation_failed_call_customer));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getString(R.string.alert_btn_ok),
                (dialog, id) -> {
                    dialog.cancel();
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
