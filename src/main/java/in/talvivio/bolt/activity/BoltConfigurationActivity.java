/*
 * Android screen for a tracker's settings: it switches door, AC and siren alarms, sets or clears
 * an overspeed limit, and sends text commands to the device. An alarm tap asks for confirmation
 * and posts the new state to the server. It then reloads the login info and redraws the toggles
 * from SessionManager. For the overspeed limit, a vehicle picker calls onItemSelected, which loads
 * that device's Realm record and opens the speed dialog. Saving sends the limit in knots, follows
 * the server task, and writes Realm when it succeeds. Other dialogs send command text either as a
 * server command followed by updateTrackerData, or through the phone's messaging app; the id,
 * mobile, number and alert fields hold the state all these paths share.
 */
package in.talvivio.bolt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.DevicesNumberResponse;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.TaskStatusChecker;
import in.talvivio.bolt.boltPojos.TaskStatusDelegate;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.eventBus.SettingResponse;
import in.talvivio.bolt.eventBus.TaskToSettingsFragment;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.APIRequestDelegate;
import in.talvivio.bolt.interfaces.SearchItemSelectedDelegate;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.LoginInfoAsync;
import in.talvivio.bolt.realmModels.DeviceNumbersRealm;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.Retrofit2Client;
import in.talvivio.bolt.retrofit.TraccarRetrofitClient;

import io.realm.Realm;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Credentials;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing SearchItemSelectedDelegate lets the vehicle picker opened by onClickOverspeed hand
 * the chosen tracker back to onItemSelected.
 */
public class BoltConfigurationActivity extends AppCompatActivity implements SearchItemSelectedDelegate {
    private Context mContext;
    private SessionManager mSessionManager;
    /**
     * Holds the last command text a dialog built; each dialog overwrites it just before sending,
     * so its value reflects only the most recent action.
     */
    private String settingString;
    private BroadcastReceiver sendBroadcastReceiver;
    /**
     * Progress shown only for the alarm toggle requests, through showProgress and hideProgress; it
     * stays up from the alarm request until getUserInfo's delegate answers.
     */
    private ProgressDialog progressDialog;

    /**
     * Progress used by the command, overspeed and tracker-update requests and by taskBroadcast; it
     * is not cancelable, so only those callbacks close it.
     */
    private ProgressDialog pd;
    /**
     * Realm record of the selected device's numbers and speed settings; it is null when no record
     * exists for that device id.
     */
    private DeviceNumbersRealm particularTrackerData;
    private String mobile;
    /**
     * Current settings kept as strings: alert flags are "0" or "1", and overSpeedValue is in km/h.
     * Only overSpeedValue has an initializer here; onCreate gives all five their starting values.
     * updateTrackerData sends all of them together, so each must hold the device's real value
     * before any single field is changed.
     */
    private String alertNum1, centerNum, overSpeedAlert, vibrationAlert, overSpeedValue = "";
    /**
     * Starts false and is only set to true, in onItemSelected, when the stored vibration value is
     * a non-empty string; showAlertForVibration uses it as the switch's starting state.
     */
    private boolean isVibrateAlertOn = false;
    /**
     * Device id of the selected tracker: the first stored tracker by default, replaced in
     * onItemSelected. It is the "deviceId" key for every Realm lookup and the device argument of
     * every server call here.
     */
    private int id;
    /**
     * Loaded once in onCreate from RealmManager; when it is empty no tracker is preselected and
     * the overspeed row does nothing.
     */
    private ArrayList<TrackerData> allTrackerDetails;
    private TrackerData trackerData;

    /**
     * Created and registered in onStart for connectivity broadcasts, and unregistered in onStop.
     */
    private NetworkReceiver networkReceiver;

    /**
     * These layouts and toggles are injected by ButterKnife.bind in onCreate and are null until
     * that call.
     */
    @BindView(R.id.layout_acAlertConfiguration)
    LinearLayout layout_acAlertConfiguration;

    @BindView(R.id.layout_sirenAlertConfiguration)
    LinearLayout layout_sirenAlertConfiguration;

    @BindView(R.id.layout_doorAlertConfiguration)
    LinearLayout layout_doorAlertConfiguration;

    @BindView(R.id.toggle_doorAlert)
    ToggleButton toggle_doorAlert;

    @BindView(R.id.layout_mobilizeViaBluetooth)
    LinearLayout layout_mobilizeViaBluetooth;

    @BindView(R.id.toggle_acAlert)
    ToggleButton toggle_acAlert;

    @BindView(R.id.toggle_sirenAlert)
    ToggleButton toggle_sirenAlert;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks the annotated
        // views up in the content view.
        setContentView(R.layout.new_activity_configuration);
        ButterKnife.bind(this);

        mContext = BoltConfigurationActivity.this;
        mSessionManager = SessionManager.getInstance(BoltConfigurationActivity.this);
        // Starting values give the update paths something to parse and send even before a device
        // is picked; "0" parses to 0 km/h.
        alertNum1 = "";
        centerNum = "";
        overSpeedAlert = "0";
        vibrationAlert = "0";
        overSpeedValue = "0";
        // Not cancelable, so the user cannot close it while a command is in flight; the request
        // callbacks and taskBroadcast dismiss it.
        pd = new ProgressDialog(BoltConfigurationActivity.this);
        pd.setMessage(getString(R.string.progress_please_wait_));
        pd.setCancelable(false);
        // Preselects the first tracker. With an empty list, trackerData, mobile and
        // particularTrackerData stay null and id stays 0.
        allTrackerDetails = RealmManager.getInstance().getAllData();
        if (allTrackerDetails.size() > 0) {
            trackerData = allTrackerDetails.get(0);
            id = trackerData.getDeviceid();
            mobile = trackerData.getMobile();
            particularTrackerData = RealmManager.getInstance().getParticularInfoDevice(id);
        }

        // The toggles start from the alarm states cached in SessionManager, not from a live query
        // to the device.
        updateAlarmToggle();


        // A second progress dialog, separate from pd, reserved for the alarm toggle flow.
        progressDialog = new ProgressDialog(BoltConfigurationActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));


        // String.matches tests the whole app name against a pattern; with a plain literal like
        // this it acts as an exact comparison.
        if (getString(R.string.app_name).matches("GPSBOX")) {
            layout_mobilizeViaBluetooth.setVisibility(View.VISIBLE);
        } else {
            layout_mobilizeViaBluetooth.setVisibility(View.GONE);
        }


        // The door, AC and siren rows appear only for two app-name builds; hiding them otherwise
        // keeps their toggles from being tapped.
        if (getResources().getString(R.string.app_name).equals("myTVS Disha") || getResources().getString(R.string.app_name).equals("findMe Plus")) {
            layout_doorAlertConfiguration.setVisibility(View.VISIBLE);
            layout_acAlertConfiguration.setVisibility(View.VISIBLE);
            layout_sirenAlertConfiguration.setVisibility(View.VISIBLE);
        } else {
            layout_doorAlertConfiguration.setVisibility(View.GONE);
            layout_acAlertConfiguration.setVisibility(View.GONE);
            layout_sirenAlertConfiguration.setVisibility(View.GONE);
        }
    }

    private void updateAlarmToggle() {
        toggle_doorAlert.setChecked(mSessionManager.isDoorState());
        toggle_acAlert.setChecked(mSessionManager.isAcSate());
        toggle_sirenAlert.setChecked(mSessionManager.isSirenSate());

    }

    /**
     * The ToggleButton has already flipped when this runs. The dialog offers the opposite of the
     * session's door state: if the session says off, the text reads "Turn on door alarm" and Yes
     * sends "on". No puts the toggle back to the session state.
     */
    @OnClick(R.id.toggle_doorAlert)
    void onClickToggleDoorAlert() {
        String finalMessage = "";
        if (!mSessionManager.isDoorState()) {
            finalMessage = "on";
        } else {
            finalMessage = "off";
        }
        // finalMessage is reassigned above, so it cannot be captured by the anonymous listeners;
        // this single-assignment copy can.
        String message = finalMessage;
        // Not cancelable, so the user must press Yes or No; the toggle is then either sent to the
        // server or reset, and never left flipped with nothing sent.
        new AlertDialog.Builder(BoltConfigurationActivity.this)
                .setCancelable(false)
                .setTitle("Door Alarm")
                .setMessage("Turn " + message + " door alarm,\n" + getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setACDoorSirenAlarmState("Door", "door", message);
                    }
                })
                .setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toggle_doorAlert.setChecked(mSessionManager.isDoorState());
                    }
                }).create().show();
    }

    /**
     * Same confirm-and-send flow as the door alarm, driven by the session's AC state (isAcSate)
     * and the "ac" type.
     */
    @OnClick(R.id.toggle_acAlert)
    void onClickToggleACAlert() {
        String finalMessage = "";
        if (!mSessionManager.isAcSate()) {
            finalMessage = "on";
        } else {
            finalMessage = "off";
        }
        String message = finalMessage;
        new AlertDialog.Builder(BoltConfigurationActivity.this)
                .setCancelable(false)
                .setTitle("AC Alarm")
                .setMessage("Turn " + message + " ac alarm,\n" + getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setACDoorSirenAlarmState("AC", "ac", message);
                    }
                })
                .setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toggle_acAlert.setChecked(mSessionManager.isAcSate());
                    }
                }).create().show();
    }

    /**
     * Same confirm-and-send flow as the door alarm, driven by the session's siren state
     * (isSirenSate) and the "siren" type.
     */
    @OnClick(R.id.toggle_sirenAlert)
    void onClickToggleSirenAlert() {
        String finalMessage = "";
        if (!mSessionManager.isSirenSate()) {
            finalMessage = "on";
        } else {
            finalMessage = "off";
        }
        String message = finalMessage;
        new AlertDialog.Builder(BoltConfigurationActivity.this)
                .setCancelable(false)
                .setTitle("Siren Alarm")
                .setMessage("Turn " + message + " siren alarm,\n" + getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setACDoorSirenAlarmState("Siren", "siren", message);
                    }
                })
                .setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toggle_sirenAlert.setChecked(mSessionManager.isSirenSate());
                    }
                }).create().show();
    }


    /**
     * Builds the body {"alarm_settings": {"name", "type", "alarm"}}, where alarm is "on" or "off".
     * It posts it with basic credentials from the session and the user id. On success the toggle
     * is not set here: getUserInfo reloads the session, and the toggles are redrawn from it. On
     * failure the toggle is flipped back, since the tap already flipped it.
     */
    private void setACDoorSirenAlarmState(String name, String type, String message) {

        HashMap<String, Object> alarm_settings = new HashMap<>();
        alarm_settings.put("name", name);
        alarm_settings.put("type", type);
        alarm_settings.put("alarm", message);

        HashMap<String, Object> sendData = new HashMap<>();
        sendData.put("alarm_settings", alarm_settings);

        // The progress opened here is closed either in the failure branches below or by
        // getUserInfo's delegate after a 200.
        showProgress();

        String credentials = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
        Call<ResponseBody> call = Retrofit2Client.getInstance().getExploreService().updateACDoorSirenAlarm(credentials, sendData, mSessionManager.getUserId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Only exactly 200 counts as success on this endpoint; any other code, 204
                // included, takes the revert branch.
                if (response.code() == 200) {
                    getUserInfo();
                } else {
                    // type is always one of the three literals passed by the click handlers;
                    // matches with a literal pattern acts as equals, and toggle() undoes the flip
                    // made by the tap.
                    if (type.matches("siren")) {
                        toggle_sirenAlert.toggle();
                    } else if (type.matches("ac")) {
                        toggle_acAlert.toggle();
                    } else if (type.matches("door")) {
                        toggle_doorAlert.toggle();
                    }
                    hideProgress();
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (type.matches("siren")) {
                    toggle_sirenAlert.toggle();
                } else if (type.matches("ac")) {
                    toggle_acAlert.toggle();
                } else if (type.matches("door")) {
                    toggle_doorAlert.toggle();
                }
                hideProgress();
                Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reloads the user's login info through LoginInfoAsync, handing it the SessionManager. Both
     * outcomes redraw the toggles from the session and close the alarm progress. After a failed
     * reload the toggles show whatever the session already held, which may differ from what the
     * server just accepted.
     */
    private void getUserInfo() {
        APIRequestDelegate delegate = new APIRequestDelegate() {
            @Override
            public void success() {
                Toast.makeText(BoltConfigurationActivity.this, "Successfully updated.", Toast.LENGTH_SHORT).show();
                updateAlarmToggle();
                hideProgress();
            }

            @Override
            public void failure() {
                Toast.makeText(BoltConfigurationActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                updateAlarmToggle();
                hideProgress();
            }
        };
        // Progress and toggles stay as they are until one of the delegate methods above is called.
        new LoginInfoAsync(mSessionManager.getUserId(), mSessionManager, delegate).getLoginInfo();
    }


    /**
     * Opens the vehicle search dialog with this activity as its delegate; picking a vehicle
     * continues in onItemSelected and then handleOverspeedDialog.
     */
    @OnClick(R.id.layout_overspeed)
    void onClickOverspeed() {
        // The internet flag comes from the session and is kept current by the InternetStatus event
        // handler.
        if (mSessionManager.isInternetAvailable()) {
            if (allTrackerDetails.size() > 0) {
                BoltCommonMethods.showSearchVehcleDialog(this, false, allTrackerDetails, this);
            }
        } else {
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the km/h text used to prefill the speed dialog, or "" when no limit applies. If the
     * stored speedLimit is "0", the overspeed value is used, but only when the alert flag is
     * non-empty and not "0". Example: speedLimit "0", alert "1", value "60" gives "60". Otherwise
     * speedLimit is taken as knots, converted to km/h and formatted. getSpeedLimit must then be
     * non-null and parseable as a double.
     */
    private String overSpeedValueFunction(DeviceNumbersRealm particularTrackerData) {
        String value = "";
        if (particularTrackerData.getSpeedLimit().equals("0")) {
            if (!particularTrackerData.getOverspeedAlert().isEmpty()
                    && !particularTrackerData.getOverspeedAlert().equals("0")) {
                value = String.valueOf(particularTrackerData.getOverspeedValue());
            }
        } else {
            // The "#.##" pattern keeps at most two decimals and drops trailing zeros: 80.0 prints
            // as "80", 72.5 as "72.5" and 80.006 as "80.01".
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            value = decimalFormat.format(BoltCommonMethods.convertKnotsToKmph(Double.parseDouble(particularTrackerData.getSpeedLimit())));
        }

        return value;
    }


    /**
     * One layout serves both modes, chosen by the title. The "speed on" title opens with the
     * switch off and an empty field; any other title opens with the switch on and setValue filled
     * in. Save with the switch on validates the text and sends that limit. Save with the switch
     * off sends "0" to clear the limit.
     */
    private void showAlertDialogForOverSpeed(String title, String type, String setValue) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.overspeed_dialog);
        dialog.setCanceledOnTouchOutside(true);
        // setCancelable(false) comes last, so the back key does not close the dialog; it closes
        // through its buttons.
        dialog.setCancelable(false);

        Switch speedSwitch = dialog.findViewById(R.id.speedSwitch);
        final EditText speedText = dialog.findViewById(R.id.edtRouteName);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitleDialog);
        txtTitle.setText(title);

        TextView txtSave = (TextView) dialog.findViewById(R.id.btnOk);
        txtSave.setText(getString(R.string.alert_btn_save));

        // handleOverspeedDialog passes the "speed on" title only when no limit is stored, so this
        // branch means "nothing set yet".
        if (title.equals(getString(R.string.alert_speed_on_title))) {
            speedSwitch.setChecked(false);
            speedText.setHint("0.0 Kmph");
        } else {
            speedSwitch.setChecked(true);
            speedText.setVisibility(View.VISIBLE);
            speedText.setText(setValue);
        }

        // Unchecking hides the field, and the save handler then ignores its text and clears the
        // limit.
        speedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    speedText.setVisibility(View.VISIBLE);

                } else {
                    speedText.setVisibility(View.GONE);
                }
            }
        });


        dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (speedSwitch.isChecked()) {

                    // The text must be non-empty and pass isSpeedInRange; otherwise the dialog
                    // stays open and shows a toast, and nothing is sent.
                    if (!speedText.getText().toString().isEmpty() && isSpeedInRange(speedText.getText().toString())) {
                        // overSpeedAlert and overSpeedValue are set before sending, because the
                        // Realm write after task success (updateConfigValue or taskBroadcast)
                        // stores whatever these fields hold.
                        settingString = "SPEED,ON,30," + speedText.getText().toString().trim() + ",0#";
                        overSpeedValue = speedText.getText().toString();
                        overSpeedAlert = "1";
                        sendOverSpeedCommand(true, speedText.getText().toString(), type);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(mContext, getString(R.string.toast_enter_valid_speed), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Clearing sets both flags to "0" and sends "0" km/h through the same call, so
                    // the device's speed limit attribute is replaced rather than removed.
                    overSpeedAlert = "0";
                    overSpeedValue = "0";
                    sendOverSpeedCommand(false, "0", type);
                    dialog.dismiss();
                }


            }
        });

        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Accepts only numbers strictly between 0 and 199 km/h. "80" and "80.5" pass. "0" and "199"
     * fail. "1e2" parses to 100 and passes. "NaN" parses but fails both comparisons, and "abc"
     * throws NumberFormatException and returns false.
     */
    private boolean isSpeedInRange(String text) {
        try {
            double speed = Double.parseDouble(text);
            return speed > 0 && speed < 199;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /*show alert for check location*/
    private void showAlertForCheckLocation() {
        // Cancelable confirmation; Yes sends "URL#" through the messaging app to the selected
        // tracker's mobile number.
        AlertDialog.Builder builder = new AlertDialog.Builder(BoltConfigurationActivity.this);
        builder.setCancelable(true)
                .setTitle(getString(R.string.alert_title_check_location_via_sms))
                .setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        settingString = "URL#";
                        sendSmsViaMobile(settingString);
                    }
                })
                .setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }


    /*Show alert box for vibration*/
    private void showAlertForVibration(String title) {
        // Reuses the overspeed layout with the text field hidden, so only the switch matters. The
        // switch starts from isVibrateAlertOn. Save sends "SENALM,ON,0#" or "SENALM,OFF#" as a
        // server command.
        final Dialog dialog = new Dialog(BoltConfigurationActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.overspeed_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);

        final Switch vibrationSwitch = dialog.findViewById(R.id.speedSwitch);
        final EditText speedText = dialog.findViewById(R.id.edtRouteName);
        speedText.setVisibility(View.GONE);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitleDialog);
        txtTitle.setText(title);

        TextView txtSave = (TextView) dialog.findViewById(R.id.btnOk);
        txtSave.setText(getString(R.string.alert_btn_save));

        if (isVibrateAlertOn) {
            vibrationSwitch.setChecked(true);
        } else {
            vibrationSwitch.setChecked(false);
        }


        dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (vibrationSwitch.isChecked()) {
                    settingString = "SENALM,ON,0#";
                } else {
                    settingString = "SENALM,OFF#";
                }
                // The command text is also passed as the alert-number argument. updateTrackerData
                // compares it with "SENALM,ON,0#" to set vibrationAlert to "1" or "0".
                smsSendRequest(id, settingString, settingString, "VIBRATION");
                dialog.dismiss();

            }
        });

        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    /**
     * The toolbar back button goes through onBackPressed, so both routes open the same screen.
     */
    @OnClick(R.id.about_toolbar_back_btn)
    void goBackSmsCommands() {
        onBackPressed();
    }

    /**
     * super is not called, so this does not finish the activity. It starts BoltMainActivity with
     * "fragmentFlag" set to "bolt_tools" and "showProgress" set to false, in a new task. Several
     * success paths below call it to leave the screen after a save.
     */
    @Override
    public void onBackPressed() {
        Intent backIntent = new Intent(this, BoltMainActivity.class);
        backIntent.putExtra("fragmentFlag", "bolt_tools");
        backIntent.putExtra("showProgress", false);
        backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(backIntent);
    }

    /**
     * Obtained in onStart and used to register and unregister taskBroadcast.
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Receives local "TASK_STATUS" broadcasts while the activity is started, reading the "message"
     * and "status" extras. "TASK_FAILED" shows a generic error. Status "success" writes the
     * overspeed fields to Realm and leaves the screen. Any other status shows the message text.
     */
    private BroadcastReceiver taskBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            // pd is dismissed first so it closes whatever the outcome; "message" is read before
            // any branch, so it is expected on every broadcast.
            pd.dismiss();
            Log.d("MESSAGE", message);
            if (message.matches("TASK_FAILED")) {
                Toast.makeText(context, "Some error occurred. Please try again later", Toast.LENGTH_SHORT).show();
            } else {
                String status = intent.getStringExtra("status");
                if (status.matches("success")) {
                    // The stored limit is recomputed from overSpeedValue, so that field must parse
                    // as a double.
                    String speedLimit = BoltCommonMethods
                            .convertKmphToKnots(Double.parseDouble(overSpeedValue));
                    String prevOdometer = "0";
                    if (trackerData.getPrevOdometer() != null && !trackerData.getPrevOdometer().isEmpty()) {
                        prevOdometer = trackerData.getPrevOdometer();
                    }
                    // try-with-resources closes this Realm instance afterwards. executeTransaction
                    // runs the block on this thread and commits it, or cancels it if the block
                    // throws.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                // Looks up the device's row by the "deviceId" field; null means no
                                // row has been saved for this device yet.
                                DeviceNumbersRealm particularTrackerData = realm.where(DeviceNumbersRealm.class)
                                        .equalTo("deviceId", id)
                                        .findFirst();
                                //create new object if null
                                if (particularTrackerData == null) {
                                    // A new row takes every current field. An existing row gets
                                    // only the three overspeed values, so its stored phone numbers
                                    // stay unchanged.
                                    particularTrackerData = new DeviceNumbersRealm(id, centerNum, alertNum1,
                                            overSpeedAlert, vibrationAlert, overSpeedValue, speedLimit);
                                } else {
                                    particularTrackerData.setOverspeedAlert(overSpeedAlert);
                                    particularTrackerData.setOverspeedValue(overSpeedValue);
                                    particularTrackerData.setSpeedLimit(speedLimit);
                                }
                                // insertOrUpdate handles both the new unmanaged object and the
                                // managed row found by the query.
                                realm.insertOrUpdate(particularTrackerData);
                                Toast.makeText(mContext, getString(R.string.toast_request_sent_success), Toast.LENGTH_LONG).show();
                                onBackPressed();
                            }
                        });
                    }

                } else {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Each registration here is undone in onStop, so EventBus events, task broadcasts and
     * connectivity changes reach this screen only while it is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(this.taskBroadcast, new IntentFilter("TASK_STATUS"));

        // The system connectivity action is registered on the activity context; the InternetStatus
        // handler below keeps the session's internet flag in step.
        IntentFilter networkChangeFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, networkChangeFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The unregisters must mirror onStart exactly; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        EventBus.getDefault().unregister(this);

        localBroadcastManager.unregisterReceiver(taskBroadcast);
        unregisterReceiver(networkReceiver);
    }


    /*Get intenet status*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus internetStatus) {
        if (internetStatus.getStatus()) {
            mSessionManager.setInternetAvailable(true);
        } else {
            mSessionManager.setInternetAvailable(false);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SettingResponse task) {
        if (task.getRequestFor().equals("fullRow")) {
            // The assignment happens even when the lookup returns null, so particularTrackerData
            // is cleared in that case.
            if ((particularTrackerData = RealmManager.getInstance().getParticularInfoDevice(task.getDeviceId())) == null) {
                Toast.makeText(mContext, getString(R.string.toast_data_not_available), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (RealmManager.getInstance().getInfomationOfDevice(task.getDeviceId(), task.getRequestFor()) == null) {
                Toast.makeText(mContext, getString(R.string.toast_mobile_no_not_available), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskToSettingsFragment task) {
        if (task.getNumber() == 1) {
            particularTrackerData = RealmManager.getInstance().getParticularInfoDevice(id);
            Toast.makeText(mContext, getString(R.string.toast_request_sent_successfully), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
        }
    }


    /*Show alert fro reboot device*/
    private void showAlertDialogForRebootDevice() {
        // Yes sends "RESET#" as a server command with an empty number and type "REBOOT". On
        // success, smsSendRequest leaves the screen directly instead of calling updateTrackerData.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getString(R.string.xml_restart_device));
        builder.setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        settingString = "RESET#";
                        smsSendRequest(id, settingString, "", "REBOOT");
                        dialog.dismiss();

                    }
                });
        builder.setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /*Mobilize And Immobilize*/


    private void showAlertDialogForMobilizeAndImmobilize(String title, String str) {

        // Yes sends str only when the session's third-party value matches one of five accepted
        // values; otherwise it shows "Not authorized". The send opens the messaging app addressed
        // to the gateway number, and the user sends the text there.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // equalsIgnoreCase makes the match case-insensitive; getThirdPartyValue
                        // must return a non-null string.
                        if (mSessionManager.getThirdPartyValue().equalsIgnoreCase("Talvivio")
                                || mSessionManager.getThirdPartyValue().equalsIgnoreCase("mosfet") || mSessionManager.getThirdPartyValue().equalsIgnoreCase("globetoyota")
                                || mSessionManager.getThirdPartyValue().equalsIgnoreCase("talvivio_harshcar") || mSessionManager.getThirdPartyValue().equalsIgnoreCase("royal_fleet")) {
                            sendSmsToSMSGateway(str);
                        } else {
                            Toast.makeText(mContext, "Not authorized", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    private void showAlertDialogForMobilizeAndImmobilizeForSMSGateway(String title, String str) {
        // Same authorization check and gateway send as showAlertDialogForMobilizeAndImmobilize,
        // with its own title and command text.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mSessionManager.getThirdPartyValue().equalsIgnoreCase("Talvivio")
                                || mSessionManager.getThirdPartyValue().equalsIgnoreCase("mosfet") || mSessionManager.getThirdPartyValue().equalsIgnoreCase("globetoyota")
                                || mSessionManager.getThirdPartyValue().equalsIgnoreCase("talvivio_harshcar") || mSessionManager.getThirdPartyValue().equalsIgnoreCase("royal_fleet")) {
                            sendSmsToSMSGateway(str);
                        } else {
                            Toast.makeText(mContext, "Not authorized", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * Reuses the number dialog only to show a hint; the field is disabled so nothing can be typed.
     * Delete sends "SOS,D,1#" with "0" as the number. For type "SOS", updateTrackerData then
     * stores "0" as the alert number.
     */
    private void showAlertDialogForDelete(String title, String hint, String type) {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);

        /*dialog widgets*/
        TextView txtTitleDialog = (TextView) dialog.findViewById(R.id.txtTitleDialog);
        txtTitleDialog.setText(title);

        EditText edtNumber = (EditText) dialog.findViewById(R.id.edtRouteName);
        edtNumber.setHint(hint);
        edtNumber.setEnabled(false);
        TextView txtSave = (TextView) dialog.findViewById(R.id.btnOk);
        txtSave.setText(R.string.alert_btn_delete);


        dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "0" passed here becomes the new stored value for whichever field the type
                // selects in updateTrackerData.
                smsSendRequest(id, "SOS,D,1#", "0", type);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Number entry for the "SOS" (alert number) and "CENTER" types. Any other type matches no
     * case, so Save does nothing and the dialog stays open. Only the trimmed length is checked: it
     * must be 10 or 11 characters.
     */
    private void showAlertDialog(String title, String hint, String type) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);

        /*dialog widgets*/
        TextView txtTitleDialog = (TextView) dialog.findViewById(R.id.txtTitleDialog);
        txtTitleDialog.setText(title);

        EditText edtNumber = (EditText) dialog.findViewById(R.id.edtRouteName);
        edtNumber.setHint(hint);
        TextView txtSave = (TextView) dialog.findViewById(R.id.btnOk);
        txtSave.setText(getString(R.string.alert_btn_save));


        dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText ed = (EditText) dialog.findViewById(R.id.edtRouteName);

                // This local shadows the field of the same name; the CENTER branch compares
                // against the stored record's alert number, not the field.
                String alertNum1 = "";

                switch (type) {
                    case "SOS":
                        // Length 10 or 11 after trimming: "0123456789" passes, while a 9-character
                        // or 12-character entry fails and the dialog stays open.
                        if (ed.getText().toString().trim().length() > 9 && ed.getText().toString().trim().length() < 12) {
                            settingString = "SOS,A," + ed.getText().toString().trim() + "#";
                            dialog.dismiss();
                            // Online, the alert number is sent and then the same number is sent
                            // again as the center number, so two server commands go out, each
                            // followed by its own updateTrackerData. Offline, the user confirms
                            // and the SOS command opens in the messaging app.
                            if (mSessionManager.isInternetAvailable()) {
                                smsSendRequest(id, settingString, ed.getText().toString().trim(), type);
                                saveAlertNumberAsCenterNumber(id, ed.getText().toString().trim(), mobile, "CENTER");
                            } else {
                                setAlertNumberVaiSMS(settingString);
                            }
                        } else {
                            Toast.makeText(mContext, getString(R.string.toast_enter_valid_phone_number), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case "CENTER":
                        // The center number must equal a stored alert number. Example: stored
                        // "0123456789" and entered "0123456789" send "CENTER,A,0123456789#". An
                        // empty stored number, or a different one, shows a toast and hides the
                        // keyboard instead.
                        alertNum1 = particularTrackerData.getAlertNumber();
                        if (ed.getText().toString().trim().length() > 9 && ed.getText().toString().trim().length() < 12) {
                            if (alertNum1.equals("")) {
                                hideKeyboard(v);
                                Toast.makeText(mContext, getString(R.string.toast_please_set_alert_number_first), Toast.LENGTH_LONG).show();
                            } else {
                                if (!ed.getText().toString().trim().equals(alertNum1)) {
                                    hideKeyboard(v);
                                    Toast.makeText(mContext, getString(R.string.toast_please_set_this_num_as_alert_num_first), Toast.LENGTH_LONG).show();
                                } else {
                                    if (ed.getText().toString().trim().equals(alertNum1)) {
                                        settingString = "CENTER,A," + ed.getText().toString().trim() + "#";
                                        dialog.dismiss();
                                        if (mSessionManager.isInternetAvailable()) {
                                            smsSendRequest(id, settingString, ed.getText().toString().trim(), type);
                                        } else {
                                            setCenterNumberViaSms(settingString);
                                        }
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(mContext, getString(R.string.toast_enter_valid_phone_number), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /*method for sending message via intent*/
    private void setCenterNumberViaSms(String str) {
        // Cancelable confirmation; Set hands str to sendSmsViaMobile. The listener's id parameter
        // shadows the id field inside onClick.
        new AlertDialog.Builder(BoltConfigurationActivity.this)
                .setTitle(getString(R.string.alert_title_set_center_num_via_sms))
                .setMessage(getString(R.string.msg_dialog_set_center_num_via_sms) + "\n\n" + getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_set), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                        sendSmsViaMobile(str);
                    }
                })
                .setNegativeButton(getString(R.string.alert_btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                })
                .setCancelable(true).create().show();
    }

    private void setAlertNumberVaiSMS(String str) {
        // Same confirmation flow as setCenterNumberViaSms, with alert-number texts.
        new AlertDialog.Builder(BoltConfigurationActivity.this)
                .setTitle(getString(R.string.title_dialog_set_alert_via_sms))
                .setMessage(getString(R.string.msg_dialog_set_alert_num_via_sms) + "\n\n" + getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_set), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                        sendSmsViaMobile(str);
                    }
                })
                .setNegativeButton(getString(R.string.alert_btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.cancel();
                    }
                })
                .setCancelable(true).create().show();
    }

    /**
     * Builds "CENTER,A,<number>#", keeps it in settingString and sends it with the given type, so
     * the stored center number is updated through updateTrackerData.
     */
    private void saveAlertNumberAsCenterNumber(int id, String alertNumber, String mobile, String type) {
        String str = "";
        str = "CENTER,A," + alertNumber + "#";
        settingString = str;
        smsSendRequest(id, settingString, alertNumber, type);
    }

    private void hideKeyboard(View v) {
        // getSystemService can return null, hence the check. Hiding the keyboard with v's window
        // token keeps the following toast visible.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }

    /**
     * Handles "SMS_SENT" broadcasts registered in sendSmsViaMobile. RESULT_OK shows the
     * "messageSuccess" text, and any other result shows the "error" text. Both cases leave the
     * screen through onBackPressed.
     */
    class SentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int resultCode = getResultCode();
            switch (resultCode) {
                case Activity.RESULT_OK:
                    showToast("messageSuccess");
                    onBackPressed();
                    break;

                default:
                    showToast("error");
                    onBackPressed();
                    break;
            }
        }
    }

    /**
     * Registers a fresh SentReceiver for "SMS_SENT" and keeps it in sendBroadcastReceiver so
     * onDestroy can unregister it. It then opens an ACTION_SEND chooser of text/plain, with the
     * tracker's mobile in "address" and the command in "sms_body". The chosen app decides whether
     * those extras are used.
     */
    public void sendSmsViaMobile(String smsBody) {

        sendBroadcastReceiver = new SentReceiver();
        PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0,
                new Intent("SMS_SENT"), 0);

        registerReceiver(sendBroadcastReceiver, new IntentFilter("SMS_SENT"));

        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra("address", mobile);
        i.setType("text/plain");
        i.putExtra("sms_body", smsBody);
        startActivity(i);
    }

    public void sendSmsToSMSGateway(String converttoHex) {
        // ACTION_SENDTO with an smsto: URI opens an SMS compose screen addressed to the gateway
        // number, with the body prefilled; nothing is sent until the user sends it.
        Uri uri = Uri.parse("smsto:5550100000");
        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
        i.putExtra("sms_body", converttoHex);
        startActivity(i);
    }

    /*send sms request*/
    private void smsSendRequest(int id, String settingStr, String alertNum, String type) {
        // Sends the command text as a custom server command with basic credentials. The body is
        // {"deviceId": id, "type": "custom", "textChannel": false, "id": "0", "attributes":
        // {"data": command}, "description": ...}. Offline, it only shows a toast and sends
        // nothing.
        if (mSessionManager.isInternetAvailable()) {

            // pd stays up on the success path so that updateTrackerData's response can dismiss it.
            pd.show();
            HashMap<String, Object> mapAttribute = new HashMap<>();
            mapAttribute.put("data", settingStr);

            HashMap<String, Object> sendData = new HashMap<>();
            sendData.put("deviceId", id);
            sendData.put("type", "custom");
            sendData.put("textChannel", false);
            sendData.put("id", "0");
            sendData.put("attributes", mapAttribute);
            sendData.put("description", "New…");
            String credentials = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
            Call<ResponseBody> call = TraccarRetrofitClient.getInstance().getExploreService().sendConfiguration(credentials, sendData);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // 200, 202 and 204 all count as accepted. REBOOT leaves the screen at once;
                    // every other type passes the number and type on to updateTrackerData.
                    if (response.code() == 200 || response.code() == 202 || response.code() == 204) {
                        if (type.equals("REBOOT")) {
                            onBackPressed();
                        } else {
                            updateTrackerData(alertNum, type);
                        }

                    } else if (response.code() == 401) {
                        // A 401 means the stored credentials were rejected, so the user is logged
                        // out.
                        BoltCommonMethods.logoutUnauthorizedUser(mContext);
                    } else {
                        Toast.makeText(BoltConfigurationActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                        if (pd.isShowing() && !isDestroyed()) {
                            pd.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(BoltConfigurationActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    if (pd.isShowing() && !isDestroyed()) {
                        pd.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }

    private void sendOverSpeedCommand(boolean isOnOff, String overspeedvalue, String type) {
        // Sends the limit to the device-update endpoint with a bearer token, then follows the
        // resulting task. The body is {"device_id": id, "attributes": {"speedLimit": knots}}. The
        // local fields are written to Realm only after the task reports success.
        if (mSessionManager.isInternetAvailable()) {
            pd.show();

            // convert kmph to knots
            double speedInKnot = Double.parseDouble(BoltCommonMethods
                    .convertKmphToKnots(Double.parseDouble(overspeedvalue)));
            HashMap<String, Object> attributes = new HashMap<>();
            attributes.put("speedLimit", speedInKnot);
            HashMap<String, Object> queryMap = new HashMap<>();
            queryMap.put("device_id", id);
            queryMap.put("attributes", attributes);

            // The refresh-token map lets the request manager report an expired bearer token
            // through onTokenRefresh instead of failing.
            RcRequestManager.getInstance().updateDeviceInfo(
                    mSessionManager.getBearerToken(),
                    queryMap,
                    BoltCommonMethods.getRefreshTokenHashMap(mSessionManager),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(String taskId) {
                            // Results arrive per task id. "TASK_FAILED" shows a generic error,
                            // status "success" shows the message and writes Realm, and any other
                            // status only shows the message.
                            TaskStatusDelegate taskStatusDelegate = new TaskStatusDelegate() {
                                @Override
                                public void taskStatus(String status, String message) {
                                    pd.dismiss();
                                    if (message.matches("TASK_FAILED")) {
                                        pd.dismiss();
                                        Toast.makeText(BoltConfigurationActivity.this, "Some error occurred. Please try again later", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (status.matches("success")) {
                                            pd.dismiss();
                                            Toast.makeText(BoltConfigurationActivity.this, message, Toast.LENGTH_SHORT).show();
                                            //update realm
                                            updateConfigValue();
                                        } else {
                                            Toast.makeText(BoltConfigurationActivity.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            };
                            // call task status checker to track task progress
                            TaskStatusChecker taskStatusChecker = new TaskStatusChecker(BoltConfigurationActivity.this,
                                    taskId, taskStatusDelegate);
                            // TaskStatusChecker follows the task started by the device update and
                            // reports its end through the delegate above.
                            taskStatusChecker.checkTask();
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            pd.dismiss();
                            Toast.makeText(mContext, getResources()
                                    .getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onTokenRefresh(String newToken) {
                            // A refresh result containing "unauthorized_user" logs the user out;
                            // any other result is the new bearer token.
                            if (newToken.contains("unauthorized_user")) {
                                BoltCommonMethods.logoutUnauthorizedUser(BoltConfigurationActivity.this);
                            } else {
                                mSessionManager.saveBearerToken(newToken);
                                // this is the anonymous RequestCallBack, so the retry reports to
                                // the same handlers, including another token refresh if one is
                                // needed.
                                RcRequestManager.getInstance().updateDeviceInfo(
                                        mSessionManager.getBearerToken(),
                                        queryMap,
                                        BoltCommonMethods.getRefreshTokenHashMap(mSessionManager),
                                        this);
                            }
                        }
                    });
        } else {
            Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /*method update data on server*/
    private void updateTrackerData(String settingStr, String type) {
        // First updates the single field the type selects. Example: "SOS" with "0123456789" sets
        // alertNum1, and "SPEED" with "0" clears both speed flags. It then sends the complete set
        // of numbers and speeds to the server, combined with the device's stored response. On 200
        // it writes only that type's fields to an existing Realm row, or all fields to a new one.
        String speedLimit;
        // A type matching no case, such as "REBOOT", changes no field, but the current values are
        // still sent and saved.
        switch (type) {
            case "SOS":
                alertNum1 = settingStr;
                break;

            case "CENTER":
                centerNum = settingStr;
                break;

            case "SPEED":
                if (settingStr.equals("0")) {
                    overSpeedAlert = "0";
                    overSpeedValue = "0";
                } else {
                    overSpeedAlert = "1";
                    overSpeedValue = settingStr;
                }
                break;
            case "VIBRATION":
                if (settingStr.equals("SENALM,ON,0#")) {
                    vibrationAlert = "1";
                } else {
                    vibrationAlert = "0";
                }
                break;
        }

        // The limit is recomputed from overSpeedValue on every call, so that field must always
        // hold text that parses as a double.
        speedLimit = BoltCommonMethods.convertKmphToKnots(Double.parseDouble(overSpeedValue));
        String prevOdometer = "0";
        // trackerData must be set, which onCreate does only when at least one tracker exists; an
        // empty or null odometer is sent as "0".
        if (trackerData.getPrevOdometer() != null && !trackerData.getPrevOdometer().isEmpty()) {
            prevOdometer = trackerData.getPrevOdometer();
        }

        String credentials = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
        DevicesNumberResponse devicesNumberResponse = new DevicesNumberResponse(mSessionManager.getCountryCode(), centerNum,
                alertNum1, overSpeedValue, overSpeedAlert, vibrationAlert, speedLimit, prevOdometer);

        // The server update combines the device's stored response from RealmManager with the new
        // numbers, so those unchanged device fields travel with them.
        DevicesResponse devicesResponse = new DevicesResponse(RealmManager.getInstance().getParticularDeviceResponse(id), devicesNumberResponse);
        Call<ResponseBody> call = TraccarRetrofitClient.getInstance().getExploreService().updateBoltTrackerData(credentials, id, devicesResponse);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // pd is closed on any HTTP response; the isDestroyed check skips the dismiss once
                // the activity has been destroyed.
                if (pd.isShowing() && !isDestroyed()) {
                    pd.dismiss();
                }
                if (response.code() == 200) {
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(@NonNull Realm realm) {
                                DeviceNumbersRealm particularTrackerData = realm.where(DeviceNumbersRealm.class)
                                        .equalTo("deviceId", id)
                                        .findFirst();
                                //create new object if null
                                if (particularTrackerData == null) {
                                    particularTrackerData = new DeviceNumbersRealm(id, centerNum, alertNum1,
                                            overSpeedAlert, vibrationAlert, overSpeedValue, speedLimit);
                                } else {
                                    // Only the field matching the type is written to an existing
                                    // row, so the other stored values stay as they were in Realm.
                                    switch (type) {
                                        case "SOS":
                                            particularTrackerData.setAlertNumber(alertNum1);
                                            break;

                                        case "CENTER":
                                            particularTrackerData.setCenterNumber(centerNum);
                                            break;

                                        case "SPEED":
                                            particularTrackerData.setOverspeedAlert(overSpeedAlert);
                                            particularTrackerData.setOverspeedValue(overSpeedValue);
                                            particularTrackerData.setSpeedLimit(speedLimit);
                                            break;

                                        case "VIBRATION":
                                            particularTrackerData.setVibrationAlert(vibrationAlert);
                                            break;
                                    }
                                }
                                realm.insertOrUpdate(particularTrackerData);
                                // Retrofit delivers this callback on the main thread and
                                // executeTransaction runs the block there, so the toast and
                                // navigation run during the transaction.
                                Toast.makeText(mContext, getString(R.string.toast_request_sent_success), Toast.LENGTH_LONG).show();
                                onBackPressed();
                            }
                        });
                    }

                } else if (response.code() == 401) {
                    // A 401 here, as in smsSendRequest, logs the user out; pd was already
                    // dismissed above.
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    Toast.makeText(BoltConfigurationActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(BoltConfigurationActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                if (pd.isShowing() && !isDestroyed()) {
                    pd.dismiss();
                }
            }
        });
    }

    /**
     * Maps a command string or status key to a localized message. Commands with a variable part
     * are matched by prefix, and the rest by exact text; anything unmatched gets the generic
     * "request sent" text. Example: "SPEED,ON,30,80,0#" with overSpeedValue "80" gives the
     * overspeed message followed by " 80".
     */
    private void showToast(String message) {
        String finalMessage = "";
        // Prefix checks come first because these commands embed a number, so no exact case could
        // match them.
        if (message.contains("CENTER,A,")) {
            finalMessage = getString(R.string.toast_center_number_success);
        } else if (message.contains("SOS,A,")) {
            finalMessage = getString(R.string.toast_alert_num_success);
        } else if (message.contains("SPEED,ON,30,")) {
            finalMessage = getString(R.string.toast_overspeed_set_success_) + " " + overSpeedValue;
        } else {
            switch (message) {
                case "SPEED,OFF#":
                    finalMessage = getString(R.string.toast_overspeed_alert_remove_success);
                    break;
                case "SENALM,ON,0#":
                    finalMessage = getString(R.string.toast_vibration_on_success);
                    break;
                case "SENALM,OFF#":
                    finalMessage = getString(R.string.toast_vibration_off_success);
                    break;
                case "RESET#":
                    finalMessage = getString(R.string.toast_reboot_command_success);
                    break;
                case "SOS,D,1#":
                    finalMessage = getString(R.string.toast_alert_num_delete_success);
                    break;
                case "messageSuccess":
                    finalMessage = getString(R.string.toast_message_sent_successfully);
                    break;
                case "error":
                    finalMessage = getString(R.string.toast_something_wrong_try_again);
                    break;
                default:
                    finalMessage = getString(R.string.toast_request_sent_successfully);
                    break;
            }
        }
        // A late broadcast can arrive after destruction; the toast is then skipped.
        if (!isDestroyed()) {
            Toast.makeText(mContext, finalMessage, Toast.LENGTH_LONG).show();
        }
    }

    private void showProgress() {
        // A no-op when the dialog is already showing or the activity is destroyed, so repeated or
        // late calls are harmless.
        if (progressDialog != null && !progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // Mirrors showProgress: it dismisses only a dialog that is showing, on a live activity.
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Non-null only after sendSmsViaMobile has registered a SentReceiver.
        if (sendBroadcastReceiver != null) {
            unregisterReceiver(sendBroadcastReceiver);
        }
        Realm defaultInstance = Realm.getDefaultInstance();
        defaultInstance.close();
        super.onDestroy();
    }

    @Override
    public void onItemSelected(TrackerData trackerData) {
        // Switches the selection to the picked tracker, then loads its stored record before
        // opening the overspeed dialog.
        this.trackerData = trackerData;
        id = trackerData.getDeviceid();
        // A tracker without a mobile keeps the previous mobile value, and a toast reports the
        // missing number.
        if (trackerData.getMobile() != null) {
            mobile = trackerData.getMobile();
        } else {
            Toast.makeText(mContext, getString(R.string.toast_mobile_no_not_available), Toast.LENGTH_SHORT).show();
        }
        // Holds a default Realm instance open for the RealmManager lookup and closes it when the
        // block ends.
        try (Realm realm = Realm.getDefaultInstance()) {
        if (!realm.isClosed()) {
            particularTrackerData = RealmManager.getInstance().getParticularInfoDevice(id);
            if (particularTrackerData != null) {
                if (!particularTrackerData.getVibrationAlert().isEmpty()) {
                    isVibrateAlertOn = true;
                }

                // Copies the stored values into the shared fields so later updateTrackerData calls
                // send this device's numbers; without a record the fields are left as they were.
                alertNum1 = particularTrackerData.getAlertNumber();
                centerNum = particularTrackerData.getCenterNumber();
                overSpeedAlert = String.valueOf(particularTrackerData.getOverspeedAlert());
                vibrationAlert = String.valueOf(particularTrackerData.getVibrationAlert());
                overSpeedValue = String.valueOf(particularTrackerData.getOverspeedValue());
            }
        }
        }
        // Runs whether or not a record was found; handleOverspeedDialog shows a toast when
        // particularTrackerData is null.
        handleOverspeedDialog();
    }

    private void handleOverspeedDialog() {
        // A stored, nonzero value opens the dialog in "speed off" mode, prefilled. Example: a
        // stored speedLimit of "0" with alert "1" and value "60" prefills "60". An empty or "0"
        // result opens the "speed on" mode with an empty field.
        if (particularTrackerData != null) {
            // This local shadows the overSpeedValue field, which is not changed here.
            String overSpeedValue = overSpeedValueFunction(particularTrackerData);
            if (!overSpeedValue.isEmpty() && !overSpeedValue.equals("0")) {
                // Speed Limit Present
                showAlertDialogForOverSpeed(getString(R.string.alert_speed_off_title), "SPEED", overSpeedValue);
            } else {
                // No Overspeed
                showAlertDialogForOverSpeed(getString(R.string.alert_speed_on_title), "SPEED", "0");
            }
        } else {
            Toast.makeText(mContext, getString(R.string.toast_tracker_data_not_available), Toast.LENGTH_SHORT).show();
        }

    }

    void updateConfigValue() {
        // Writes the overspeed fields to the selected device's Realm row after the task succeeds.
        // It is the same write as in taskBroadcast, without the toast and navigation.
        // overSpeedValue must parse as a double.
        String speedLimit = BoltCommonMethods
                .convertKmphToKnots(Double.parseDouble(overSpeedValue));
        String prevOdometer = "0";
        if (trackerData.getPrevOdometer() != null && !trackerData.getPrevOdometer().isEmpty()) {
            prevOdometer = trackerData.getPrevOdometer();
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    // A missing row is created with every current field; an existing row gets only
                    // the three overspeed values.
                    DeviceNumbersRealm particularTrackerData = realm.where(DeviceNumbersRealm.class)
                            .equalTo("deviceId", id)
                            .findFirst();
                    //create new object if null
                    if (particularTrackerData == null) {
                        particularTrackerData = new DeviceNumbersRealm(id, centerNum, alertNum1,
                                overSpeedAlert, vibrationAlert, overSpeedValue, speedLimit);
                    } else {
                        particularTrackerData.setOverspeedAlert(overSpeedAlert);
                        particularTrackerData.setOverspeedValue(overSpeedValue);
                        particularTrackerData.setSpeedLimit(speedLimit);
                    }
                    realm.insertOrUpdate(particularTrackerData);
                }
            });
        }
    }
}
