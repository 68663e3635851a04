/*
 * Lets a user choose a new password, checks it live as it is typed, and posts it to the server for
 * the user id passed in the launching intent. Two text watchers keep password, confirm_password
 * and the two check flags current, and recolor the correction icons. resetSubmit proceeds only
 * when both flags are true and the device reports internet. submitPassword sends the request
 * asynchronously behind a blocking progress dialog and, on a success status, opens the login
 * screen. Two eye icons switch each field between masked and plain text.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.Retrofit2Client;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoltResetPasswordActivity extends AppCompatActivity {

    @BindView(R.id.edt_resetPassword)
    EditText resetPassword;
    @BindView(R.id.edt_resetConfirmPassword)
    EditText resetConfirmPassword;
    /**
     * Starts as "0", but onCreate overwrites it with the "userID" extra, which is null when the
     * intent lacks that extra.
     */
    private String userId = "0";
    private String password, confirm_password;
    @BindView(R.id.reset_confirm_password_toggle)
    AppCompatImageView reset_confirm_password_toggle;
    /**
     * Visibility state for the confirmation field. Like showPassword, it starts false, so both
     * fields start masked and both toggles show the hidden icon.
     */
    private boolean showConfirmPassword;
    @BindView(R.id.reset_password_toggle)
    AppCompatImageView reset_password_toggle;
    private boolean showPassword;

    @BindView(R.id.reset_password_correction)
    AppCompatImageView reset_password_correction;
    /**
     * Set by the password watcher. resetSubmit requires both this flag and confirm_password_check
     * to be true.
     */
    private boolean password_check = false;
    @BindView(R.id.reset_confirm_password_correction)
    AppCompatImageView reset_confirm_password_correction;
    private boolean confirm_password_check = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_reset_password);
        // Must follow setContentView, because the bound views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("userID");

        if (showPassword) {
            reset_password_toggle.setImageResource(R.drawable.psvisible);
        } else {
            reset_password_toggle.setImageResource(R.drawable.psinvisible);
        }

        if (showConfirmPassword) {
            reset_confirm_password_toggle.setImageResource(R.drawable.psvisible);
        } else {
            reset_confirm_password_toggle.setImageResource(R.drawable.psinvisible);
        }

        resetPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored trimmed, so spaces at either end count toward neither the length rule nor
                // the match.
                password = s.toString().trim();

                // Under six characters both icons turn red, since a short password also
                // invalidates the confirmation. For example, "abc12" is 5 long and fails, while
                // "abc123" passes.
                if (password.length() < 6) {
                    reset_password_correction.setImageResource(R.drawable.ic_password_red);
                    password_check = false;

                    reset_confirm_password_correction.setImageResource(R.drawable.ic_password_red);
                    confirm_password_check = false;
                } else {
                    reset_password_correction.setImageResource(R.drawable.ic_password_green);
                    password_check = true;

                    // An empty confirm field is left as it is. Otherwise it is rechecked, so
                    // editing the password after the confirmation updates the match: changing
                    // "abc123" to "abc1234" turns a matching confirm red.
                    if (!resetConfirmPassword.getText().toString().isEmpty()) {
                        confirm_password = resetConfirmPassword.getText().toString().trim();
                        if (confirm_password.equals(password)) {
                            reset_confirm_password_correction.setImageResource(R.drawable.ic_password_green);
                            confirm_password_check = true;
                        } else {
                            reset_confirm_password_correction.setImageResource(R.drawable.ic_password_red);
                            confirm_password_check = false;
                        }
                    }

                }
            }
        });

        resetConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                confirm_password = s.toString().trim();

                // password stays null until the first field has been edited, so typing the
                // confirmation first marks it red.
                if (password == null || password.equals("")) {
                    reset_confirm_password_correction.setImageResource(R.drawable.ic_password_red);
                    confirm_password_check = false;
                } else {
                    // Only equality is checked here. The length rule reaches submission through
                    // password_check instead.
                    if (confirm_password.equals(password)) {
                        reset_confirm_password_correction.setImageResource(R.drawable.ic_password_green);
                        confirm_password_check = true;
                    } else {
                        reset_confirm_password_correction.setImageResource(R.drawable.ic_password_red);
                        confirm_password_check = false;
                    }
                }
            }
        });


    }

    @OnClick(R.id.text_resetSubmit)
    void resetSubmit() {

        if (password_check && confirm_password_check) {
            // Re-reads the field as typed, without trimming. That text is what gets sent.
            password = resetPassword.getText().toString();

            if (SessionManager.getInstance(this).isInternetAvailable())
                submitPassword(password);
            else
                Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.toast_enter_valid_password), Toast.LENGTH_SHORT).show();
        }


    }

    private void submitPassword(String password) {
        // Not cancelable, so the user cannot dismiss it and submit again while the request is
        // running.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        progressDialog.show();
        String appName = getResources().getString(R.string.app_name);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", userId);
        hashMap.put("password", password);
        hashMap.put("appName", appName);

        // enqueue runs the request off the main thread. On Android, Retrofit delivers onResponse
        // and onFailure on the main thread, so both can update the UI.
        Call<ResponseBody> call = Retrofit2Client.getInstance().getExploreService().resetPassword(hashMap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissal is skipped once the activity is destroyed, because its window no
                // longer exists.
                if (progressDialog.isShowing()) {
                    if (!isDestroyed()) {
                        progressDialog.dismiss();
                    }
                }

                // Only a 200 body is parsed. If "status" is anything but "success", or is missing
                // so that optString returns an empty string, nothing is shown and the screen stays
                // open.
                if (response.code() == 200) {
                    try {
                        String response_snippet = response.body().string();
                        JSONObject jsonObject = null;

                        jsonObject = new JSONObject(response_snippet);
                        String data = jsonObject.optString("status");
                        if (data.equals("success")) {
                            Toast.makeText(BoltResetPasswordActivity.this, getString(R.string.toast_password_reset_success), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(BoltResetPasswordActivity.this, BoltLoginActivity.class);
                            // NEW_TASK with CLEAR_TOP brings up the login screen and, if it is
                            // already in the task, clears the activities above it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        Toast.makeText(BoltResetPasswordActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                } else if (response.code() == 204) {
                    Toast.makeText(BoltResetPasswordActivity.this, getString(R.string.toast_user_not_exist_activate_account_first), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BoltResetPasswordActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    if (!isDestroyed()) {
                        progressDialog.dismiss();
                    }
                }
                Toast.makeText(BoltResetPasswordActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.reset_password_toggle)
    void password_toggle_method() {
        // Does nothing on an empty field, so the toggle cannot change state while there is no
        // text.
        if (resetPassword.getText().length() > 0) {
            if (showPassword) {
                showPassword = false;
                // Adding the password variation masks the text, while plain TYPE_CLASS_TEXT shows
                // it.
                resetPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                reset_password_toggle.setImageResource(R.drawable.psinvisible);
                // Changing the input type can move the cursor, so it is put back at the end of the
                // trimmed text. For "abc1 " the trimmed length is 4, which leaves the cursor
                // before the trailing space.
                resetPassword.setSelection(resetPassword.getText().toString().trim().length());
            } else {
                showPassword = true;
                resetPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                reset_password_toggle.setImageResource(R.drawable.psvisible);
                resetPassword.setSelection(resetPassword.getText().toString().trim().length());
            }
        }
    }

    @OnClick(R.id.reset_confirm_password_toggle)
    void confirm_password_toggle_method() {
        // The same toggle as password_toggle_method, applied to the confirmation field with its
        // own flag and icon.
        if (resetConfirmPassword.getText().length() > 0) {
            if (showConfirmPassword) {
                showConfirmPassword = false;
                resetConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                reset_confirm_password_toggle.setImageResource(R.drawable.psinvisible);
                resetConfirmPassword.setSelection(resetConfirmPassword.getText().toString().trim().length());
            } else {
                showConfirmPassword = true;
                resetConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                reset_confirm_password_toggle.setImageResource(R.drawable.psvisible);
                resetConfirmPassword.setSelection(resetConfirmPassword.getText().toString().trim().length());
            }
        }
    }
}
