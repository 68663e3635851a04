/*
 * Lets the user edit a device's parking schedule (on/off switch, start and end time, weekdays) and
 * saves it to the server. onCreate loads the stored schedule from RealmManager into the pickers
 * and day buttons, converting stored UTC times to local "HH:mm". Edits update the fields and clear
 * saved. submitSettings, toggleClick and cancelSettings build a request map and pass it to
 * activateParkingSchedulerRequest, which creates or updates the schedule. On success,
 * handleRequestSuccess re-fetches parking data before marking the screen saved. onBackPressed uses
 * saved to choose between leaving directly and asking to save or discard.
 */
package in.talvivio.bolt.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.ParkingModeResponsePojo;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.APIRequestDelegate;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetParkingDevicesDataAsync;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Day buttons show two looks: the rounded_corner drawable marks a selected day, and a plain
 * lightGreen background marks an unselected one. The submit button is grey and disabled when
 * nothing has changed, and white and enabled when there are edits.
 */
public class ParkingModeAdditionalSettings extends AppCompatActivity {
    @BindView(R.id.deviceName)
    TextView deviceName;
    @BindView(R.id.submit_Additional_settings)
    TextView submit_Additional_settings;
    @BindView(R.id.toggle_parkingModeAdditionalSettingsSwitch)
    ToggleButton toggle_switch;
    @BindView(R.id.monday)
    TextView monday;
    @BindView(R.id.tuesday)
    TextView tuesday;
    @BindView(R.id.wednesday)
    TextView wednesday;
    @BindView(R.id.thursday)
    TextView thursday;
    @BindView(R.id.friday)
    TextView friday;
    @BindView(R.id.saturday)
    TextView saturday;
    @BindView(R.id.sunday)
    TextView sunday;
    @BindView(R.id.startTimePicker)
    TimePicker startTimePicker;
    @BindView(R.id.endTimePicker)
    TimePicker endTimePicker;
    /**
     * Selected weekday names, spelled exactly "Monday" through "Sunday". The same strings are
     * shown, toggled and sent as parking_schedule_days.
     */
    List<String> list;
    /**
     * Stays 0 when the intent has no extras or no "deviceId" key; that 0 is still used for the
     * Realm lookups below.
     */
    int deviceId = 0;
    /**
     * Local "HH:mm" times. They change only when stored data is loaded or a picker fires, and they
     * become UTC only at submit.
     */
    String startTime = "00:00";
    String endTime = "00:00";

    /**
     * False after any edit and true again only after a save and the data refresh both succeed.
     * onBackPressed reads it to decide whether to prompt.
     */
    boolean saved = true;
    private ProgressDialog pd;
    private SessionManager mSessionManager;

    /**
     * Binds views, sets up a non-cancelable progress dialog, then fills the form from the cached
     * schedule before the time listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_mode_additional_settings);
        ButterKnife.bind(this);
        mSessionManager = SessionManager.getInstance(this);
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage(getString(R.string.progress_please_wait_));
        list = new ArrayList<>();

        // Only for one specific app_name build, the picker text is switched to lightBlack.
        if (getResources().getString(R.string.app_name).equals("myTVS Disha")) {
            BoltCommonMethods.setSchedulerTimePickerTextColor(startTimePicker,getResources().getColor(R.color.lightBlack));
            BoltCommonMethods.setSchedulerTimePickerTextColor(endTimePicker,getResources().getColor(R.color.lightBlack));


        }
        // Without extras the device name label is left unset and deviceId stays 0.
        if (getIntent().getExtras() != null) {
            deviceId = getIntent().getExtras().getInt("deviceId", 0);
            DevicesResponse devices = RealmManager.getInstance().getParticularDeviceResponse(deviceId);

            deviceName.setText(devices.getName());
        }
        startTimePicker.setIs24HourView(true);
        endTimePicker.setIs24HourView(true);
        // A cached schedule means the form starts equal to the server copy, so submit begins
        // disabled. With no cached schedule, submit is enabled so a first schedule can be saved.
        ParkingModeResponsePojo res = RealmManager.getInstance().getDeviceParkingData(deviceId);
        if (res != null) {
            submit_Additional_settings.setEnabled(false);
            submit_Additional_settings.setTextColor(getResources().getColor(R.color.gray));
            toggle_switch.setChecked(res.isParkingSchedule());
            if (res.getParkingScheduleStartUtc() != null) {
                startTime = getUTCToLocalDate(res.getParkingScheduleStartUtc());
            }
            if (res.getParkingScheduleEndUtc() != null) {
                endTime = getUTCToLocalDate(res.getParkingScheduleEndUtc());
            }
            // Each stored name is compared with the whole literal, so names with other spelling or
            // case highlight no button. The loop only sets backgrounds; list already holds the
            // names.
            if (res.getParkingScheduleDays() != null) {
                if (res.getParkingScheduleDays().size() > 0) {
                    list = res.getParkingScheduleDays();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).matches("Monday")) {
                            monday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
                        } else if (list.get(i).matches("Tuesday")) {
                            tuesday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
                        } else if (list.get(i).matches("Wednesday")) {
                            wednesday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
                        } else if (list.get(i).matches("Thursday")) {
                            thursday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
                        } else if (list.get(i).matches("Friday")) {
                            friday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
                        } else if (list.get(i).matches("Saturday")) {
                            saturday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
                        } else if (list.get(i).matches("Sunday")) {
                            sunday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
                        }
                    }
                }
            }
            // If a stored time failed conversion, startTime or endTime is "", parse throws, and
            // the catch leaves both pickers at their defaults. The pickers are set here, before
            // setOnTimeChangedListener is called, so loading does not clear saved or enable
            // submit.
            DateFormat f24Hours = new SimpleDateFormat("HH:mm");

            try {
                Date date1 = f24Hours.parse(startTime);
                Date date = f24Hours.parse(endTime);

                Log.d("TAG","TAG");

                // setHour and setMinute exist only from API 23. On older devices the pickers are
                // not moved to the stored times, but startTime and endTime still hold them.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startTimePicker.setHour(date1.getHours());
                    startTimePicker.setMinute(date1.getMinutes());
                    endTimePicker.setHour(date.getHours());
                    endTimePicker.setMinute(date.getMinutes());
                }


            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {

            submit_Additional_settings.setEnabled(true);
            submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));

        }
        // Any start-time change marks the form unsaved and stores a zero-padded local time, for
        // example hour 7 and minute 5 become "07:05".
        startTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                submit_Additional_settings.setEnabled(true);
                saved = false;
                submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));
                String minutes;
                String hours;

                if (minute < 10) {
                    minutes = "0" + minute;

                } else {
                    minutes = String.valueOf(minute);
                }

                if (hourOfDay < 10) {
                    hours = "0" + hourOfDay;
                } else {
                    hours = String.valueOf(hourOfDay);
                }
                startTime = hours + ":" + minutes;
            }
        });

        // Same as the start listener, but writes endTime; for example 23:30 gives "23:30" with no
        // padding needed.
        endTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                submit_Additional_settings.setEnabled(true);
                submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));
                saved = false;
                String minutes;
                String hours;

                if (minute < 10) {
                    minutes = "0" + minute;

                } else {
                    minutes = String.valueOf(minute);
                }

                if (hourOfDay < 10) {
                    hours = "0" + hourOfDay;
                } else {
                    hours = String.valueOf(hourOfDay);
                }
                endTime = hours + ":" + minutes;

            }
        });
    }

    /**
     * Flipping the switch saves at once instead of waiting for submit. If no day is selected,
     * submitSettings stops at its empty check and saved stays false, so leaving will prompt.
     */
    @OnClick(R.id.toggle_parkingModeAdditionalSettingsSwitch)
    public void toggleClick() {
        saved = false;
        submitSettings();

    }

    /**
     * Resets the screen to midnight with the schedule off and no days, and sends that as a disabled
     * schedule. The times go out as the literal "00:00".
     */
    @OnClick(R.id.cancel_additionalSettingsTextView)
    public void cancelSettings() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startTimePicker.setHour(0);
            startTimePicker.setMinute(0);
            endTimePicker.setHour(0);
            endTimePicker.setMinute(0);
        }
        toggle_switch.setChecked(false);
        monday.setBackgroundColor(getResources().getColor(R.color.lightGreen));
        tuesday.setBackgroundColor(getResources().getColor(R.color.lightGreen));
        wednesday.setBackgroundColor(getResources().getColor(R.color.lightGreen));
        thursday.setBackgroundColor(getResources().getColor(R.color.lightGreen));
        friday.setBackgroundColor(getResources().getColor(R.color.lightGreen));
        saturday.setBackgroundColor(getResources().getColor(R.color.lightGreen));
        sunday.setBackgroundColor(getResources().getColor(R.color.lightGreen));
        // Emptying list also clears the day list sent below, so this request skips the
        // at-least-one-day check that submitSettings enforces.
        list.clear();
        ParkingModeResponsePojo res = RealmManager.getInstance().getDeviceParkingData(deviceId);
        HashMap<String, Object> parkingData = new HashMap<>();
        long id = 0;
        // Uses the cached schedule's id to choose update over create. With no cached schedule, id
        // stays 0 and a new one is posted.
        if (res != null) {
            id = res.getId();
        }
        parkingData.put("device_id", deviceId);
        parkingData.put("parking_schedule_start_utc", "00:00");
        parkingData.put("parking_schedule_end_utc", "00:00");
        parkingData.put("parking_schedule", false);
        parkingData.put("parking_schedule_days", list);
        activateParkingSchedulerRequest(parkingData, id);
    }

    /**
     * Converts the local times to UTC, requires at least one day, then sends the switch state and
     * the day list. The call does not finish the activity, even when it comes from the
     * back-prompt's save button.
     */
    @OnClick(R.id.submit_Additional_settings)
    public void submitSettings() {
        // Conversion happens before the empty-day check, so a failed conversion still sends "" if
        // days are selected.
        String startTimeUTC = getLocalToUTCDate(startTime);
        String endTimeUTC = getLocalToUTCDate(endTime);
        if (list.size() == 0) {
            Toast.makeText(this, "Please select atleast one day", Toast.LENGTH_SHORT).show();
            return;
        }
        ParkingModeResponsePojo res = RealmManager.getInstance().getDeviceParkingData(deviceId);
        HashMap<String, Object> parkingData = new HashMap<>();
        long id = 0;
        if (res != null) {
            id = res.getId();
        }
        parkingData.put("device_id", deviceId);
        parkingData.put("parking_schedule_start_utc", startTimeUTC);
        parkingData.put("parking_schedule_end_utc", endTimeUTC);
        parkingData.put("parking_schedule", toggle_switch.isChecked());
        parkingData.put("parking_schedule_days", list);
        activateParkingSchedulerRequest(parkingData, id);

    }

    // Creates a new schedule when no parking id exists yet, otherwise updates the existing one
    private void activateParkingSchedulerRequest(final HashMap<String, Object> pojo, final long id) {
        showProgress();
        // An id of 0 means there is no server record yet. Both branches send the same pojo and
        // share the same failure and token handling.
        if (id == 0) {
            RcRequestManager.getInstance().postParkingMode(mSessionManager.getBearerToken(), pojo, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    handleRequestSuccess();
                }

                @Override
                public void onFailure(int result) {
                    hideProgress();
                    Toast.makeText(ParkingModeAdditionalSettings.this, getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onTokenRefresh(String result) {
                    // A refresh result containing "unauthorized_user" logs the user out. Any other
                    // result is taken as the new bearer token and the same request is sent again.
                    if (result.contains("unauthorized_user")) {
                        BoltCommonMethods.logoutUnauthorizedUser(ParkingModeAdditionalSettings.this);
                    } else {
                        mSessionManager.saveBearerToken(result);
                        // Passing this reuses the same callback for the retry, so a second token
                        // refresh goes through this branch again and success still reaches
                        // handleRequestSuccess.
                        RcRequestManager.getInstance().postParkingMode(mSessionManager.getBearerToken(), pojo, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                    }
                }
            });
        } else {
            RcRequestManager.getInstance().patchParkingMode(mSessionManager.getBearerToken(), id, pojo, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), new RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    handleRequestSuccess();
                }

                @Override
                public void onFailure(int result) {
                    hideProgress();
                    Toast.makeText(ParkingModeAdditionalSettings.this, getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onTokenRefresh(String result) {
                    if (result.contains("unauthorized_user")) {
                        BoltCommonMethods.logoutUnauthorizedUser(ParkingModeAdditionalSettings.this);
                    } else {
                        mSessionManager.saveBearerToken(result);
                        RcRequestManager.getInstance().patchParkingMode(mSessionManager.getBearerToken(), id, pojo, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                    }
                }
            });
        }
    }


    /**
     * The progress dialog shown by activateParkingSchedulerRequest stays up through this refresh.
     * It is hidden only when the refresh succeeds or fails, so the form is marked saved only after
     * the data is re-fetched. If the refresh fails, saved is left false and submit stays enabled,
     * even though the server write succeeded.
     */
    private void handleRequestSuccess() {
        // Runs on the thread-pool executor so it does not wait behind other AsyncTasks on the
        // default serial executor.
        new GetParkingDevicesDataAsync(this, new APIRequestDelegate() {
            @Override
            public void success() {
                hideProgress();
                saved = true;
                submit_Additional_settings.setEnabled(false);
                submit_Additional_settings.setTextColor(getResources().getColor(R.color.gray));
                Toast.makeText(ParkingModeAdditionalSettings.this, "Scheduler successfully saved", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure() {
                hideProgress();
                Toast.makeText(ParkingModeAdditionalSettings.this, getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Network callbacks can arrive after the activity is destroyed. Both helpers skip the dialog
     * then, and showing twice or dismissing twice is also skipped.
     */
    private void showProgress() {
        if (pd != null && !pd.isShowing() && !isDestroyed()) {
            pd.show();
        }
    }

    private void hideProgress() {
        if (pd != null && pd.isShowing() && !isDestroyed()) {
            pd.dismiss();
        }
    }

    /**
     * The close button goes through onBackPressed, so unsaved edits trigger the same
     * save-or-discard prompt.
     */
    @OnClick(R.id.cross_additionalSettingsTextView)
    public void clickBack() {
        onBackPressed();
    }

    /**
     * Each day handler toggles one name in list and its button look, and marks the form unsaved.
     * Tapping a day twice leaves list as it was, but saved stays false.
     */
    @OnClick(R.id.sunday)
    public void onClickSunday() {
        submit_Additional_settings.setEnabled(true);
        submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));
        saved = false;
        // contains and remove use string equality. The list never holds duplicates from these
        // handlers, because a name is added only when it is absent.
        if (list.contains("Sunday")) {

            sunday.setBackgroundColor(getResources().getColor(R.color.lightGreen));
            list.remove("Sunday");
        } else {
            sunday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
            list.add("Sunday");
        }
    }

    @OnClick(R.id.saturday)
    public void onClickSaturday() {
        submit_Additional_settings.setEnabled(true);

        submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));
        saved = false;
        if (list.contains("Saturday")) {
            saturday.setBackgroundColor(getResources().getColor(R.color.lightGreen));
            list.remove("Saturday");
        } else {
            saturday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
            list.add("Saturday");
        }
    }

    @OnClick(R.id.friday)
    public void onClickFriday() {
        saved = false;

        submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));
        submit_Additional_settings.setEnabled(true);
        if (list.contains("Friday")) {
            friday.setBackgroundColor(getResources().getColor(R.color.lightGreen));
            list.remove("Friday");
        } else {
            friday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
            list.add("Friday");
        }
    }

    @OnClick(R.id.thursday)
    public void onClickThursday() {
        saved = false;

        submit_Additional_settings.setEnabled(true);
        submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));
        if (list.contains("Thursday")) {
            thursday.setBackgroundColor(getResources().getColor(R.color.lightGreen));
            list.remove("Thursday");
        } else {
            thursday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
            list.add("Thursday");
        }
    }

    @OnClick(R.id.wednesday)
    public void onClickWednesday() {

        submit_Additional_settings.setEnabled(true);

        saved = false;
        submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));

        if (list.contains("Wednesday")) {
            wednesday.setBackgroundColor(getResources().getColor(R.color.lightGreen));
            list.remove("Wednesday");
        } else {
            wednesday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
            list.add("Wednesday");
        }
    }

    @OnClick(R.id.tuesday)
    public void onClickTuesday() {
        submit_Additional_settings.setEnabled(true);

        saved = false;
        submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));

        if (list.contains("Tuesday")) {
            tuesday.setBackgroundColor(getResources().getColor(R.color.lightGreen));
            list.remove("Tuesday");
        } else {
            tuesday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
            list.add("Tuesday");
        }
    }

    @OnClick(R.id.monday)
    public void onClickMonday() {
        submit_Additional_settings.setEnabled(true);

        saved = false;
        submit_Additional_settings.setTextColor(getResources().getColor(R.color.white));

        if (list.contains("Monday")) {
            monday.setBackgroundColor(getResources().getColor(R.color.lightGreen));
            list.remove("Monday");
        } else {
            monday.setBackground(getResources().getDrawable(R.drawable.rounded_corner));
            list.add("Monday");
        }
    }

    /**
     * Turns a stored UTC "HH:mm" into local "HH:mm" by placing it on today's UTC date, parsing in
     * UTC and formatting in the default zone. For example, "03:30" with a default zone of
     * UTC+05:30 becomes "09:00", and "20:00" becomes "01:30". Returns "" if the input does not
     * parse.
     */
    public String getUTCToLocalDate(String date) {
        String pstr;
        SimpleDateFormat sourceFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        destFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        sourceFormat.setTimeZone(TimeZone.getDefault());
        try {
            // Using today's date means the offset in force today is applied, so results can differ
            // across a daylight-saving change.
            Date parsed = destFormat.parse(dayFormat.format(new Date()) + " " + date);
            pstr = sourceFormat.format(parsed);


        } catch (ParseException e) {
            // The "" returned here makes the later f24Hours.parse in onCreate throw, so the
            // pickers are left unset.
            e.printStackTrace();
            pstr = "";
        }
        return pstr;
    }


    /**
     * Reverse of getUTCToLocalDate. The local "HH:mm" is parsed on today's date in the default
     * zone and formatted in UTC. For example, "09:00" at UTC+05:30 becomes "03:30", and "02:00"
     * becomes "20:30" (the previous UTC day, but only the time is kept).
     */
    public String getLocalToUTCDate(String date) {
        String pstr;
        SimpleDateFormat szdf = new SimpleDateFormat("HH:mm");
        szdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat idf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        try {

            // idf has no zone set, so the parse uses the device's default zone; only szdf is fixed
            // to UTC.
            Date parsed = idf.parse(today + " " + date);

            pstr = szdf.format(parsed);

        } catch (ParseException e) {
            e.printStackTrace();
            pstr = "";
        }
        return pstr;
    }

    /**
     * With edits pending, a cancelable dialog offers save or discard. Dismissing it keeps the user
     * on the screen with edits intact.
     */
    @Override
    public void onBackPressed() {
        if (saved) {
            moveToPreviousScreen();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.save_or_discard));
            builder.setCancelable(true);
            // Save submits the schedule but stays on this screen. The user must press back again
            // once saved is true to leave.
            builder.setPositiveButton(
                    getString(R.string.xml_save), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            submitSettings();

                        }
                    });
            builder.setNegativeButton(
                    getString(R.string.discard),
                    new DialogInterface.OnClickListener() {
                        // Discard finishes this activity directly and does not open the screen
                        // that moveToPreviousScreen would start.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            finish();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
        }
    }
    /**
     * Starts a fresh parking-mode screen and then finishes this one. One app_name build opens
     * BoltParkingModeActivity. All others open BoltMainActivity with "fragmentFlag" set to
     * "parking_mode" and "showProgress" set to false.
     */
    private void moveToPreviousScreen() {
        if (getResources().getString(R.string.app_name).equals("findMe Plus")) {
            Intent intent1 = new Intent(ParkingModeAdditionalSettings.this, BoltParkingModeActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is set on both intents. A new instance is started rather than
            // returning to an existing one in the back stack.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
        } else {
            Intent intent1 = new Intent(ParkingModeAdditionalSettings.this, BoltMainActivity.class);
            intent1.putExtra("fragmentFlag", "parking_mode");
            intent1.putExtra("showProgress", false);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
        }
        finish();
    }
}
