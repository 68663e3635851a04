/*
 * Runs a stopwatch for one loading or unloading session and turns each stop into a stored record.
 * onCreate restores any running session from SessionManager and restarts the one-second ticker.
 * onClickStartStop either writes the start values into the session or builds a
 * BoltLoadUnloadRealmModel from them, saves it through RealmManager and launches
 * SendLoadUnloadTask once the save reports back. Today's last record, or the one just stopped,
 * fills the previous-details panel. The ticker posted on watchHandler is removed before the screen
 * goes away, which both onDestroy and goBackToTools do.
 */
package in.talvivio.bolt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltLoadUnloadRequestPojo;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RealmDataUpdatedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.SendLoadUnloadTask;
import in.talvivio.bolt.realmModels.BoltLoadUnloadRealmModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Times one loading or unloading session of the vehicle chosen in the picker (stored loading
 * device id). Start stores the start time and type; stop stores the record locally as unsent and
 * sends the unsent records. The stopwatch state lives in the session, so the screen can be left
 * and resumed while it runs.
 */
public class BoltLoadUnloadActivity extends AppCompatActivity {

    /**
     * Views assigned by ButterKnife.bind in onCreate; they are null until that call, so nothing
     * may touch them earlier.
     */
    @BindView(R.id.text_loadingWatchTime)
    TextView watchTime;
    @BindView(R.id.text_loadingStartTime)
    TextView startTime;
    @BindView(R.id.text_loadingStopTime)
    TextView stopTime;
    @BindView(R.id.text_loadingTotalTime)
    TextView totalTime;
    @BindView(R.id.text_loadUnloadHeader)
    TextView loadUnloadHeader;
    @BindView(R.id.btn_loadingStartStop)
    Button btnStartStop;
    @BindView(R.id.btn_loadingOk)
    Button btnOk;
    @BindView(R.id.radiogroup_loadUnload)
    RadioGroup loadUnloadGroup;
    @BindView(R.id.radiobutton_loading)
    RadioButton loading;
    @BindView(R.id.radiobutton_unloading)
    RadioButton unloading;
    @BindView(R.id.text_loadingPreviousType)
    TextView previousLoadingType;
    @BindView(R.id.text_loadingPreviousStartTime)
    TextView previousLoadingStartTime;
    @BindView(R.id.text_loadingPreviousStopTime)
    TextView previousLoadingStopTime;
    @BindView(R.id.text_loadingPreviousTotalTime)
    TextView previousLoadingTotalTime;
    @BindView(R.id.layout_loadingPreviousDetails)
    LinearLayout previousDetailsLayout;

    /**
     * Holds the stopwatch state (running flag, start time, type, unique id) so that it outlives
     * this screen; assigned in onCreate.
     */
    private SessionManager mSessionManager;
    /**
     * 12-hour clock for on-screen times, so 14:05:09 shows as 02:05:09 PM.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH);
    /**
     * 24-hour form written into records; showPreviousRecord parses it back with the same pattern
     * string through BoltCommonMethods.getUnix.
     */
    private final SimpleDateFormat recordFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * Created while the activity is constructed on the main thread, so the posted runnable runs on
     * the UI thread and may update views.
     */
    private final Handler watchHandler = new Handler();
    /**
     * Each run shows the time elapsed since the stored start and reposts itself one second later,
     * so it keeps ticking until removeCallbacks stops it. Posting it a second time would start a
     * second chain, so the start branch posts only when the watch was not already running.
     */
    private final Runnable watchRunnable = new Runnable() {
        @Override
        public void run() {
            // Elapsed time is measured from the session's start time, not from when the ticker
            // began, so a resumed screen shows the full duration.
            watchTime.setText(formatDuration(System.currentTimeMillis() - mSessionManager.getLoadingStartTime()));
            watchHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolt_load_unload);
        ButterKnife.bind(this);
        mSessionManager = SessionManager.getInstance(this);
        // The header shows the tracker's name for the device picked earlier; when no tracker
        // matches, the layout's own text stays.
        TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(mSessionManager.getLoadingDeviceId());
        if (trackerData != null) loadUnloadHeader.setText(trackerData.getName());
        // midnight() limits the lookup to records from 00:00 local time today; a null result hides
        // the panel.
        showPreviousRecord(RealmManager.getInstance().getLastLoadUnloadDataForToday(String.valueOf(mSessionManager.getLoadingDeviceId()), midnight()));
        // Restores a session that was started before the screen was left: the radio choice, start
        // label and button text come back, and the ticker resumes from the stored start.
        if (mSessionManager.isStopWatchRunning()) {
            (mSessionManager.getLoadingType() == 1 ? unloading : loading).setChecked(true);
            startTime.setText(timeFormat.format(new Date(mSessionManager.getLoadingStartTime())));
            btnStartStop.setText("Stop");
            watchHandler.post(watchRunnable);
        } else {
            // An idle screen defaults to loading.
            loading.setChecked(true);
            btnStartStop.setText("Start");
        }
    }

    /**
     * Toggles on the session's running flag, not on the button text. The start branch stores time,
     * type and a fresh UUID before setting the flag; the stop branch reads the same values back to
     * build the record.
     */
    void onClickStartStop() {
        // One timestamp serves as both the stop time and the end of the duration, so the stop
        // label, the record and the total all agree.
        long now = System.currentTimeMillis();
        if (!mSessionManager.isStopWatchRunning()) {
            mSessionManager.setLoadingStartTime(now);
            mSessionManager.saveLoadingType(unloading.isChecked() ? 1 : 0);
            // The UUID becomes the record's unique id and the prefix of its image names.
            mSessionManager.saveLoadUnloadUniqueId(UUID.randomUUID().toString());
            mSessionManager.setIsStopWatchRunning(true);
            startTime.setText(timeFormat.format(new Date(now)));
            stopTime.setText("");
            totalTime.setText("");
            btnStartStop.setText("Stop");
            watchHandler.post(watchRunnable);
        } else {
            // Stops the ticker so the watch display freezes at the moment of stopping.
            watchHandler.removeCallbacks(watchRunnable);
            long start = mSessionManager.getLoadingStartTime();
            // Clearing the flag here means the next tap starts a new session instead of stopping
            // this one again.
            mSessionManager.setIsStopWatchRunning(false);
            BoltLoadUnloadRealmModel record = new BoltLoadUnloadRealmModel();
            record.setUniqueId(mSessionManager.getLoadUnloadUniqueId());
            record.setDeviceId(String.valueOf(mSessionManager.getLoadingDeviceId()));
            // Example: a start at 09:00:00 and a stop at 09:12:30 give timeTaken 750000 ms and a
            // total of 00:12:30.
            record.setStartTimestamp(recordFormat.format(new Date(start)));
            record.setEndTimestamp(recordFormat.format(new Date(now)));
            // Milliseconds as a string; showPreviousRecord reads it back with Long.parseLong.
            record.setTimeTaken(String.valueOf(now - start));
            record.setLoadingType(mSessionManager.getLoadingType() == 1 ? "UNLOADING" : "LOADING");
            record.setNotes("");
            // The screen takes no photos: the task finds no file under these names and sends its placeholder.
            record.setStartImg(record.getUniqueId() + "_start.jpg");
            record.setEndImg(record.getUniqueId() + "_end.jpg");
            // Saved with status "N". The send task starts only from the callback, after the save
            // finishes, so the record already exists when the task runs.
            RealmManager.getInstance().updateLoadingData(new BoltLoadUnloadRequestPojo(record), "N", new RealmDataUpdatedDelegate() {
                @Override
                public void realmDataUpdated() {
                    new SendLoadUnloadTask(BoltLoadUnloadActivity.this, null).execute();
                }
            });
            stopTime.setText(timeFormat.format(new Date(now)));
            totalTime.setText(formatDuration(now - start));
            // Fills the previous panel straight from the in-memory record, without reading it back
            // from Realm.
            showPreviousRecord(new BoltLoadUnloadRequestPojo(record));
            btnStartStop.setText("Start");
        }
    }

    /**
     * The OK button, the go-back control and the system back key all leave through goBackToTools.
     */
    void onClickOk() {
        goBackToTools();
    }

    void onClickGoBack() {
        goBackToTools();
    }

    @Override
    public void onBackPressed() {
        goBackToTools();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so the handler stops updating a destroyed screen's views.
        watchHandler.removeCallbacks(watchRunnable);
        super.onDestroy();
    }

    /**
     * Returns to BoltMainActivity on its tools fragment; CLEAR_TOP removes activities above an
     * existing instance. The stopwatch state stays in the session, so a running watch keeps its
     * start time and onCreate resumes it on the next visit.
     */
    private void goBackToTools() {
        watchHandler.removeCallbacks(watchRunnable);
        Intent intent = new Intent(this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "bolt_tools");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Fills the panel from a record's stored strings. The timestamps are parsed from yyyy-MM-dd
     * HH:mm:ss and shown in 12-hour form, and timeTaken is read as milliseconds.
     */
    private void showPreviousRecord(BoltLoadUnloadRequestPojo previous) {
        if (previous == null) {
            previousDetailsLayout.setVisibility(View.GONE);
            return;
        }
        previousLoadingType.setText(previous.getLoadingType());
        previousLoadingStartTime.setText(timeFormat.format(new Date(BoltCommonMethods.getUnix(previous.getStartTimestamp(), "yyyy-MM-dd HH:mm:ss"))));
        previousLoadingStopTime.setText(timeFormat.format(new Date(BoltCommonMethods.getUnix(previous.getEndTimestamp(), "yyyy-MM-dd HH:mm:ss"))));
        previousLoadingTotalTime.setText(formatDuration(Long.parseLong(previous.getTimeTaken())));
        previousDetailsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Today's 00:00:00.000 in the device's default time zone, as epoch milliseconds.
     */
    private long midnight() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Hours do not wrap at 24, so 90061000 ms gives 25:01:01; minutes and seconds take the
     * remainder mod 60.
     */
    private String formatDuration(long millis) {
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) % 60, TimeUnit.MILLISECONDS.toSeconds(millis) % 60);
    }
}
