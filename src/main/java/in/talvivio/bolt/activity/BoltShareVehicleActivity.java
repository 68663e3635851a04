/*
 * Lets the user pick a tracked vehicle and start sharing its location. onCreate loads every
 * tracker from RealmManager and preselects the first one. Tapping the vehicle label opens a search
 * dialog, and the choice comes back through onItemSelected. The share button makes a code, saves
 * it in the session and, when online, calls firebaseAuthLeader for the device. It then posts an
 * ongoing notification and, after a two-second progress dialog, opens BoltLeaderActivity.
 * trackerData is the shared state: it stays null until a vehicle exists or is chosen, and sharing
 * stops with a toast while it is null.
 */
package in.talvivio.bolt.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.BoltFirebaseHandler;
import in.talvivio.bolt.interfaces.SearchItemSelectedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

public class BoltShareVehicleActivity extends AppCompatActivity implements SearchItemSelectedDelegate {

    @BindView(R.id.text_searchedItemShareLoc)
    TextView selectedVehicle;

    private Context mContext;
    private SessionManager mSessionManager;
    private ArrayList<TrackerData> allTrackerDetails;
    private TrackerData trackerData;
    private ProgressDialog progressDialog;

    /**
     * Symbol table of 26 letters and 10 digits, 36 in total, indexed 0..35 by getRandomNumber.
     */
    private final String _CHAR = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
    /**
     * SecureRandom makes the five random characters of each code hard to predict.
     */
    private Random random = new SecureRandom();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_share_location);
        ButterKnife.bind(this);
        mContext = this;
        mSessionManager = SessionManager.getInstance(this);

        // With no stored trackers, trackerData stays null and the label keeps whatever text the
        // layout gives it.
        allTrackerDetails = RealmManager.getInstance().getAllData();
        if (allTrackerDetails.size() > 0) {
            selectedVehicle.setText(allTrackerDetails.get(0).getName());
            trackerData = allTrackerDetails.get(0);
            mSessionManager.saveSharedVehicleName(trackerData.getName());
        }
    }

    @OnClick(R.id.text_searchedItemShareLoc)
    void onClickSelectVehicle() {
        // Checks the list loaded in onCreate but passes a fresh query to the dialog, so the dialog
        // shows Realm's current contents.
        if (allTrackerDetails.size() > 0) {
            BoltCommonMethods.showSearchVehcleDialog(BoltShareVehicleActivity.this, false, RealmManager.getInstance().getAllData(), this);
        } else {
            Toast.makeText(BoltShareVehicleActivity.this, "Please add some vehicles first.", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.img_shareVehicleLocation)
    void onClickShareLocation() {
        String code = generateCode();

        if (trackerData == null) {
            Toast.makeText(mContext, getString(R.string.toast_select_atleast_one_vehicle), Toast.LENGTH_SHORT).show();
            return;
        }
        // The code is saved before the connectivity check, so it is stored even when the device is
        // offline and sharing does not start.
        mSessionManager.saveGeneratedCode(code);

        if (mSessionManager.isInternetAvailable()) {
            BoltFirebaseHandler.getInstance(mContext).firebaseAuthLeader(mContext, trackerData.getDeviceid());
            createNotification();
        } else {
            Toast.makeText(mContext, getString(R.string.toast_please_check_internet_conn), Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.img_goBackShareVehicle)
    void onClickGoBackShareLocation() {
        // Finishes first so this screen leaves the back stack, then opens the main screen on its
        // tools fragment with showProgress false.
        finish();
        Intent intent = new Intent(this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "bolt_tools");
        intent.putExtra("showProgress",false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void createNotification() {
        // A fixed id means each new share replaces the same notification instead of adding
        // another.
        int id = 2;
        Intent intent = new Intent(mContext, BoltLeaderActivity.class);
        intent.putExtra("check", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping the notification reopens BoltLeaderActivity with check false; CLEAR_TOP with
        // SINGLE_TOP reuses an instance already on top instead of stacking a copy. The builder
        // makes the notification ongoing and not auto-cancelled, so a tap does not remove it.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        Uri media = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.notification_sharing_started))
                .setContentText(getString(R.string.sharing) + trackerData.getName() + getString(R.string._s_location))
                .setAutoCancel(false)
                .setSound(media)
                .setOngoing(true)
                .setContentIntent(pendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(id, builder.build());

        // The same device id is saved twice: once as a string marked traceable, and once in its
        // own form as the selected device.
        mSessionManager.saveTraceable(String.valueOf(trackerData.getDeviceid()));
        mSessionManager.setSelectedDeviceId(trackerData.getDeviceid());

        // mContext is this activity, so the cast is safe here; if the activity is already
        // destroyed, neither the dialog nor the redirect happens.
        if (!((Activity) mContext).isDestroyed()) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.progress_please_wait_));
            progressDialog.show();
            // Runs for 2000 ms; the 500 ms ticks do nothing, and only onFinish acts.
            new CountDownTimer(2000, 500) {

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    // Dismisses only if the dialog is still showing and the activity is alive,
                    // because onStop may already have closed it. The leader screen opens in either
                    // case.
                    if (progressDialog.isShowing() && !isDestroyed())
                        progressDialog.dismiss();
                    Intent intent = new Intent(mContext, BoltLeaderActivity.class);
                    intent.putExtra("check", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }.start();
        }
    }

    @Override
    public void onStop() {
        // Closes the dialog when the screen stops, so its window does not stay attached to an
        // activity that is leaving.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onStop();
    }

    // Five random characters followed by a day/month/year/time stamp.
    private String generateCode() {
        // The stamp fields are appended without zero padding, so day 7 with month 3 gives 73 while
        // day 17 with month 12 gives 1712. The year adds its last two digits (substring 2..4), and
        // HOUR is the 12-hour field, 0..11, so the code's length varies.
        StringBuffer randStr = new StringBuffer();
        for (int i = 0; i < 5; i++) {
            int number = getRandomNumber();
            char ch = _CHAR.charAt(number);
            randStr.append(ch);
        }
        Calendar cal = GregorianCalendar.getInstance();
        String year = cal.get(Calendar.YEAR) + "";
        randStr.append("" + "" + "" + cal.get(Calendar.DATE) + (cal.get(Calendar.MONTH) + 1) + year.substring(2, 4) + cal.get(Calendar.HOUR) + cal.get(Calendar.MINUTE) + cal.get(Calendar.SECOND));
        return randStr.toString();
    }

    private int getRandomNumber() {
        // Returns an index in 0..35 for the 36-symbol table, each equally likely.
        return random.nextInt(_CHAR.length());
    }

    @Override
    public void onItemSelected(TrackerData trackerDetailsModal) {
        // Replaces the current selection with the item picked in the dialog and saves its name,
        // the same steps onCreate takes for the first tracker.
        if (allTrackerDetails.size() > 0) {
            selectedVehicle.setText(trackerDetailsModal.getName());
            trackerData = trackerDetailsModal;
            mSessionManager.saveSharedVehicleName(trackerDetailsModal.getName());
        }
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the on-screen back image, so it always opens the main
        // screen instead of just popping this one.
        onClickGoBackShareLocation();
    }
}
