/*
 * Screen for creating or editing an alert template: event toggles, stoppage timing, an optional
 * email address, and the devices linked to the template. In edit mode, onCreate fills the form
 * from the template held by SessionManager and fetches that template's devices. Those devices pass
 * through the session's multiple-selection array into onItemSelected, which the device picker also
 * calls back. onItemSelected rebuilds the linked and unlinked device ID lists, which onClickSubmit
 * checks and addNewTemplate or updateTemplate send. Submit validates the form, posts every toggle
 * as an integer 1 or 0 with Basic credentials, and on HTTP 200 opens AlertConfigurationActivity.
 */
package in.talvivio.bolt.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.AlertConfigDevicePojo;
import in.talvivio.bolt.boltPojos.AlertConfigPojo;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.MultipleItemSelectedDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the MultipleItemSelectedDelegate for the device picker, so picker selections come back
 * through onItemSelected.
 */
public class AddAlertConfigurationActivity extends AppCompatActivity implements MultipleItemSelectedDelegate {

    @BindView(R.id.scroll_alertConfig)
    ScrollView scroll_alertConfig;

    // UI Visibility

    @BindView(R.id.layout_alertRepetition)
    LinearLayout layout_alertRepetition;

    @BindView(R.id.layout_timeDifference)
    LinearLayout layout_timeDifference;

    @BindView(R.id.layout_workStart)
    LinearLayout layout_workStart;

    @BindView(R.id.layout_workEnd)
    LinearLayout layout_workEnd;

    @BindView(R.id.layout_smsConfig)
    LinearLayout layout_smsConfig;

    @BindView(R.id.layout_emailConfig)
    LinearLayout layout_emailConfig;

    // Editext

    @BindView(R.id.edt_smsConfig)
    EditText edt_smsConfig;

    /**
     * Only displays configMailId; the address is entered through the email dialog, not typed into
     * this view.
     */
    @BindView(R.id.edt_emailConfig)
    TextView edt_emailConfig;

    @BindView(R.id.edt_templateNameConfig)
    EditText edt_templateNameConfig;

    @BindView(R.id.edt_timeDifferenceConfig)
    EditText edt_timeDifferenceConfig;

    // Textview

    @BindView(R.id.text_selectedDevices)
    TextView text_selectedDevices;

    @BindView(R.id.text_workStartConfigTime)
    TextView text_workStartConfigTime;

    @BindView(R.id.text_workEndConfigTime)
    TextView text_workEndConfigTime;

    /**
     * Its checked state decides whether the repetition, time difference, work start and work end
     * rows are shown, and whether their values are used on submit.
     */
    @BindView(R.id.toggle_stoppageAlertConfig)
    ToggleButton toggle_stoppageAlertConfig;

    // Toggle

    @BindView(R.id.toggle_ignitionOnConfig)
    ToggleButton toggle_ignitionOnConfig;

    @BindView(R.id.toggle_ignitionOffConfig)
    ToggleButton toggle_ignitionOffConfig;

    @BindView(R.id.toggle_geofenceEnterConfig)
    ToggleButton toggle_geofenceEnterConfig;

    @BindView(R.id.toggle_geofenceExitConfig)
    ToggleButton toggle_geofenceExitConfig;

    @BindView(R.id.toggle_overSpeedConfig)
    ToggleButton toggle_overSpeedConfig;

    @BindView(R.id.toggle_sosConfig)
    ToggleButton toggle_sosConfig;

    @BindView(R.id.toggle_powerCutConfig)
    ToggleButton toggle_powerCutConfig;

    @BindView(R.id.toggle_reachabilityConfig)
    ToggleButton toggle_reachabilityConfig;

    @BindView(R.id.toggle_alertRepetitionConfig)
    ToggleButton toggle_alertRepetitionConfig;

    @BindView(R.id.toggle_smsConfig)
    ToggleButton toggle_smsConfig;

    @BindView(R.id.toggle_emailConfig)
    ToggleButton toggle_emailConfig;

    // Other Ui

    @BindView(R.id.text_headerDefault)
    TextView text_headerDefault;

    @BindView(R.id.img_headerDefault)
    AppCompatImageView img_headerDefault;

    /**
     * Source of credentials, the user ID, the template being edited and the multiple-selection
     * array that carries device choices into onItemSelected.
     */
    private SessionManager mSessionManager;

    /**
     * Built once in onCreate and not cancelable, so it stays up until hideProgress runs from a
     * network callback.
     */
    private ProgressDialog progressDialog;

    private AlertConfigPojo alertConfigPojo;

    /**
     * Read from the "alert_config_edit" extra, false when absent; it picks both the prefill branch
     * in onCreate and updateTemplate over addNewTemplate on submit.
     */
    private boolean isEdit;

    /**
     * Device IDs as strings, rebuilt together by onItemSelected: linked holds the selected
     * devices, unlinked every other stored device; linked must be non-empty to submit.
     */
    private ArrayList<String> linkedDeviceIdList, unlinkedDeviceIdList;

    private NetworkReceiver networkReceiver;

    /**
     * The address actually submitted; set only by the edit prefill or by a valid OK in the email
     * dialog, and blanked in the request when the email toggle is off.
     */
    private String configMailId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alert_config);
        ButterKnife.bind(this);

        // Must be set before the edit branch below, which reads the stored template from it.
        mSessionManager = SessionManager.getInstance(AddAlertConfigurationActivity.this);

        progressDialog = new ProgressDialog(AddAlertConfigurationActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.progress_please_wait_));

        // Created before any callback can reach onItemSelected, which clears and refills them.
        linkedDeviceIdList = new ArrayList<>();
        unlinkedDeviceIdList = new ArrayList<>();

        isEdit = getIntent().getBooleanExtra("alert_config_edit", false);

        if (isEdit) {

            // Edit mode relies on the template having been saved in the session before this screen
            // opens; every field below is read from it.
            alertConfigPojo = mSessionManager.getAlertConfigDetails();

            // fill ui

            edt_templateNameConfig.setText(alertConfigPojo.getName());

            // Flags are stored as strings, and only an exact "1" checks a toggle; null or any
            // other value leaves it off.
            toggle_ignitionOnConfig.setChecked(alertConfigPojo.getIgnitionOn() != null && alertConfigPojo.getIgnitionOn().equals("1"));
            toggle_ignitionOffConfig.setChecked(alertConfigPojo.getIgnitionOff() != null && alertConfigPojo.getIgnitionOff().equals("1"));
            toggle_geofenceEnterConfig.setChecked(alertConfigPojo.getGeofenceEnter() != null && alertConfigPojo.getGeofenceEnter().equals("1"));
            toggle_geofenceExitConfig.setChecked(alertConfigPojo.getGeofenceExit() != null && alertConfigPojo.getGeofenceExit().equals("1"));
            toggle_overSpeedConfig.setChecked(alertConfigPojo.getOverspeed() != null && alertConfigPojo.getOverspeed().equals("1"));
            toggle_powerCutConfig.setChecked(alertConfigPojo.getPowerCut() != null && alertConfigPojo.getPowerCut().equals("1"));
            toggle_sosConfig.setChecked(alertConfigPojo.getSos() != null && alertConfigPojo.getSos().equals("1"));
            // The reachability toggle is backed by the template's geo scheduling flag, matching
            // the "geo_scheduling" key sent on submit.
            toggle_reachabilityConfig.setChecked(alertConfigPojo.getGeoScheduling() != null && alertConfigPojo.getGeoScheduling().equals("1"));
            toggle_stoppageAlertConfig.setChecked(alertConfigPojo.getIsStoppageAlert() != null && alertConfigPojo.getIsStoppageAlert().equals("1"));
            toggle_alertRepetitionConfig.setChecked(alertConfigPojo.getStAlertRepetition() != null && alertConfigPojo.getStAlertRepetition().equals("1"));

            // Only the email toggle is restored among the delivery options; the email row is shown
            // below only when an address is stored.
            toggle_emailConfig.setChecked(alertConfigPojo.getIsMail() != null && alertConfigPojo.getIsMail().equals("1"));

            // Time details

            if (alertConfigPojo.getStAlertTimeDifference() != null && !alertConfigPojo.getStAlertTimeDifference().isEmpty()) {
                // A null or empty stored value leaves the layout's default text in place, and the
                // same holds for both work times below.
                edt_timeDifferenceConfig.setText(alertConfigPojo.getStAlertTimeDifference());
            }

            if (alertConfigPojo.getStWorkStartTime() != null && !alertConfigPojo.getStWorkStartTime().isEmpty()) {
                text_workStartConfigTime.setText(alertConfigPojo.getStWorkStartTime());
            }

            if (alertConfigPojo.getStWorkEndTime() != null && !alertConfigPojo.getStWorkEndTime().isEmpty()) {
                text_workEndConfigTime.setText(alertConfigPojo.getStWorkEndTime());
            }

            // Email details

            if (alertConfigPojo.getEmail() != null && !alertConfigPojo.getEmail().isEmpty()) {
                // Copied into configMailId so the dialog prefills it and submit sends it, even if
                // the toggle is never touched.
                configMailId = alertConfigPojo.getEmail();
                edt_emailConfig.setText(alertConfigPojo.getEmail());
                layout_emailConfig.setVisibility(View.VISIBLE);
            }

            // setChecked does not fire the click binding, so the handler is called directly to
            // match the stoppage rows' visibility to the restored toggle.
            onClickStoppageToggle();

            // Asynchronous: the linked list stays empty until the response arrives, so a submit
            // before then is stopped by the device check.
            getTemplateDevices(alertConfigPojo.getId());

        }

        img_headerDefault.setVisibility(View.GONE);
        text_headerDefault.setText(getResources().getString(R.string.text_templates));

    }

    /**
     * The boolean passed to showTimePicker picks which label receives the chosen time: true for
     * work start, false for work end.
     */
    @OnClick(R.id.text_workStartConfigTime)
    void onClickWorkStartTime() {
        showTimePicker(true);
    }

    @OnClick(R.id.text_workEndConfigTime)
    void onClickWorkEndTime() {
        showTimePicker(false);
    }

    @OnClick(R.id.layout_selectDevice)
    void onClickSelectDevice() {
        // Offers every device stored in Realm; multiple selection is on and this activity receives
        // the result through onItemSelected.
        BoltCommonMethods.showSearchVehicleMultiple(AddAlertConfigurationActivity.this, true, RealmManager.getInstance().getDeviceArrayList(), this);
    }

    @OnClick(R.id.toggle_stoppageAlertConfig)
    void onClickStoppageToggle() {
        // The four stoppage-related rows are always shown or hidden together.
        if (toggle_stoppageAlertConfig.isChecked()) {
            layout_alertRepetition.setVisibility(View.VISIBLE);
            layout_timeDifference.setVisibility(View.VISIBLE);
            layout_workStart.setVisibility(View.VISIBLE);
            layout_workEnd.setVisibility(View.VISIBLE);
        } else {
            layout_alertRepetition.setVisibility(View.GONE);
            layout_timeDifference.setVisibility(View.GONE);
            layout_workStart.setVisibility(View.GONE);
            layout_workEnd.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.toggle_smsConfig)
    void onClickSMSToggle() {
        // Shows or hides the mobile number row; the number is only validated on submit.
        if (toggle_smsConfig.isChecked()) {
            layout_smsConfig.setVisibility(View.VISIBLE);
        } else {
            layout_smsConfig.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.toggle_emailConfig)
    void onClickMailToggle() {
        // Switching on opens the address dialog, whose Cancel turns the toggle off again;
        // switching off hides the row but keeps configMailId for a later prompt.
        if (toggle_emailConfig.isChecked()) {
            showEnterMailIdDialog();
        } else {
            layout_emailConfig.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the password prompt layout, retitled for email input, and writes a valid address into
     * configMailId and the display row.
     */
    private void showEnterMailIdDialog() {

        final Dialog dialog = new Dialog(AddAlertConfigurationActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_password_prompt);
        dialog.setCanceledOnTouchOutside(false);
        // With no outside-touch or back dismissal, the dialog closes only through Cancel or a
        // valid OK, so toggle and address stay consistent.
        dialog.setCancelable(false);

        final AppCompatEditText editText = dialog.findViewById(R.id.edt_passwordPrompt);
        final TextView text_passwordPromptTitle = dialog.findViewById(R.id.text_passwordPromptTitle);
        final TextView text_passwordPromptMessage = dialog.findViewById(R.id.text_passwordPromptMessage);

        text_passwordPromptTitle.setText("Enter email");
        text_passwordPromptMessage.setText("Please enter valid email ID to be used for config.");
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // Prefills the previous address so reopening the dialog edits it instead of starting
        // blank.
        if (!configMailId.isEmpty()) {
            editText.setText(configMailId);
        } else {
            editText.setHint("Enter email");
        }

        dialog.findViewById(R.id.text_cancelPasswordPrompt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Unchecks the toggle so email alerts are not left switched on without an address.
                toggle_emailConfig.setChecked(false);
            }
        });

        dialog.findViewById(R.id.text_okPasswordPrompt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = editText.getText().toString().trim();
                // The input is trimmed and must match Android's EMAIL_ADDRESS pattern; on failure
                // the dialog stays open and only a toast is shown.
                if (!inputText.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(inputText).matches()) {
                    dialog.dismiss();
                    configMailId = inputText;
                    edt_emailConfig.setText(configMailId);
                    layout_emailConfig.setVisibility(View.VISIBLE);
                    // Scroll to bottom.
                    scroll_alertConfig.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted so the scroll runs after the next layout pass, when the newly
                            // shown email row counts toward the scroll height.
                            scroll_alertConfig.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else {
                    showToast("Please enter valid email ID.");
                }
            }
        });

        dialog.show();
    }

    /**
     * Checks run in order and the first failure shows a toast and returns; only a fully valid form
     * reaches a request.
     */
    @OnClick(R.id.btn_submitAlertConfig)
    void onClickSubmit() {

        String sms = edt_smsConfig.getText().toString().trim();
        String email = configMailId;
        String name = edt_templateNameConfig.getText().toString().trim();
        String timeDifference = edt_timeDifferenceConfig.getText().toString().trim();

        if (name.isEmpty()) {
            showToast("Name cannot be empty.");
            return;
        }

        // Applies only when the SMS toggle is on and checks length alone, 9 to 13 characters
        // inclusive: a 10-character number passes, an 8-character one fails.
        if (toggle_smsConfig.isChecked() && (sms.isEmpty() || sms.length() < 9 || sms.length() > 13)) {
            showToast("Please enter valid mobile number to be used for SMS.");
            return;
        }


        // Checked again here because configMailId can come from the edit prefill without going
        // through the dialog.
        if (toggle_emailConfig.isChecked() && (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
            showToast("Please enter valid email ID to be used for mail config.");
            return;
        }

        // Only emptiness is checked; the text is parsed to an integer later, in the request
        // methods.
        if (toggle_stoppageAlertConfig.isChecked() && timeDifference.isEmpty()) {
            showToast("Time difference field cannot be empty.");
            return;
        }

        // linkedDeviceIdList is filled by onItemSelected, from the picker or the template's devices.
        if (linkedDeviceIdList.size() == 0) {
            showToast("Please select at-least one device.");
            return;
        }

        // In both paths the first argument, the mobile number, is passed as an empty string.
        if (isEdit) {
            updateTemplate("", email, name, timeDifference);
        } else {
            addNewTemplate("", email, name, timeDifference);
        }
    }

    /**
     * Opens at the current hour and minute; the last argument false sets 12-hour display.
     */
    private void showTimePicker(boolean isStart) {
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(AddAlertConfigurationActivity.this,
                (view, hourOfDay, minute) -> {
                    String hour, min;
                    // Pads single digits with a leading zero, for example minute 5 becomes "05".
                    if (hourOfDay < 10) {
                        hour = "0" + hourOfDay;
                    } else {
                        hour = hourOfDay + "";
                    }

                    if (minute < 10) {
                        min = "0" + minute;
                    } else {
                        min = minute + "";
                    }

                    String time = "";

                    if (hourOfDay == 24) {
                        time = "00:00";
                    } else {
                        // The label is always 24-hour HH:mm text whatever the dialog shows: 9:05
                        // gives "09:05", 14:30 gives "14:30".
                        if (hourOfDay < 10) {
                            time = "0" + hourOfDay + ":" + min;
                        } else {
                            time = hourOfDay + ":" + min;
                        }
                    }

                    // isStart is captured by the lambda, so the result goes to the label whose
                    // click opened this dialog.
                    if (isStart) {
                        text_workStartConfigTime.setText(time);
                    } else {
                        text_workEndConfigTime.setText(time);
                    }

                }, mHour, mMinute, false);
        // Cancelling leaves the previously shown time unchanged.
        timePickerDialog.setOnCancelListener(dialog -> dialog.dismiss());
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /**
     * Fetches the devices linked to a template with 15-second timeouts and feeds them into the
     * same selection path the picker uses.
     */
    private void getTemplateDevices(String template_id) {

        showProgress();

        // Basic auth header built from the session's username and password and passed as an
        // argument to each service call.
        String credentials = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(interceptor).connectTimeout(15, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://alerts-api.example/api/v1/index.php/").client(client).addConverterFactory(GsonConverterFactory.create()).build();
        RequestInterface service = retrofit.create(RequestInterface.class);
        Call<ResponseModel<List<AlertConfigDevicePojo>>> call = service.getTemplateDevices(credentials, template_id);

        call.enqueue(new Callback<ResponseModel<List<AlertConfigDevicePojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<AlertConfigDevicePojo>>> call, Response<ResponseModel<List<AlertConfigDevicePojo>>> response) {
                hideProgress();
                // Only 200 is handled as data; 204 means the template has no devices, and any
                // other code or a network failure shows an error toast.
                if (response.code() == 200) {

                    List<AlertConfigDevicePojo> responseList = response.body().getData();

                    ArrayList<Integer> deviceIdList = new ArrayList<>();

                    for (AlertConfigDevicePojo item : responseList) {
                        // Device IDs arrive as strings; each is parsed to an int, which throws on
                        // non-numeric text, and kept only if Realm holds that device.
                        DevicesResponse devicesResponse = RealmManager.getInstance().getParticularDeviceResponse(Integer.parseInt(item.getDeviceid()));
                        if (devicesResponse != null) {
                            deviceIdList.add(devicesResponse.getId());
                        }
                    }

                    // Saved as the session's multiple-selection array, which onItemSelected reads
                    // back to fill the linked and unlinked lists and the label.
                    mSessionManager.saveMultipleSelectedArray(deviceIdList);

                    // Called directly, like the picker callback, so edit mode starts with the
                    // template's devices marked as linked.
                    onItemSelected();

                    Log.d("TAG", "TAG");

                } else if (response.code() == 204) {
                    showToast("No device found.");
                } else {
                    showToast("Unable to fetch devices for template.");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<AlertConfigDevicePojo>>> call, Throwable t) {
                hideProgress();
                showToast("Unable to fetch devices for template.");
                Log.d("TAG", "TAG");
            }
        });
    }

    /**
     * Builds the selected-devices label from Realm names joined by ", " with no trailing
     * separator: IDs for devices A and B give "A, B"; an empty list gives "N/A".
     */
    private void updateSelectedDevicesUI(ArrayList<Integer> deviceIdList) {

        String text = "";

        for (int i = 0; i < deviceIdList.size(); i++) {
            // Each ID is resolved through Realm, and the name is read from the result without a
            // null check.
            DevicesResponse devicesResponse = RealmManager.getInstance().getParticularDeviceResponse(deviceIdList.get(i));
            if (i == deviceIdList.size() - 1) {
                text = text + devicesResponse.getName();
            } else {
                text = text + devicesResponse.getName() + ", ";
            }
        }

        if (text.isEmpty()) {
            text_selectedDevices.setText("N/A");
        } else {
            text_selectedDevices.setText(text);
        }
    }

    // Add New

    private void addNewTemplate(String sms, String email, String name, String timeDifference) {

        // Sends a new template with 45-second timeouts; the form has already passed
        // onClickSubmit's checks.
        showProgress();

        // Every toggle is sent as integer 1 or 0 rather than boolean.
        int ignition_on = toggle_ignitionOnConfig.isChecked() ? 1 : 0;
        int ignition_off = toggle_ignitionOffConfig.isChecked() ? 1 : 0;
        int geofence_enter = toggle_geofenceEnterConfig.isChecked() ? 1 : 0;
        int geofence_exit = toggle_geofenceExitConfig.isChecked() ? 1 : 0;
        int overspeed = toggle_overSpeedConfig.isChecked() ? 1 : 0;
        int sos = toggle_sosConfig.isChecked() ? 1 : 0;
        int power_cut = toggle_powerCutConfig.isChecked() ? 1 : 0;
        int geo_sheduling = toggle_reachabilityConfig.isChecked() ? 1 : 0;
        int isStoppage = toggle_stoppageAlertConfig.isChecked() ? 1 : 0;
        toggle_smsConfig.isChecked();
        int is_email = toggle_emailConfig.isChecked() ? 1 : 0;

        // With the stoppage alert off, repetition is 0 and time difference 15; otherwise the typed
        // text is parsed, for example "30" gives 30.
        int repetition = 0;
        int actual_time_difference = 15;

        if (toggle_stoppageAlertConfig.isChecked()) {
            repetition = toggle_alertRepetitionConfig.isChecked() ? 1 : 0;
            actual_time_difference = Integer.parseInt(timeDifference);
        }

        // Blanks the address when the email toggle is off, so a stale configMailId is not sent.
        if (is_email == 0) {
            email = "";
        }

        // Replaces the list onItemSelected built with a fresh empty one, so the add request sends
        // no unlinked IDs.
        unlinkedDeviceIdList = new ArrayList<>();

        HashMap<String, Object> parameters = new HashMap<>();
        // The linked ID strings are turned into the request's device array by RealmManager.
        parameters.put("deviceId", RealmManager.getInstance().getLinkedTemplateDeviceArray(linkedDeviceIdList));
        parameters.put("name", name);
        parameters.put("ignition_on", ignition_on);
        parameters.put("ignition_off", ignition_off);
        parameters.put("geofence_enter", geofence_enter);
        parameters.put("geofence_exit", geofence_exit);
        parameters.put("overspeed", overspeed);
        parameters.put("sos", sos);
        parameters.put("power_cut", power_cut);
        parameters.put("geo_scheduling", geo_sheduling);
        parameters.put("is_stoppage_alert", isStoppage);
        parameters.put("st_alert_repetition", repetition);
        parameters.put("st_alert_time_difference", actual_time_difference);
        parameters.put("st_work_start_time", text_workStartConfigTime.getText().toString());
        parameters.put("st_work_end_time", text_workEndConfigTime.getText().toString());
        // st_max_limit and is_sms are sent as fixed zeros whatever the form shows.
        parameters.put("st_max_limit", 0);
        parameters.put("is_sms", 0);
        parameters.put("is_mail", is_email);
        parameters.put("mobile", sms);
        parameters.put("email", email);
        parameters.put("userid", mSessionManager.getUserId());
        parameters.put("unlinkedDeviceIds", unlinkedDeviceIdList);

        String credentials = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
        // 45-second timeouts, three times the 15 seconds used for the device fetch.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(interceptor).connectTimeout(45, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://alerts-api.example/api/v1/index.php/").client(client).addConverterFactory(GsonConverterFactory.create()).build();
        RequestInterface service = retrofit.create(RequestInterface.class);
        Call<ResponseBody> call = service.addNewTemplate(credentials, parameters);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideProgress();
                // Any code other than 200 counts as a failure; success returns to the template
                // list.
                if (response.code() == 200) {

                    showToast("Template added successfully.");
                    onClickGoBack();

                    Log.d("TAG", "TAG");

                } else {
                    showToast(getResources().getString(R.string.toast_request_failed_try_again));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                showToast(getResources().getString(R.string.toast_request_failed_try_again));
                Log.d("TAG", "TAG");
            }
        });
    }

    // Update Existing

    private void updateTemplate(String sms, String email, String name, String timeDifference) {

        // Sends the edited template with the same fields as addNewTemplate, plus unlinked device
        // pairs and the template ID.
        showProgress();

        int ignition_on = toggle_ignitionOnConfig.isChecked() ? 1 : 0;
        int ignition_off = toggle_ignitionOffConfig.isChecked() ? 1 : 0;
        int geofence_enter = toggle_geofenceEnterConfig.isChecked() ? 1 : 0;
        int geofence_exit = toggle_geofenceExitConfig.isChecked() ? 1 : 0;
        int overspeed = toggle_overSpeedConfig.isChecked() ? 1 : 0;
        int sos = toggle_sosConfig.isChecked() ? 1 : 0;
        int power_cut = toggle_powerCutConfig.isChecked() ? 1 : 0;
        int geo_sheduling = toggle_reachabilityConfig.isChecked() ? 1 : 0;
        int isStoppage = toggle_stoppageAlertConfig.isChecked() ? 1 : 0;
        toggle_smsConfig.isChecked();
        int is_email = toggle_emailConfig.isChecked() ? 1 : 0;

        // Repetition is 1 only when both the stoppage and repetition toggles are on; any other
        // combination gives 0.
        int repetition = toggle_stoppageAlertConfig.isChecked() ? toggle_alertRepetitionConfig.isChecked() ? 1 : 0 : 0;
        // Time difference may be left empty when the stoppage alert is off.
        int actual_time_difference = timeDifference.isEmpty() ? 15 : Integer.parseInt(timeDifference);

        // Blanks the address when the email toggle is off, as the add path does.
        if (is_email == 0) {
            email = "";
        }

        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("deviceId", RealmManager.getInstance().getLinkedTemplateDeviceArray(linkedDeviceIdList));
        parameters.put("name", name);
        parameters.put("ignition_on", ignition_on);
        parameters.put("ignition_off", ignition_off);
        parameters.put("geofence_enter", geofence_enter);
        parameters.put("geofence_exit", geofence_exit);
        parameters.put("overspeed", overspeed);
        parameters.put("sos", sos);
        parameters.put("power_cut", power_cut);
        parameters.put("geo_scheduling", geo_sheduling);
        parameters.put("is_stoppage_alert", isStoppage);
        parameters.put("st_alert_repetition", repetition);
        parameters.put("st_alert_time_difference", actual_time_difference);
        parameters.put("st_work_start_time", text_workStartConfigTime.getText().toString());
        parameters.put("st_work_end_time", text_workEndConfigTime.getText().toString());
        parameters.put("st_max_limit", 0);
        parameters.put("is_sms", 0);
        parameters.put("is_mail", is_email);
        parameters.put("mobile", sms);
        parameters.put("email", email);
        parameters.put("userid", mSessionManager.getUserId());

        // Unlinked devices are sent as template_id and device_id pairs, not plain strings:
        // unlinked ["12"] for template "5" gives [{template_id: "5", device_id: "12"}].
        ArrayList<HashMap<String, String>> primaryList = new ArrayList<>();

        for (String item : unlinkedDeviceIdList) {
            HashMap<String, String> listMap = new HashMap<>();
            listMap.put("template_id", alertConfigPojo.getId());
            listMap.put("device_id", item);
            primaryList.add(listMap);
        }

        parameters.put("unlinkedDeviceIds", primaryList);

        String credentials = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(interceptor).connectTimeout(45, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://alerts-api.example/api/v1/index.php/").client(client).addConverterFactory(GsonConverterFactory.create()).build();
        RequestInterface service = retrofit.create(RequestInterface.class);
        // The template ID goes both into each unlinked pair and as a separate call argument.
        Call<ResponseBody> call = service.updateTemplate(credentials, parameters, alertConfigPojo.getId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideProgress();
                // Only 200 counts as success, which returns to the template list; every other
                // outcome shows the generic failure toast.
                if (response.code() == 200) {

                    showToast("Template updated successfully.");
                    onClickGoBack();

                    Log.d("TAG", "TAG");

                } else {
                    showToast(getResources().getString(R.string.toast_request_failed_try_again));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgress();
                showToast(getResources().getString(R.string.toast_request_failed_try_again));
                Log.d("TAG", "TAG");
            }
        });
    }

    /**
     * Starts AlertConfigurationActivity with FLAG_ACTIVITY_NEW_TASK instead of calling finish();
     * header back, system back and both successful submits all end here.
     */
    @OnClick(R.id.img_headerBack)
    void onClickGoBack() {
        Intent intent = new Intent(this, AlertConfigurationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Routed through onClickGoBack so the system back button opens the template list like the
        // header arrow.
        onClickGoBack();
    }

    /**
     * Registrations here are paired with unregistration in onStop; a new receiver is created on
     * each start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Listens for the connectivity change broadcast; NetworkReceiver is the source of the
        // InternetStatus events handled below.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkReceiver();
        this.registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Unregisters the same instance registered in onStart, since unregisterReceiver needs that
        // exact object.
        this.unregisterReceiver(networkReceiver);
    }

    /**
     * Delivered on the main thread; the activity only mirrors the status into the session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus status) {
        mSessionManager.setInternetAvailable(status.getStatus());
    }

    private void showProgress() {
        // Skips showing when already visible or when the activity is destroyed, since a callback
        // can arrive after the screen is gone.
        if (progressDialog != null && !progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // Mirrors showProgress: dismisses only a visible dialog on a live activity.
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.dismiss();
        }
    }

    private void showToast(String message) {
        Toast.makeText(AddAlertConfigurationActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the selection from the session and sorts every Realm device into linked or unlinked:
     * devices 1, 2, 3 with [2] selected give linked ["2"] and unlinked ["1", "3"].
     */
    @Override
    public void onItemSelected() {
        ArrayList<Integer> selectedIds = mSessionManager.getMultipleSelectedArray();
        ArrayList<DevicesResponse> deviceList = RealmManager.getInstance().getDeviceArrayList();

        // Cleared first so a new selection replaces the old one instead of adding to it.
        linkedDeviceIdList.clear();
        unlinkedDeviceIdList.clear();

        for (DevicesResponse item : deviceList) {
            if (selectedIds.contains(item.getId())) {
                linkedDeviceIdList.add(String.valueOf(item.getId()));
            } else {
                unlinkedDeviceIdList.add(String.valueOf(item.getId()));
            }
        }

        // The label is built from the raw selected IDs, not from the filtered linked list.
        updateSelectedDevicesUI(selectedIds);
    }
}
