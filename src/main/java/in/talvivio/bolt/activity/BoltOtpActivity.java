/*
 * Logs a user in with a code typed across four fields, for the mobile number passed in the
 * launching intent, and can ask the server to send a new code. Login is a chain of asynchronous
 * calls: the code check returns a token, and the id and name decoded from it are stored. Then the
 * user configuration is fetched, then geofences are loaded, and completeLogin picks the next
 * screen. The progress dialog stays up across the whole chain, and each failing step hides it and
 * shows a toast. The geofence step moves on to completeLogin whether it succeeds or fails. Every
 * step reads or writes the shared SessionManager.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltNewUserConfigPojo;
import in.talvivio.bolt.boltPojos.BoltTokenpojo;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.JWTUtils;
import in.talvivio.bolt.interfaces.GeofenceResponseDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetGeofenceTask;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BoltOtpActivity extends AppCompatActivity {
    @BindView(R.id.text_SendOtpAgain)
    TextView text_SendOtpAgain;

    @BindView(R.id.loginwithotp)
    ImageView loginwithotp;
    @BindView(R.id.edt_code1)
    EditText editcode1;
    @BindView(R.id.edt_code2)
    EditText editcode2;
    @BindView(R.id.edt_code3)
    EditText editcode3;
    @BindView(R.id.edt_code4)
    EditText editcode4;

    /**
     * Read from the "mobileNo" intent extra; it is null if the launcher did not supply it.
     */
    private String mobileNumber;
    /**
     * Rebuilt on every login tap from the four fields in order; for example, "1", "2", "3" and "4"
     * give "1234", and empty fields add nothing.
     */
    private String mobileOtp;

    private SessionManager mSessionManager;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolt_otp);
        ButterKnife.bind(this);

        mSessionManager = SessionManager.getInstance(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        mobileNumber = getIntent().getStringExtra("mobileNo");
        loginwithotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileOtp = editcode1.getText().toString() + editcode2.getText().toString() +
                        editcode3.getText().toString() + editcode4.getText().toString();
                otplogin();
            }
        });
        text_SendOtpAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOtp();
            }
        });


    }


    /**
     * Starts the login chain; the progress dialog shown here is hidden only by a failure branch or
     * by completeLogin.
     */
    private void otplogin() {
        progressDialog.show();
        // The push token, language and parking flag are read before clearSharedPref, because
        // clearing would erase them; these three are written back, and everything else comes from
        // this login.
        String gcmToken = FirebaseInstanceId.getInstance().getToken();
        String lang = mSessionManager.getLanguagePreference();
        boolean isPakingActive = mSessionManager.isParkingModeOpened();
        mSessionManager.clearSharedPref();
        mSessionManager.saveGCMToken(gcmToken);
        mSessionManager.saveLanguagePreference(lang);
        mSessionManager.setParkingModeOpen(isPakingActive);
        // Also empties the local Realm store before the request is sent. A failed login therefore
        // still leaves the previous session and data wiped, except for the three restored values.
        RealmManager.getInstance().deleteAllRealm();
        HashMap<String, Object> param = new HashMap<>();
        param.put("username", mobileNumber);
        param.put("otp", mobileOtp);
        // No OkHttp client is set here, so the library's default timeouts apply, unlike the 120
        // and 45 second clients in the other calls.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.tracker.example/api/v1/auth/").
                addConverterFactory(GsonConverterFactory.create()).
                build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<BoltTokenpojo> call = requestInterface.otp(param);
        call.enqueue(new Callback<BoltTokenpojo>() {
            @Override
            public void onResponse(Call<BoltTokenpojo> call, Response<BoltTokenpojo> response) {
                // Only exactly 200 counts as success; any other status, including other 2xx codes,
                // shows the invalid code toast.
                if (response.code() == 200) {
                    String userId = null;
                    try {
                        // The user id and name both come from the token through JWTUtils. Any
                        // exception here, whether from decoding or from a missing body, goes to
                        // the catch block, which ends the chain.
                        userId = JWTUtils.decoded(response.body().getToken());
                        String userName = JWTUtils.decodeName(response.body().getToken());
                        mSessionManager.setName(userName);
                        mSessionManager.setUserId(userId);
                        mSessionManager.saveBearerToken(response.body().getToken());

                        // The progress dialog is left showing, because userConfig continues the
                        // chain.
                        userConfig();


                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgress();
                        Toast.makeText(BoltOtpActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }


                } else {
                    hideProgress();
                    Toast.makeText(BoltOtpActivity.this, "invalid  otp ", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<BoltTokenpojo> call, Throwable t) {
                hideProgress();

                Toast.makeText(BoltOtpActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Asks for a new code with generous 120 second timeouts; the reply body is never read, and
     * only the status code picks the toast.
     */
    private void resendOtp() {
        showProgress();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.tracker.example/api/v1/auth/").
                addConverterFactory(GsonConverterFactory.create()).
                client(okHttpClient).
                build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseModel> call = requestInterface.otpRequest(mobileNumber);

        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // Hidden first on every response, so the toast appears after the dialog has
                // closed.
                hideProgress();
                if (response.code() == 200) {
                    Toast.makeText(BoltOtpActivity.this, "OTP send successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BoltOtpActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                Toast.makeText(BoltOtpActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                hideProgress();
            }
        });
    }

    /**
     * Depends on the bearer token and user id that otplogin saves just before calling it, so it
     * must not run before those are stored.
     */
    public void userConfig() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.tracker.example/api/v1/auth/")
                .client(okHttpClient).
                        addConverterFactory(GsonConverterFactory.create()).
                        build();


        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<ResponseModel<List<BoltNewUserConfigPojo>>> call =
                requestInterface.userConfig(mSessionManager.getBearerToken(), mSessionManager.getUserId());

        call.enqueue(new Callback<ResponseModel<List<BoltNewUserConfigPojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<BoltNewUserConfigPojo>>> call, Response<ResponseModel<List<BoltNewUserConfigPojo>>> response) {
                // Success needs status 200 and a non-null, non-empty data list. Anything else ends
                // the chain with an error toast.
                if (response.code() == 200 && response.body() != null && response.body().getData() != null
                        && !response.body().getData().isEmpty()) {
                    // Only the first configuration entry is used, for both the config id and the
                    // profile picture URL.
                    mSessionManager.saveUserConfigId(response.body().getData().get(0).getId());
                    mSessionManager.saveProfilePicUrl(response.body().getData().get(0).getUser_profile_pic());
                    // The dialog stays up, because getGeofences and completeLogin finish the
                    // chain.
                    getGeofences();
                } else {
                    hideProgress();
                    Toast.makeText(BoltOtpActivity.this, getResources().getString(R.string.toast_some_error_occured_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<BoltNewUserConfigPojo>>> call, Throwable t) {
                hideProgress();
                Toast.makeText(BoltOtpActivity.this, getResources().getString(R.string.toast_some_error_occured_try_again), Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * Both callbacks call completeLogin, so a geofence failure never blocks login, and its
     * requestCode is ignored.
     */
    private void getGeofences() {
        GetGeofenceTask task = new GetGeofenceTask(this, new
                GeofenceResponseDelegate() {
                    @Override
                    public void onSuccess() {
                        completeLogin();
                    }

                    @Override
                    public void onFailure(int requestCode) {
                        completeLogin();
                    }
                });
        task.execute();
    }

    private void completeLogin() {
        hideProgress();

        Intent intent;
        // These session flags are set on every successful login, before any app-specific presets
        // below.
        mSessionManager.setIsCompleteLogin(true);
        mSessionManager.setNotificationChoice(true);
        // Particular app_name values get preset display settings: one turns on marker labels and
        // clustering with icon type 0, another sets icon type 2.
        if (getString(R.string.app_name).equals("TrackNow Live")) {
            mSessionManager.setIsMarkerLabelVisible(true);
            mSessionManager.setShowMarkerCluster(true);
            mSessionManager.saveVehicleIconType(0);
        }

        if (getResources().getString(R.string.app_name).equals("myTVS Disha")) {
            mSessionManager.saveVehicleIconType(2);
        }

        //Send eligible users to dashboard on first login
        if (getString(R.string.app_name).equals("SARV TRACK")) {
            // For one app_name the dashboard is always chosen and its fragment is preselected.
            // Other apps go to the dashboard only if shouldShowDashBoard agrees, and otherwise to
            // the main activity.
            mSessionManager.setFragmentSelected("DASHBOARD");
            intent = new Intent(BoltOtpActivity.this, BoltDashboardActivity.class);
            intent.putExtra("SOURCE", "map");
        } else if (BoltCommonMethods.shouldShowDashBoard(BoltOtpActivity.this)) {
            intent = new Intent(BoltOtpActivity.this, BoltDashboardActivity.class);
            intent.putExtra("SOURCE", "map");
        } else {
            intent = new Intent(BoltOtpActivity.this, BoltMainActivity.class);
        }

        // These extras are sent whichever screen was chosen.
        intent.putExtra("FIRST_TIME", true);
        intent.putExtra("showProgress", true);
        // NEW_TASK combined with CLEAR_TOP; this activity does not call finish itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The isShowing and isDestroyed checks keep the dialog from being shown twice or shown for an
     * activity that is already destroyed.
     */
    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.show();
        }
    }

    /**
     * Same guards as showProgress, so a late callback after destruction does not touch the dialog.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.dismiss();
        }
    }
}
