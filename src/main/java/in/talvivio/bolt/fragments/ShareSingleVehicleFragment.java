/*
 * Lets the user pick one tracked vehicle and start sharing its location. The vehicle list comes
 * from RealmManager when the view is created and the first entry is preselected; later picks
 * arrive through onItemSelected from the search dialog, and each choice is held in trackerData
 * with its name saved to SessionManager. A share tap stores a generated code, starts the Firebase
 * leader sign-in for the vehicle's device id, posts an ongoing notification and, after a
 * two-second progress dialog, opens BoltLeaderActivity.
 */
package in.talvivio.bolt.fragments;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltLeaderActivity;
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

public class ShareSingleVehicleFragment extends Fragment implements SearchItemSelectedDelegate {
    /**
     * Alphabet for the code: 26 letters plus 10 digits, so 36 characters and valid indices 0 to
     * 35.
     */
    private final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
    @BindView(R.id.text_searchedItemShareLoc)
    TextView selectedVehicle;
    private Context mContext;
    private ProgressDialog progressDialog;
    private SessionManager mSessionManager;
    /**
     * Vehicle currently chosen for sharing; stays null when the stored list was empty, and then a
     * share tap shows a toast instead.
     */
    private TrackerData trackerData;
    private ArrayList<TrackerData> allTrackerDetails;
    private Random rnd = new SecureRandom();
    public ShareSingleVehicleFragment() {
    }

    @Override
    public void onAttach(Context context) {
        // The context is kept for toasts, dialogs, the notification and starting activities;
        // createNotification later casts it to Activity, so the host must be one.
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_single_vehicle, container, false);
        ButterKnife.bind(this, view);

        mSessionManager = SessionManager.getInstance(mContext);

        allTrackerDetails = RealmManager.getInstance().getAllData();

        // With an empty list nothing is preselected and trackerData remains null.
        if (allTrackerDetails.size() > 0) {

            selectedVehicle.setText(allTrackerDetails.get(0).getName());
            trackerData = allTrackerDetails.get(0);

            mSessionManager.saveSharedVehicleName(trackerData.getName());

        }


        return view;
    }

    @OnClick({R.id.text_searchedItemShareLoc})
    void onClickSelectVehicle() {
        if (allTrackerDetails.size() > 0) {
            BoltCommonMethods.showSearchVehcleDialog(mContext, false,
                    RealmManager.getInstance().getAllData(), this::onItemSelected);
        } else {
            Toast.makeText(mContext, "Please add some vehicles first.", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.img_shareVehicleLocation)
    void onClickShareLocation() {

        String code = generateCode();

        if (trackerData == null) {
            Toast.makeText(mContext, getString(R.string.toast_select_atleast_one_vehicle),
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            mSessionManager.saveGeneratedCode(code);

            // Without a connection nothing is signed in and no notification is posted, but the
            // code saved just above stays in the session.
            if (mSessionManager.isInternetAvailable()) {
                BoltFirebaseHandler.getInstance(mContext).firebaseAuthLeader(mContext, trackerData.getDeviceid());
                createNotification();
            } else {
                Toast.makeText(
                        mContext,
                        getString(R.string.toast_please_check_internet_conn),
                        Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    private void createNotification() {
        Intent oFferIntent = new Intent(mContext, BoltLeaderActivity.class);
        // Tapping the notification opens BoltLeaderActivity with check=false, whereas the timer
        // below opens it with check=true.
        oFferIntent.putExtra("check", false);
        // CLEAR_TOP plus SINGLE_TOP makes Android clear activities above an existing
        // BoltLeaderActivity and deliver the intent to it rather than create a new one.
        oFferIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pIntent =
                PendingIntent.getActivity(
                        mContext,
                        0,
                        oFferIntent,
                        0);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Ongoing and not auto-cancelled, so the notification stays in the shade until id 2 is
        // cancelled; the text joins the sharing string, the vehicle name and the location suffix
        // string.
        NotificationCompat.Builder n =
                new NotificationCompat.Builder(mContext)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getString(R.string.notification_sharing_started))
                        .setContentText(
                                getString(R.string.sharing) + trackerData.getName() + getString(R.string._s_location))
                        .setAutoCancel(false)
                        .setSound(alarmSound)
                        .setOngoing(true)
                        .setContentIntent(pIntent);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id means a later share replaces this notification instead of adding a second
        // one.
        notificationManager.notify(2 /* ID of notification */, n.build());

        mSessionManager.saveTraceable( String.valueOf(trackerData.getDeviceid()));

        mSessionManager.setSelectedDeviceId(trackerData.getDeviceid());

        // Skips the dialog and the delayed launch when the host activity is already destroyed,
        // since a dialog needs a live window.
        if (!((Activity) mContext).isDestroyed()) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.progress_please_wait_));
            progressDialog.show();

            //Start sharing progress timer
            CountDownTimer mCountDownTimer =
                    new CountDownTimer(2000, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (progressDialog.isShowing()) {

                                progressDialog.dismiss();
                            }
                            Intent oFferIntent = new Intent(mContext, BoltLeaderActivity.class);
                            oFferIntent.putExtra("check", true);
                            oFferIntent.addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK);

                            mContext.startActivity(oFferIntent);
                        }
                    }.start();
        }
    }

    @Override
    public void onStop() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onStop();
    }

    /**
     * Method for generating a random alphanumeric string for sharing code
     **/

    private String generateCode() {
        StringBuffer randStr = new StringBuffer();
        for (int i = 0; i < 5; i++) {
            // SecureRandom.nextInt(36) returns 0 to 35, so charAt never goes out of range.
            int number = getRandomNumber();
            char ch = CHARACTERS.charAt(number);
            randStr.append(ch);
        }

        // Five random characters are followed by these fields in order: day of month, month plus
        // one (Calendar months start at 0), the last two digits of the year, hour on the 0 to 11
        // Calendar.HOUR scale, minute and second. None is zero-padded, so minute 5 adds "5" while
        // minute 45 adds "45", and the code length varies.
        Calendar now = GregorianCalendar.getInstance();
        String year = now.get(Calendar.YEAR) + "";

        randStr
                .append("")
                .append(now.get(Calendar.DAY_OF_MONTH))
                .append((now.get(Calendar.MONTH) + 1))
                .append(year.substring(2, 4))
                .append((now.get(Calendar.HOUR)))
                .append((now.get(Calendar.MINUTE)))
                .append((now.get(Calendar.SECOND)));
        return randStr.toString();
    }

    private int getRandomNumber() {
        int randomInt = 0;
        randomInt = rnd.nextInt(CHARACTERS.length());
        return randomInt;
    }

    @Override
    public void onItemSelected(TrackerData trackerData) {
        // Applies the pick only when the stored list is non-empty; the parameter shadows the
        // field, hence this.trackerData.
        if (allTrackerDetails.size() > 0) {
            selectedVehicle.setText(trackerData.getName());
            this.trackerData = trackerData;
            mSessionManager.saveSharedVehicleName(trackerData.getName());
        }
    }
}
