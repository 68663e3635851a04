/*
 * Starts password recovery by checking the length of a mobile number, sending it with the app name
 * to request a code, and opening the confirmation screen with the result. On HTTP 200 it forwards
 * the server's country code, user id and code together with the typed number as intent extras.
 * Internet availability is a flag in SessionManager, set by the InternetStatus subscriber and
 * checked before each request. The event bus and network receiver are registered in onStart and
 * released in onStop.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltForgotPassResponse;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.Retrofit2Client;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoltForgotPasswordActivity extends AppCompatActivity {
    private SessionManager mSessionManager;
    @BindView(R.id.edt_forgotPassMobile)
    EditText mobileNumber;
    private NetworkReceiver networkReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_forgot_password);
        ButterKnife.bind(this);
        networkReceiver = new NetworkReceiver();
        mSessionManager = SessionManager.getInstance(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus internetStatus) {
        // Writes the shared availability flag that onClickSubmitMobile checks before requesting a
        // code.
        if (internetStatus.getStatus()) {
            mSessionManager.setInternetAvailable(true);
        } else {
            mSessionManager.setInternetAvailable(false);
        }
    }
    @OnClick(R.id.img_submitMobileForgotPass)
    void onClickSubmitMobile() {
        String mobileNo = mobileNumber.getText().toString().trim();
        // Accepts only 10 or 11 characters after trimming. For example, "9876543210" passes, while
        // 9 or 12 characters show the invalid-number toast. The characters themselves are not
        // checked.
        if (mobileNo.length()>9 && mobileNo.length()<12) {
            if (mSessionManager.isInternetAvailable()) {
                requestOTP(mobileNo);
            } else {
                Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.toast_enter_valid_mobile), Toast.LENGTH_SHORT).show();
        }
    }
    @OnClick(R.id.img_goBackSignUp2)
    void OnClickGoBack() {
        finish();
    }
    private void requestOTP(final String mobile) {
        // The blocking dialog stays up until either callback dismisses it, and the isDestroyed
        // check skips dismissal once the activity is gone.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.progress_please_wait_));
        dialog.show();
        final String appName = getResources().getString(R.string.app_name);
        // The request body carries the number under "username" and the app name under "appName".
        HashMap<String, String> params = new HashMap<>();
        params.put("username", mobile);
        params.put("appName", appName);
        Call<ResponseModel<BoltForgotPassResponse>> call = Retrofit2Client.getInstance().getExploreService().requestOtp(params);
        call.enqueue(new Callback<ResponseModel<BoltForgotPassResponse>>() {
            @Override
            public void onResponse(Call<ResponseModel<BoltForgotPassResponse>> call, Response<ResponseModel<BoltForgotPassResponse>> response) {
                if (dialog.isShowing() && !isDestroyed())
                    dialog.dismiss();
                // The body is read only on 200. A 204 means the user does not exist, and any other
                // status gets the generic retry message.
                if (response.code() == 200) {
                    Intent intent = new Intent(BoltForgotPasswordActivity.this,BoltForgotPassConfirmationActivity.class);
                    intent.putExtra("countryCode",response.body().getData().getCountryCode());
                    intent.putExtra("mobile",mobile);
                    intent.putExtra("userID",response.body().getData().getUserId());
                    // This code becomes receivedOtp on the next screen, the value the user's input
                    // must equal.
                    intent.putExtra("receivedOtp",response.body().getData().getOTP());
                    // This activity stays open, so going back from the confirmation screen returns
                    // to the number entry.
                    startActivity(intent);
                } else if(response.code()==204){
                    Toast.makeText(BoltForgotPasswordActivity.this, getString(R.string.toast_user_not_exist_activate_account_first), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BoltForgotPasswordActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<ResponseModel<BoltForgotPassResponse>> call, Throwable t) {
                if (dialog.isShowing() && !isDestroyed())
                    dialog.dismiss();
                Toast.makeText(BoltForgotPasswordActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Both registrations are paired with onStop, so connectivity events update the flag only
        // while the activity is started.
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
    }
}
