/*
 * Runs the final signup step: it collects a full name, an email and an optional dealer username,
 * then registers the account using credentials and device data passed in from the previous screen.
 * onCreate copies those intent extras into fields. submitClick validates the form and either calls
 * registerUser directly or first calls getUserDetails, which resolves the dealer username and then
 * continues to registerUser. A successful registration opens the login screen. onStart and onStop
 * pair the EventBus and connectivity-receiver registrations, and onEvent keeps the SessionManager
 * internet flag that submitClick checks before any request.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.UserDetails;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BoltSignUpThreeActivity extends AppCompatActivity {

    @BindView(R.id.edt_fullName)
    EditText edt_fullName;
    @BindView(R.id.edt_emailID)
    EditText edt_emailID;
    @BindView(R.id.edt_dealer_user_name)
    EditText edt_dealer_user_name;
    @BindView(R.id.layout_merchant)
    LinearLayout layout_merchant;

    /**
     * Filled only from intent extras in onCreate. If the "userName" extra is absent, the strings
     * stay null and timestamp stays 0, and registerUser sends them that way.
     */
    private String countryCode, userName, password, deviceId, deviceName;
    private long timestamp;


    private NetworkReceiver networkReceiver;
    String appName;
    /**
     * Starts empty and is overwritten only when the dealer lookup returns HTTP 200 with a body.
     */
    String dealerId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_signup_three);
        ButterKnife.bind(this);
        appName = getResources().getString(R.string.app_name);
        // All six extras are read only when "userName" is present, so a partial intent without it
        // leaves every field at its default.
        if (getIntent().getStringExtra("userName") != null) {
            userName = getIntent().getStringExtra("userName");
            password = getIntent().getStringExtra("password");
            countryCode = getIntent().getStringExtra("countryCode");
            deviceId = getIntent().getStringExtra("DEVICE_ID");
            deviceName = getIntent().getStringExtra("MODEL_NUMBER");
            // A missing "TIMESTAMP" extra yields 0.
            timestamp = getIntent().getLongExtra("TIMESTAMP", 0l);
        }
        // String.matches needs the whole app name to match the pattern, so the dealer section
        // stays visible only for that exact name. Otherwise it is hidden, the dealer field stays
        // empty, and submitClick goes straight to registerUser.
        if (!appName.matches("S Track")) {
            layout_merchant.setVisibility(View.GONE);
        }

        ButterKnife.bind(this);
    }

    /**
     * Looks up the dealer by username through an unauthenticated client. On HTTP 200 with a body,
     * it stores the first list entry's id in dealerId and registers with the name and email passed
     * through; they are final so the callback can use them. Any other status, or a transport
     * failure, shows "Username unavailable" and registers nothing.
     */
    private void getUserDetails(String dealer_user_name, final String name, final String email) {
        RequestInterface apiInterface = RetrofitGenerator.createWithoutAuthentication(RequestInterface.class);
        apiInterface.getUserDetails(dealer_user_name).enqueue(new Callback<ResponseModel<List<UserDetails>>>() {

            @Override
            public void onResponse(Call<ResponseModel<List<UserDetails>>> call, Response<ResponseModel<List<UserDetails>>> response) {
                // A 200 response with a null body falls through both branches, so no toast appears
                // and no registration happens.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        UserDetails data = response.body().getData().get(0);
                        dealerId = data.getId();

                        registerUser(name, email);
                    }
                } else {
                    Toast.makeText(BoltSignUpThreeActivity.this, "Username unavailable", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<UserDetails>>> call, Throwable t) {
                Toast.makeText(BoltSignUpThreeActivity.this, "Username unavailable", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Bound to the submit image through the view binding. The cached internet flag is checked
     * first. The three form checks then run in order (name empty, email empty, email format), and
     * only the first failing one shows its toast.
     */
    @OnClick(R.id.img_helloSubmit)
    public void submitClick() {
        if (SessionManager.getInstance(this).isInternetAvailable()) {
            if (edt_fullName.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, getString(R.string.toast_enter_full_name), Toast.LENGTH_SHORT).show();
            } else if (edt_emailID.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, getString(R.string.toast_enter_email_address), Toast.LENGTH_SHORT).show();
            } else if (!Patterns.EMAIL_ADDRESS.matcher(edt_emailID.getText().toString().trim()).matches()) {
                Toast.makeText(this, getString(R.string.toast_enter_valid_email), Toast.LENGTH_SHORT).show();
            } else {
                // The dealer username is optional: when it is blank, registration skips the lookup
                // entirely.
                if (edt_dealer_user_name.getText().toString().trim().isEmpty()) {
                    registerUser(edt_fullName.getText().toString().trim(), edt_emailID.getText().toString().trim());
                } else {
                    getUserDetails(edt_dealer_user_name.getText().toString().trim(), edt_fullName.getText().toString().trim(), edt_emailID.getText().toString().trim());
                }

            }
        } else {
            Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, then posts the signup map through its own Retrofit
     * instance with a Gson converter. The dialog is dismissed in both callbacks.
     */
    private void registerUser(String name, String email) {
        ProgressDialog progressDialog = new ProgressDialog(BoltSignUpThreeActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        progressDialog.show();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        RequestInterface apiInterface = new Retrofit.Builder()
                .baseUrl("https://signup.example/api/v1/index.php/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RequestInterface.class);

        // Object values let strings, booleans and numbers share one map. The Gson converter
        // serializes each with its own type, for example activate as true and deviceLimit as 4.
        HashMap<String, Object> params = new HashMap<>();
        params.put("fname", name);
        // The full name goes entirely into fname; lname is always sent empty.
        params.put("lname", "");
        params.put("email", email);
        params.put("userName", userName);
        params.put("password", password);
        params.put("companyName", "EXAMPLECO");
        params.put("countryCode", countryCode);
        params.put("activate", true);
        params.put("deviceLimit", 4);
        params.put("privacyPolicyDeviceId", deviceId);
        params.put("privacyPolicyDeviceName", deviceName);
        params.put("privacyPolicyDeviceTimestamp", timestamp);
        params.put("appName", appName);

        Call<ResponseBody> responseCall = apiInterface.registerUser(params);
        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The response can arrive after the activity has been destroyed, so the dialog is
                // dismissed only while the activity is still alive.
                if (!isDestroyed()) {
                    progressDialog.dismiss();
                }
                try {
                    if (response.code() == 200) {
                        // The body is read as raw text and then parsed as JSON, so a malformed
                        // body lands in the JSONException branch.
                        String responseString = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseString);
                        // optString returns an empty string when "status" is missing, so such a
                        // reply falls to the "message" check. If neither key is present, nothing
                        // is shown.
                        if (jsonObject.optString("status").equals("success")) {
                            Toast.makeText(BoltSignUpThreeActivity.this, getString(R.string.toast_signup_success_login_to_continue), Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(BoltSignUpThreeActivity.this, BoltLoginActivity.class);
                            // The login screen is started in a new task; this activity is not
                            // finished here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else if (jsonObject.has("message")) {
                            Toast.makeText(BoltSignUpThreeActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(BoltSignUpThreeActivity.this, "" + getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    Toast.makeText(BoltSignUpThreeActivity.this, "" + getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!isDestroyed()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(BoltSignUpThreeActivity.this, "" + getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * super is never called, so pressing back only shows a toast and the screen stays open.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(this, getString(R.string.toast_you_cant_go_back), Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Must stay paired with the unregister in onStop, because EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // A fresh receiver is created on every start, and onStop unregisters exactly that
        // instance.
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, filter);
    }


    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
    }

    /**
     * Runs on the main thread and copies the event's boolean into SessionManager, where
     * submitClick reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus event) {
        if (event.getStatus()) {
            SessionManager.getInstance(this).setInternetAvailable(true);
        } else {
            SessionManager.getInstance(this).setInternetAvailable(false);
        }
    }
}
