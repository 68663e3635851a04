/*
 * Shows the user's vehicles on a two-page pager, page 0 mobilized and page 1 immobilized, with two
 * tabs and a badge counting immobilized vehicles. SessionManager holds the shared state: a
 * spy-mode flag that picks the page and gates the badge, and a JSON list of immobilized vehicle
 * ids that the badge counts. The sync button fetches combined device data, rebuilds that flag and
 * list, then moves the pager and refreshes both fragments. EventBus events switch pages, record
 * connectivity, show failure dialogs or leave the screen, and the Bluetooth row passes password,
 * location-permission and GPS checks before opening a Bluetooth screen.
 */
package in.talvivio.bolt.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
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
import in.talvivio.bolt.boltPojos.CombinedDataResponsePojo;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.eventBus.SwitchFragmentEvent;
import in.talvivio.bolt.eventBus.TaskToOwlActivity;
import in.talvivio.bolt.fragments.BoltImmobilizedVehicleFragment;
import in.talvivio.bolt.fragments.BoltMobilizedVehicleFragment;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.NonSwipeableViewPager;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.receivers.NetworkReceiver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import me.aflak.bluetooth.utils.ThreadHelper;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BoltImmobilizeActivity extends AppCompatActivity {

    /**
     * These bound views are filled by ButterKnife.bind in onCreate, so they are null before it
     * runs.
     */
    @BindView(R.id.viewpager_immobilize)
    NonSwipeableViewPager mViewPager;

    @BindView(R.id.text_mobilizedVehicles)
    TextView mMobilizedVehicleText;

    @BindView(R.id.text_immobilizedVehicles)
    TextView mImmobilizedVehicleText;

    @BindView(R.id.text_immobilizedVehiclesBadge)
    TextView numberOfVehiclesBadge;

    @BindView(R.id.layout_Bluetooth)
    LinearLayout layout_bluetooth;

    @BindView(R.id.img_immobilizeIcon)
    ImageView immobilizeIcon;

    private SessionManager mSessionManager;

    /**
     * Created in onCreate, but MyAdapter.instantiateItem overwrites it with the fragment instance
     * the pager actually shows, so list refreshes reach the live page.
     */
    private BoltImmobilizedVehicleFragment mImmobilizedVehicleFragment;

    private BoltMobilizedVehicleFragment mMobilizedVehicleFragment;

    /**
     * Recreated in each onStart and unregistered in onStop; the two calls must stay paired,
     * because unregistering a receiver that is not registered throws.
     */
    private NetworkReceiver networkReceiver;

    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult to resume the
     * Bluetooth flow.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views are bound before use, SessionManager is fetched before
        // updateImmbilizeBadge reads it, and both fragments exist before the adapter, whose
        // getItem returns these instances.
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.new_activity_immobilize);
        ButterKnife.bind(BoltImmobilizeActivity.this);
        mSessionManager = SessionManager.getInstance(BoltImmobilizeActivity.this);

        mMobilizedVehicleFragment = new BoltMobilizedVehicleFragment();
        mImmobilizedVehicleFragment = new BoltImmobilizedVehicleFragment();
        FragmentManager fm = getSupportFragmentManager();
        MyAdapter adapterViewPager = new MyAdapter(fm);
        mViewPager.setAdapter(adapterViewPager);
        updateImmbilizeBadge();

        // A specific app name swaps in a different immobilize icon; the app name resource string
        // decides branding in several places in this class.
        if(getString(R.string.app_name).equals("Watchdog GPS")){
            immobilizeIcon.setImageResource(R.drawable.ic_immobilize_watchdog);
        }

        // The stored spy-mode flag picks the starting page: when it is on, the immobilized page
        // opens; when it is off, the mobilized page opens and the badge is hidden.
        if (mSessionManager.getSpyModeState()) {
            setUpViewForImmobilizedVehicles();
        } else {
            setUpViewForMobilizedVehicles();
            numberOfVehiclesBadge.setVisibility(View.GONE);
        }

        // The Bluetooth row is shown only when BoltCommonMethods reports the feature for this app
        // name.
        if (BoltCommonMethods.isBluetoothFeatureAvailable(getString(R.string.app_name))){
            layout_bluetooth.setVisibility(View.VISIBLE);
        }else{
            layout_bluetooth.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.img_setSpeedBack)
    void onClickGoBack() {
        moveToMainActivity();
    }

    @OnClick(R.id.text_syncVehicleData)
    void onClickRefreshImmobilizeMode() {
        // Reads the connectivity flag kept current by the InternetStatus handler; when offline it
        // only shows a toast and sends no request.
        if (mSessionManager.isInternetAvailable()) {
            getImmobilizedDevices();
        } else {
            Toast.makeText(this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tab taps switch the page and rebuild that fragment's list from stored state; no network call
     * is made.
     */
    @OnClick(R.id.text_mobilizedVehicles)
    public void onClickMobilizedVehicles() {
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
        // The isRegistered guards stop repeated start/stop cycles from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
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

    @Subscribe
    public void onEvent(Integer event) {
        onEvent(event.intValue());
    }

    @Subscribe
    public void onEvent(int event) {
        // Only MOVE_TO_MAIN_ACTIVITY is acted on; other integer values are ignored.
        if (event == MyConstants.MOVE_TO_MAIN_ACTIVITY)
            moveToMainActivity();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskToOwlActivity event) {
        // The event's value is the vehicle name shown in the failure dialog; other event codes
        // fall through the switch with no action.
        int value = event.getEvent();
        switch (value) {
            case MyConstants.OWL_MODE_OFF_REQUEST_EVENT:
                askToMobilizeSeparately(event.getValue());
                break;

            case MyConstants.OWL_MODE_ON_REQUEST_EVENT:
                askToImmobilizeSeparately(event.getValue());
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchFragmentEvent event) {
        // The badge is refreshed before and after the page change; only SWITCH_TO_MOBILIZE and
        // SWITCH_TO_IMMOBILIZE move the pager and refresh a list.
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
     * Parses the stored id list from JSON and shows its size, capped for display: 3 ids show "3",
     * 10 show "10", and 12 show "10+". When spy mode is off, the badge is hidden.
     */
    private void updateImmbilizeBadge() {
        if (mSessionManager.getSpyModeState()) {
            Type listType = new TypeToken<Collection<Integer>>() {
            }.getType();
            ArrayList<Integer> arrayList = new Gson().fromJson(mSessionManager.getImmobilizedVehicleList(), listType);
            if (arrayList.size() > 0) {
                numberOfVehiclesBadge.setVisibility(View.VISIBLE);
                if (arrayList.size() <= 10)
                    numberOfVehiclesBadge.setText(String.valueOf(arrayList.size()));
                else
                    numberOfVehiclesBadge.setText("10+");
            }
        } else {
            numberOfVehiclesBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Pager adapter with exactly two fixed pages, 0 mobilized and 1 immobilized; every
     * setCurrentItem call in this class depends on this order.
     */
    private class MyAdapter extends FragmentStatePagerAdapter {
        /**
         * Tracks the fragment attached at each position; entries are dropped in destroyItem.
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
            // Returns the fragments built in onCreate; a position other than 0 or 1 would give
            // null, but getCount never allows one.
            Fragment fragment = null;
            if (position == 0) {
                fragment = mMobilizedVehicleFragment;
            }
            if (position == 1) {
                fragment = mImmobilizedVehicleFragment;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem may return a fragment the FragmentManager already holds, such
            // as one restored after recreation, rather than the one getItem made; copying it into
            // the activity fields keeps updateVehicleListAdapter calls aimed at the displayed
            // instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            if (position == 0) {
                mMobilizedVehicleFragment = (BoltMobilizedVehicleFragment) fragment;
            } else if (position == 1) {
                mImmobilizedVehicleFragment = (BoltImmobilizedVehicleFragment) fragment;
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Styles the tabs and then moves the pager, so the page and the tab highlight stay in step.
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
     * The selected tab gets the green background and white text; the other tab gets a white
     * background, with its text colour chosen by app name.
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
     * Informational only: the single OK button just dismisses the dialog, and the vehicle name is
     * placed between two message strings.
     */
    private void askToMobilizeSeparately(String vehicleName) {
        AlertDialog alert = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(getString(R.string.alert_title_mobilize_failure))
                .setMessage(getString(R.string.alert_message_failed_to_mobilize) + " " + vehicleName + ", " + getString(R.string.alert_msg_mobilize_separately))
                .setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alert.show();
    }

    private void askToImmobilizeSeparately(String vehicleName) {
        // Same dialog as askToMobilizeSeparately, with the immobilize-failure strings.
        AlertDialog alert = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(getString(R.string.alert_title_immobilize_failure))
                .setMessage(getString(R.string.alert_message_failed_to_immobilize) + " " + vehicleName + ", " + getString(R.string.alert_msg_immobilize_separately))
                .setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alert.show();
    }

    private void moveToMainActivity() {
        // Finishes this screen, then launches the main activity with extras telling it to open the
        // "bolt_tools" section without showing progress; FLAG_ACTIVITY_NEW_TASK is set on the
        // intent.
        finish();
        Intent mainActivity = new Intent(BoltImmobilizeActivity.this, BoltMainActivity.class);
        mainActivity.putExtra("fragmentFlag", "bolt_tools");
        mainActivity.putExtra("showProgress", false);
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainActivity);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getImmobilizedDevices() {
        // Shows a non-cancelable progress dialog, then posts the user id to getDevPosCombinedData.
        // Success, parse failure and onFailure each dismiss it; onTokenRefresh either logs the
        // user out or repeats the request with this same callback, so the dialog stays up until
        // the retry's outcome.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        progressDialog.show();

        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", mSessionManager.getUserId());
        RcRequestManager.getInstance().getDevPosCombinedData(mSessionManager.getBearerToken(),
                map, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager),
                new RequestCallBack<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody t) {
                        try {
                            // Any failure while reading or parsing lands in the catch, including a
                            // response with no "data" object, where object.keys() fails. The catch
                            // reports "Unable to sync." and returns before the success step.
                            String data = t.string();
                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject object = jsonObject.optJSONObject("data");
                            Iterator<String> jsonKeys = object.keys();
                            Gson gson = new Gson();
                            new TypeToken<Collection<Integer>>() {
                            }.getType();
                            ArrayList<Integer> immobilizedVehicleList = new ArrayList<>();
                            // Each key under "data" is one device, and values that are not JSON
                            // objects are skipped; the list is rebuilt from empty on every sync.
                            while (jsonKeys.hasNext()) {
                                String key = jsonKeys.next();
                                Object obj = object.opt(key);
                                if (obj instanceof JSONObject) {
                                    JSONObject object1 = object.optJSONObject(key);
                                    Gson gson1 = new Gson();
                                    CombinedDataResponsePojo pojo = gson1.fromJson(object1.toString(), CombinedDataResponsePojo.class);
                                    // Example: the devices {id 5, owl mode "ON"}, {id 7, "off"}
                                    // and {id 9, "on" but expired} give [5]. Id 5 is added once
                                    // regardless of case, 7 is never added, and 9 is removed by
                                    // the expiry check.
                                    if (pojo.getOwlMode() != null && pojo.getOwlMode().toLowerCase().equals("on")) {
                                        if (!immobilizedVehicleList.contains(pojo.getId()))
                                            immobilizedVehicleList.add(pojo.getId());
                                    } else {
                                        if (immobilizedVehicleList.contains(pojo.getId())) {
                                            // Integer.valueOf makes remove match by value; passing
                                            // the int would remove by index instead.
                                            immobilizedVehicleList.remove(Integer.valueOf(pojo.getId()));
                                        }
                                    }
                                    // Expiry from RealmManager overrides the owl mode, so an
                                    // expired device is never kept in the list.
                                    if (RealmManager.getInstance().isDeviceExpired(pojo.getId())) {
                                        if (immobilizedVehicleList.contains(pojo.getId())) {
                                            immobilizedVehicleList.remove(Integer.valueOf(pojo.getId()));
                                        }
                                    }
                                }
                            }

                            // A non-empty list turns spy mode on and stores the ids as JSON, for
                            // example "[5]"; an empty list turns spy mode off and clears the
                            // stored list.
                            if (immobilizedVehicleList.size() > 0) {
                                mSessionManager.setSpyModeState(true);
                                String tempJson = gson.toJson(immobilizedVehicleList);
                                mSessionManager.setImmobilizedVehicleList(tempJson);
                            } else {
                                mSessionManager.setSpyModeState(false);
                                mSessionManager.setImmobilizedVehicleList("");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ThreadHelper.run(true, BoltImmobilizeActivity.this, new Runnable() {
                                @Override
                                public void run() {
                                    // Dismisses only while the dialog is showing and the activity
                                    // is not destroyed, so a screen that has already closed is
                                    // left alone.
                                    if (progressDialog.isShowing() && !isDestroyed()) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(BoltImmobilizeActivity.this, "Unable to sync.", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }

                        // Runs only when parsing completed, so the page switch, the list refresh
                        // and the "Synced successfully." toast follow a parsed response.
                        ThreadHelper.run(true, BoltImmobilizeActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                // The page follows the spy-mode flag just saved; both fragments
                                // are refreshed because a sync can move vehicles between them.
                                if (mSessionManager.getSpyModeState()) {
                                    mViewPager.setCurrentItem(1);
                                    uiChangesForImmobilizedVehicles();
                                } else {
                                    mViewPager.setCurrentItem(0);
                                    uiChangesForMobilizedVehicles();
                                }
                                updateImmbilizeBadge();
                                mImmobilizedVehicleFragment.updateVehicleListAdapter();
                                mMobilizedVehicleFragment.updateVehicleListAdapter();
                                if (progressDialog.isShowing() && !isDestroyed()) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(BoltImmobilizeActivity.this, "Synced successfully.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        ThreadHelper.run(true, BoltImmobilizeActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog.isShowing() && !isDestroyed()) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(BoltImmobilizeActivity.this, "Unable to sync.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onTokenRefresh(String newBearerToken) {
                        // A refreshed token containing "unauthorized_user" logs the user out.
                        // Otherwise the new token is saved and the request is sent again with this
                        // callback, so its success and failure handling apply to the retry.
                        if (newBearerToken.contains("unauthorized_user")) {
                            BoltCommonMethods.logoutUnauthorizedUser(BoltImmobilizeActivity.this);
                        } else {
                            mSessionManager.saveBearerToken(newBearerToken);
                            RcRequestManager.getInstance().getDevPosCombinedData(mSessionManager.getBearerToken(), map,
                                    BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                        }
                    }
                });
    }

    @OnClick(R.id.layout_Bluetooth)
    public void layout_Bluetooth() {

        // When an immobilize password is enabled, the Bluetooth flow starts only after the prompt
        // accepts it.
        if (mSessionManager.isImmobilisePasswordEnabled()) {
            showEnableDisablePasswordPromt();
        } else {
            bluetoothImmobilizeFunction();
        }
    }

    private void showEnableDisablePasswordPromt() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_password_prompt);
        // Back and outside touches cannot close the dialog; only Cancel or a correct password
        // closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        AppCompatEditText passwordPrompt = dialog.findViewById(R.id.edt_passwordPrompt);
        TextView title = dialog.findViewById(R.id.text_passwordPromptTitle);
        TextView message = dialog.findViewById(R.id.text_passwordPromptMessage);
        TextView cancel = dialog.findViewById(R.id.text_cancelPasswordPrompt);
        TextView ok = dialog.findViewById(R.id.text_okPasswordPrompt);

        cancel.setOnClickListener(v -> dialog.dismiss());

        ok.setOnClickListener(v -> {
            // Compares the stored password with the trimmed input; a mismatch leaves the dialog
            // open and shows a toast.
            if (mSessionManager.getPassword().equals(passwordPrompt.getText().toString().trim())) {
                dialog.dismiss();
                bluetoothImmobilizeFunction();

            } else {
                Toast.makeText(this, "Please enter a valid password.", Toast.LENGTH_SHORT).show();
            }

        });
        dialog.show();
    }

    private void bluetoothImmobilizeFunction() {
        // Step one of a chain. Without fine-location permission, a request is made and answered in
        // onRequestPermissionsResult. With permission but GPS off, location settings open and
        // onActivityResult resumes the flow. With both in place, a Bluetooth screen opens.
        ArrayList<String> permissions = new ArrayList<>();
        int hasPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), REQUEST_CODE_PERMISSION_LOCATION);
        } else {
            if (!checkGPSIsOpen()) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
            } else {
                // Two specific app names use ClassicBluetoothActivity and all other app names use
                // BluetoothScanActivity; the same choice is repeated in the two callbacks below.
                if (getResources().getString(R.string.app_name).equals("Gotrack") || getResources().getString(R.string.app_name).equals("DCTRACK")) {
                    startActivity(new Intent(this, ClassicBluetoothActivity.class));
                } else {
                    startActivity(new Intent(this, BluetoothScanActivity.class));
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Pairs each result with its permission by index and continues only when fine location was
        // granted; a denial ends the flow with no message.
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (!checkGPSIsOpen()) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                        } else {
                            if (getResources().getString(R.string.app_name).equals("Gotrack") || getResources().getString(R.string.app_name).equals("DCTRACK")) {
                                startActivity(new Intent(this, ClassicBluetoothActivity.class));
                            } else {
                                startActivity(new Intent(this, BluetoothScanActivity.class));
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as GPS off.
        if (locationManager == null)
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored and GPS state is checked again directly; if GPS is still off,
        // nothing further happens.
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            if (checkGPSIsOpen()) {
                if (getResources().getString(R.string.app_name).equals("Gotrack") || getResources().getString(R.string.app_name).equals("DCTRACK")) {
                    startActivity(new Intent(this, ClassicBluetoothActivity.class));
                } else {
                    startActivity(new Intent(this, BluetoothScanActivity.class));
                }
            }
        }
    }

}
