/*
 * Hosts two geofence pages, a geofence list and a vehicle list, in a non-swipeable pager switched
 * by two tab labels. When the app is online at creation, it shows a blocking progress dialog and
 * runs GetGeofenceTask. On success both fragments are refreshed from the geofence list stored in
 * RealmManager; on failure a 401 logs the user out and other codes show a toast. Between onStart
 * and onStop it listens for connectivity broadcasts and InternetStatus events on the EventBus,
 * storing the latest status in SessionManager. Back and the back control both clear the selected
 * device and open the main screen's tools section.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.fragments.BoltGeofenceFragment;
import in.talvivio.bolt.fragments.BoltGeofenceVehicleFragment;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.NonSwipeableViewPager;
import in.talvivio.bolt.interfaces.GeofenceResponseDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetGeofenceTask;
import in.talvivio.bolt.receivers.NetworkReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoltGeofenceActivity extends AppCompatActivity {


    @BindView(R.id.viewpager_geofence)
    NonSwipeableViewPager mGeoPager;
    @BindView(R.id.text_geofences)
    TextView mGeofenceText;
    @BindView(R.id.text_vehicles)
    TextView mVehiclesText;
    private MyAdapter mAdapter;
    private SessionManager mSessionManager;
    /**
     * Created in onCreate and returned by the adapter; the adapter may replace these references
     * with the fragment instances it actually attaches.
     */
    private BoltGeofenceFragment boltGeofenceFragment;
    private BoltGeofenceVehicleFragment boltGeofenceVehicleFragment;

    private NetworkReceiver networkReceiver;
    /**
     * Kept as a field so onDestroy can dismiss it if the task has not finished.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_geofence);
        ButterKnife.bind(this);
        mSessionManager = SessionManager.getInstance(this);

        boltGeofenceFragment = new BoltGeofenceFragment();
        boltGeofenceVehicleFragment = new BoltGeofenceVehicleFragment();

        mAdapter = new MyAdapter(getSupportFragmentManager());
        mGeoPager.setAdapter(mAdapter);
        // Starts on page 0, the geofence list, without calling uiChangesForGeofence.
        mGeoPager.setCurrentItem(0);

        // When offline, no request is made and no dialog is created, so mProgressDialog stays
        // null; onDestroy checks for that.
        if (mSessionManager.isInternetAvailable()) {
            getGeofencesAgainstUser();
        }
    }

    private void getGeofencesAgainstUser() {

        mProgressDialog = new ProgressDialog(this);
        // Not cancelable, so the user waits until the task calls back.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.progress_please_wait_));
        mProgressDialog.show();

        new GetGeofenceTask(BoltGeofenceActivity.this, new GeofenceResponseDelegate() {
            @Override
            public void onSuccess() {
                // Dismissal is skipped once the activity is destroyed, because onDestroy has
                // already handled the dialog.
                if(mProgressDialog.isShowing() && !isDestroyed())
                    mProgressDialog.dismiss();
                // The list is read from RealmManager rather than passed by the callback.
                boltGeofenceFragment.updateList(RealmManager.getInstance().getGeofenceList());
                if (RealmManager.getInstance().getGeofenceList() != null)
                    boltGeofenceVehicleFragment.updateList(RealmManager.getInstance().getGeofenceList());
            }

            @Override
            public void onFailure(int responseCode) {
                if(mProgressDialog.isShowing() && !isDestroyed())
                    mProgressDialog.dismiss();
                // HTTP 401 ends the session through BoltCommonMethods; any other code, such as
                // 500, only asks the user to try again.
                if (responseCode == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(BoltGeofenceActivity.this);
                } else {
                    Toast.makeText(BoltGeofenceActivity.this, getString(R.string.toast_request_failed_try_again),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();

    }

    @OnClick(2131362480)
    void onClickGoBack() {
        // Resets the selected device to 0 before leaving, so the next screen starts with no device
        // selected.
        mSessionManager.setSelectedDeviceId(0);
        Intent intent = new Intent(BoltGeofenceActivity.this, BoltMainActivity.class);
        // Extras tell BoltMainActivity which section to open and to skip its progress display.
        intent.putExtra("fragmentFlag", "bolt_tools");
        intent.putExtra("showProgress", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it starts the main screen exactly as the back control does.
        onClickGoBack();
    }

    @OnClick(R.id.text_geofences)
    void onClickGeofences() {
        uiChangesForGeofence();
        mGeoPager.setCurrentItem(0);
    }

    @OnClick(R.id.text_vehicles)
    void onCLickVehicles() {
        uiChangesForVehicles();
        // The vehicle page is refreshed before it is shown.
        boltGeofenceVehicleFragment.updateUI();
        mGeoPager.setCurrentItem(1);
    }

    private void uiChangesForGeofence() {
        mGeofenceText.setBackgroundResource(R.drawable.rounded_left_corner_green_bg);
        mGeofenceText.setTextColor(Color.parseColor("#FFFFFF"));

        mVehiclesText.setBackgroundResource(R.drawable.rounded_right_corner_white_bg);
        // When app_name equals one particular brand string, the inactive tab text is white,
        // otherwise light green; uiChangesForVehicles applies the same rule to the other label.
        if(getString(R.string.app_name).equals("MAXXLINK")){
            mVehiclesText.setTextColor(getResources().getColor(R.color.white));
        }
        else{
            mVehiclesText.setTextColor(getResources().getColor(R.color.lightGreen));
        }
    }

    private void uiChangesForVehicles() {
        mGeofenceText.setBackgroundResource(R.drawable.rounded_left_corner_white_bg);
        if(getString(R.string.app_name).equals("MAXXLINK")){
            mGeofenceText.setTextColor(getResources().getColor(R.color.white));
        }
        else{
            mGeofenceText.setTextColor(getResources().getColor(R.color.lightGreen));
        }

        mVehiclesText.setBackgroundResource(R.drawable.rounded_right_corner_green_bg);
        mVehiclesText.setTextColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This registration is balanced by onStop; registering the same subscriber twice with
        // EventBus throws, so the pair must stay symmetric.
        EventBus.getDefault().register(this);
        // Register to receive connectivity change broadcasts.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new receiver is created on each start, and onStop unregisters that same instance.
        networkReceiver = new NetworkReceiver();
        this.registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        this.unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from leaking when the
        // activity closes mid-request.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread; it only records the status in SessionManager and refreshes
     * nothing on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus internetStatus) {
        mSessionManager.setInternetAvailable(internetStatus.getStatus());
    }

    /**
     * Pager adapter for the two fixed pages; it also tracks the attached fragments by position.
     */
    private class MyAdapter extends FragmentStatePagerAdapter {
        private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null; getCount keeps the pager within those two.
            Fragment fragment = null;
            if (position == 0)
                fragment = boltGeofenceFragment;
            if (position == 1)
                fragment = boltGeofenceVehicleFragment;

            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a state restore the superclass can return a fragment recreated by the
            // FragmentManager instead of calling getItem, so the activity fields are reassigned
            // here; otherwise updateList and updateUI would reach fragments that are not on
            // screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            if (position == 0)
                boltGeofenceFragment = (BoltGeofenceFragment) fragment;
            if (position == 1)
                boltGeofenceVehicleFragment = (BoltGeofenceVehicleFragment) fragment;
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removal keeps registeredFragments from holding a fragment the pager has destroyed.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }
    }
}
