/*
 * Registers a new device from a name, an IMEI and an activation code, any of which can be typed.
 * The IMEI and the activation code can also be filled by a camera scan. Submitting posts the three
 * values to a REST endpoint with the stored bearer token. A 201 reply starts AddDeviceService with
 * the returned task id, and the screen then waits for a local DEVICE_ADDED broadcast, whose
 * receiver either opens BoltVehicleListActivity or shows an error. A 401 reply triggers one login
 * with the saved username and password and, when a new token comes back, one retry guarded by
 * counter. The submit view stays disabled from the tap until one of these paths ends.
 */
package in.talvivio.bolt.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import in.talvivio.bolt.AddDeviceService;
import in.talvivio.bolt.R;
import in.talvivio.bolt.interfaces.JWTTokenDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddDeviceActivity extends AppCompatActivity {
    /**
     * Base URL shared by addDevice and loginRequest; Retrofit needs the trailing slash so relative
     * endpoint paths resolve under it.
     */
    private static final String BASE_URL = "https://api.fleet-tracker.example/api/v1/auth/";
    /**
     * Request code for QRScannerActivity. onActivityResult copies the activationCode extra only
     * when the reply also carries RESULT_CODE_SCAN_ACTIVATION_CODE.
     */
    private static final int REQUEST_CODE_SCAN_ACTIVATION_CODE = 10090;
    /**
     * Paired with RESULT_CODE_DATA_SCAN_IMEI in onActivityResult; when both match, the scannedImei
     * extra is read.
     */
    private static final int REQUEST_CODE_SCAN_IMEI = 10091;
    private static final int RESULT_CODE_DATA_SCAN_IMEI = 100046;
    private static final int RESULT_CODE_SCAN_ACTIVATION_CODE = 100049;
    @BindView(R.id.edtDeviceName)
    AppCompatEditText edtDeviceName;
    @BindView(R.id.edtDeviceImeiNumber)
    AppCompatEditText edtDeviceImeiNumber;
    @BindView(R.id.edtActivationCode)
    AppCompatEditText edtActivationCode;
    @BindView(R.id.imgActivationScanner)
    AppCompatImageView imgActivationScanner;
    @BindView(R.id.imgImeiScanner)
    AppCompatImageView imgImeiScanner;
    @BindView(R.id.txtSubmitDevice)
    AppCompatTextView txtSubmitDevice;
    private SessionManager sessionManager;
    /**
     * Last values taken from a scanner reply. The request itself reads the text fields, so any
     * edit typed after a scan is what gets sent.
     */
    private String imei = "", activationCode = "";
    /**
     * Permission request code for the IMEI scan; when camera access is granted for it,
     * onRequestPermissionsResult calls scanImei again.
     */
    private static final int REQUEST_CODE_IMEI = 10001;
    /**
     * Handles the local DEVICE_ADDED broadcast registered in onCreate. It ends the wait begun by a
     * 201 reply: it hides the progress dialog and re-enables submit before choosing what to show.
     */
    private BroadcastReceiver deviceAddedBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideProgress();
            String deviceId = intent.getStringExtra("device_id");
            String responseMessage = intent.getStringExtra("message");
            Log.d("MESSAGE",responseMessage);
            txtSubmitDevice.setEnabled(true);
            // matches takes a regular expression, but with these plain words it acts as an exact
            // whole-string comparison. TASK_FAILED is tested first, so the status extra is read
            // only for other messages.
            if (responseMessage.matches("TASK_FAILED")) {

                Toast.makeText(context, "Some error occurred. Please try again later", Toast.LENGTH_SHORT).show();
            } else {
                String status = intent.getStringExtra("status");
                if (status.matches("success")) {
                    Toast.makeText(context, "Device Successfully added", Toast.LENGTH_SHORT).show();
                    // finish removes this form after the list is started, so Back from the list
                    // does not land on it again.
                    Intent in = new Intent(AddDeviceActivity.this, BoltVehicleListActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                    finish();
                } else {
                    Toast.makeText(context, responseMessage, Toast.LENGTH_SHORT).show();
                }

            }

        }
    };
    /**
     * Retry guard for 401 replies. A tap with submit enabled resets it to 0, and the first 401
     * sets it to 1 and logs in. The retried addDevice runs with submit still disabled, so counter
     * stays 1, and a second 401 takes the give-up branch and resets it to 0.
     */
    private int counter = 0;
    /**
     * Permission request code for the activation-code scan, answered in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_QR = 10002;
    /**
     * Built in onCreate as non-cancelable, so the user cannot dismiss it while a request or the
     * started task is pending.
     */
    private ProgressDialog progressDialog;

    /**
     * Without camera access, this only asks for it; the scan starts later from
     * onRequestPermissionsResult when the user grants it.
     */
    @OnClick(R.id.imgActivationScanner)
    public void scanActivationCode() {
        if (ActivityCompat
                .checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //Asking request Permissions
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_QR);
        } else {
            Intent in = new Intent(this, QRScannerActivity.class);
            startActivityForResult(in, REQUEST_CODE_SCAN_ACTIVATION_CODE);
        }

    }

    /**
     * The scanner library starts its own capture screen, and its result comes back through
     * onActivityResult.
     */
    @OnClick(R.id.imgImeiScanner)
    public void scanImei() {
        if (ActivityCompat
                .checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //Asking request Permissions
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_IMEI);
        } else {
            IntentIntegrator intentIntegrator = new IntentIntegrator(this);
            intentIntegrator.initiateScan();
        }

    }


    /**
     * Handles two kinds of reply: a scan-library result, which fills the IMEI field, and a
     * QRScannerActivity reply, which is matched by its request and result codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that are not the scanner library's
        // own, so replies from QRScannerActivity go to the else branch. A non-null result with
        // null contents means the scan was cancelled.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Scanned: " + result.getContents(), Toast.LENGTH_LONG).show();
                edtDeviceImeiNumber.setText(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Checked separately from the block above, so a matching custom reply fills its field
        // whichever branch ran before.
        if (requestCode == REQUEST_CODE_SCAN_IMEI && resultCode == RESULT_CODE_DATA_SCAN_IMEI) {
            //get data of scan
            imei = data.getStringExtra("scannedImei");
            edtDeviceImeiNumber.setText(imei);
        } else if (requestCode == REQUEST_CODE_SCAN_ACTIVATION_CODE && resultCode == RESULT_CODE_SCAN_ACTIVATION_CODE) {
            activationCode = data.getStringExtra("activationCode");
            edtActivationCode.setText(activationCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * ButterKnife.bind must run before any bound view or click method is used. The receiver
     * registered here is removed in onDestroy, so broadcasts are handled only while this activity
     * exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        sessionManager = SessionManager.getInstance(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceAddedBroadcast, new IntentFilter("DEVICE_ADDED"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceAddedBroadcast);
        super.onDestroy();
    }

    /**
     * Validates the three fields, then posts them. Also called again from the 401 path after a
     * successful login, with submit still disabled.
     */
    @OnClick(R.id.txtSubmitDevice)
    public void addDevice() {
        // Only a user tap finds submit enabled, so only a tap resets the retry guard; a retry
        // keeps counter at 1.
        if (txtSubmitDevice.isEnabled()) {
            counter = 0;
        }
        // Disabled at once so repeated taps cannot send a second request. Every early return and
        // failure branch below enables it again.
        txtSubmitDevice.setEnabled(false);
        if (edtDeviceName.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter device name", Toast.LENGTH_SHORT).show();
            txtSubmitDevice.setEnabled(true);
            return;
        }
        if (edtDeviceImeiNumber.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter Imei number", Toast.LENGTH_SHORT).show();
            txtSubmitDevice.setEnabled(true);
            return;
        }
        if (edtActivationCode.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter Activation code", Toast.LENGTH_SHORT).show();
            txtSubmitDevice.setEnabled(true);
            return;
        }

        showProgress();
        // A new OkHttp client and Retrofit instance are built on each call. Each has 45-second
        // connect and read timeouts and logs request and response lines at BASIC level.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        String basicAuth = "Basic%20" + Base64.encodeToString((sessionManager.getUsername() + ":" + sessionManager.getPassword()).getBytes(), Base64.NO_WRAP);
        // Values are sent as typed, without the trim used in the checks above.
        HashMap<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("device_name", edtDeviceName.getText().toString());
        parameterMap.put("activation_code", edtActivationCode.getText().toString());
        parameterMap.put("imei", edtDeviceImeiNumber.getText().toString());
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        // The call is authenticated by the stored bearer token. Retrofit on Android runs these
        // callbacks on the main thread, which the toasts and view changes inside them rely on.
        requestInterface.addDevice(sessionManager.getBearerToken(), parameterMap).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A 201 means only that the task was accepted. The service gets task_id, while the
                // progress dialog and the disabled submit stay as they are until the DEVICE_ADDED
                // receiver runs.
                if (response.code() == 201) {
                    try {
                        String responseString = response.body().string();
                        JSONObject responseObject = new JSONObject(responseString);
                        // getString throws JSONException when success or task_id is missing, so a
                        // malformed body ends in the catch below with submit re-enabled.
                        String status = responseObject.getString("success");
                        String taskId = responseObject.getString("task_id");
                        Log.d("STATUS", status);
                        Log.d("TASK ID", taskId);
                        Intent in = new Intent(AddDeviceActivity.this, AddDeviceService.class);
                        in.putExtra("task_id", taskId);
                        startService(in);
                    } catch (IOException | JSONException e) {
                        hideProgress();
                        e.printStackTrace();
                        Toast.makeText(AddDeviceActivity.this, "Request failed, Please try again.", Toast.LENGTH_SHORT).show();
                        txtSubmitDevice.setEnabled(true);
                    }

                } else if (response.code() == 401) {
                    // First 401 since the tap: mark the retry as used, then refresh the token
                    // before trying once more.
                    if (counter == 0) {
                        counter++;
                        // loginRequest always calls back once, with either the new token or an
                        // empty string. A non-empty token has already been saved, so the recursive
                        // addDevice sends it.
                        loginRequest(jwtToken -> {
                            if (jwtToken.isEmpty()) {
                                counter = 0;
                                hideProgress();
                                Toast.makeText(AddDeviceActivity.this, "Unable to proceed. Please restart app & try again.", Toast.LENGTH_SHORT).show();
                                txtSubmitDevice.setEnabled(true);
                            } else {
                                addDevice();
                            }
                        });
                    } else {
                        // Second 401 even after a fresh token: give up, and reset counter so the
                        // next tap again allows one retry.
                        counter = 0;
                        hideProgress();
                        Toast.makeText(AddDeviceActivity.this, "Request failed, Please try again.", Toast.LENGTH_SHORT).show();
                        txtSubmitDevice.setEnabled(true);
                    }
                } else {
                    hideProgress();
                    Toast.makeText(AddDeviceActivity.this, "Request failed, Please try again.", Toast.LENGTH_SHORT).show();
                    txtSubmitDevice.setEnabled(true);
                }
            }

            // Network failure or an unreadable response; no retry is attempted here.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                Toast.makeText(AddDeviceActivity.this, "Unable to process request, Please try later.", Toast.LENGTH_SHORT).show();
                txtSubmitDevice.setEnabled(true);
            }
        });
    }

    /**
     * The isDestroyed checks matter because network callbacks and broadcasts can arrive after the
     * activity is gone, and showing or dismissing a dialog then would act on a dead window.
     */
    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Logs in with the saved username and password and reports the outcome through the delegate.
     * Every path calls tokenGenerated exactly once, and an empty string stands for any failure.
     */
    private void loginRequest(JWTTokenDelegate jwtTokenDelegate) {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HashMap<String, Object> parameterMap = new HashMap<>();
        parameterMap.put("username", sessionManager.getUsername());
        parameterMap.put("password", sessionManager.getPassword());

        RequestInterface request = retrofit.create(RequestInterface.class);
        request.login(parameterMap).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String jwtToken;
                if (response.code() == 200) {
                    try {
                        JSONObject responseObject = new JSONObject(response.body().string());
                        // optString returns the empty-string default when token is absent, which
                        // is handled as a failed login just like a non-200 reply.
                        jwtToken = responseObject.optString("token", "");
                        if (!jwtToken.isEmpty()) {
                            // Saved before the delegate runs, so a retry started from the callback
                            // reads the new token from the session.
                            sessionManager.saveBearerToken(jwtToken);
                            jwtTokenDelegate.tokenGenerated(jwtToken);
                        } else {
                            jwtTokenDelegate.tokenGenerated("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        jwtTokenDelegate.tokenGenerated("");
                    }
                } else {
                    jwtTokenDelegate.tokenGenerated("");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                jwtTokenDelegate.tokenGenerated("");
            }

        });
    }


    /**
     * Both scan buttons ask only for the camera, and the request code tells which scan to resume.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the permission request was cancelled
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is read, since each request asks for a single permission. A grant
        // re-runs the scan that asked, which now passes its permission check.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_CODE_QR) {
                scanActivationCode();
            } else if(requestCode == REQUEST_CODE_IMEI) {
                scanImei();
            }
        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            Toast.makeText(this, getString(R.string.toast_allow_permission), Toast.LENGTH_SHORT).show();
        }
    }
}
