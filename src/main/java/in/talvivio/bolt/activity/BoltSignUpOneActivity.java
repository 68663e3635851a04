/*
 * Runs the first sign-up screen: it collects a username, a password typed twice and a country
 * code, checks them, asks the server whether the username is free and hands the values to the next
 * sign-up screen. Two text watchers keep password_check, confirm_password_check and the tick icons
 * in step as either password field changes, and signUpSubmit reads those flags rather than
 * comparing the fields itself. A network receiver and the EventBus subscriber keep the
 * SessionManager internet flag current between onStart and onStop. signUpSubmit only calls
 * sendnewrequest when that flag is true.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hbb20.CountryCodePicker;

import in.talvivio.bolt.R;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.receivers.NetworkReceiver;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BoltSignUpOneActivity extends AppCompatActivity {
    /**
     * Whether each password field currently shows plain text; both start false, so both fields
     * begin masked and the toggle methods flip them.
     */
    private boolean showPassword, showConfirmPassword;
    /**
     * Set only by the password watcher: true while the trimmed password has at least six
     * characters.
     */
    private boolean password_check = false;
    /**
     * True only while the trimmed confirmation has six or more characters and equals the stored
     * password; both watchers write it, so it follows whichever field changed last.
     */
    private boolean confirm_password_check = false;
    /**
     * Created in onStart and unregistered in onStop, so each started period has its own receiver
     * instance.
     */
    private NetworkReceiver networkReceiver;

    //binding with xml
    @BindView(R.id.edt_SignUpUsername)
    EditText edt_SignUpUsername;
    @BindView(R.id.edt_signupPassword)
    EditText edt_signupPassword;
    @BindView(R.id.edt_signupConfirmPassword)
    EditText edt_signupConfirmPassword;
    @BindView(R.id.password_toggle)
    AppCompatImageView password_toggle;
    @BindView(R.id.confirm_password_toggle)
    AppCompatImageView confirm_password_toggle;
    @BindView(R.id.password_correction)
    AppCompatImageView password_correction;
    @BindView(R.id.confirm_password_correction)
    AppCompatImageView confirm_password_correction;
    /**
     * Country picker; its selected code is read when the next screen is started after the server
     * replies, not when submit is pressed.
     */
    @BindView(R.id.ccp)
    CountryCodePicker ccp;

    //variables
    private String username, password, confirm_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_signup_one);
        // Must run after setContentView so the annotated fields point at views of this layout;
        // every later use of those fields depends on it.
        ButterKnife.bind(this);


        // Both flags are false on a fresh instance, so this sets the hidden-text icon on each
        // toggle.
        if (showPassword) {
            password_toggle.setImageResource(R.drawable.psvisible);
        } else {
            password_toggle.setImageResource(R.drawable.psinvisible);
        }
        if (showConfirmPassword) {
            confirm_password_toggle.setImageResource(R.drawable.psvisible);
        } else {
            confirm_password_toggle.setImageResource(R.drawable.psinvisible);
        }


        edt_signupPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored trimmed so the confirm watcher can compare against it; for example
                // "abc12" (5 characters) turns both ticks red, while "abc123" turns this tick
                // green.
                password = s.toString().trim();
                // A password under six characters also clears the confirmation flag, so a match
                // against a too-short password never counts.
                if (password.length() < 6) {
                    password_correction.setImageResource(R.drawable.ic_password_red);
                    password_check = false;
                    confirm_password_correction.setImageResource(R.drawable.ic_password_red);
                    confirm_password_check = false;

                } else {
                    password_correction.setImageResource(R.drawable.ic_password_green);
                    password_check = true;
                    // Re-checks a confirmation typed earlier, so editing the first field after the
                    // second keeps the match flag right; if the confirm field is empty, its flag
                    // stays as the confirm watcher last set it.
                    if (!edt_signupConfirmPassword.getText().toString().isEmpty()) {
                        confirm_password = edt_signupConfirmPassword.getText().toString().trim();
                        if (confirm_password.equals(password)) {
                            confirm_password_correction.setImageResource(R.drawable.ic_password_green);
                            confirm_password_check = true;
                        } else {
                            confirm_password_correction.setImageResource(R.drawable.ic_password_red);
                            confirm_password_check = false;

                        }

                    }

                }
            }
        });

        edt_signupConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                confirm_password = s.toString().trim();
                // With no password yet (null before the first edit of the password field, or
                // empty), the confirmation can never count as matching.
                if (password != null && !password.equals("")) {
                    // Example with password "abc123": confirm "abc12" fails on length, "abc124"
                    // fails on equality, and "abc123" turns the tick green.
                    if (confirm_password.length() >= 6) {
                        if (confirm_password.equals(password)) {
                            confirm_password_correction.setImageResource(R.drawable.ic_password_green);
                            confirm_password_check = true;
                        } else {
                            confirm_password_correction.setImageResource(R.drawable.ic_password_red);
                            confirm_password_check = false;

                        }
                    } else {

                        confirm_password_correction.setImageResource(R.drawable.ic_password_red);
                        confirm_password_check = false;
                    }

                } else {

                    confirm_password_correction.setImageResource(R.drawable.ic_password_red);
                    confirm_password_check = false;

                }

            }
        });

    }


    /*
     * Go back button
     */
    @OnClick(R.id.img_goBackSignUp1)
    void OnClickGoBack() {
        finish();
    }

    /**
     * Checks run in order and stop at the first problem with one toast: username, password,
     * confirmation, the watcher flags, then connectivity.
     */
    @OnClick(R.id.img_signUpOneSubmit)
    void signUpSubmit() {
        String code = ccp.getSelectedCountryCode();
        if (edt_SignUpUsername.getText().toString().trim().isEmpty()) {
            Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_username_cannot_be_empty), Toast.LENGTH_SHORT).show();
        } else if (edt_SignUpUsername.getText().toString().trim().length() > 9 && edt_SignUpUsername.getText().toString().trim().length() < 14) {
            username = edt_SignUpUsername.getText().toString().trim();
            if (edt_signupPassword.getText().toString().isEmpty()) {
                Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_password_cannot_empty), Toast.LENGTH_SHORT).show();
            } else if (edt_signupPassword.getText().toString().trim().length() < 6) {
                Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_min_password_length), Toast.LENGTH_SHORT).show();
            } else if (edt_signupConfirmPassword.getText().toString().isEmpty()) {
                Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_password_cannot_empty), Toast.LENGTH_SHORT).show();
            } else if (edt_signupConfirmPassword.getText().toString().trim().length() < 6) {
                Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_min_password_length), Toast.LENGTH_SHORT).show();
            } else {
                // The length checks above read the fields directly, but whether the two passwords
                // match comes only from the watcher flags.
                if (password_check && confirm_password_check) {
                    // Reads the field again without trimming, so this untrimmed text, not the
                    // trimmed value the watchers compared, is what goes to the next screen.
                    password = edt_signupPassword.getText().toString();
                    // This flag is the one onEvent keeps current from network broadcasts; without
                    // a broadcast since start it holds whatever SessionManager last stored.
                    if (SessionManager.getInstance(BoltSignUpOneActivity.this).isInternetAvailable()) {
                        sendnewrequest();
                    } else {
                        Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_passwordNotMatch), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_check_username), Toast.LENGTH_SHORT).show();
        }


    }

    /*
     * Show or Hide Password
     */
    @OnClick(R.id.password_toggle)
    void password_toggle_method() {
        // Does nothing on an empty or whitespace-only field, so the icon and input type stay as
        // they were.
        if (edt_signupPassword.getText().toString().trim().length() > 0) {
            if (showPassword) {
                showPassword = false;
                edt_signupPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                password_toggle.setImageResource(R.drawable.psinvisible);
                // Places the cursor after the trimmed text once the input type has changed;
                // trailing spaces would sit after the cursor.
                edt_signupPassword.setSelection(edt_signupPassword.getText().toString().trim().length());
            } else {
                showPassword = true;
                edt_signupPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                password_toggle.setImageResource(R.drawable.psvisible);
                edt_signupPassword.setSelection(edt_signupPassword.getText().toString().trim().length());
            }
        }

    }

    /*
     * Show or Hide Password
     */
    @OnClick(R.id.confirm_password_toggle)
    void confirm_password_toggle_method() {
        // Same toggle as for the password field but on its own flag, so each field is shown or
        // hidden independently.
        if (edt_signupConfirmPassword.getText().toString().trim().length() > 0) {
            if (showConfirmPassword) {
                showConfirmPassword = false;
                edt_signupConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                confirm_password_toggle.setImageResource(R.drawable.psinvisible);
                edt_signupConfirmPassword.setSelection(edt_signupConfirmPassword.getText().toString().trim().length());
            } else {
                showConfirmPassword = true;
                edt_signupConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                confirm_password_toggle.setImageResource(R.drawable.psvisible);
                edt_signupConfirmPassword.setSelection(edt_signupConfirmPassword.getText().toString().trim().length());
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus

        EventBus.getDefault().register(this);
        // Network Receiver
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // A fresh receiver is made on each start so onStop unregisters the same instance;
        // connectivity changes are only seen while the activity is started.
        networkReceiver = new NetworkReceiver();
        this.registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes both registrations from onStart, keeping them paired for each start and stop.
        EventBus.getDefault().unregister(this);
        this.unregisterReceiver(networkReceiver);
    }
    /**
     * Runs on the main thread and copies the reported status into SessionManager, where
     * signUpSubmit reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus status) {
        if (status.getStatus()) {
            SessionManager.getInstance(BoltSignUpOneActivity.this).setInternetAvailable(true);
        } else {
            SessionManager.getInstance(BoltSignUpOneActivity.this).setInternetAvailable(false);
        }
    }


    /*
     * Sending a new request api/v1/auth  for OTP to server
     */
    private void sendnewrequest() {
        // Retrofit requires the base URL to end with a slash so the relative paths in
        // RequestInterface resolve under it.
        String BaseURL = "https://backend.example/api/v1/auth/";
        final ProgressDialog pd = new ProgressDialog(BoltSignUpOneActivity.this);
        pd.setMessage(getString(R.string.progressMessage_SendingOTP));
        // Cancelable, so the user can close the dialog; the call itself keeps running and its
        // callbacks still fire.
        pd.setCancelable(true);
        pd.show();

        // A new Retrofit client is built on every submit.
        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl(BaseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        // Sends the username stored by signUpSubmit; the call runs in the background and Retrofit
        // delivers the callbacks on the main thread.
        Call<ResponseBody> call = requestInterface.checkUser(username, 2);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                pd.dismiss();

                // Only status 409 is treated as an existing user; every other status, success or
                // error, continues to the next screen.
                if (response.code() == 409) {
                    Toast.makeText(BoltSignUpOneActivity.this, getString(R.string.toast_user_already_exist), Toast.LENGTH_LONG).show();
                } else {
                    try {
                        if (response.body() != null) {
                            // string() consumes the body, so it can be read only once; the result
                            // is used only for this log line.
                            Log.d("Response", response.body().string());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(BoltSignUpOneActivity.this, BoltSignupTwoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Keys the next screen reads: userName, password and countryCode; this
                    // activity is not finished, so it stays below the new one.
                    intent.putExtra("userName", username);
                    intent.putExtra("password", password);
                    intent.putExtra("countryCode", ccp.getSelectedCountryCode());
                    startActivity(intent);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Called on network or conversion failures; the dialog closes and a short toast is
                // shown with no retry.
                pd.dismiss();
                Toast.makeText(BoltSignUpOneActivity.this, "notsuccess", Toast.LENGTH_SHORT).show();

            }
        });
    }

}
