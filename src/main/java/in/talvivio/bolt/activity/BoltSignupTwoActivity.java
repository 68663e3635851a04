/*
 * Verifies the mobile number in the second sign-up step. onCreate takes the username, password and
 * country code from the intent and immediately requests a code through Retrofit2Client; the
 * reply's data is kept in receivedOtp. Submitting joins the four digit boxes and compares the
 * result with that stored code. A match forwards the step-1 values along with the Android ID, the
 * model and the current time. Resending replaces the stored code with the new reply.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.Retrofit2Client;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second sign-up step: sends a code to the mobile number chosen as username, checks the four typed
 * digits against it and opens BoltSignUpThreeActivity with the step-1 values and the device details.
 */
public class BoltSignupTwoActivity extends AppCompatActivity {
    @BindView(R.id.edt_code1)
    EditText editcode1;
    @BindView(R.id.edt_code2)
    EditText editcode2;
    @BindView(R.id.edt_code3)
    EditText editcode3;
    @BindView(R.id.edt_code4)
    EditText editcode4;

    /**
     * Passed on unchanged to the OTP request and to the next step.
     */
    private String userName, password, countryCode;
    /**
     * Empty until a 200 reply arrives, so submitting before then always shows the invalid-code
     * toast.
     */
    private String receivedOtp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_signup_two);
        ButterKnife.bind(this);
        userName = getIntent().getStringExtra("userName");
        password = getIntent().getStringExtra("password");
        countryCode = getIntent().getStringExtra("countryCode");
        requestOtp();
    }

    @OnClick(R.id.img_goBackSignUp2)
    void OnClickGoBack() {
        finish();
    }

    @OnClick(R.id.text_SendOtpAgain)
    void onClickResendOtp() {
        requestOtp();
    }

    @OnClick(R.id.img_submitOTP)
    void onClickSubmitOtp() {
        // Joined in box order, so boxes holding 1, 2, 3 and 4 give "1234"; an empty box just makes
        // the string shorter.
        String otp = editcode1.getText().toString() + editcode2.getText().toString()
                + editcode3.getText().toString() + editcode4.getText().toString();
        // The isEmpty check stops an entry from being accepted before any code has arrived.
        if (!receivedOtp.isEmpty() && otp.equals(receivedOtp)) {
            Intent intent = new Intent(this, BoltSignUpThreeActivity.class);
            intent.putExtra("userName", userName);
            intent.putExtra("password", password);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("DEVICE_ID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            intent.putExtra("MODEL_NUMBER", Build.MODEL);
            intent.putExtra("TIMESTAMP", System.currentTimeMillis());
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.toast_enter_valid_otp), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The reply carries the code that was sent; it is kept to compare with what the user types.
     */
    private void requestOtp() {
        // A new dialog for each request, dismissed in both callbacks.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.progressMessage_SendingOTP));
        dialog.show();
        // The app name is sent along with the country code and username.
        String appName = getResources().getString(R.string.app_name);
        Retrofit2Client.getInstance().getExploreService().resendOtp(countryCode, userName, appName)
                .enqueue(new Callback<ResponseModel<String>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<String>> call, Response<ResponseModel<String>> response) {
                        // The dismiss is skipped once the activity has been destroyed.
                        if (dialog.isShowing() && !isDestroyed())
                            dialog.dismiss();
                        if (response.code() == 200) {
                            // A later reply overwrites the earlier code, so after a resend only
                            // the newest code is accepted.
                            receivedOtp = response.body().getData();
                        } else {
                            Toast.makeText(BoltSignupTwoActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<String>> call, Throwable t) {
                        if (dialog.isShowing() && !isDestroyed())
                            dialog.dismiss();
                        Toast.makeText(BoltSignupTwoActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
