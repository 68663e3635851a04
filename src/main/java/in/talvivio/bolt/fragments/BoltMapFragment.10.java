package in.talvivio.bolt.fragments;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import in.talvivio.bolt.OneDayDecorator;
import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltAddWatchContactActivity;
import in.talvivio.bolt.activity.BoltWatchImagesListActivity;
import in.talvivio.bolt.activity.PlaybackActivity;
import in.talvivio.bolt.boltPojos.BoltReportPathPojo;
import in.talvivio.bolt.boltPojos.BoltWatchDataPojo;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.UpdateBottomSheetEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.WatchItemClickedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoltMapFragment extends Fragment
        implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener,
        OnRangeSelectedListener, OnDateSelectedListener, WatchItemClickedDelegate {

    int device_id = 0;

    @BindView(R.id.toggle_realTimeStatusBottomSheet)
    ToggleButton realTimeToggleBottomSheet;
    @BindView(R.id.toggle_alarmTimeBottomSheet)
    ToggleButton alarmToggleBottomSheet;
    @BindView(R.id.text_alarmTimeBottomSheet)
    TextView text_alarmTimeBottomSheet;

    TrackerData trackerData;
    BottomSheetBehavior sheetBehaviorWatch;

    private Context mContext;
    private SessionManager mSessionManager;

    private ArrayList<CalendarDay> mSelectedDateRange;
    private List<BoltReportPathPojo> data;

    private Dialog dialog;
    private String dateFrom = "";
    private String dateTo = "";
    /**
     * The defaults cover the whole day. Deselecting a date restores them.
     */
    private String startTime = "00:00";
    private String endTime = "23:59";

    private int counter = 0;
    private int alarmHour, alarmMinute;

    private Calendar calendar;

    /**
     * Only event code 100041 triggers a refresh, and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateBottomSheetEvent event) {
        switch (event.getEvent()) {
            case 100041:
                showDeviceData();
                break;
        }
    }

    /**
     * Collects the ids of stored devices whose id, as a string, is a key in the map. Keys with no
     * matching stored device are skipped, and the result follows the stored device order.
     */
    private ArrayList<Integer> getSubscriptionExpiredVehicleIds(HashMap<String, Long> subScriptionExpiredDeviceMap) {
        ArrayList<Integer> list = new ArrayList<>();
        RealmManager realmManager = RealmManager.getInstance();
        for (DevicesResponse d : realmManager.getDeviceArrayList()) {
            if (subScriptionExpiredDeviceMap.containsKey(String.valueOf(d.getId()))) {
                list.add(Integer.valueOf(d.getId()));
            }
        }
        return list;
    }

    /**
     * A null protocol is treated as empty so the equals call cannot throw. Markers are not rotated
     * for vehicle types 3, 4, 6, 10, 11, 12 and 13 or for the "watch" protocol.
     */
    private boolean shouldRotateMarker(TrackerData data) {
        String protocol = "";
        if (data.getProtocol() != null)
            protocol = data.getProtocol();
        return !(data.getVehicleType() == 3
                || data.getVehicleType() == 4
                || data.getVehicleType() == 6
                || data.getVehicleType() == 10
                || data.getVehicleType() == 11
                || data.getVehicleType() == 12
                || data.getVehicleType() == 13
                || protocol.equals("watch"));
    }

    @Override
    public void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates) {
        mSelectedDateRange = new ArrayList<>();
        mSelectedDateRange.addAll(dates);

        // This assumes a non-empty list and takes the first and last entries as the ends of the
        // range. The field keeps the display format, while the session keeps yyyy-MM-dd.
        dateFrom = BoltCommonMethods.convertDate(dates.get(0).getDate().getTime(), "MMMM dd,yyyy", false);
        mSessionManager.saveSelectedDateFrom(BoltCommonMethods.convertDate(dates.get(0).getDate().getTime(), "yyyy-MM-dd", false));
        dateTo = BoltCommonMethods.convertDate(dates.get(dates.size() - 1).getDate().getTime(), "MMMM dd,yyyy", false);
        mSessionManager.saveSelectedDateTo(BoltCommonMethods.convertDate(dates.get(dates.size() - 1).getDate().getTime(), "yyyy-MM-dd", false));
    }

    /**
     * A single day fills both ends of the range with the same date.
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        if (selected) {
            dateFrom = BoltCommonMethods.convertDate(date.getDate().getTime(), "MMMM dd,yyyy", false);
            mSessionManager.saveSelectedDateFrom(BoltCommonMethods.convertDate(date.getDate().getTime(), "yyyy-MM-dd", false));
            dateTo = BoltCommonMethods.convertDate(date.getDate().getTime(), "MMMM dd,yyyy", false);
            mSessionManager.saveSelectedDateTo(BoltCommonMethods.convertDate(date.getDate().getTime(), "yyyy-MM-dd", false));

            mSelectedDateRange = new ArrayList<>();
            mSelectedDateRange.add(date);
        } else {
            // Deselecting only blanks the strings and resets the times, and the range list keeps
            // its old entries. The confirm button still refuses because it checks these strings.
            dateFrom = "";
            dateTo = "";
            startTime = "00:00";
            endTime = "23:59";
        }
    }

    private void startPlayback() {
        if (mSessionManager.isInternetAvailable())
            showDateSelectionDialog();
        else
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    private void showDateSelectionDialog() {
        // The selection, counter and path list are reset on every open, so an earlier selection
        // never carries over.
        mSelectedDateRange = new ArrayList<>();
        counter = 0;
        data = new ArrayList<>();

        dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before setContentView, or the platform throws. Keep
        // these two calls in this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_date);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        MaterialCalendarView materialCalendarView = dialog.findViewById(R.id.calendarView);
        TimePicker timePickerStart = dialog.findViewById(R.id.timePicker_playbackStart);
        TimePicker timePickerEnd = dialog.findViewById(R.id.timePicker_playbackEnd);
        timePickerStart.setIs24HourView(true);
        timePickerEnd.setIs24HourView(true);

        BoltCommonMethods.setTimePickerTextColor(timePickerStart, getResources().getColor(R.color.black));
        BoltCommonMethods.setTimePickerTextColor(timePickerEnd, getResources().getColor(R.color.black));

        // setHour and setMinute exist only from API 23. On older devices the pickers show their
        // own defaults, while startTime and endTime stay at 00:00 and 23:59 until the user changes
        // a picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePickerStart.setHour(0);
            timePickerStart.setMinute(0);
            timePickerEnd.setHour(23);
            timePickerEnd.setMinute(59);
        }

        timePickerStart.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int currentHour, int currentMinute) {
                // Pads single digits so the value is always HH:mm. For example, hour 7 and minute
                // 5 give "07:05".
                String minute = currentMinute < 10 ? "0" + currentMinute : String.valueOf(currentMinute);
                String hour = currentHour < 10 ? "0" + currentHour : String.valueOf(currentHour);
                startTime = hour + ":" + minute;
            }
        });

        timePickerEnd.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int currentHour, int currentMinute) {
                String minute = currentMinute < 10 ? "0" + currentMinute : String.valueOf(currentMinute);
                String hour = currentHour < 10 ? "0" + currentHour : String.valueOf(currentHour);
                endTime = hour + ":" + minute;
            }
        });

        dialog.findViewById(R.id.text_confirmDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Range mode puts every day of the range into the list, so this allows at most 7
                // days counting both ends. An 8-day range is rejected before dateFrom or dateTo
                // are checked.
                if (mSelectedDateRange.size() > 7) {
                    Toast.makeText(mContext, "Date selection for playback path is allowed for max 7 days.", Toast.LENGTH_LONG).show();
                } else {
                    if (!dateFrom.equals("") && !dateTo.equals("")) {
                        dialog.dismiss();
                        getPlaybackPathForAllDates();
                    } else {
                        Toast.makeText(mContext, "Please select date.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The calendar field must be set before this dialog opens, or this line throws. Selection
        // is limited to the span from that date up to now.
        materialCalendarView.state().edit()
                .setMinimumDate(calendar.getTime())
                .setMaximumDate(Calendar.getInstance().getTime())
                .commit();

        materialCalendarView.setSelectionColor(getResources().getColor(R.color.lightGreen));
        materialCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        materialCalendarView.addDecorator(new OneDayDecorator());
        materialCalendarView.setOnRangeSelectedListener(this);
        materialCalendarView.setOnDateChangedListener(this);
    }

    private void getPlaybackPathForAllDates() {
        data = new ArrayList<>();
        // An empty selection is refused here, and nothing opens.
        if (mSelectedDateRange.size() == 0) {
            Toast.makeText(mContext, "Please select a valid date to get playback path.", Toast.LENGTH_SHORT).show();
        } else {
            collapseBottomSheet();
            Intent intent = new Intent(mContext, PlaybackActivity.class);
            // PlaybackActivity reads these extra keys, so they must stay the same on both sides.
            intent.putParcelableArrayListExtra("dates", mSelectedDateRange);
            intent.putExtra("startTime", startTime);
            intent.putExtra("endTime", endTime);
            // Stays 0 unless it has been set elsewhere before playback starts.
            intent.putExtra("deviceId", device_id);
            startActivity(intent);
        }
    }

    @OnClick(R.id.container_callBottomSheet)
    void onClickCallWatch() {
        // trackerData stays null until device data has been loaded.
        if (trackerData == null) {
            Toast.makeText(mContext, "Please try again.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Numbers longer than 10 characters are refused before the permission check. trackerData
        // has already been checked for null, but the mobile value itself is not.
        if (trackerData.getMobile().length() > 10) {
            Toast.makeText(mContext, "Call option not available for the sim installed on device. Please contact admin.", Toast.LENGTH_SHORT).show();
            return;
        }


        // When the permission is missing, no call is placed. After granting it, the user has to
        // tap again.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(mContext, "Please allow call permission to use this feature.", Toast.LENGTH_SHORT).show();
            loadPermissions();
        } else {
            sheetBehaviorWatch.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // ACTION_CALL dials at once without the dialer screen, which is why CALL_PHONE is
            // checked first.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + trackerData.getMobile())));
        }
    }

    @OnClick(R.id.toggle_alarmTimeBottomSheet)
    void onClickToggleAlarm() {
        if (mSessionManager.isInternetAvailable()) {
            // The toggle has already flipped when the click handler runs, so checked means the
            // user is turning the alarm on.
            if (alarmToggleBottomSheet.isChecked())
                showAlarmTimePicker();
            else {
                showAlarmOffConformationDialog();
            }
        } else {
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.container_addContacts)
    void onClickAddContacts() {
        Intent intent = new Intent(mContext, BoltAddWatchContactActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike the call handler, this does not check trackerData for null.
        intent.putExtra("deviceId", trackerData.getDeviceid());
        startActivity(intent);
    }

    @OnClick(R.id.container_toggleCareMode)
    void onClickToggleCareMode() {
        // Reads the toggle after it has flipped, so the command matches the new state.
        if (realTimeToggleBottomSheet.isChecked())
            sendCustomCommandToServer("UPLOAD,60");
        else
            sendCustomCommandToServer("UPLOAD,600");
    }

    @OnClick(R.id.container_clickImage)
    void onClickUserImage() {
        showClickUserImageConformationDialog();
    }

    @OnClick(R.id.container_imageGallery)
    void onClickImageGallery() {
        Intent intent = new Intent(mContext, BoltWatchImagesListActivity.class);
        intent.putExtra("uniqueId", trackerData.getImei());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.container_updateTime)
    void onClickUpdatetIme() {
        showUpdateTimeConformationDialog();
    }

    private void showClickUserImageConformationDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle("Click user image")
                .setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    sendCustomCommandToServer("rcapture");
                })
                .setNegativeButton(getString(R.string.alert_btn_no), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .create();

        alertDialog.show();
    }

    private void showAlarmTimePicker() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        boolean is24HView = false;
        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String mHour, mMinute;
                if (hourOfDay < 10)
                    mHour = "0" + hourOfDay;
                else
                    mHour = "" + hourOfDay;
                if (minute < 10)
                    mMinute = "0" + minute;
                else
                    mMinute = "" + minute;
                alarmHour = hourOfDay;
                alarmMinute = minute;
                String alarmTime = mHour + ":" + mMinute;

                // The dialog was built with is24HView false, but hourOfDay still arrives as 0 to
                // 23, so the label is converted here. For example, 15:07 gives alarmTime "15:07"
                // and label "03:07 PM", and 0:30 falls through to the last branch as "00:30 AM".
                if (hourOfDay == 12) {
                    text_alarmTimeBottomSheet.setText(mHour + ":" + mMinute + " PM");
                } else if (hourOfDay == 24) {
                    text_alarmTimeBottomSheet.setText("00:00 AM");
                } else if (hourOfDay > 12) {
                    int newHour = alarmHour - 12;
                    if (newHour < 10)
                        text_alarmTimeBottomSheet.setText("0" + newHour + ":" + mMinute + " PM");
                    else
                        text_alarmTimeBottomSheet.setText(newHour + ":" + mMinute + " PM");
                } else {
                    if (hourOfDay < 10)
                        text_alarmTimeBottomSheet.setText("0" + hourOfDay + ":" + mMinute + " AM");
                    else
                        text_alarmTimeBottomSheet.setText(hourOfDay + ":" + mMinute + " AM");
                }

                showAlarmOnConformationDialog(alarmTime);
            }
        }, hour, minute, is24HView);
        // Cancelling the picker unchecks the toggle again so it does not show an alarm that was
        // never sent.
        timePickerDialog.setOnCancelListener(dialogInterface -> {
            alarmToggleBottomSheet.setChecked(false);
        });
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    private void showAlarmOffConformationDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle("Alarm Off")
                .setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // Switching the alarm off resends the stored alarm time with "-0-0", where
                    // switching it on sends "-1-1". For example, a stored 7 and 5 gives
                    // "REMIND,07:05-0-0".
                    BoltWatchDataPojo pojo = mSessionManager.getParticularWatchData(trackerData.getDeviceid());
                    String newH = pojo.getAlarmHour() < 10 ? "0" + pojo.getAlarmHour() : "" + pojo.getAlarmHour();
                    String newM = pojo.getAlarmMinute() < 10 ? "0" + pojo.getAlarmMinute() : "" + pojo.getAlarmMinute();
                    String alarmTime = newH + ":" + newM;
                    sendCustomCommandToServer("REMIND," + alarmTime + "-0-0");
                })
                .setNegativeButton(getString(R.string.alert_btn_no), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // The user tapped the toggle off, so declining restores it to checked.
                    alarmToggleBottomSheet.setChecked(true);
                })
                .create();

        alertDialog.show();
    }

    private void showAlarmOnConformationDialog(String alarmTime) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle("Alarm On")
                .setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    sendCustomCommandToServer("REMIND," + alarmTime + "-1-1");
                })
                .setNegativeButton(getString(R.string.alert_btn_no), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // Declining leaves the alarm off, so the toggle is unchecked again.
                    alarmToggleBottomSheet.setChecked(false);
                })
                .create();

        alertDialog.show();
    }

    private void showUpdateTimeConformationDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle(getString(R.string.text_update_time))
                .setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // Time and date each read the clock separately, so near midnight they can come
                    // from different moments. The result looks like
                    // "TIME,HH.mm.ss,DATE,yyyy.MM.dd".
                    String time = "TIME," + BoltCommonMethods.convertDate(System.currentTimeMillis(), "HH.mm.ss", false);
                    String date = "DATE," + BoltCommonMethods.convertDate(System.currentTimeMillis(), "yyyy.MM.dd", false);
                    String commandToSend = time + "," + date;
                    sendCustomCommandToServer(commandToSend);
                })
                .setNegativeButton(getString(R.string.alert_btn_no), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .create();

        alertDialog.show();
    }

    /**
     * Requests only permissions not yet granted, with request code 0. Any exception, such as one
     * from a detached fragment, is caught and only logged.
     */
    private void loadPermissions() {
        try {
            ArrayList<String> permissionsList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CALL_PHONE);
            }
            if (permissionsList.size() > 0) {
                String[] permissionString = new String[permissionsList.size()];
                permissionString = permissionsList.toArray(permissionString);
                ActivityCompat.requestPermissions(getActivity(), permissionString, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
