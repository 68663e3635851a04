/*
 * Shows a two-page pager that cannot be swiped, with mobilized vehicles on page 0 and immobilized
 * vehicles on page 1, and styles the two header tabs to match the current page. The shared state
 * lives in the session manager: a spy-mode flag and a JSON list of immobilized vehicle ids.
 * Together they choose the starting page, whether the owl animation runs and what the badge shows,
 * and the refresh action rewrites both from the server's combined data. EventBus events switch
 * pages, show failure dialogs and record connectivity, but only between onStart and onStop, when
 * the event subscription and a connectivity receiver are active. Tapping the Bluetooth layout
 * checks fine-location permission and then GPS before it opens the scan screen.
 */
package in.talvivio.bolt.fragments;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BluetoothScanActivity;
import in.talvivio.bolt.boltPojos.CombinedDataResponsePojo;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.eventBus.ParkingModeEvent;
import in.talvivio.bolt.eventBus.SwitchFragmentEvent;
import in.talvivio.bolt.eventBus.TaskToOwlActivity;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.NonSwipeableViewPager;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.receivers.NetworkReceiver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.aflak.bluetooth.utils.ThreadHelper;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BoltImmobilizeFragment extends Fragment {
    /**
     * Request codes let onRequestPermissionsResult and onActivityResult recognise their own
     * results; the two values must stay distinct.
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    @BindView(R.id.viewpager_immobilize)
    NonSwipeableViewPager mViewPager;
    @BindView(R.id.text_mobilizedVehicles)
    TextView mMobilizedVehicleText;
    @BindView(R.id.text_immobilizedVehicles)
    TextView mImmobilizedVehicleText;
    /**
     * Created anew on each onCreateView and returned by MyAdapter.getItem; event handlers and the
     * sync callback also call them directly to refresh their lists.
     */
    private BoltMobilizedVehicleFragment mMobilizedVehicleFragment;
    private BoltImmobilizedVehicleFragment mImmobilizedVehicleFragment;
    private SessionManager mSessionManager;
    @BindView(R.id.text_immobilizedVehiclesBadge)
    TextView numberOfVehiclesBadge;
    @BindView(R.id.img_owlIconBig)
    AppCompatImageView owlIconBig;
    /**
     * The owl icon's background animation runs while spy mode is on and is stopped when it is off.
     */
    private AnimationDrawable anim;
    private Context mContext;
    /**
     * A new receiver is created in each onStart and stored so that onStop unregisters that same
     * instance.
     */
    private NetworkReceiver networkReceiver;
    @BindView(R.id.layout_Bluetooth)
    LinearLayout layout_bluetooth;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for dialogs, toasts, system services and intents; the sync callbacks also cast it
        // to Activity to check whether it is destroyed.
        this.mContext = context;
        mSessionManager = SessionManager.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mosfet_immobilize, container, false);
        ButterKnife.bind(this, view);
        // The page fragments must exist before the adapter is set, because getItem returns these
        // fields rather than building new ones.
        mMobilizedVehicleFragment = new BoltMobilizedVehicleFragment();
        mImmobilizedVehicleFragment = new BoltImmobilizedVehicleFragment();
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        FragmentManager fragmentManager = getChildFragmentManager();
        BoltImmobilizeFragment.MyAdapter pagerAdapter = new BoltImmobilizeFragment.MyAdapter(fragmentManager);
        mViewPager.setAdapter(pagerAdapter);

        //initialise AnimationDrawable
        updateImmobilizeBadge();
        // The cast requires the owl icon's background drawable to be an AnimationDrawable; any
        // other drawable throws ClassCastException here.
        anim = (AnimationDrawable) owlIconBig.getBackground();

        //set view to show mobilize vehicle list if spy mode is off
        if (mSessionManager.getSpyModeState()) {
            anim.start();
            setUpViewForImmobilizedVehicles();
        } else {
            anim.stop();
            setUpViewForMobilizedVehicles();
            numberOfVehiclesBadge.setVisibility(View.GONE);
        }
        //show input device Layout
        layout_bluetooth.setVisibility(View.VISIBLE);
        return view;

    }

    @OnClick(R.id.layout_Bluetooth)
    public void layout_Bluetooth() {
        // Only fine location is checked, so the array requested below holds either zero or one
        // entry.
        List<String> permissionDeniedList = new ArrayList<>();
        String[] permissions = new String[0];
        if (ActivityCompat.checkSelfPermission(getContext(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionDeniedList.add(ACCESS_FINE_LOCATION);
        }
        if (!permissionDeniedList.isEmpty()) {
            permissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);
            requestPermissions(permissions, REQUEST_CODE_PERMISSION_LOCATION);
        } else if (!checkGPSIsOpen()) {
            Intent enableLocationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(enableLocationIntent, REQUEST_CODE_OPEN_GPS);
        }else{
            startActivity(new Intent(mContext, BluetoothScanActivity.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are matched by permission name, not by position, so their order does not matter.
        // Empty arrays are skipped, and a denial does nothing, so the user must tap again.
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (ACCESS_FINE_LOCATION.equals(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (!checkGPSIsOpen()) {
                            Intent enableLocationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(enableLocationIntent, REQUEST_CODE_OPEN_GPS);
                        }else{
                            startActivity(new Intent(mContext, BluetoothScanActivity.class));
                        }
                    }
                }
            }
        }
    }

    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Without a LocationManager, GPS counts as off, so callers send the user to settings
        // instead of scanning.
        if (locationManager == null)
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored and GPS is checked again, because the settings screen does
        // not report whether the user enabled it; the scan opens only if GPS is now on.
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            //进行可用设备扫描
            if (checkGPSIsOpen()) {
                startActivity(new Intent(mContext, BluetoothScanActivity.class));
            }
        }
    }
    @OnClick(R.id.img_refreshImmobilizeMode)
    void onClickRefreshImmobilizeMode() {
        // The sync runs only when the session's internet flag, kept up to date by InternetStatus
        // events, says a connection exists.
        if (mSessionManager.isInternetAvailable()) {
            getImmobilizedAndParkingModeDevices();
        } else {
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.text_mobilizedVehicles)
    public void onClickMobilizedVehicles() {
        setUpViewForMobilizedVehicles();
    }

    @OnClick(R.id.text_immobilizedVehicles)
    public void onClickImmobilizedVehicles() {
        setUpViewForImmobilizedVehicles();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice, since EventBus throws when an already-registered
        // subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        //register receiver to handle internet connection changes
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        // The receiver is registered for connectivity-change broadcasts; each registration here
        // must be matched by the unregister call in onStop.
        mContext.registerReceiver(networkReceiver, filter);

    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        //unregister receiver to handle internet connection changes
        mContext.unregisterReceiver(networkReceiver);
    }
    /**
     * Runs on the main thread because it shows dialogs; the event's value is inserted into the
     * failure message, and any other event codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskToOwlActivity object) {
        switch (object.getEvent()) {
            case MyConstants.OWL_MODE_ON_REQUEST_EVENT:
                askToImmobilizeSeparately(object.getValue());
                break;

            case MyConstants.OWL_MODE_OFF_REQUEST_EVENT:
                askToMobilizeSeparately(object.getValue());
                break;

        }
    }
    @Subscribe
    public void onEvent(int value) {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus object) {
        // Copies the reported connectivity into the session manager, where the refresh click reads
        // it.
        if (object.getStatus()) {
            mSessionManager.setInternetAvailable(true);
        } else {
            mSessionManager.setInternetAvailable(false);
        }
    }

    /**
     * Every switch event refreshes the badge and posts IMMOBILIZE_MODE_EVENT; only the two switch
     * codes also change the animation and page and reload that page's list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchFragmentEvent event) {
        updateImmobilizeBadge();
        EventBus.getDefault().post(new ParkingModeEvent(MyConstants.IMMOBILIZE_MODE_EVENT));
        if (event.getEvent() == MyConstants.SWITCH_TO_MOBILIZE) {
            anim.stop();
            setUpViewForMobilizedVehicles();
            mMobilizedVehicleFragment.updateVehicleListAdapter();
        } else if (event.getEvent() == MyConstants.SWITCH_TO_IMMOBILIZE) {
            anim.start();
            setUpViewForImmobilizedVehicles();
            mImmobilizedVehicleFragment.updateVehicleListAdapter();
        }
    }

    /**
     * With spy mode on, the stored id list is parsed and its size shown: 1 to 10 appear as the
     * number, and 12 ids show "10+". An empty list leaves the badge's visibility unchanged.
     */
    private void updateImmobilizeBadge() {
        if (mSessionManager.getSpyModeState()) {
            Type type = new TypeToken<Collection<Integer>>() {
            }.getType();
            ArrayList<Integer> mobilizedDevices = new Gson().fromJson(mSessionManager.getImmobilizedVehicleList(), type);

            if (mobilizedDevices.size() > 0) {
                numberOfVehiclesBadge.setVisibility(View.VISIBLE);
                if (mobilizedDevices.size() <= 10) {
                    numberOfVehiclesBadge.setText(String.valueOf(mobilizedDevices.size()));
                } else {
                    numberOfVehiclesBadge.setText("10+");
                }
            }
        } else {
            numberOfVehiclesBadge.setVisibility(View.GONE);
        }

    }

    /**
     * Serves exactly two pages, 0 and 1, from the outer fragment's fields; any other position
     * yields null.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        /**
         * Holds the fragments that currently exist, keyed by page position; entries are added in
         * instantiateItem and removed in destroyItem.
         */
        private SparseArray<Fragment> registeredFragments = new SparseArray<>();

        MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                fragment = mMobilizedVehicleFragment;
            }
            if (position == 1) {
                fragment = mImmobilizedVehicleFragment;
            }
            return fragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The superclass may hand back a fragment the fragment manager already holds instead
            // of calling getItem, so the returned instance is the one recorded.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }
    }

    /**
     * The tabs are restyled before the page changes, so the header and the visible page stay in
     * step.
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
     * The selected tab gets a green background and white text, and the other tab a white
     * background and red text; the corner drawables keep the left/right shapes.
     */
    private void uiChangesForMobilizedVehicles() {
        mMobilizedVehicleText.setBackgroundResource(R.drawable.rounded_left_corner_green_bg);
        mMobilizedVehicleText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        mImmobilizedVehicleText.setBackgroundResource(R.drawable.rounded_right_corner_white_bg);
        mImmobilizedVehicleText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.mosfetRed, null));
    }

    private void uiChangesForImmobilizedVehicles() {
        mImmobilizedVehicleText.setBackgroundResource(R.drawable.rounded_right_corner_green_bg);
        mImmobilizedVehicleText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        mMobilizedVehicleText.setBackgroundResource(R.drawable.rounded_left_corner_white_bg);
        mMobilizedVehicleText.setTextColor(ResourcesCompat.getColor(getResources(), R.color.mosfetRed, null));
    }

    /**
     * The message is the failure text, a space, the event's value, a comma, then the hint to act
     * on that vehicle separately.
     */
    private void askToMobilizeSeparately(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle(getString(R.string.alert_title_mobilize_failure))
                .setMessage(getString(R.string.alert_message_failed_to_mobilize) + " " + message + ", " + getString(R.string.alert_msg_mobilize_separately))
                .setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Mirrors askToMobilizeSeparately with the immobilize strings; OK or a cancel just dismisses
     * the dialog.
     */
    private void askToImmobilizeSeparately(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle(getString(R.string.alert_title_immobilize_failure))
                .setMessage(getString(R.string.alert_message_failed_to_immobilize) + " " + message + ", " + getString(R.string.alert_msg_immobilize_separately))
                .setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    private void getImmobilizedAndParkingModeDevices() {

        // A non-cancelable progress dialog blocks the screen until one of the callbacks below
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        progressDialog.show();
        // Final so that onTokenRefresh can resend the same request body after it saves a new
        // token.
        final HashMap<String, Object> combinedDevicesMap = new HashMap<>();
        combinedDevicesMap.put("user_id", mSessionManager.getUserId());
        RcRequestManager.getInstance().getDevPosCombinedData(mSessionManager.getBearerToken(), combinedDevicesMap, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseValue) {
                try {
                    String responseData = responseValue.string();
                    JSONObject mainJsonObject = new JSONObject(responseData);
                    // optJSONObject returns null when "data" is missing, so keys() then throws,
                    // and the catch reports this as onFailure(0).
                    JSONObject jsonObject1 = mainJsonObject.optJSONObject("data");
                    Iterator<String> iterator = jsonObject1.keys();

                    Gson gson = new Gson();
                    Type type = new TypeToken<Collection<Integer>>() {
                    }.getType();
                    // Merging starts from the locally stored ids; Gson returns null for an empty
                    // stored string, which becomes an empty list.
                    ArrayList<Integer> immobilizedDevices = gson.fromJson(mSessionManager.getImmobilizedVehicleList(), type);
                    if (immobilizedDevices == null) {
                        immobilizedDevices = new ArrayList<>();
                    }
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Only object values under "data" are read as vehicles; other values are
                        // skipped.
                        if (jsonObject1.opt(key) instanceof JSONObject) {
                            JSONObject mainObject = jsonObject1.optJSONObject(key);
                            Gson mainGson = new Gson();
                            String response = mainObject.toString();
                            CombinedDataResponsePojo mainResponse = mainGson.fromJson(response, CombinedDataResponsePojo.class);
                            // Owl mode "on", compared case-insensitively, adds the id if it is
                            // absent; null or any other value removes it. Ids the server does not
                            // mention stay as they were.
                            if (mainResponse.getOwlMode() != null && mainResponse.getOwlMode().toLowerCase().equals("on")) {

                                if (!immobilizedDevices.contains(mainResponse.getId())) {

                                    immobilizedDevices.add(mainResponse.getId());
                                }
                            } else {
                                if (immobilizedDevices.contains(mainResponse.getId())) {
                                    // remove by value, not by index
                                    immobilizedDevices.remove(Integer.valueOf(mainResponse.getId()));
                                }
                            }
                        }
                    }
                    // Example: stored [3,7], with the server reporting 3 on, 7 off and 9 on, gives
                    // [3,9], saved as JSON with spy mode on; an empty result saves "" and turns
                    // spy mode off.
                    if (immobilizedDevices.size() > 0) {
                        mSessionManager.setSpyModeState(true);
                        mSessionManager.setImmobilizedVehicleList(gson.toJson(immobilizedDevices));
                    } else {
                        mSessionManager.setSpyModeState(false);
                        mSessionManager.setImmobilizedVehicleList("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or I/O error takes the failure path with code 0; the return stops
                    // the success UI from running as well.
                    onFailure(0);
                    return;
                }
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            // The dialog is dismissed only while the activity still exists, since
                            // dismissing after it is destroyed can throw.
                            if (!((Activity) mContext).isDestroyed()) {
                                progressDialog.dismiss();
                            }
                        }
                        Toast.makeText(mContext, "Successfully synced", Toast.LENGTH_SHORT).show();
                        // The page, animation and badge all follow the spy state saved just above,
                        // and both page lists reload from the new stored list.
                        if (mSessionManager.getSpyModeState()) {
                            anim.start();
                            setUpViewForImmobilizedVehicles();
                        } else {
                            anim.stop();
                            setUpViewForMobilizedVehicles();
                        }
                        updateImmobilizeBadge();
                        mImmobilizedVehicleFragment.updateVehicleListAdapter();
                        mMobilizedVehicleFragment.updateVehicleListAdapter();
                    }
                };
                // The UI updates are posted to the main thread through the fragment's activity.
                ThreadHelper.run(true, getActivity(), runnable);
            }

            @Override
            public void onFailure(int errorCode) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            if (!((Activity) mContext).isDestroyed()) {
                                progressDialog.dismiss();
                            }
                        }
                        // Every failure shows the same toast; the error code is not inspected.
                        Toast.makeText(mContext, "Unable to sync.", Toast.LENGTH_SHORT).show();
                    }
                };
                ThreadHelper.run(true, getActivity(), runnable);
            }

            @Override
            public void onTokenRefresh(String newAccessToken) {
                // A token containing "unauthorized_user" logs the user out; otherwise it is saved
                // and the same request is resent with this callback, so the open progress dialog
                // is still handled.
                if (newAccessToken.contains("unauthorized_user"))
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                else {
                    mSessionManager.saveBearerToken(newAccessToken);
                    RcRequestManager.getInstance().getDevPosCombinedData(mSessionManager.getBearerToken(), combinedDevicesMap, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                }
            }
        });
    }
}
