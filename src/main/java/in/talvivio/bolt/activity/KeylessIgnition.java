/*
 * Hosts a two-page, non-swipeable pager that switches between a list of mobilized vehicles (page
 * 0) and a list of immobilized vehicles (page 1), with two tab-like text views styled to show
 * which page is active. The spy-mode flag in the session manager picks the starting page and
 * decides whether a badge is shown that counts the immobilized vehicles, parsed from a JSON list
 * the session manager stores. While started, the screen listens on the default EventBus for
 * page-switch requests, failure reports that open alert dialogs, connectivity status and a request
 * to leave, and it also registers a connectivity broadcast receiver. Leaving by back, by the back
 * icon or by event goes through one path that finishes this screen and opens the main activity.
 */
package in.talvivio.bolt.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.eventBus.SwitchFragmentEvent;
import in.talvivio.bolt.eventBus.TaskToOwlActivity;
import in.talvivio.bolt.fragments.BoltImmobilizedVehicleFragment;
import in.talvivio.bolt.fragments.BoltMobilizedVehicleFragment;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.NonSwipeableViewPager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.receivers.NetworkReceiver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KeylessIgnition extends AppCompatActivity {

    @BindView(R.id.text_mobilizedVehicles)
    TextView mMobilizedVehicleText;

    @BindView(R.id.text_immobilizedVehicles)
    TextView mImmobilizedVehicleText;

    @BindView(R.id.viewpager_immobilize)
    NonSwipeableViewPager mViewPager;

    @BindView(R.id.text_immobilizedVehiclesBadge)
    TextView numberOfVehiclesBadge;

    @BindView(R.id.img_immobilizeIcon)
    ImageView immobilizeIcon;

    private static final int REQUEST_CODE_OPEN_GPS = 1;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;

    @BindView(R.id.layout_Bluetooth)
    LinearLayout layout_bluetooth;

    /**
     * Created in onCreate, but instantiateItem replaces them with the instances the pager really
     * shows, so calls to updateVehicleListAdapter reach the visible fragments.
     */
    private BoltMobilizedVehicleFragment mMobilizedVehicleFragment;
    private BoltImmobilizedVehicleFragment mImmobilizedVehicleFragment;

    private SessionManager mSessionManager;

    private NetworkReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide keyboard when activity onCreate is called
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.activity_keyless_ignition);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout; every @BindView field is null before this line.
        ButterKnife.bind(this);

        // Must be set before updateImmbilizeBadge below, which reads the spy-mode flag and the
        // stored list from it.
        mSessionManager = SessionManager.getInstance(this);

        /* Create new fragments */
        mMobilizedVehicleFragment = new BoltMobilizedVehicleFragment();
        mImmobilizedVehicleFragment = new BoltImmobilizedVehicleFragment();

        FragmentManager fm = getSupportFragmentManager();

        /* Create an adapter and supply the fragment manager to it */
        MyAdapter adapter = new MyAdapter(fm);
        mViewPager.setAdapter(adapter);
        updateImmbilizeBadge();

        // Swaps in a different immobilize icon when the app name matches one particular branding
        // string.
        if (getString(R.string.app_name).equals("Watchdog GPS")) {
            immobilizeIcon.setImageResource(R.drawable.ic_immobilize_watchdog);
        }

        // Spy mode on opens page 1 (immobilized); off opens page 0 and hides the badge.
        if (mSessionManager.getSpyModeState()) {
            setUpViewForImmobilizedVehicles();
        } else {
            setUpViewForMobilizedVehicles();
            numberOfVehiclesBadge.setVisibility(View.GONE);
        }

        // The Bluetooth section is shown or hidden by a helper keyed on the app name.
        if (BoltCommonMethods.isBluetoothFeatureAvailable(getString(R.string.app_name))) {
            layout_bluetooth.setVisibility(View.VISIBLE);
        } else {
            layout_bluetooth.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.img_goBackImmobilize)
    void onClickGoBack() {
        moveToMainActivity();
    }

    @OnClick(R.id.img_refreshImmobilizeMode)
    void onClickRefreshImmobilizeMode() {
        // The internet flag read here is the one kept current by the InternetStatus handler below.
        if (!mSessionManager.isInternetAvailable()) {
            Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.text_mobilizedVehicles)
    public void onClickMobilizedVehicles() {
        // Switches the page first, then asks that page's fragment to refresh its list.
        setUpViewForMobilizedVehicles();

        mMobilizedVehicleFragment.updateVehicleListAdapter();
    }

    @OnClick(R.id.text_immobilizedVehicles)
    public void onClickImmobilizedVehicles() {
        setUpViewForImmobilizedVehicles();

        mImmobilizedVehicleFragment.updateVehicleListAdapter();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The check keeps a second register call from throwing, since EventBus rejects an already
        // registered subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new receiver is made on each start, and onStop unregisters this same instance, so
        // start and stop calls must stay paired.
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onBackPressed() {
        moveToMainActivity();
    }

    /**
     * Boxed Integer events are forwarded to the int overload, where only MOVE_TO_MAIN_ACTIVITY has
     * an effect.
     */
    @Subscribe
    public void onEvent(Integer event) {
        onEvent(event.intValue());
    }

    @Subscribe
    public void onEvent(int event) {
        if (event == MyConstants.MOVE_TO_MAIN_ACTIVITY) {
            moveToMainActivity();
        }
    }

    /**
     * Delivered on the main thread because both branches build and show dialogs; the event value
     * is the vehicle name put into the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskToOwlActivity event) {

        switch (event.getEvent()) {
            case MyConstants.OWL_MODE_OFF_REQUEST_EVENT:
                askToMobilizeSeparately(event.getValue());
                break;

            case MyConstants.OWL_MODE_ON_REQUEST_EVENT:
                askToImmobilizeSeparately(event.getValue());
                break;

            default:
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus event) {
        if (event.getStatus()) {
            mSessionManager.setInternetAvailable(true);
        } else {
            mSessionManager.setInternetAvailable(false);
        }
    }

    /**
     * Any event refreshes the badge; only SWITCH_TO_MOBILIZE or SWITCH_TO_IMMOBILIZE also change
     * the page and reload that page's list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchFragmentEvent event) {
        updateImmbilizeBadge();

        if (event.getEvent() == MyConstants.SWITCH_TO_MOBILIZE) {
            setUpViewForMobilizedVehicles();
            updateImmbilizeBadge();
            mMobilizedVehicleFragment.updateVehicleListAdapter();
        } else if (event.getEvent() == MyConstants.SWITCH_TO_IMMOBILIZE) {
            setUpViewForImmobilizedVehicles();
            updateImmbilizeBadge();
            mImmobilizedVehicleFragment.updateVehicleListAdapter();
        }
    }

    /**
     * Shows the count of stored immobilized ids on the badge only in spy mode; outside spy mode,
     * or with no ids, the badge is hidden.
     */
    private void updateImmbilizeBadge() {
        if (mSessionManager.getSpyModeState()) {

            // To get the immobilized id list
            Type collectionType = new TypeToken<Collection<Integer>>() {
            }.getType();
            // The TypeToken keeps the generic element type so Gson can turn the stored JSON array
            // into a list of integers.
            ArrayList<Integer> mImmobilizedIdList = new Gson()
                    .fromJson(mSessionManager.getImmobilizedVehicleList(), collectionType);

            // A non-empty list shows the badge; an empty list hides it.
            if (mImmobilizedIdList.size() > 0) {
                numberOfVehiclesBadge.setVisibility(View.VISIBLE);
                // Counts up to 10 are shown as is, larger ones are capped: 3 ids shows "3", 10
                // shows "10", 12 shows "10+".
                if (mImmobilizedIdList.size() <= 10) {
                    numberOfVehiclesBadge.setText(String.valueOf(mImmobilizedIdList.size()));
                } else {
                    numberOfVehiclesBadge.setText("10+");
                }
            } else {
                numberOfVehiclesBadge.setVisibility(View.GONE);
            }
        } else {
            numberOfVehiclesBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Page indices match MyAdapter.getItem: 0 is the mobilized fragment, 1 the immobilized one.
     */
    private void setUpViewForMobilizedVehicles() {
        uiChangesForMobilizedVehicles();
        mViewPager.setCurrentItem(0);
    }

    private void setUpViewForImmobilizedVehicles() {
        uiChangesForImmobilizedVehicles();
        mViewPager.setCurrentItem(1);
    }

    /**
     * The active tab gets a green background and white text; the other tab gets a white
     * background, with white or light-green text depending on the app name.
     */
    private void uiChangesForMobilizedVehicles() {
        mMobilizedVehicleText.setBackgroundResource(R.drawable.rounded_left_corner_green_bg);
        mMobilizedVehicleText.setTextColor(Color.parseColor("#FFFFFF"));

        mImmobilizedVehicleText.setBackgroundResource(R.drawable.rounded_right_corner_white_bg);
        if (getString(R.string.app_name).equals("MAXXLINK")) {
            mImmobilizedVehicleText.setTextColor(getResources().getColor(R.color.white));
        } else {
            mImmobilizedVehicleText.setTextColor(getResources().getColor(R.color.lightGreen));
        }
    }

    private void uiChangesForImmobilizedVehicles() {
        mImmobilizedVehicleText.setBackgroundResource(R.drawable.rounded_right_corner_green_bg);
        mImmobilizedVehicleText.setTextColor(Color.parseColor("#FFFFFF"));

        mMobilizedVehicleText.setBackgroundResource(R.drawable.rounded_left_corner_white_bg);
        if (getString(R.string.app_name).equals("MAXXLINK")) {
            mMobilizedVehicleText.setTextColor(getResources().getColor(R.color.white));
        } else {
            mMobilizedVehicleText.setTextColor(getResources().getColor(R.color.lightGreen));
        }
    }

    /**
     * The message is the failure text, a space, the vehicle name, a comma and the advice text,
     * e.g. a name "Car 1" gives "<failure> Car 1, <advice>". OK only dismisses the dialog, and it
     * can also be cancelled.
     */
    private void askToMobilizeSeparately(String vehicleName) {
        AlertDialog alert = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(getString(R.string.alert_title_mobilize_failure))
                .setMessage(getString(R.string.alert_message_failed_to_mobilize)
                        + " " + vehicleName + ", " + getString(R.string.alert_msg_mobilize_separately))
                .setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create();

        alert.show();
    }

    /**
     * Same dialog layout as askToMobilizeSeparately, using the immobilize failure strings.
     */
    private void askToImmobilizeSeparately(String vehicleName) {
        AlertDialog alert = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(getString(R.string.alert_title_immobilize_failure))
                .setMessage(getString(R.string.alert_message_failed_to_immobilize)
                        + " " + vehicleName + ", " + getString(R.string.alert_msg_immobilize_separately))
                .setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create();

        alert.show();
    }


    /**
     * This adapter will be supplied to the viewPager
     */
    private class MyAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds the live fragment for each position: added in instantiateItem and removed in
         * destroyItem.
         */
        private SparseArray<Fragment> registeredFragments = new SparseArray<>();

        MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is only asked for positions below getCount, so the null default is never
            // returned.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = mMobilizedVehicleFragment;
                    break;
                case 1:
                    fragment = mImmobilizedVehicleFragment;
                    break;
                default:
                    break;
            }

            return fragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The superclass can hand back a fragment restored by the fragment manager instead of
            // the one getItem gives, so the activity's fields are pointed at whatever instance is
            // actually attached.
            final Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            if (position == 0) {
                mMobilizedVehicleFragment = (BoltMobilizedVehicleFragment) fragment;
            } else if (position == 1) {
                mImmobilizedVehicleFragment = (BoltImmobilizedVehicleFragment) fragment;
            }
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two cases in getItem.
            return 2;
        }
    }


    private void moveToMainActivity() {
        // This screen is finished before the main activity is started, so it does not stay on the
        // back stack. The extras pass the section key "bolt_tools" and a false showProgress flag.
        finish();
        Intent intent = new Intent(this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "bolt_tools");
        intent.putExtra("showProgress", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
