/*
 * Handles sign-in and routes to the other entry screens. onCreate skips straight to openHome when
 * the session already records a finished login. A password login runs three stages in order:
 * loginRequest gets the token and rewrites the session, userConfig stores the config id and
 * profile picture, and getGeofences runs GetGeofenceTask. Only after those does completeLogin mark
 * the login finished and open home. One ProgressDialog covers the whole chain; it is shown at the
 * start and hidden by whichever stage ends it.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.iid.FirebaseInstanceId;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltNewUserConfigPojo;
import in.talvivio.bolt.boltPojos.BoltTokenpojo;
import in.talvivio.bolt.helper.API;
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

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The launcher. With a completed login stored it opens the home screen at once; otherwise it signs
 * in with username and password, loads the user config and geofences, and then opens home. It also
 * leads to sign-up, forgot password, help and the OTP logins.
 */
public class BoltLoginActivity extends AppCompatActivity {
    /**
     * Assigned by ButterKnife after setContentView; they stay unbound when onCreate returns early
     * for a stored login.
     */
    @BindView(R.id.edt_loginUsername)
    EditText edt_loginUsername;
    @BindView(R.id.edt_loginPassword)
    EditText edt_loginPassword;

    /**
     * Read for the stored-login check and rewritten after a successful login.
     */
    private SessionManager mSessionManager;
    /**
     * Null when onCreate returned early, a case that showProgress and hideProgress both guard
     * against.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSessionManager = SessionManager.getInstance(this);
        // With a stored login the layout is never inflated and no views are bound; openHome
        // finishes this activity at once.
        if (mSessionManager.isCompleteLogin()) {
            openHome(false);
            return;
        }
        setContentView(R.layout.new_activity_login);
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
    }

    @OnClick(R.id.btn_login)
    void onClickLogin() {
        String username = edt_loginUsername.getText().toString().trim();
        // The password is not trimmed, so leading and trailing spaces count toward it; the
        // username is trimmed.
        String password = edt_loginPassword.getText().toString();
        // Checks run in order, so an empty username is reported before the password is looked at.
        if (username.isEmpty()) {
            Toast.makeText(this, getString(R.string.toast_username_cannot_be_empty), Toast.LENGTH_SHORT).show();
        } else if (password.isEmpty()) {
            Toast.makeText(this, getString(R.string.toast_password_cannot_empty), Toast.LENGTH_SHORT).show();
        } else {
            loginRequest(username, password);
        }
    }

    @OnClick(R.id.text_signUp)
    void onClickSignUp() {
        startActivity(new Intent(this, BoltSignUpOneActivity.class));
    }

    @OnClick(R.id.text_forgotPassword)
    void onClickForgotPassword() {
        startActivity(new Intent(this, BoltForgotPasswordActivity.class));
    }

    @OnClick(R.id.text_loginHelp)
    void onClickHelp() {
        Intent intent = new Intent(this, BoltHelpActivity.class);
        intent.putExtra(MyConstants.INTENT_EXTRA_LOGIN, true);
        startActivity(intent);
    }

    @OnClick(R.id.text_loginWithMobile)
    void onClickLoginWithMobile() {
        startActivity(new Intent(this, BoltMobileNoLogin.class));
    }

    /**
     * Sends an OTP to the mobile number typed as username and opens BoltOtpActivity to enter it.
     */
    @OnClick(R.id.text_loginWithOtp)
    void onClickLoginWithOtp() {
        // Read from the username field. Any text of ten or more characters passes; there is no
        // digit check.
        final String mobileNo = edt_loginUsername.getText().toString().trim();
        if (mobileNo.length() < 10) {
            Toast.makeText(this, "Check Your Mobile Number", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        // Any status other than 200 keeps the user on this screen and shows the server's message.
        getService().otpRequest(mobileNo).enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                hideProgress();
                if (response.code() == 200) {
                    Intent intent = new Intent(BoltLoginActivity.this, BoltOtpActivity.class);
                    intent.putExtra("mobileNo", mobileNo);
                    startActivity(intent);
                } else {
                    showServerMessage(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                hideProgress();
                Toast.makeText(BoltLoginActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a new Retrofit client against API.AUTH_URL with a Gson converter on each call; every
     * request in this class goes through it.
     */
    private RequestInterface getService() {
        return new Retrofit.Builder()
                .baseUrl(API.AUTH_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RequestInterface.class);
    }

    /**
     * On 200 the previous session is cleared (keeping the push token, language and parking-mode
     * flag, as the OTP logins do) and the credentials, token and the identity decoded from it are
     * saved. A refusal shows the server's message and stores nothing.
     */
    private void loginRequest(final String username, final String password) {
        showProgress();
        HashMap<String, Object> values = new HashMap<>();
        values.put("username", username);
        values.put("password", password);
        getService().newsendLoginResponse(values).enqueue(new Callback<BoltTokenpojo>() {
            @Override
            public void onResponse(Call<BoltTokenpojo> call, Response<BoltTokenpojo> response) {
                if (response.code() == 200) {
                    // Reading the body and decoding the token come before the session is cleared,
                    // so if either throws, the catch reports a failure and the previous session is
                    // left as it was.
                    try {
                        String token = response.body().getToken();
                        String userId = JWTUtils.decoded(token);
                        String name = JWTUtils.decodeName(token);
                        String userType = JWTUtils.decodeUserType(token);

                        // The push token, language and parking-mode flag are read first because
                        // clearSharedPref wipes them; they are written back immediately afterward.
                        String gcmToken = FirebaseInstanceId.getInstance().getToken();
                        String lang = mSessionManager.getLanguagePreference();
                        boolean isOpened = mSessionManager.isParkingModeOpened();
                        mSessionManager.clearSharedPref();
                        mSessionManager.saveGCMToken(gcmToken);
                        mSessionManager.saveLanguagePreference(lang);
                        mSessionManager.setParkingModeOpen(isOpened);
                        // Local Realm data from the previous user is deleted before the new user's
                        // values are stored.
                        RealmManager.getInstance().deleteAllRealm();

                        mSessionManager.saveUsername(username);
                        mSessionManager.setPassword(password);
                        mSessionManager.saveAdminLoginType(userType);
                        mSessionManager.setName(name);
                        mSessionManager.setUserId(userId);
                        mSessionManager.saveBearerToken(token);
                        // The progress dialog stays up; userConfig or a later stage hides it.
                        userConfig();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgress();
                        Toast.makeText(BoltLoginActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    hideProgress();
                    showServerMessage(response);
                }
            }

            @Override
            public void onFailure(Call<BoltTokenpojo> call, Throwable t) {
                hideProgress();
                Toast.makeText(BoltLoginActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void userConfig() {
        // Sends the bearer token and user id that loginRequest just saved, so it has to run after
        // those writes.
        getService().userConfig(mSessionManager.getBearerToken(), mSessionManager.getUserId())
                .enqueue(new Callback<ResponseModel<List<BoltNewUserConfigPojo>>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<List<BoltNewUserConfigPojo>>> call, Response<ResponseModel<List<BoltNewUserConfigPojo>>> response) {
                        // Only the first config entry is used. A missing or empty list counts as
                        // an error, which leaves the new credentials saved but the login not
                        // marked complete.
                        if (response.code() == 200 && response.body() != null && response.body().getData() != null
                                && !response.body().getData().isEmpty()) {
                            mSessionManager.saveUserConfigId(response.body().getData().get(0).getId());
                            mSessionManager.saveProfilePicUrl(response.body().getData().get(0).getUser_profile_pic());
                            getGeofences();
                        } else {
                            hideProgress();
                            Toast.makeText(BoltLoginActivity.this, getString(R.string.toast_some_error_occured_try_again), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<List<BoltNewUserConfigPojo>>> call, Throwable t) {
                        hideProgress();
                        Toast.makeText(BoltLoginActivity.this, getString(R.string.toast_some_error_occured_try_again), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Login completes whether or not the geofences load.
     */
    private void getGeofences() {
        new GetGeofenceTask(this, new GeofenceResponseDelegate() {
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

    /**
     * Marks the login as finished so the next launch opens home directly, turns notifications on,
     * and applies per-build defaults chosen by the app_name string.
     */
    private void completeLogin() {
        hideProgress();
        mSessionManager.setIsCompleteLogin(true);
        mSessionManager.setNotificationChoice(true);
        // These are independent ifs, but at most one can match because app_name holds a single
        // value.
        if (getString(R.string.app_name).equals("TrackNow Live")) {
            mSessionManager.setIsMarkerLabelVisible(true);
            mSessionManager.setShowMarkerCluster(true);
            mSessionManager.saveVehicleIconType(0);
        }
        if (getString(R.string.app_name).equals("myTVS Disha")) {
            mSessionManager.saveVehicleIconType(2);
        }
        if (getString(R.string.app_name).equals("SARV TRACK")) {
            mSessionManager.setFragmentSelected("DASHBOARD");
        }
        openHome(true);
    }

    /**
     * Opens the dashboard or the main screen by the same app-name checks as the OTP logins.
     * FIRST_TIME is set only right after a login.
     */
    private void openHome(boolean firstTime) {
        Intent intent;
        if (getString(R.string.app_name).equals("SARV TRACK") || BoltCommonMethods.shouldShowDashBoard(this)) {
            intent = new Intent(this, BoltDashboardActivity.class);
            intent.putExtra("SOURCE", "map");
        } else {
            intent = new Intent(this, BoltMainActivity.class);
        }
        intent.putExtra("FIRST_TIME", firstTime);
        intent.putExtra("showProgress", true);
        // Together with finish() below, this takes the login screen off the back stack, so
        // pressing back on home does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /** Shows the server's message from a refusal's error body, or the HTTP reason phrase without one. */
    private void showServerMessage(Response<?> response) {
        // The HTTP reason phrase is the fallback. It is shown when the error body is missing,
        // unreadable, not JSON or has no "message" key.
        String message = response.message();
        try {
            message = new JSONObject(response.errorBody().string()).optString("message", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void showProgress() {
        // Skipped when the dialog is absent or already showing, or when the activity is destroyed,
        // since a network callback can arrive after the screen has closed.
        if (progressDialog != null && !progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.show();
        }
    }

    /**
     * Same guards as showProgress, so hiding an absent or hidden dialog does nothing.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.dismiss();
        }
    }
}
