/*
 * Logs a user in with a phone number and a one-time code. Tapping send validates the number and
 * requests a code. A 200 reply opens a bottom sheet with four code boxes, a 30-second resend
 * countdown and a continue button. Continue exchanges number and code for a token and stores the
 * decoded name, id and token in the session. It then fetches the user config, runs the geofence
 * task and opens the dashboard or the main screen. The mobileNo and mobileOtp fields carry input
 * between these callbacks, and one progress dialog stays up across the whole chain until a step
 * fails or login completes.
 */
package in.talvivio.bolt.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.iid.FirebaseInstanceId;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltNewUserConfigPojo;
import in.talvivio.bolt.boltPojos.BoltTokenpojo;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.CountDownTimer;
import in.talvivio.bolt.helper.JWTUtils;
import in.talvivio.bolt.interfaces.GeofenceResponseDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetGeofenceTask;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BoltMobileNoLogin extends AppCompatActivity {
    @BindView(R.id.edt_mobileNo)
    EditText edt_mobileNo;
    @BindView(R.id.sendbtn)
    Button sendbtn;
    @BindView(R.id.login_with_user)
    TextView login_with_user;
    @BindView(R.id.terms_of_use)
    TextView terms_of_use;
    /**
     * mobileNo is set only when send passes validation, and resend, the sheet label and the login
     * request all reuse it. mobileOtp is the four sheet boxes joined in order.
     */
    String mobileNo, mobileOtp;
    BottomSheetBehavior sheetBehavior;
    private SessionManager mSessionManager;
    /**
     * Created once in onCreate as non-cancelable and reused by every request. showProgress and
     * hideProgress wrap it with showing and destroyed checks.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolt_mobile_no_login);
        ButterKnife.bind(BoltMobileNoLogin.this);
        // Permissions are requested before the views are wired. requestPermissions returns at
        // once, so login never waits for the user's answer.
        loadPermissions();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        mSessionManager = SessionManager.getInstance(this);

        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation uses the trimmed text. Blank text gives the empty message, 10 or more
                // characters (length > 9) start the request, and 1 to 9 characters give the check
                // message. Only length is tested, so " 0123456789 " trims to 10 characters and
                // passes.
                if (edt_mobileNo.getText().toString().trim().isEmpty()) {
                    Toast.makeText(BoltMobileNoLogin.this, "Mobile Number Cannot Be Empty", Toast.LENGTH_SHORT).show();
                } else if (edt_mobileNo.getText().toString().trim().length() > 9) {
                    mobileNo = edt_mobileNo.getText().toString().trim();
                    sendOtpRequest();
                } else
                    Toast.makeText(BoltMobileNoLogin.this, "Check Your Mobile Number", Toast.LENGTH_SHORT).show();
            }
        });


        login_with_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the username login screen without finishing this one, so back returns
                // here.
                Intent intent = new Intent(BoltMobileNoLogin.this, BoltLoginActivity.class);
                startActivity(intent);
            }
        });
        terms_of_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            String url = "https://static.fleet-tracker.example/terms-of-use.html";
            // ACTION_VIEW with an https URI hands the terms page to whichever app handles web
            // links.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            }
        });


    }

    private void sendOtpRequest() {

        progressDialog.show();
         // The dialog is non-cancelable and this client waits up to 120 seconds to connect and 120
         // to read, so a slow server keeps the screen blocked for that long.
         OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .build();
      // A new client and Retrofit instance are built on every send. Retrofit requires the base URL
      // to end in "/", which this auth path does.
      new Retrofit.Builder()
              .baseUrl("https://api.fleet-tracker.example/api/v1/auth/")
              .addConverterFactory(GsonConverterFactory.create())
              .client(client)
              .build()
              .create(RequestInterface.class).otpRequest(mobileNo)
              .enqueue(new Callback<ResponseModel>() {
                  @Override
                  public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                      // Only exactly 200 counts as success. Other codes, including other 2xx, show
                      // the server's message from the error body.
                      if (response.code()==200 ){
                          hideProgress();
                          // The reply can arrive after the user has left. A dialog cannot attach
                          // to a destroyed activity's window, so the sheet opens only while the
                          // activity is alive.
                          if (!isDestroyed())
                              showBottomSheetDialog();
                      }else {
                          progressDialog.dismiss();
                          // Falls back to the HTTP reason phrase. If the error body is null, is
                          // not JSON or lacks a "message" key, the caught exception or the
                          // optString default leaves message as response.message().
                          String message = response.message();
                          try {
                              message = new JSONObject(response.errorBody().string()).optString("message", message);
                          } catch (Exception e) {
                              e.printStackTrace();
                          }
                          Toast.makeText(BoltMobileNoLogin.this, message, Toast.LENGTH_SHORT).show();

                      }
                  }

                  @Override
                  public void onFailure(Call<ResponseModel> call, Throwable t) {
                      // Transport failures such as no connection, a timeout or a conversion error
                      // arrive here instead of in onResponse.
                      progressDialog.dismiss();
                      Toast.makeText(BoltMobileNoLogin.this,getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                  }
              });
    }


    private void showBottomSheetDialog() {

        // A new sheet is built for each successful send. Because it is non-cancelable, back or an
        // outside touch does not close it; only the close icon does.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.otp_bottom_sheet);
        bottomSheetDialog.setCancelable(false);

        TextView continue_otp = bottomSheetDialog.findViewById(R.id.loginwithotp);
        EditText otp_1 = bottomSheetDialog.findViewById(R.id.edt_code1);
        EditText otp_2 = bottomSheetDialog.findViewById(R.id.edt_code2);
        EditText otp_3 = bottomSheetDialog.findViewById(R.id.edt_code3);
        EditText otp_4 = bottomSheetDialog.findViewById(R.id.edt_code4);
        TextView resend_otp = bottomSheetDialog.findViewById(R.id.resend_otp);
        TextView mobile_no = bottomSheetDialog.findViewById(R.id.mobile_no);
        ImageView close_bottom_sheet = bottomSheetDialog.findViewById(R.id.close_bottom_sheet);

        // Counts down from 30000 ms. The label shows whole seconds by integer division, so 29500
        // ms displays "Resend : 29". The resend listener is attached only in onFinish, so the link
        // does nothing until the countdown ends.
        new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                resend_otp.setTextColor(getResources().getColor(R.color.gray));
                resend_otp.setText("Resend : "+ millisUntilFinished/1000);

            }

            @Override
            public void onFinish() {

                resend_otp.setTextColor(getResources().getColor(R.color.lightBlack));
                resend_otp.setText("Resend");
                resend_otp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resendOtp();
                    }
                });

            }
        }.start();

        // A null mobileNo is shown as an empty label rather than passed on.
        String mobile_number = mobileNo;
        if (mobileNo == null)
            mobile_number = "";
        mobile_no.setText(mobile_number);
        close_bottom_sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing discards anything typed. Only another successful send opens a sheet
                // again.
                bottomSheetDialog.cancel();
            }
        });

        continue_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the four boxes in order with no length or digit check, so "1", "2", "" and
                // "4" give "124". The server decides whether the code is valid.
                mobileOtp = otp_1.getText().toString() + otp_2.getText().toString() + otp_3.getText().toString() + otp_4.getText().toString();
                otplogin();
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Asks for a fresh code for the same mobileNo without opening another sheet, so the sheet
     * already shown keeps being used.
     */
    private void resendOtp() {
        // showProgress and hideProgress skip the dialog once the activity is destroyed.
        // sendOtpRequest calls show, and dismiss on error, directly.
        showProgress();
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .build();
        new Retrofit.Builder()
                .baseUrl("https://api.fleet-tracker.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(RequestInterface.class).otpRequest(mobileNo)
                .enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                        // The dialog is hidden before the code is checked, so success and error
                        // both end in a toast only.
                        hideProgress();
                        if (response.code() == 200) {
                            Toast.makeText(BoltMobileNoLogin.this, "OTP send successfully", Toast.LENGTH_SHORT).show();

                        } else
                            Toast.makeText(BoltMobileNoLogin.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<ResponseModel> call, Throwable t) {
                        Toast.makeText(BoltMobileNoLogin.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                        hideProgress();
                    }
                });
    }

    private void otplogin() {

        // This dialog stays up through userConfig and getGeofences. It is hidden only on a failure
        // or in completeLogin.
        progressDialog.show();
        // The Firebase instance token is read before the session is cleared so it can be stored
        // again afterwards.
        String gcmToken = FirebaseInstanceId.getInstance().getToken();
        String lang = mSessionManager.getLanguagePreference();
        // The language and parking-mode values are read first and written back after
        // clearSharedPref, so these settings and the token carry across the clear.
        final boolean isOpened = mSessionManager.isParkingModeOpened();
        mSessionManager.clearSharedPref();
        mSessionManager.saveGCMToken(gcmToken);
        mSessionManager.saveLanguagePreference(lang);
        mSessionManager.setParkingModeOpen(isOpened);
        // Session and local store are reset before the request is sent, so a rejected code or a
        // network failure still leaves them reset.
        RealmManager.getInstance().deleteAllRealm();
        HashMap<String,Object> map = new HashMap<>();
        // The "username" key carries the mobile number entered on this screen.
        map.put("username",mobileNo);
        map.put("otp", mobileOtp);
        // Built without the 120-second client, so Retrofit's default OkHttp client and its default
        // timeouts apply to this call.
        new Retrofit.Builder()
                .baseUrl("https://api.fleet-tracker.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RequestInterface.class).otp(map)
                .enqueue(new Callback<BoltTokenpojo>() {
                    @Override
                    public void onResponse(Call<BoltTokenpojo> call, Response<BoltTokenpojo> response) {
                        if (response.code() == 200) {
                            try {
                                // Both values are decoded from the token before anything is saved.
                                // A null body or an undecodable token throws into the catch, and
                                // no identity is stored. The token must be saved before
                                // userConfig, which reads the token and user id back from the
                                // session.
                                String userId = JWTUtils.decoded(response.body().getToken());
                                String userName = JWTUtils.decodeName(response.body().getToken());
                                mSessionManager.setName(userName);
                                mSessionManager.setUserId(userId);
                                mSessionManager.saveBearerToken(response.body().getToken());
                                userConfig();

                            }catch (Exception e) {
                                e.printStackTrace();
                                hideProgress();
                                Toast.makeText(BoltMobileNoLogin.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // Any non-200 reply, not only a wrong code, is reported as an invalid
                            // OTP.
                            hideProgress();
                            Toast.makeText(BoltMobileNoLogin.this, "invalid  otp ", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BoltTokenpojo> call, Throwable t) {
                        hideProgress();
                        Toast.makeText(BoltMobileNoLogin.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //GET MOBILE OWNER CONFIG
    public void userConfig() {

        // Uses 45-second timeouts. The bearer token and user id sent here are the ones otplogin
        // has just saved.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.fleet-tracker.example/api/v1/auth/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface getData = retrofit.create(RequestInterface.class);
        Call<ResponseModel<List<BoltNewUserConfigPojo>>> call = getData.userConfig(mSessionManager.getBearerToken(), mSessionManager.getUserId());
        call.enqueue(new Callback<ResponseModel<List<BoltNewUserConfigPojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<BoltNewUserConfigPojo>>> call, Response<ResponseModel<List<BoltNewUserConfigPojo>>> response) {
                // Success needs a 200, a body and a non-empty data list, and only the first
                // entry's id and profile picture are kept. An empty list counts as an error and
                // ends the chain with the dialog hidden.
                if (response.code() == 200 && response.body() != null && response.body().getData() != null && !response.body().getData().isEmpty()) {
                    mSessionManager.saveUserConfigId(response.body().getData().get(0).getId());
                    mSessionManager.saveProfilePicUrl(response.body().getData().get(0).getUser_profile_pic());
                    getGeofences();
                } else {
                    hideProgress();
                    Toast.makeText(BoltMobileNoLogin.this, getResources().getString(R.string.toast_some_error_occured_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<BoltNewUserConfigPojo>>> call, Throwable t) {
                hideProgress();
                Toast.makeText(BoltMobileNoLogin.this, getResources().getString(R.string.toast_some_error_occured_try_again), Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void getGeofences() {
        // Success and failure both call completeLogin and the error code is ignored, so a geofence
        // error never stops login.
        new GetGeofenceTask(this,new GeofenceResponseDelegate() {
            @Override
            public void onSuccess() {
                completeLogin();
            }
            @Override
            public void onFailure(int errorCode) {
                completeLogin();
            }
        }).execute();

    }

    private void completeLogin() {
        // Hides the dialog that has been up since otplogin, then writes first-login defaults.
        hideProgress();

        mSessionManager.setIsCompleteLogin(true);
        mSessionManager.setNotificationChoice(true); // save notification as ON by default
        // Branding checks compare app_name with fixed strings. One name turns on marker labels and
        // clustering with icon type 0, another sets icon type 2, and a third forces the dashboard
        // with the DASHBOARD fragment selected. Any other name falls through to
        // shouldShowDashBoard.
        if (getString(R.string.app_name).equals("TrackNow Live")) {
            mSessionManager.setIsMarkerLabelVisible(true);
            mSessionManager.setShowMarkerCluster(true);
            mSessionManager.saveVehicleIconType(0);
        }
        if (getResources().getString(R.string.app_name).equals("myTVS Disha")) {
            mSessionManager.saveVehicleIconType(2);
        }

        Intent intent;
        if (getString(R.string.app_name).equals("SARV TRACK")) {
            mSessionManager.setFragmentSelected("DASHBOARD");
            intent = new Intent(BoltMobileNoLogin.this, BoltDashboardActivity.class);
            intent.putExtra("SOURCE", "map");
        } else if (BoltCommonMethods.shouldShowDashBoard(this)) {
            intent = new Intent(BoltMobileNoLogin.this, BoltDashboardActivity.class);
            intent.putExtra("SOURCE", "map");
        } else {
            intent = new Intent(BoltMobileNoLogin.this, BoltMainActivity.class);
        }
        // On this path the FIRST_TIME and showProgress extras are always true. NEW_TASK with
        // CLEAR_TOP removes the activities above the target when an instance of it is already in
        // the task.
        intent.putExtra("FIRST_TIME", true);
        intent.putExtra("showProgress",true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    private void showProgress() {
        // Shows only when not already showing and the activity is alive, so repeated calls and
        // late callbacks do not touch a dead window.
        if (progressDialog != null && !progressDialog.isShowing()) {
            if (!isDestroyed())
                progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!isDestroyed())
                progressDialog.dismiss();
        }
    }


    /**
     * Collects only the permissions not yet granted and asks for all of them in one request with
     * code 0. If every permission is already granted, no request is made.
     */
    private void loadPermissions() {
        ArrayList<String> permissions = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissions.size() > 0) {
            String[] permissionArray = new String[permissions.size()];
            permissions.toArray(permissionArray);
            ActivityCompat.requestPermissions(this, permissionArray, 0);
        }
    }
}
