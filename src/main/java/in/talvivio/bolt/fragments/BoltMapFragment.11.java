package in.talvivio.bolt.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltWatchDataPojo;
import in.talvivio.bolt.boltPojos.InfoWindowPojo;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.SendCommandDelegate;
import in.talvivio.bolt.interfaces.WatchItemClickedDelegate;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.SendWatchCommandTask;
import java.util.HashMap;
import java.util.Locale;

public class BoltMapFragment extends Fragment implements OnMapReadyCallback,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
        OnRangeSelectedListener, OnDateSelectedListener, WatchItemClickedDelegate {

    private Context mContext;
    private SessionManager mSessionManager;
    private static ProgressDialog pd;

    @BindView(R.id.toggle_alarmTimeBottomSheet)
    ToggleButton alarmToggleBottomSheet;
    @BindView(R.id.toggle_realTimeStatusBottomSheet)
    ToggleButton realTimeToggleBottomSheet;
    @BindView(R.id.text_realTimeStatusBottomSheet)
    TextView text_realTimeStatusBottomSheet;

    //Data Configuration
    private int alarmHour, alarmMinute;
    /**
     * Each string and its hour/minute pair describe the same time and must be changed together.
     * The strings go into the command and the ints are what gets saved.
     */
    private String sleepStart = "22:00", sleepEnd = "06:00";
    private int sleepStartHour = 22, sleepStartMin = 0, sleepEndHour = 6, sleepEndMin = 0;
    InfoWindowPojo pojo;
    TrackerData trackerData;

    private void sendCustomCommandToServer(String commandString) {
        HashMap<String, Object> commandData = new HashMap<>();
        // Each command targets the device of the currently shown tracker. The command text goes in
        // attributes.data and the type is always "custom".
        commandData.put("deviceId", trackerData.getDeviceid());
        commandData.put("type", "custom");
        commandData.put("textChannel", false);
        commandData.put("id", "0");
        HashMap<String, Object> attrib = new HashMap<>();
        attrib.put("data", commandString);
        commandData.put("attributes", attrib);
        commandData.put("description", "New…");
        // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of queuing
        // behind them on the serial default executor.
        new SendWatchCommandTask(mContext, commandData,
                new SendCommandDelegate() {
                    @Override
                    public void requestSuccess() {
                        // Two finder commands exist. "find#" (car finder) only shows a toast,
                        // while "FIND" (watch) opens a dialog. Both are matched exactly, so case
                        // matters.
                        if (commandString.equals("find#")) {
                            Toast.makeText(mContext, "Car finder command sent successfully.", Toast.LENGTH_SHORT).show();
                        } else {
                            // Branches are tested in order and mostly by substring, so any command
                            // string containing "-1-1" or "-0-0" is treated as an alarm command
                            // before the later checks run. Keep new command formats free of those
                            // substrings or place their checks earlier.
                            if (commandString.contains("-1-1")) {
                                //Alarm On
                                BoltWatchDataPojo dataPojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
                                dataPojo.setAlarmOn(true);
                                // The alarm time is read from the fields when the response
                                // arrives, not when the command was sent, so a change made in
                                // between is what gets persisted.
                                dataPojo.setAlarmHour(alarmHour);
                                dataPojo.setAlarmMinute(alarmMinute);
                                mSessionManager.saveWatchData(dataPojo);
                                Toast.makeText(mContext, "Alarm on command sent successfully.", Toast.LENGTH_SHORT).show();
                            } else if (commandString.contains("-0-0")) {
                                //Alarm Off
                                BoltWatchDataPojo dataPojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
                                dataPojo.setAlarmOn(false);
                                dataPojo.setAlarmHour(alarmHour);
                                dataPojo.setAlarmMinute(alarmMinute);
                                mSessionManager.saveWatchData(dataPojo);
                                Toast.makeText(mContext, "Alarm off command sent successfully.", Toast.LENGTH_SHORT).show();
                            } else if (commandString.contains("rcapture")) {
                                Toast.makeText(mContext, "Image captured successfully.", Toast.LENGTH_SHORT).show();
                            } else if (commandString.equals("UPLOAD,60")) {
                                BoltWatchDataPojo dataPojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
                                dataPojo.setRealTimeUpdate(true);
                                mSessionManager.saveWatchData(dataPojo);
                                Toast.makeText(mContext, "Real time care mode enabled.", Toast.LENGTH_SHORT).show();
                                text_realTimeStatusBottomSheet.setText(getString(R.string.text_enabled));
                            } else if (commandString.equals("UPLOAD,600")) {
                                BoltWatchDataPojo dataPojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
                                dataPojo.setRealTimeUpdate(false);
                                mSessionManager.saveWatchData(dataPojo);
                                Toast.makeText(mContext, "Real time care mode disabled.", Toast.LENGTH_SHORT).show();
                                text_realTimeStatusBottomSheet.setText(getString(R.string.text_disabled));
                            } else if (commandString.contains("DATE")) {
                                Toast.makeText(mContext, "Date time successfully updated.", Toast.LENGTH_SHORT).show();
                            } else if (commandString.equals("FIND")) {
                                showFinderCommandSuccessDialog();
                            } else if (commandString.equals("PEDO,1")) {
                                //Pedo-meter On
                                BoltWatchDataPojo dataPojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
                                dataPojo.setPedoOn(true);
                                mSessionManager.saveWatchData(dataPojo);
                                Toast.makeText(mContext, "Step counter enabled successfully.", Toast.LENGTH_SHORT).show();
                            } else if (commandString.equals("PEDO,0")) {
                                //Pedo-meter Off
                                BoltWatchDataPojo dataPojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
                                dataPojo.setPedoOn(false);
                                // Turning the step counter off also clears the calories flag
                                // locally, as the switch dialog warns when calories is on.
                                dataPojo.setCaloriesOn(false);
                                mSessionManager.saveWatchData(dataPojo);
                                Toast.makeText(mContext, "Step counter disabled successfully.", Toast.LENGTH_SHORT).show();
                            } else if (commandString.contains("SLEEPTIME")) {
                                // "SLEEPTIME,HH:mm-HH:mm" turns the timer on and the bare
                                // "SLEEPTIME" turns it off, matching the two commands built in the
                                // sleep dialog.
                                if (commandString.contains(",")) {
                                    //Sleep Timer On
                                    BoltWatchDataPojo dataPojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
                                    dataPojo.setSleepSwitch(true);
                                    // Like the alarm branch, this saves whatever the sleep fields
                                    // hold at response time. With the defaults that is 22:00 to
                                    // 06:00.
                                    dataPojo.setSleepStartHour(sleepStartHour);
                                    dataPojo.setSleepStartMinute(sleepStartMin);
                                    dataPojo.setSleepEndHour(sleepEndHour);
                                    dataPojo.setSleepEndMinute(sleepEndMin);
                                    mSessionManager.saveWatchData(dataPojo);
                                    Toast.makeText(mContext, "Sleep timer enabled successfully.", Toast.LENGTH_SHORT).show();
                                    updateBottomSheetWatch();
                                } else {
                                    //Sleep Timer Off
                                    BoltWatchDataPojo dataPojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
                                    dataPojo.setSleepSwitch(false);
                                    mSessionManager.saveWatchData(dataPojo);
                                    Toast.makeText(mContext, "Sleep timer disabled successfully.", Toast.LENGTH_SHORT).show();
                                    updateBottomSheetWatch();
                                }
                            }
                            updateBottomSheetWatch();
                        }
                    }

                    @Override
                    public void requestFailure(int code) {
                        // 401 ends the session. 202 and 204 mean the device did not answer, and
                        // 400 means it is offline. Every other code gets the generic retry
                        // message.
                        if (code == 401)
                            BoltCommonMethods.logoutUnauthorizedUser(mContext);
                        else if (code == 204 || code == 202) {
                            if (commandString.equals("find#")) {
                                Toast.makeText(mContext, "Unable to get response from device.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "Unable to get response from watch.", Toast.LENGTH_SHORT).show();
                            }
                        } else if (code == 400) {
                            Toast.makeText(mContext, "Device is not online", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                        }

                        // On failure the UI is put back to the opposite of what the command asked
                        // for, for example a failed "UPLOAD,60" leaves real-time mode shown as
                        // disabled. The car finder command has no toggle, so it is skipped here.
                        if (!commandString.equals("find#")) {
                            if (commandString.equals("UPLOAD,60")) {
                                text_realTimeStatusBottomSheet.setText(getString(R.string.text_disabled));
                                realTimeToggleBottomSheet.setChecked(false);
                            } else if (commandString.equals("UPLOAD,600")) {
                                realTimeToggleBottomSheet.setChecked(true);
                                text_realTimeStatusBottomSheet.setText(getString(R.string.text_enabled));
                            } else if (commandString.contains("-1-1")) {
                                //Alarm On
                                alarmToggleBottomSheet.setChecked(false);
                            } else if (commandString.contains("-0-0")) {
                                //Alarm Off
                                alarmToggleBottomSheet.setChecked(true);
                            }
                            updateBottomSheetWatch();
                        }
                    }
                }, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private void showFinderCommandSuccessDialog() {
        new android.app.AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle(getString(R.string.text_watch_find_command))
                .setMessage(getString(R.string.text_watch_find_command_success_msg))
                .setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Cancel is disabled, so the user must pick yes or no. Only yes sends "find#".
     */
    private void showCarFinderConformation() {
        new android.app.AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(getString(R.string.text_car_finder))
                .setMessage(getString(R.string.alert_are_you_sure) + "\n\nNote:- This feature will work only on specific devices.")
                .setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendCustomCommandToServer("find#");
                    }
                }).create().show();
    }

    private void showProgress(String message) {
        // This only shows when a dialog exists, is not already showing and the fragment is
        // visible. Otherwise the call does nothing.
        if (pd != null && !pd.isShowing() && isVisible()) {
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage(message);
            pd.show();
        }
    }

    private void hideProgress() {
        // The dialog is dismissed only while the fragment is visible. If the fragment is hidden, a
        // showing dialog stays up.
        if (pd != null && pd.isShowing() && isVisible()) {
            pd.dismiss();
        }
    }

    @Override
    public void itemClicked(int position, String type) {
        BoltWatchDataPojo dataPojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
        // An empty type opens calories setup, or first asks to enable steps if the step counter is
        // off. "SLEEP" opens the sleep timer, and any other type opens the step counter switch.
        if (type.equals("")) {
            if (dataPojo.isPedoOn()) {
                showCaloriesConfigurationDialog(dataPojo);
            } else {
                showTurnOnPedometerDialog(dataPojo);
            }
        } else if (type.equals("SLEEP")) {
            showSleepTimerDialog(dataPojo);
        } else {
            showSwitchPedoDialog(dataPojo.isPedoOn(), dataPojo.isCaloriesOn());
        }
    }

    private void showSleepTimerDialog(BoltWatchDataPojo boltWatchDataPojo) {
        Dialog dialog = new Dialog(mContext);
        // A transparent window background lets the layout draw its own shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sleep_timer);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ToggleButton toggle = dialog.findViewById(R.id.toggle_sleep);
        TimePicker timePickerStart = dialog.findViewById(R.id.timePicker_sleepStart);
        TimePicker timePickerEnd = dialog.findViewById(R.id.timePicker_sleepEnd);
        timePickerStart.setIs24HourView(true);
        timePickerEnd.setIs24HourView(true);
        BoltCommonMethods.setTimePickerTextColor(timePickerStart, getResources().getColor(R.color.black));
        BoltCommonMethods.setTimePickerTextColor(timePickerEnd, getResources().getColor(R.color.black));
        toggle.setChecked(boltWatchDataPojo.isSleepSwitch());
        // When the timer is off, the fields keep their previous values, either the 22:00/06:00
        // defaults or the last edit in this fragment.
        if (boltWatchDataPojo.isSleepSwitch()) {
            // Start from the saved schedule so an unchanged submit keeps it
            sleepStartHour = boltWatchDataPojo.getSleepStartHour();
            sleepStartMin = boltWatchDataPojo.getSleepStartMinute();
            sleepEndHour = boltWatchDataPojo.getSleepEndHour();
            sleepEndMin = boltWatchDataPojo.getSleepEndMinute();
            // Locale.US keeps ASCII digits in the command whatever the device locale. For example,
            // hour 7 and minute 5 give "07:05".
            sleepStart = String.format(Locale.US, "%02d:%02d", sleepStartHour, sleepStartMin);
            sleepEnd = String.format(Locale.US, "%02d:%02d", sleepEndHour, sleepEndMin);
            // Below API 23 the pickers are not moved to the saved times, but the fields above
            // already hold them, so an unchanged submit still sends the saved schedule.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePickerStart.setHour(boltWatchDataPojo.getSleepStartHour());
                timePickerStart.setMinute(boltWatchDataPojo.getSleepStartMinute());
                timePickerEnd.setHour(boltWatchDataPojo.getSleepEndHour());
                timePickerEnd.setMinute(boltWatchDataPojo.getSleepEndMinute());
            }
        }
        // Listeners are attached after the pickers are pre-set, so the programmatic
        // setHour/setMinute calls do not overwrite the fields through these callbacks.
        timePickerStart.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // This zero-pads the same way as the format above, for example 9:30 gives "09:30".
                String min, hr;
                if (minute < 10) {
                    min = "0" + minute;
                } else {
                    min = String.valueOf(minute);
                }
                if (hourOfDay < 10) {
                    hr = "0" + hourOfDay;
                } else {
                    hr = String.valueOf(hourOfDay);
                }
                sleepStart = hr + ":" + min;
                sleepStartMin = minute;
                sleepStartHour = hourOfDay;
            }
        });
        timePickerEnd.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String min, hr;
                if (minute < 10) {
                    min = "0" + minute;
                } else {
                    min = String.valueOf(minute);
                }
                if (hourOfDay < 10) {
                    hr = "0" + hourOfDay;
                } else {
                    hr = String.valueOf(hourOfDay);
                }
                sleepEnd = hr + ":" + min;
                sleepEndMin = minute;
                sleepEndHour = hourOfDay;
            }
        });
        dialog.findViewById(R.id.btn_submitSleepConfig).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toggle.isChecked()) {
                    // With the defaults this builds "SLEEPTIME,22:00-06:00". A start later than
                    // the end is sent as is.
                    String sleepCmd = "SLEEPTIME," + sleepStart + "-" + sleepEnd;
                    sendCustomCommandToServer(sleepCmd);
                    dialog.dismiss();
                } else {
                    String watchStatusCommand = "SLEEPTIME";
                    sendCustomCommandToServer(watchStatusCommand);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void showTurnOnPedometerDialog(BoltWatchDataPojo dataPojo) {
        new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle(getString(R.string.text_calories))
                .setMessage("Please turn on steps counter first to use this feature.")
                .setPositiveButton("Turn On Steps", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // This opens the step counter switch with the state read when this dialog
                        // was built. With the step counter off, that leads to "PEDO,1".
                        showSwitchPedoDialog(dataPojo.isPedoOn(), dataPojo.isCaloriesOn());
                    }
                }).setNegativeButton(getString(R.string.alert_btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void showSwitchPedoDialog(boolean isPedoOn, boolean isCaloriesOn) {
        String msg;
        // The calories note is added only when both counters are on, since switching steps off
        // also disables calories.
        if (isPedoOn) {
            if (isCaloriesOn) {
                msg = "Are you sure, you want to switch off steps counter ?" + "\n\n\nNote:- Disabling steps counter will also disable calories counter too.";
            } else {
                msg = "Are you sure, you want to switch off steps counter ?";
            }
        } else {
            msg = "Are you sure, you want to switch on steps counter ?";
        }
        new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle("Step counter")
                .setMessage(msg)
                .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The command is the opposite of the current state, so "Yes" always
                        // toggles the step counter.
                        if (isPedoOn) {
                            sendCustomCommandToServer("PEDO,0");
                        } else {
                            sendCustomCommandToServer("PEDO,1");
                        }
                    }
                })
                .setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void showCaloriesConfigurationDialog(BoltWatchDataPojo watchDataPojo) {
        Dialog dialog = new Dialog(mContext);
        // A transparent window background, with the feature request placed before setContentView,
        // is needed for the same reasons as in the sleep timer dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_calories_configuration);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        AppCompatEditText edt_height = dialog.findViewById(R.id.edt_heightCalories);
        AppCompatEditText edt_weight = dialog.findViewById(R.id.edt_weightCalories);
        ToggleButton toggle = dialog.findViewById(R.id.toggle_calories);
        // The fields are pre-filled only when calories is already on. Otherwise they start empty
        // and must be filled before an enabling submit.
        if (watchDataPojo.isCaloriesOn()) {
            toggle.setChecked(true);
            edt_height.setText(String.valueOf(watchDataPojo.getHeight()));
            edt_weight.setText(String.valueOf(watchDataPojo.getWeight()));
        }
        dialog.findViewById(R.id.btn_submitCaloriesConfig).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same object passed in, not a copy, so the setters below change the
                // caller's instance as well as the saved data.
                BoltWatchDataPojo boltWatchDataPojo = watchDataPojo;
                if (toggle.isChecked()) {
                    // Only blank fields are rejected. The trimmed text is then parsed as a double,
                    // in cm and kg per the toast messages.
                    if (edt_height.getText().toString().trim().isEmpty()) {
                        Toast.makeText(mContext, "Please enter a valid height in cms.", Toast.LENGTH_SHORT).show();
                    } else if (edt_weight.getText().toString().trim().isEmpty()) {
                        Toast.makeText(mContext, "Please enter a valid weight in kgs.", Toast.LENGTH_SHORT).show();
                    } else {
                        boltWatchDataPojo.setCaloriesOn(true);
                        boltWatchDataPojo.setHeight(Double.parseDouble(edt_height.getText().toString().trim()));
                        boltWatchDataPojo.setWeight(Double.parseDouble(edt_weight.getText().toString().trim()));
                        mSessionManager.saveWatchData(boltWatchDataPojo);
                        updateBottomSheetWatch();
                        dialog.dismiss();
                    }
                } else {
                    boltWatchDataPojo.setCaloriesOn(false);
                    mSessionManager.saveWatchData(boltWatchDataPojo);
                    updateBottomSheetWatch();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

}
