/*
 * Checks a four-digit one-time code during password recovery, taking the expected code, phone
 * number, country code and user id from the launching intent's extras. The user types one digit
 * per field, or a broadcast from the SMS Retriever fills all four. A match opens the
 * reset-password screen with the user id. The activity is the text, key and focus listener for
 * every field: onFocusChange records the active field in whoHasFocus, afterTextChanged uses it to
 * store the digit and move focus forward, and a delete key moves focus back. A resend request
 * replaces receivedOtp with the server's new code.
 */
package in.talvivio.bolt.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import in.talvivio.bolt.R;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.Retrofit2Client;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoltForgotPassConfirmationActivity extends AppCompatActivity implements TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {

    /**
     * Digits copied out of the fields by afterTextChanged: index 0 holds the first field's
     * character and index 3 the fourth's.
     */
    char code[] = new char[4];
    @BindView(R.id.edt_requestOtp1)
    EditText editcode1;
    @BindView(R.id.edt_requestOtp2)
    EditText editcode2;
    @BindView(R.id.edt_requestOtp3)
    EditText editcode3;
    @BindView(R.id.edt_requestOtp4)
    EditText editcode4;

    private String mobile = "";
    private String countryCode = "";
    /**
     * Expected code that checkOTPValidation compares input against. It is set from the intent in
     * onCreate and overwritten by a successful resend.
     */
    private String receivedOtp = "";
    /**
     * Replaced in onCreate by the "userID" extra, so it is null if the launching intent lacks that
     * extra.
     */
    private String userId = "0";
    private SessionManager mSessionManager;
    /**
     * Field number 1 to 4 last reported by onFocusChange, and 0 until the first focus callback.
     * afterTextChanged relies on it because one listener serves all four fields.
     */
    private int whoHasFocus;
    private NetworkReceiver networkReceiver;
    private SMSReceiver smsReceiver;

    /**
     * Action on which SMS Retriever results are broadcast. onStart filters on it, and onReceive
     * checks it again before reading extras.
     */
    private static final String SMS_RECEIVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_forgot_pass_otp);
        ButterKnife.bind(this);
        // Listeners must be attached before the focus request on the next line, so that
        // onFocusChange sets whoHasFocus to 1 for the first field.
        setListeners();
        editcode1.requestFocus();
        mobile = getIntent().getStringExtra("mobile");
        countryCode = getIntent().getStringExtra("countryCode");
        receivedOtp = getIntent().getStringExtra("receivedOtp");
        userId = getIntent().getStringExtra("userID");
        mSessionManager = SessionManager.getInstance(this);
        smsReceiver = new SMSReceiver();
        // Starts waiting for a code SMS. The message arrives later through smsReceiver, and only
        // while it is registered between onStart and onStop.
        smsRetrieverClient();
        networkReceiver = new NetworkReceiver();
    }

    private void smsRetrieverClient() {
        // The task only reports whether listening started, and both outcomes are just logged. The
        // SMS text never comes through this task.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("TAG", "SUCCESS");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d("TAG", "FAILURE");
            }
        });
    }

    @OnClick(R.id.img_goBackSignUp2)
    public void goBackClick() {
        finish();
    }

    @OnClick(R.id.img_submitResquestPassOTP)
    void onClickSubmitOtp() {
        // Every field must be non-blank after trimming, but the raw texts are joined in field
        // order, so fields holding "1", "2", "3", "4" give "1234".
        if (!editcode1.getText().toString().trim().equals("")
                && !editcode2.getText().toString().trim().equals("")
                && !editcode3.getText().toString().trim().equals("")
                && !editcode4.getText().toString().trim().equals("")) {
            String otp = editcode1.getText().toString()+editcode2.getText().toString()+editcode3.getText().toString()+editcode4.getText().toString();
            checkOTPValidation(otp);

        }
        else {
            Toast.makeText(this, getString(R.string.toast_fill_all_details), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.text_SendOtpAgainResetPass)
    void onClickSendOtpAgain() {
        // The flag is kept up to date by onEvent from InternetStatus events, so a resend is only
        // attempted while the last event reported a connection.
        if (mSessionManager.isInternetAvailable()) {
            requestOtpAgain();
        } else {
            Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The activity is the single listener for every field, so callbacks tell fields apart by view
     * id or by whoHasFocus.
     */
    private void setListeners() {
        editcode1.addTextChangedListener(this);
        editcode2.addTextChangedListener(this);
        editcode3.addTextChangedListener(this);
        editcode4.addTextChangedListener(this);
        editcode1.setOnKeyListener(this);
        editcode2.setOnKeyListener(this);
        editcode3.setOnKeyListener(this);
        editcode4.setOnKeyListener(this);
        editcode1.setOnFocusChangeListener(this);
        editcode2.setOnFocusChangeListener(this);
        editcode3.setOnFocusChangeListener(this);
        editcode4.setOnFocusChangeListener(this);
    }

    private void checkOTPValidation(String otpReceived) {

        // Exact string match against receivedOtp. If receivedOtp is null, equals returns false and
        // the toast is shown. On a match this activity is not finished, so Back from the reset
        // screen returns here.
        if (otpReceived.equals(receivedOtp)) {
            Intent intent = new Intent(this, BoltResetPasswordActivity.class);
            intent.putExtra("userID", userId);
            startActivity(intent);
        } else
            Toast.makeText(this, getString(R.string.toast_enter_valid_otp), Toast.LENGTH_SHORT).show();
    }

    private void requestOtpAgain() {
        // The dialog is not cancelable, so the user stays blocked until one of the callbacks
        // dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.progress_please_wait_));
        dialog.show();
        final String appName = getResources().getString(R.string.app_name);
        Call<ResponseModel<String>> call = Retrofit2Client.getInstance().getExploreService().resendOtp(countryCode, mobile, appName);
        call.enqueue(new Callback<ResponseModel<String>>() {
            @Override
            public void onResponse(Call<ResponseModel<String>> call, Response<ResponseModel<String>> response) {
                // Dismissal checks isDestroyed because the response can arrive after the activity
                // is gone.
                if (dialog.isShowing() && !isDestroyed())
                    dialog.dismiss();
                // Only HTTP 200 replaces the expected code with the body's data. Any other status
                // leaves the previous code in force.
                if (response.code() == 200) {

                    receivedOtp = response.body().getData();
                } else {
                    Toast.makeText(BoltForgotPassConfirmationActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<String>> call, Throwable t) {
                if (dialog.isShowing() && !isDestroyed())
                    dialog.dismiss();
                Toast.makeText(BoltForgotPassConfirmationActivity.this, "Network Connection Timeout. Please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Switches on the field that last gained focus rather than on which Editable changed.
        // Requesting focus on the next field fires onFocusChange, so the next edit lands in the
        // next case. For example, typing "7" into field 1 sets code[0] to '7' and moves focus to
        // field 2.
        switch (whoHasFocus) {
            case 1:
                // Filling field 1 removes the "*" hints on fields 2 to 4, and emptying it puts
                // them back. The other cases never touch hints.
                if (!editcode1.getText().toString().isEmpty()) {
                    editcode2.setHint("");
                    editcode3.setHint("");
                    editcode4.setHint("");
                    // Only the first character is stored, so a field holding "12" contributes '1'
                    // to code.
                    code[0] = editcode1.getText().toString().charAt(0);
                    editcode2.requestFocus();
                } else {
                    editcode2.setHint("*");
                    editcode3.setHint("*");
                    editcode4.setHint("*");
                }
                break;
            case 2:
                if (!editcode2.getText().toString().isEmpty()) {
                    code[1] = editcode2.getText().toString().charAt(0);
                    editcode3.requestFocus();
                }
                break;
            case 3:
                if (!editcode3.getText().toString().isEmpty()) {
                    code[2] = editcode3.getText().toString().charAt(0);
                    editcode4.requestFocus();
                }
                break;
            case 4:
                // Field 4 stores its digit but moves focus nowhere, leaving submission to the
                // submit button.
                if (!editcode4.getText().toString().isEmpty()) {//check if it is not empty
                    code[3] = editcode4.getText().toString().charAt(0);
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is not checked, so whoHasFocus is set by whichever field reported a focus
        // change last, whether it gained or lost focus.
        switch (v.getId())

        {
            case R.id.edt_requestOtp2:
                whoHasFocus = 2;
                break;
            case R.id.edt_requestOtp3:
                whoHasFocus = 3;
                break;
            case R.id.edt_requestOtp4:
                whoHasFocus = 4;
                break;
            case R.id.edt_requestOtp1:
                whoHasFocus = 1;
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only delete key-down events in fields 2 to 4 move focus back one field. Field 1 and
        // every other key are left alone.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            switch (v.getId()) {
                case R.id.edt_requestOtp2:
                    editcode2.clearFocus();
                    editcode1.requestFocus();
                    break;
                case R.id.edt_requestOtp3:
                    editcode3.clearFocus();
                    editcode2.requestFocus();
                    break;
                case R.id.edt_requestOtp4:
                    editcode4.clearFocus();
                    editcode3.requestFocus();
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the field's normal key handling still
        // runs.
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // All three registrations are undone in onStop, so network events and SMS broadcasts are
        // handled only while the activity is started.
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

        IntentFilter smsFilter = new IntentFilter();
        smsFilter.addAction(SMS_RECEIVED_ACTION);
        registerReceiver(smsReceiver, smsFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus internetStatus) {
        // Stores the connection state in the shared SessionManager, which onClickSendOtpAgain
        // reads.
        if (internetStatus.getStatus()) {
            mSessionManager.setInternetAvailable(true);
        } else {
            mSessionManager.setInternetAvailable(false);
        }
    }

    /**
     * An inner class, so onReceive can reach the activity's fields, resources and
     * checkOTPValidation.
     */
    class SMSReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SMS_RECEIVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                // Only SUCCESS is handled. Any other status code, such as a timeout, matches no
                // case and the broadcast is ignored.
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        String intentSMS = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        String msg1 = getResources().getString(R.string.app_name) + " verification";
                        String msg = "Your " + getResources().getString(R.string.app_name) + " verification code is: ";
                        if (intentSMS != null && !intentSMS.isEmpty()) {
                            // Lowercasing makes the "verification code" check case-insensitive and
                            // leaves the digits unchanged.
                            intentSMS = intentSMS.toLowerCase();
                            if (intentSMS.contains("verification code")) {
                                String otpToken;
                                try {
                                    // the four OTP digits are read from fixed positions in the message
                                    otpToken = intentSMS.substring(28, 32);
                                    // substring throws if the message is shorter than 32
                                    // characters. The catch then returns without filling further
                                    // fields or validating.
                                    String smsOtp1 = intentSMS.substring(28, 29);
                                    String smsOtp2 = intentSMS.substring(29, 30);
                                    String smsOtp3 = intentSMS.substring(30, 31);
                                    String smsOtp4 = intentSMS.substring(31, 32);
                                    // Each setText runs afterTextChanged with the current
                                    // whoHasFocus, so focus can advance just as it does when
                                    // typing.
                                    editcode1.setText(smsOtp1);
                                    editcode2.setText(smsOtp2);
                                    editcode3.setText(smsOtp3);
                                    editcode4.setText(smsOtp4);
                                } catch (Exception e) {
                                    return;
                                }
                                // The extracted token is validated directly, so a matching SMS
                                // opens the reset screen without the user pressing submit.
                                checkOTPValidation(otpToken);

                            }
                        }
                        break;
                }
            }
        }
    }
}
