package in.talvivio.bolt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatMessage;
import com.freshchat.consumer.sdk.FreshchatNotificationConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.reflect.TypeToken;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltTokenpojo;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.eventBus.ParkinModeBadgeEvent;
import in.talvivio.bolt.eventBus.ParkingModeEvent;
import in.talvivio.bolt.eventBus.SetUpMapEvent;
import in.talvivio.bolt.eventBus.SyncImmobilizeAndParkingVehicles;
import in.talvivio.bolt.eventBus.UpdateExtraFieldEvent;
import in.talvivio.bolt.eventBus.UpdatePlaybackEvent;
import in.talvivio.bolt.fragments.BoltImmobilizeFragment;
import in.talvivio.bolt.fragments.BoltMapFragment;
import in.talvivio.bolt.fragments.BoltNotificationFragment;
import in.talvivio.bolt.fragments.BoltParkingModeFragment;
import in.talvivio.bolt.fragments.BoltToolsFragment;
import in.talvivio.bolt.fragments.MaxxLinkToolFragment;
import in.talvivio.bolt.fragments.POIFunctions;
import in.talvivio.bolt.fragments.VehicleListFragment;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.BoltMarkerFirebaseHandler;
import in.talvivio.bolt.helper.CountDownTimer;
import in.talvivio.bolt.helper.JWTUtils;
import in.talvivio.bolt.helper.MediaPlayerVibrator;
import in.talvivio.bolt.interfaces.APIRequestDelegate;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.interfaces.CheckAppVesionDelegate;
import in.talvivio.bolt.interfaces.FragmentSwitchInterface;
import in.talvivio.bolt.interfaces.RealmDataUpdatedDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.CheckAppVersionTask;
import in.talvivio.bolt.networks.GetDevicePositionCombinedTask;
import in.talvivio.bolt.networks.GetDevicesTask;
import in.talvivio.bolt.networks.GetParkingDevicesDataAsync;
import in.talvivio.bolt.networks.GetParkingModeAdditionalSettingsTask;
import in.talvivio.bolt.networks.GetSingleDevPosCombinedTask;
import in.talvivio.bolt.networks.SendLoadUnloadTask;
import in.talvivio.bolt.networks.SendMarkerToServer;
import in.talvivio.bolt.networks.SocketConnection;
import in.talvivio.bolt.networks.TurnOffNotificationTask;
import in.talvivio.bolt.networks.UserConfigRequestTask;
import in.talvivio.bolt.networks.UserListDataExtractTask;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.TraccarRetrofitClient;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import me.aflak.bluetooth.utils.ThreadHelper;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The visible tab lives in two places that must change together: which tagged fragment the
 * fragment manager has attached, and the icon, background and text colors that the updateUi
 * methods set on the tab bar.
 */
public class BoltMainActivity extends AppCompatActivity implements FragmentSwitchInterface {

    /**
     * Static, so it is shared by every instance of this activity and outlives any one of them;
     * onCreate sets it back to true on each creation.
     */
    public static boolean shouldClearMap = true;
    /**
     * These tags register the five fragments in onCreate. setCurrentFragment and onBackPressed
     * find fragments again through them, so each tag must match an added fragment or
     * findFragmentByTag returns null.
     */
    private static final String TAG_MAP = "map";
    private static final String TAG_ADD_VIEW_VEHICLE = "add_vehicle";
    private static final String TAG_BOLT_TOOLS = "bolt_tools";
    private static final String TAG_NOTIFICATIONS = "notification";
    private static final String TAG_PARKING_MODE = "parking_mode";
    /**
     * ButterKnife fills these views in bind(). They are null until then, so onCreate binds right
     * after setContentView and before any view is touched.
     */
    @BindView(R.id.layout_mainLinear)
    LinearLayout layout_mainFrame;
    @BindView(R.id.img_addOrViewVehiclePage)
    AppCompatImageView addVehicleImage;
    @BindView(R.id.img_boltToolsPage)
    AppCompatImageView boltToolsImage;
    @BindView(R.id.img_notificationPage)
    AppCompatImageView notificationImage;
    @BindView(R.id.img_mapPage)
    AppCompatImageView mapImage;
    @BindView(R.id.img_parkingModeMain)
    AppCompatImageView parkingImage;
    @BindView(R.id.layout_mainTapBar)
    LinearLayout tapBarLayout;
    @BindView(R.id.layout_tracking)
    LinearLayout trackingLayout;
    @BindView(R.id.layout_vehicles)
    LinearLayout vehicleLayout;
    @BindView(R.id.layout_notifications)
    LinearLayout notificationsLayout;
    @BindView(R.id.layout_parkingMode)
    LinearLayout parkingLayout;
    @BindView(R.id.layout_boltTools)
    LinearLayout toolsLayout;
    @BindView(R.id.text_vehicles)
    TextView textVehicles;
    @BindView(R.id.text_notifications)
    TextView textNotifications;
    @BindView(R.id.text_tracking)
    TextView textTracking;
    @BindView(R.id.text_parkingModeMain)
    TextView textParking;
    @BindView(R.id.text_boltTools)
    TextView textBoltTools;
    private BoltMapFragment fragment_map;
    /**
     * Activity-wide progress dialog for the device list fetch, opened and closed by showProgress
     * and hideProgress. getImmobilizedAndParkingModeDevices uses its own local dialog instead.
     */
    private ProgressDialog progressDialog;
    private SessionManager mSessionManager;
    /**
     * Read from the intent in onCreate. startTimerForProgress clears it after the first use, so
     * only the first device fetch can show the blocking progress dialog.
     */
    private boolean showProgress;
    private Snackbar snackbar;
    /**
     * True once the indefinite no-internet snackbar has been shown. It lets the reconnect path
     * dismiss that snackbar and show the short confirmation once per outage.
     */
    private boolean snackBarCheck = false;
    /**
     * The tab shown at launch. It starts as the map, may be replaced by the saved screen choice
     * and then by the fragmentFlag intent extra; the extra is read last, so it wins.
     */
    private String selectedFragmentTag = TAG_MAP;
    /**
     * Set in onCreate. Every tab switch and every icon check that depends on visibility reads
     * fragments back through this manager by tag.
     */
    private FragmentManager fragmentManager;
    AudioManager am;
    int music_volume_level;
    /**
     * Taken from the showDashboard extra. When set, back opens the dashboard activity instead of
     * the exit flow, and onCreate skips the vehicle-state reset.
     */
    private boolean shouldShowDash;
    Handler timerHandler = new Handler();
    /**
     * Polls combined positions for all devices. Each run starts the task and re-posts itself in
     * finally 30 000 ms later, so the loop keeps going even if starting the task throws; it stops
     * only through removeCallbacks in onPause or in the device fetch callback.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                new GetDevicePositionCombinedTask(BoltMainActivity.this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                timerHandler.postDelayed(this, TimeUnit.SECONDS.toMillis(30));
            }
        }
    };
    Handler singleDeviceHandler = new Handler();
    /**
     * Polls the single selected device. After each run it re-posts itself 10 000 ms later only
     * while the selected list still has exactly one entry, so selecting a second device ends the
     * loop on its next run.
     */
    Runnable singleDeviceRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                new GetSingleDevPosCombinedTask(BoltMainActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
                    singleDeviceHandler.postDelayed(this, TimeUnit.SECONDS.toMillis(10));
                } else {
                    singleDeviceHandler.removeCallbacks(this);
                }
            }
        }
    };
    /**
     * Kept so a new priority alert can dismiss the one still showing before it replaces it.
     */
    private Dialog priorityDialog;
    private boolean isFirstTime;
    /**
     * Kept so a new promotion can dismiss the one still showing before it replaces it.
     */
    private Dialog promotionDialog;
    /**
     * Handles the "INTENT_FILTER" broadcast while the activity is started. A pending priority
     * alert type is checked before a pending promotion, so at most one of the two dialogs opens
     * per broadcast.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!mSessionManager.getNewNotificationType().equals("")) {
                showPowerCutAlert();
            } else if (mSessionManager.isPromotionTypeNotificationReceived()) {
                showPromotionAlertDialog();
            }
        }
    };
    /**
     * The offline retry dialog. Its isShowing check stops a second copy from opening over the
     * first.
     */
    private AlertDialog alertDialog;
    /**
     * Both subscription dialogs are held so checkSubscriptionAndShowDialog can close open ones
     * before it builds fresh ones.
     */
    private Dialog expiredDialog;
    private Dialog aboutToExpireDialog;
    private NetworkReceiver networkReceiver;
    /**
     * Either "map_view" or "vehicle_view". switchFragment toggles it, and the map tab button uses
     * it to pick which of the two fragments to attach.
     */
    private String firstTab = "map_view";
    /**
     * The last owl animation started. It is kept so a later icon update can stop it once the
     * immobilized list is empty.
     */
    private AnimationDrawable animationDrawable;
    /**
     * The only request code onActivityResult passes on to the map fragment.
     */
    private static final int REQUEST_LOCATION = 1000;
    private Context context;

    /**
     * Builds the screen in a fixed order: session state and the saved tab, the low-volume warning,
     * the progress dialog and snackbar, all five fragments in one transaction, receivers and the
     * push token, and then the network work, which runs only when the session says internet is
     * available.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_main);
        ButterKnife.bind(this);
        // Renames the parking tab label for one build, matched by exact app_name.
        if (getString(R.string.app_name).equals("Watchdog GPS"))textParking.setText("Watch Mode");
        BoltMarkerFirebaseHandler.getInstance(this).autheriseUser();
        BoltMarkerFirebaseHandler.getInstance(this).clearInstance();
        shouldClearMap = true;
        mSessionManager = SessionManager.getInstance(this);
        mSessionManager.setSelectedDeviceId(0);
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // matches treats its argument as a regular expression. These plain names match only the
        // exact string, and any other saved value leaves the map tab in place.
        if (mSessionManager.getFragmentSelected().matches("VEHICLE_SCREEN")) {
            selectedFragmentTag = TAG_ADD_VIEW_VEHICLE;
        } else if (mSessionManager.getFragmentSelected().matches("MAP_SCREEN")) {
            selectedFragmentTag = TAG_MAP;
        }

        // getSystemService can return null, hence the check before reading the volume.
        if (am != null) {
            music_volume_level = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The warning applies only at music volume 5 or below. The dialog is always built in
            // that case but shown only while getLowVolumeVisibility is false, and the shown flag
            // is saved just before show.
            if (music_volume_level <= 5) {
                final Dialog dialog = new Dialog(BoltMainActivity.this);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_alert_volume_low_popup);
                dialog.setCanceledOnTouchOutside(true);
                dialog.findViewById(R.id.btn_dismissVolumeAlert).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                if (!mSessionManager.getLowVolumeVisibility()) {
                    mSessionManager.saveLowVolumeAlertShown(true);
                    dialog.show();
                }
            }
        }
        // Sends this device's push token and details to the backend only when the notification
        // choice is on.
        if (mSessionManager.getNotificationChoice())sendDeviceDetails();

        showProgress = getIntent().getBooleanExtra("showProgress", false);
        shouldShowDash = getIntent().getBooleanExtra("showDashboard", false);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait));
        // Unless the activity was opened for the dashboard, the vehicle state selection is reset
        // to 1 whenever the selected list does not hold exactly one device, so for zero or two or
        // more.
        if (!shouldShowDash && mSessionManager.getSelectedDeviceIdList().size() != 1) {
            mSessionManager.setVehicleStateSelected(1);
        }
        // Built once and reused by every offline event. The indefinite length keeps it up until
        // the X action or the reconnect path dismisses it.
        snackbar = Snackbar
                .make(layout_mainFrame, getString(R.string.snackbar_msg_no_internet), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("X", v -> {
            snackbar.dismiss();
        });
        // White action text, the same color the other snackbars here use.
        snackbar.setActionTextColor(Color.parseColor("#FFFFFF"));
        // An explicit fragmentFlag overrides the saved screen choice. It selects a tab only if it
        // equals one of the TAG_ values the switch below handles; any other value falls through to
        // the map.
        if (getIntent().getStringExtra("fragmentFlag") != null) {
            selectedFragmentTag = getIntent().getStringExtra("fragmentFlag");
        }

        fragmentManager = getSupportFragmentManager();
        // Kept as a field because onActivityResult, the map event handler and onBackPressed call
        // the map fragment directly. The other fragments are reached only through their tags.
        fragment_map = new BoltMapFragment();
        Fragment fragment_add_vehicle = new VehicleListFragment();
        Fragment boltToolsFrag = new BoltToolsFragment();
        MaxxLinkToolFragment maxxLinkToolFragment = new MaxxLinkToolFragment();
        Fragment fragment_notifications = new BoltNotificationFragment();
        Fragment fragment_watch_mode;
        // For one app_name the parking tab hosts the immobilize fragment instead. Either fragment
        // is registered under TAG_PARKING_MODE, so tab switching treats them alike.
        fragment_watch_mode = new BoltParkingModeFragment();
        if (getResources().getString(R.string.app_name).equals("findMe Plus")) {
            fragment_watch_mode = new BoltImmobilizeFragment();
        }
        // All five fragments are added in one transaction, and all but the chosen one are then
        // detached. Each stays in the manager and can be found by tag, but only the attached one
        // has a view.
        FragmentTransaction mainFrag = fragmentManager.beginTransaction();
        mainFrag.add(R.id.layout_mainFrame, fragment_map, TAG_MAP);
        mainFrag.add(R.id.layout_mainFrame, fragment_add_vehicle, TAG_ADD_VIEW_VEHICLE);
        // One app_name gets a different tools fragment. Both variants share TAG_BOLT_TOOLS.
        if (getString(R.string.app_name).equals("MAXXLINK")){
            mainFrag.add(R.id.layout_mainFrame, maxxLinkToolFragment, TAG_BOLT_TOOLS);
        }else {
            mainFrag.add(R.id.layout_mainFrame, boltToolsFrag, TAG_BOLT_TOOLS);
        }
        mainFrag.add(R.id.layout_mainFrame, fragment_notifications, TAG_NOTIFICATIONS);
        mainFrag.add(R.id.layout_mainFrame, fragment_watch_mode, TAG_PARKING_MODE);
        // Java matches switch cases by value, not by position, so the default branch runs only for
        // tags other than tools, vehicle and parking. That covers the map, and also notifications:
        // a fragmentFlag of "notification" opens the map tab.
        switch (selectedFragmentTag) {
            case TAG_BOLT_TOOLS:
                if (getString(R.string.app_name).equals("MAXXLINK")){
                    mainFrag.attach(maxxLinkToolFragment);
                }else {
                    mainFrag.attach(boltToolsFrag);
                }
                mainFrag.detach(fragment_map);
                mainFrag.detach(fragment_add_vehicle);
                mainFrag.detach(fragment_notifications);
                mainFrag.detach(fragment_watch_mode);
                boltToolsFrag.setMenuVisibility(true);
                updateUiForBoltTools();
                break;

            default:
                if (getString(R.string.app_name).equals("MAXXLINK")){
                    mainFrag.detach(maxxLinkToolFragment);
                }else {
                    mainFrag.detach(boltToolsFrag);
                }
                mainFrag.attach(fragment_map);
                mainFrag.detach(fragment_add_vehicle);
                mainFrag.detach(fragment_notifications);
                mainFrag.detach(fragment_watch_mode);
                updateTabForMapView();
                break;
            case TAG_ADD_VIEW_VEHICLE:
                if (getString(R.string.app_name).equals("MAXXLINK")){
                    mainFrag.detach(maxxLinkToolFragment);
                }else {
                    mainFrag.detach(boltToolsFrag);
                }
                mainFrag.attach(fragment_add_vehicle);
                mainFrag.detach(fragment_map);
                mainFrag.detach(fragment_notifications);
                mainFrag.detach(fragment_watch_mode);
                fragment_add_vehicle.setMenuVisibility(true);
                updateUiForAddViewVehicle();
                break;
            case TAG_PARKING_MODE:
                if (getString(R.string.app_name).equals("MAXXLINK")){
                    mainFrag.detach(maxxLinkToolFragment);
                }else {
                    mainFrag.detach(boltToolsFrag);
                }
                mainFrag.detach(fragment_add_vehicle);
                mainFrag.detach(fragment_map);
                mainFrag.detach(fragment_notifications);
                mainFrag.attach(fragment_watch_mode);
                fragment_add_vehicle.setMenuVisibility(true);
                updateUiForParkingMode();
                break;
        }
        // commitAllowingStateLoss lets the transaction run even after the state has been saved;
        // the cost is that the change is lost if the activity is later recreated from that saved
        // state.
        mainFrag.commitAllowingStateLoss();
        // The FIRST_TIME extra triggers the user hierarchy fetch here. It also holds the parking
        // devices fetch back until getDeviceDataRequest has loaded the device list.
        isFirstTime = getIntent().getBooleanExtra("FIRST_TIME", false);
        if (isFirstTime) {
            userHierarchyRequest();
        }
        registerInternetReceiver();
        // Passes the current Firebase push token to the Freshchat SDK once the token arrives. No
        // failure listener is attached here.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {
                Freshchat.getInstance(BoltMainActivity.this).setPushRegistrationToken(s);
            }
        });
        // The network work below is skipped when the session flag says offline. The load/unload
        // cleanup and the overlay check after this block run either way.
        if (mSessionManager.isInternetAvailable()) {
            loginRequest();
            // On a first launch this fetch runs later, from the device list callback and with a
            // progress dialog, so it is not started here as well.
            if (!isFirstTime) {
                getImmobilizedAndParkingModeDevices();
            }
            // Queued offline load/unload records are uploaded only if any exist; markers below
            // follow the same rule.
            if (RealmManager.getInstance().getUnsentLoadUnloadCount() > 0) {
                new SendLoadUnloadTask(BoltMainActivity.this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }


            POIFunctions.fetchPoiListFromServer(BoltMainActivity.this, new RealmDataUpdatedDelegate() {
                @Override
                public void realmDataUpdated() {
                }
            });
            if (RealmManager.getInstance().getUnsentMarkerCount() > 0) {
                new SendMarkerToServer(BoltMainActivity.this).executeOnExecutor(AsyncTask
                        .THREAD_POOL_EXECUTOR);
            }
            checkAppVersion();
            // User config is refreshed only if more than 24 h (86 400 000 ms) have passed since
            // the saved request time. Otherwise the buy-credits prompt is decided from the cached
            // credit string, which Long.parseLong requires to be numeric.
            if ((System.currentTimeMillis() - mSessionManager.getLastConfigRequestTime()) > TimeUnit.HOURS.toMillis(24)) {
                getUserConfig();
            } else {
                if (Long.parseLong(mSessionManager.getCallCredits()) == 0 && mSessionManager.shouldShowLowCallCreditPopup()) {
                    showBuyCreditsDialog();
                }
            }
            new GetParkingModeAdditionalSettingsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // Old load/unload rows are pruned on every creation, online or not.
        RealmManager.getInstance().deleteOldLoadUnloadData();
        // Settings.canDrawOverlays exists only from API 23, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkOverlayPermission();
        }
    }

    /**
     * Opens the system overlay-permission screen for this package when the permission is not
     * granted. The result comes back with request code 0, which onActivityResult does not pass on.
     */
    private void checkOverlayPermission() {
        try {
            if (!Settings.canDrawOverlays(BoltMainActivity.this)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getApplicationContext().getPackageName()));
                startActivityForResult(intent, 0);
            } else {
                Log.e("App", "We already have permission for it.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sessionRequest() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("email", mSessionManager.getUsername());
        values.put("password", mSessionManager.getPassword());
        String credentials = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
        TraccarRetrofitClient.getInstance().getExploreService().sessionRequest(credentials, values).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 401) {
                    if (!isDestroyed()) {
                        BoltCommonMethods.logoutUnauthorizedUser(BoltMainActivity.this);
                    }
                } else if (response.code() == 400) {
                    try {
                        if (response.errorBody().string().toLowerCase().contains("disabled")) {
                            if (!isDestroyed()) {
                                BoltCommonMethods.logoutDisabledUser(BoltMainActivity.this);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("error", "request failure");
            }
        });
    }

    /**
     * Posts the stored username and password to the auth service. On HTTP 200 it decodes the user
     * id, name and user type from the returned JWT, saves them, and then saves the token itself as
     * the bearer token. Failures and other status codes leave the session unchanged.
     */
    private void loginRequest() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("username", mSessionManager.getUsername());
        values.put("password", mSessionManager.getPassword());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.tracker.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        requestInterface.newsendLoginResponse(values).enqueue(new Callback<BoltTokenpojo>() {
            @Override
            public void onResponse(Call<BoltTokenpojo> call, Response<BoltTokenpojo> response) {
                if (response.code() == 200) {
                    try {
                        // Each JWTUtils call decodes the same token payload for a different field.
                        // A decoding exception skips the remaining saves in this block.
                        String id = JWTUtils.decoded(response.body().getToken());
                        String name = JWTUtils.decodeName(response.body().getToken());
                        String decodeUserType = JWTUtils.decodeUserType(response.body().getToken());
                        mSessionManager.setPassword(mSessionManager.getPassword());
                        mSessionManager.saveUsername(mSessionManager.getUsername());
                        mSessionManager.saveAdminLoginType(decodeUserType);
                        mSessionManager.setName(name);
                        mSessionManager.setUserId(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed outside the try, so the bearer token is saved even when decoding the
                    // payload throws.
                    mSessionManager.saveBearerToken(response.body().getToken());
                }
            }

            @Override
            public void onFailure(Call<BoltTokenpojo> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches parking and immobilized device data, then refreshes the parking tab icon on the UI
     * thread. Either callback dismisses the progress dialog if it is showing and clears
     * isFirstTime in that case.
     */
    private void getImmobilizedAndParkingModeDevices() {
        // A local dialog, separate from the progressDialog field, so hideProgress and onStop do
        // not close it. It is shown only on a first launch.
        ProgressDialog progressDialog = new ProgressDialog(BoltMainActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        if (isFirstTime) {
            progressDialog.show();
        }
        GetParkingDevicesDataAsync getParkingDevices = new GetParkingDevicesDataAsync(this, new APIRequestDelegate() {
            @Override
            public void success() {
                BoltMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing() && !isDestroyed()) {
                            progressDialog.dismiss();
                            isFirstTime = false;
                        }
                        // Icon rules: one app_name uses the owl animation, in red when the parking
                        // fragment is visible; another keeps its current icon; every other build
                        // shows the active icon when RealmManager reports parking mode on, and
                        // otherwise the inactive icon in its selected or unselected form.
                        if (getResources().getString(R.string.app_name).equals("findMe Plus")) {

                            // A parking fragment that is registered but not visible means another
                            // tab is showing. Any other case, including a missing fragment, counts
                            // as the parking tab being shown.
                            if (fragmentManager.findFragmentByTag(TAG_PARKING_MODE) != null && !fragmentManager.findFragmentByTag(TAG_PARKING_MODE).isVisible()) {
                                updateOwlModeIconForOtherFrags();
                            } else {
                                updateOwlModeIconForOwlFrag();
                            }
                        } else if (getResources().getString(R.string.app_name).equals("myTVS Disha")) {
                            // myTVS Disha keeps its current parking icon
                        } else {
                            if (RealmManager.getInstance().isParkingModeActive()) {
                                parkingImage.setImageResource(R.drawable.ic_parking_mode_active);
                            } else {
                                if (fragmentManager.findFragmentByTag(TAG_PARKING_MODE) != null && !fragmentManager.findFragmentByTag(TAG_PARKING_MODE).isVisible()) {
                                    parkingImage.setImageResource(R.drawable.ic_parking_mode_inactive);
                                } else {
                                    parkingImage.setImageResource(R.drawable.ic_parking_mode_inactive_selected);
                                }
                            }
                        }
                    }
                });

            }

            @Override
            public void failure() {
                BoltMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing() && !isDestroyed()) {
                            progressDialog.dismiss();
                            isFirstTime = false;
                        }
                    }
                });

            }
        });
        getParkingDevices.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Starts the user list extraction task. Its callback does nothing, so nothing in this activity
     * waits on the result.
     */
    private void userHierarchyRequest() {
        new UserListDataExtractTask(this, new AsyncDeligate() {
            @Override
            public void getResult() {

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only REQUEST_LOCATION results are passed on, and only for OK and CANCELED, both forwarded
     * unchanged to the map fragment. Other request or result codes stop at the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCATION) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    fragment_map.onActivityResult(requestCode, resultCode, data);
                    break;
                case Activity.RESULT_CANCELED:
                    fragment_map.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }

    }

    /**
     * The icons always mark the tracking tab, but the fragment attached is the map or the vehicle
     * list, whichever firstTab last chose.
     */
    @OnClick(R.id.img_mapPage)
    void onClickMapPage() {
        updateTabForMapView();
        if (firstTab.matches("map_view")) {
            setCurrentFragment(TAG_MAP, TAG_ADD_VIEW_VEHICLE, TAG_BOLT_TOOLS, TAG_NOTIFICATIONS, TAG_PARKING_MODE);
        } else {
            setCurrentFragment(TAG_ADD_VIEW_VEHICLE, TAG_MAP, TAG_BOLT_TOOLS, TAG_NOTIFICATIONS, TAG_PARKING_MODE);
        }
    }

    /**
     * Each tab handler updates the tab bar first and then attaches its fragment.
     * setCurrentFragment takes the tag to show first and the other four in any order.
     */
    @OnClick(R.id.img_addOrViewVehiclePage)
    void onClickAddViewVehicle() {
        updateUiForAddViewVehicle();
        setCurrentFragment(TAG_ADD_VIEW_VEHICLE, TAG_MAP, TAG_BOLT_TOOLS, TAG_NOTIFICATIONS, TAG_PARKING_MODE);
    }

    @OnClick(R.id.img_notificationPage)
    void onClickNotifications() {
        updateUiForNotifications();
        setCurrentFragment(TAG_NOTIFICATIONS, TAG_ADD_VIEW_VEHICLE, TAG_BOLT_TOOLS, TAG_MAP, TAG_PARKING_MODE);
    }

    @OnClick(R.id.img_parkingModeMain)
    void onClickParkingMode() {
        updateUiForParkingMode();
        setCurrentFragment(TAG_PARKING_MODE, TAG_ADD_VIEW_VEHICLE, TAG_BOLT_TOOLS, TAG_NOTIFICATIONS, TAG_MAP);
    }

    @OnClick(R.id.img_boltToolsPage)
    void onClickBoltTools() {
        updateUiForBoltTools();
        setCurrentFragment(TAG_BOLT_TOOLS, TAG_ADD_VIEW_VEHICLE, TAG_NOTIFICATIONS, TAG_MAP, TAG_PARKING_MODE);
    }

    /**
     * Registers for EventBus and for the alert broadcast on every start, and rechecks the stored
     * version limits, so an update dialog can appear again after returning from the background.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check is needed because EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        registerReceiver(myReceiver, new IntentFilter("INTENT_FILTER"));
        verifyLatestAppVersion();
    }

    /**
     * Mirrors onStart. unregisterReceiver throws if the receiver is not registered, so the
     * register and unregister calls must stay paired across these two methods.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        unregisterReceiver(myReceiver);
        hideProgress();
    }

    /**
     * Shows any pending priority or promotion alert, then refetches the device list, which
     * restarts the polling loops that onPause removed. FIRST_TIME is read from the intent again,
     * so it stays true on every resume of an activity started with it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!mSessionManager.getNewNotificationType().equals("")) {
            showPowerCutAlert();
        } else if (mSessionManager.isPromotionTypeNotificationReceived()) {
            showPromotionAlertDialog();
        }
        getDeviceDataRequest(getIntent().getBooleanExtra("FIRST_TIME", false));
        // For one app_name, the saved branch selection is reset to an empty JSON list, "[]", on
        // every resume.
        if (getResources().getString(R.string.app_name).equals("myTVS Disha")) {
            mSessionManager.saveSelectedBranchList(new Gson().toJson(new ArrayList<Integer>()));

        }
    }

    /**
     * Removing both runnables here is what stops the 30 s and 10 s polling. They start again from
     * onResume through getDeviceDataRequest.
     */
    @Override
    protected void onPause() {
        super.onPause();
        timerHandler.removeCallbacks(timerRunnable);
        singleDeviceHandler.removeCallbacks(singleDeviceRunnable);
    }

    /**
     * On SET_UP_MAP_IF_NEEDED, shows the map tab and then builds a timer of 200 ms with 100 ms
     * ticks. When the timer finishes, the map's socket label is shown if the session is offline
     * and has fewer than 100 devices.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SetUpMapEvent setUpMapEvent) {
        if (setUpMapEvent.getEvent() == MyConstants.SET_UP_MAP_IF_NEEDED) {
            setCurrentFragment(TAG_MAP, TAG_ADD_VIEW_VEHICLE, TAG_BOLT_TOOLS, TAG_NOTIFICATIONS, TAG_PARKING_MODE);
            updateTabForMapView();
            new CountDownTimer(200, 100) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (!mSessionManager.isInternetAvailable()) {
                        if (mSessionManager.getDeviceCount() < 100) {
                            fragment_map.setSocketTextVisibility(true);
                        }
                    }
                }
            }.start();
            // Removing before posting keeps one copy of the runnable queued, so repeated events
            // restart the 10 s loop at once instead of stacking parallel loops.
            if (mSessionManager.getSelectedDeviceIdList().size() == 1) {
                singleDeviceHandler.removeCallbacks(singleDeviceRunnable);
                singleDeviceHandler.postDelayed(singleDeviceRunnable, 0);
            }
        }
    }

    /**
     * Handles three cases. A message containing the refresh-failure text gets a short snackbar. A
     * connected status clears the offline state. A disconnected status records offline, shows the
     * indefinite snackbar and rechecks subscriptions unless this is a first launch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus internetStatus) {
        if (internetStatus.getMsg().contains("Unable to refresh tracker data")) {
            Snackbar bar = Snackbar.make(layout_mainFrame, internetStatus.getMsg(), Snackbar.LENGTH_SHORT);
            bar.setAction("X", v -> {
                bar.dismiss();
            });
            bar.setActionTextColor(Color.parseColor("#FFFFFF"));
            bar.show();
        } else {
            if (internetStatus.getStatus()) {
                // Only a change from offline to online acts; repeated online events are ignored.
                if (!mSessionManager.isInternetAvailable()) {
                    mSessionManager.setInternetAvailable(true);
                    // The confirmation snackbar appears only if the offline snackbar was shown
                    // during this outage.
                    if (snackBarCheck) {
                        snackBarCheck = false;
                        if (snackbar != null) {
                            if (snackbar.isShownOrQueued()) {
                                snackbar.dismiss();
                            }
                        }
                        Snackbar bar = Snackbar.make(layout_mainFrame, getString(R.string.snackbar_msg_connection_established), Snackbar.LENGTH_SHORT);
                        bar.setAction("X", v -> {
                            bar.dismiss();

                        });
                        bar.setActionTextColor(Color.parseColor("#FFFFFF"));
                        bar.show();
                    }

                }
            } else {
                // Every offline event shows the same snackbar again and reruns the subscription
                // check, which first dismisses any open subscription dialogs so they do not pile
                // up.
                mSessionManager.setInternetAvailable(false);
                snackBarCheck = true;
                snackbar.show();
                if (!isFirstTime) {
                    checkSubscriptionAndShowDialog();
                }
                // One app_name also gets a blocking retry dialog.
                if (getResources().getString(R.string.app_name).matches("TrackNow Live")) {
                    tracknowInternetUnavailableDialog();
                }

            }
        }
    }


    /**
     * Replaces any showing priority dialog with a new one whose layout depends on the stored type:
     * SpyMode, PowerCut or SOS. Each of these layouts must contain btn_dismissPowercut, because
     * the dismiss listener is attached to that id for every type.
     */
    private void showPowerCutAlert() {
        if (priorityDialog != null) {
            if (priorityDialog.isShowing()) {
                priorityDialog.dismiss();
            }
        }
        priorityDialog = new Dialog(BoltMainActivity.this);
        priorityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        priorityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (mSessionManager.getNewNotificationType().equals("SpyMode")) {
            priorityDialog.setContentView(R.layout.dialog_spymode_alert_popup);
            TextView text_message = priorityDialog.findViewById(R.id.text_spymodeAlertMsg);
            text_message.setText(getString(R.string.text_your_vehicle) + " " + mSessionManager.getSpyModeDeviceName() + " " + getString(R.string.text_is_in_danger));
        } else if (mSessionManager.getNewNotificationType().equals("PowerCut")) {
            priorityDialog.setContentView(R.layout.dialog_powercut_popup);
            TextView powercutAlertMsg = priorityDialog.findViewById(R.id.text_powercutAlertMsg);
            powercutAlertMsg.setText(getString(R.string.text_removed_your_vehicle) + mSessionManager.getPowerCutDeviceName() + getString(R.string.text_unplugged_your_device));
        } else if (mSessionManager.getNewNotificationType().equals("SOS")) {
            priorityDialog.setContentView(R.layout.dialog_sos_alert_info_popup);
            TextView text_message = priorityDialog.findViewById(R.id.text_sosAlertMsg);
            text_message.setText(getString(R.string.text_sos_alert_message_one) + " " + "(" + mSessionManager.getSOSDeviceName() + ")" + " " + getString(R.string.text_sos_alert_message_two));
        }

        priorityDialog.setCanceledOnTouchOutside(false);
        priorityDialog.findViewById(R.id.btn_dismissPowercut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priorityDialog.dismiss();
                // Dismissing resets the notification sound to the URI of the app's raw
                // spymode_sound resource and clears the pending type, so onResume and the
                // broadcast stop reopening this alert. It also stops the playing alert sound.
                Uri DEFAULT_NOTIFICATION_URI = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                        BoltCommonMethods.checkAppandReturnPackageName(BoltMainActivity.this) + "/raw/" + "spymode_sound");
                mSessionManager.setCurrentNotificationSound(DEFAULT_NOTIFICATION_URI.toString());
                mSessionManager.setNewNotificationType("");
                MediaPlayerVibrator.getInstance(BoltMainActivity.this).stop();
            }
        });
        priorityDialog.show();
    }

    /**
     * Builds a promotion dialog that cannot be cancelled from the stored title, message and image
     * path. An empty image path hides the image and an empty message hides the text, while an
     * empty title keeps the layout's own title.
     */
    private void showPromotionAlertDialog() {
        if (promotionDialog != null) {
            if (promotionDialog.isShowing()) {
                promotionDialog.dismiss();
            }
        }
        promotionDialog = new Dialog(BoltMainActivity.this);
        promotionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        promotionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        promotionDialog.setContentView(R.layout.dialog_promotion_new);
        promotionDialog.setCancelable(false);
        promotionDialog.setCanceledOnTouchOutside(false);
        TextView promotionInfoMessage = promotionDialog.findViewById(R.id.text_promotionInfoMessage);
        TextView promotionInfoTitle = promotionDialog.findViewById(R.id.text_promotionInfoTitle);
        ImageView promotionInfoImg = promotionDialog.findViewById(R.id.img_promotionInfoImage);
        String promotionImagePath = mSessionManager.getPromotionImagePath();
        if (!promotionImagePath.equals("")) {
            // The stored image path is appended to the media base URL, and the memory cache is
            // skipped.
            Glide.with(this)
                    .setDefaultRequestOptions(
                            new RequestOptions()
                                    .skipMemoryCache(true)
                                    .fitCenter()
                    )
                    .load("https://media.tracker.example/" + mSessionManager.getPromotionImagePath())
                    .into(promotionInfoImg)
                    .onLoadFailed(getResources().getDrawable(R.drawable.image_placeholder));
        } else {
            promotionInfoImg.setVisibility(View.GONE);
        }
        if (!mSessionManager.getPromotionInfoTitle().equals("")) {
            promotionInfoTitle.setText(mSessionManager.getPromotionInfoTitle());
        }
        if (mSessionManager.getPromotionInfoMessage().equals("")) {
            promotionInfoMessage.setVisibility(View.GONE);
        } else {
            promotionInfoMessage.setText(mSessionManager.getPromotionInfoMessage());
        }

        promotionInfoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap stores the full image URL for the full-screen viewer and clears Glide's
                // disk cache on a new thread, because clearDiskCache must not run on the main
                // thread. It then opens the viewer, marked as launched from here.
                mSessionManager.saveSelectedImageString("https://media.tracker.example/" + mSessionManager.getPromotionImagePath());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(BoltMainActivity.this).clearDiskCache();
                    }
                }).start();
                Intent intent = new Intent(BoltMainActivity.this, BoltFullScreenImageActivity.class);
                intent.putExtra("isMainActivity", true);
                startActivity(intent);
            }
        });

        promotionDialog.findViewById(R.id.btn_dismissPromotionInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every stored promotion field and the received flag, so neither onResume
                // nor the broadcast shows this promotion again.
                promotionDialog.dismiss();
                mSessionManager.savePromotionInfoMessage("");
                mSessionManager.savePromotionInfoTitle("");
                mSessionManager.savePromotionImagePath("");
                mSessionManager.setIsPromotionTypeNotificationReceived(false);
            }
        });

        promotionDialog.show();
    }

    /**
     * Marks the tracking tab selected and the other four unselected, covering icons, layout
     * backgrounds and text colors. For builds with no special case, the parking icon depends on
     * whether RealmManager reports parking mode on.
     */
    private void updateTabForMapView() {
        mapImage.setImageResource(R.drawable.ic_map_icon_selected);
        addVehicleImage.setImageResource(R.drawable.ic_steering_unselected);
        boltToolsImage.setImageResource(R.drawable.ic_bolt_tools_unselected);
        notificationImage.setImageResource(R.drawable.ic_notification_unselected);
        if (getString(R.string.app_name).equals("Watchdog GPS")) {
            parkingImage.setImageResource(R.drawable.ic_watchdog_mode_unselected);
        } else if (getString(R.string.app_name).equals("myTVS Disha")) {
            parkingImage.setImageResource(R.drawable.ic_my_tvs_parking_unselected);

        } else if (getString(R.string.app_name).equals("findMe Plus")) {
            updateOwlModeIconForOtherFrags();
        } else {
            if (RealmManager.getInstance().isParkingModeActive()) {
                parkingImage.setImageResource(R.drawable.ic_parking_mode_active);
            } else {
                parkingImage.setImageResource(R.drawable.ic_parking_mode_inactive);

            }
        }
        trackingLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_selected_color));
        vehicleLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        toolsLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        notificationsLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        parkingLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        textTracking.setTextColor(getResources().getColor(R.color.bottom_nav_text_selected_color));
        textVehicles.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
        textNotifications.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
        textParking.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
        textBoltTools.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
    }

    /**
     * Marks the vehicles tab selected. The parking icon follows the same per-build rules as on the
     * map tab.
     */
    private void updateUiForAddViewVehicle() {
        mapImage.setImageResource(R.drawable.ic_map_icon_unselected);
        addVehicleImage.setImageResource(R.drawable.ic_steering_selected);
        boltToolsImage.setImageResource(R.drawable.ic_bolt_tools_unselected);
        notificationImage.setImageResource(R.drawable.ic_notification_unselected);
        if (getString(R.string.app_name).equals("Watchdog GPS")) {
            parkingImage.setImageResource(R.drawable.ic_watchdog_mode_unselected);
        } else if (getString(R.string.app_name).equals("myTVS Disha")) {
            parkingImage.setImageResource(R.drawable.ic_my_tvs_parking_unselected);

        } else if (getString(R.string.app_name).equals("findMe Plus")) {
            updateOwlModeIconForOtherFrags();
        } else {
            if (RealmManager.getInstance().isParkingModeActive()) {
                parkingImage.setImageResource(R.drawable.ic_parking_mode_active);
            } else {
                parkingImage.setImageResource(R.drawable.ic_parking_mode_inactive);
            }
        }


        trackingLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        if (getResources().getString(R.string.app_name).equals("myTVS Disha")) {
            vehicleLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_selected_color));
        } else {
            trackingLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        }
        vehicleLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_selected_color));
        toolsLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        notificationsLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        parkingLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        textVehicles.setTextColor(getResources().getColor(R.color.bottom_nav_text_selected_color));
        textTracking.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
        textParking.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
        textNotifications.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
        textBoltTools.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
    }

    /**
     * Marks the tools tab selected, with the same parking icon rules as the other non-parking
     * tabs.
     */
    private void updateUiForBoltTools() {
        mapImage.setImageResource(R.drawable.ic_map_icon_unselected);
        addVehicleImage.setImageResource(R.drawable.ic_steering_unselected);
        boltToolsImage.setImageResource(R.drawable.ic_bolt_tools_selected);
        notificationImage.setImageResource(R.drawable.ic_notification_unselected);
        if (getString(R.string.app_name).equals("Watchdog GPS")) {
            parkingImage.setImageResource(R.drawable.ic_watchdog_mode_unselected);
        } else if (getString(R.string.app_name).equals("myTVS Disha")) {
            parkingImage.setImageResource(R.drawable.ic_my_tvs_parking_unselected);

        } else if (getString(R.string.app_name).equals("findMe Plus")) {
            updateOwlModeIconForOtherFrags();
        } else {
            if (RealmManager.getInstance().isParkingModeActive()) {
                parkingImage.setImageResource(R.drawable.ic_parking_mode_active);
            } else {
                parkingImage.setImageResource(R.drawable.ic_parking_mode_inactive);
            }
        }

        trackingLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        vehicleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        if (getResources().getString(R.string.app_name).equals("myTVS Disha")) {
            toolsLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_selected_color));
        } else {
            toolsLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_selected_color));
        }
        vehicleLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        notificationsLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        parkingLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        textNotifications.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
        textParking.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
        textTracking.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
        textVehicles.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
        textBoltTools.setTextColor(getResources().getColor(R.color.bottom_nav_text_selected_color));
    }

    /**
     * Marks the notifications tab selected, with the same parking icon rules as the other
     * non-parking tabs.
     */
    private void updateUiForNotifications() {
        mapImage.setImageResource(R.drawable.ic_map_icon_unselected);
        addVehicleImage.setImageResource(R.drawable.ic_steering_unselected);
        boltToolsImage.setImageResource(R.drawable.ic_bolt_tools_unselected);
        notificationImage.setImageResource(R.drawable.ic_notification_selected);
        if (getString(R.string.app_name).equals("Watchdog GPS")) {
            parkingImage.setImageResource(R.drawable.ic_watchdog_mode_unselected);
        } else if (getString(R.string.app_name).equals("myTVS Disha")) {
            parkingImage.setImageResource(R.drawable.ic_my_tvs_parking_unselected);

        } else if (getString(R.string.app_name).equals("findMe Plus")) {
            updateOwlModeIconForOtherFrags();
        } else {
            if (RealmManager.getInstance().isParkingModeActive()) {
                parkingImage.setImageResource(R.drawable.ic_parking_mode_active);
            } else {
                parkingImage.setImageResource(R.drawable.ic_parking_mode_inactive);
            }
        }

        trackingLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        vehicleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        toolsLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        if (getResources().getString(R.string.app_name).equals("myTVS Disha")) {
            notificationsLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_selected_color));
        } else {
            trackingLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        }

        notificationsLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_selected_color));
        vehicleLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        parkingLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        textNotifications.setTextColor(getResources().getColor(R.color.bottom_nav_text_selected_color));
        textParking.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
        textTracking.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
        textVehicles.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
        textBoltTools.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
    }

    /**
     * Marks the parking tab selected. Builds with special icons use their selected variants, and
     * for the rest an active parking mode still shows the active icon rather than a selected one.
     */
    private void updateUiForParkingMode() {
        mapImage.setImageResource(R.drawable.ic_map_icon_unselected);
        addVehicleImage.setImageResource(R.drawable.ic_steering_unselected);
        boltToolsImage.setImageResource(R.drawable.ic_bolt_tools_unselected);
        notificationImage.setImageResource(R.drawable.ic_notification_unselected);
        if (getString(R.string.app_name).equals("Watchdog GPS")) {
            parkingImage.setImageResource(R.drawable.ic_watchdog_mode_selected);
        } else if (getString(R.string.app_name).equals("myTVS Disha")) {
            parkingImage.setImageResource(R.drawable.ic_my_tvs_parking_selected);

        } else if (getString(R.string.app_name).equals("findMe Plus")) {
            updateOwlModeIconForOwlFrag();
        } else {
            if (RealmManager.getInstance().isParkingModeActive()) {
                parkingImage.setImageResource(R.drawable.ic_parking_mode_active);
            } else {
                parkingImage.setImageResource(R.drawable.ic_parking_mode_inactive_selected);
            }
        }
        trackingLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        vehicleLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        toolsLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        notificationsLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        if (getResources().getString(R.string.app_name).equals("myTVS Disha")) {
            parkingLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_selected_color));
        } else {
            trackingLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        }
        parkingLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_selected_color));
        vehicleLayout.setBackgroundColor(getResources().getColor(R.color.bottom_nav_unselected_color));
        textParking.setTextColor(getResources().getColor(R.color.bottom_nav_text_selected_color));
        textVehicles.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
        textTracking.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
        textNotifications.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
        textBoltTools.setTextColor(getResources().getColor(R.color.bottom_nav_text_unselected_color));
    }

    /**
     * Attaches the target fragment and detaches the other four in one transaction, and does
     * nothing if the target is already visible. Every tag passed in must be registered, since a
     * null result from findFragmentByTag would throw at isVisible.
     */
    private void setCurrentFragment(String visible, String gone1, String gone2, String gone3, String gone4) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!fragmentManager.findFragmentByTag(visible).isVisible()) {
            transaction.attach(fragmentManager.findFragmentByTag(visible));
            transaction.detach(fragmentManager.findFragmentByTag(gone1));
            transaction.detach(fragmentManager.findFragmentByTag(gone2));
            transaction.detach(fragmentManager.findFragmentByTag(gone3));
            transaction.detach(fragmentManager.findFragmentByTag(gone4));
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Back handling, in order: after a dashboard launch, open the dashboard. On the map, collapse
     * the expanded bottom sheet, then the watch sheet, and only then ask to exit. On any other
     * tab, return to the map.
     */
    @Override
    public void onBackPressed() {
        if (shouldShowDash) {
            Intent intent = new Intent(this, BoltDashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            if (fragmentManager.findFragmentByTag(TAG_MAP) != null && fragmentManager.findFragmentByTag(TAG_MAP).isVisible()) {
                if (fragment_map != null && fragment_map.isBottomSheetExpanded()) {
                    fragment_map.collapseBottomSheet();
                } else if (fragment_map != null && fragment_map.isWatchBottomSheetExpanded()) {
                    fragment_map.collapseWatchBottomSheet();
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(BoltMainActivity.this);
                    alert.setMessage(getString(R.string.alert_sure_exit_app));
                    alert.setCancelable(true);
                    alert.setPositiveButton(getString(R.string.alert_btn_yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();

                                    // Yes sends a home intent, so the activity goes to the
                                    // background rather than finishing.
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });

                    alert.setNegativeButton(getString(R.string.alert_btn_no),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                }
            } else {
                // Any non-map tab goes straight back to the map fragment, whatever firstTab holds,
                // and the tab bar is reset to tracking.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.attach(fragmentManager.findFragmentByTag(TAG_MAP));
                transaction.detach(fragmentManager.findFragmentByTag(TAG_ADD_VIEW_VEHICLE));
                transaction.detach(fragmentManager.findFragmentByTag(TAG_BOLT_TOOLS));
                transaction.detach(fragmentManager.findFragmentByTag(TAG_NOTIFICATIONS));
                transaction.detach(fragmentManager.findFragmentByTag(TAG_PARKING_MODE));
                transaction.commitAllowingStateLoss();
                updateTabForMapView();
            }
        }
    }

    /**
     * Registered once in onCreate and unregistered in onDestroy, unlike myReceiver, which follows
     * onStart and onStop.
     */
    private void registerInternetReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Fetches the device list, then (re)starts the 30 s poll, the websocket (a no-op while it is
     * connected) and, with exactly one device selected, the 10 s poll. Offline, it only shows the
     * brand-specific retry dialog where that applies.
     */
    private void getDeviceDataRequest(boolean isFirstTimeRequest) {
        // The running flag is set before the progress timer starts, because the timer watches it
        // to choose between hiding the dialog and offering a retry.
        if (mSessionManager.isInternetAvailable()) {
            mSessionManager.setIsDeviceTaskRunning(true);
            startTimerForProgress(showProgress);
            GetDevicesTask devicesTask = new GetDevicesTask(this, isSuccess -> ThreadHelper.run(true, this, () -> {
                        hideProgress();
                        timerHandler.removeCallbacks(timerRunnable);
                        singleDeviceHandler.removeCallbacks(singleDeviceRunnable);
                        // The callback can arrive after onPause has removed the loops. Checking
                        // the lifecycle keeps the polling from restarting while the activity is
                        // paused.
                        boolean isActivityResumed = getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
                        if (isActivityResumed) {
                            timerHandler.postDelayed(timerRunnable, 0);
                        }
                        SocketConnection.getInstance().connectSocket(this);
                        // The 10 s loop starts only when resumed and exactly one device is
                        // selected; otherwise any queued copy is removed.
                        if (isActivityResumed && mSessionManager.getSelectedDeviceIdList().size() == 1) {
                            singleDeviceHandler.postDelayed(singleDeviceRunnable, 0);
                        } else {
                            singleDeviceHandler.removeCallbacks(singleDeviceRunnable);
                        }
                        if (isFirstTimeRequest) {
                            // On a first request with more than 100 devices, the notification
                            // turn-off task also starts. The parking devices fetch runs here after
                            // the device list, with its dialog shown while the isFirstTime field
                            // is still true.
                            if(mSessionManager.getDeviceCount()>100)new TurnOffNotificationTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            getImmobilizedAndParkingModeDevices();
                        }
                    })
                    , showProgress, false);
            devicesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (getResources().getString(R.string.app_name).matches("TrackNow Live")) {
                tracknowInternetUnavailableDialog();
            }
        }
    }

    /**
     * Shows at most one retry dialog at a time, returning early while the previous one is showing.
     * Retry reruns the device fetch with the current isFirstTime value.
     */
    private void tracknowInternetUnavailableDialog() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                return;
            }
        }
        alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle("Weak/NO Internet Connection")
                .setMessage("Please check your Internet connection  and try reopening your app.")
                .setPositiveButton(getResources().getText(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        getDeviceDataRequest(isFirstTime);
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Refreshes only the parking tab icon. The selected or unselected form follows whether the
     * parking fragment is visible, and the immobilize event switches to the red or white owl
     * animation instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onParkingEvent(ParkingModeEvent parkingModeEvent) {
        if (parkingModeEvent.getEvent() == MyConstants.PARKING_MODE_EVENT) {
            if (getString(R.string.app_name).equals("Watchdog GPS")) {
                if (fragmentManager.findFragmentByTag(TAG_PARKING_MODE) != null && !fragmentManager.findFragmentByTag(TAG_PARKING_MODE).isVisible()) {
                    parkingImage.setImageResource(R.drawable.ic_watchdog_mode_unselected);
                } else {
                    parkingImage.setImageResource(R.drawable.ic_watchdog_mode_selected);
                }
            } else if (getString(R.string.app_name).equals("myTVS Disha")) {
                if (fragmentManager.findFragmentByTag(TAG_PARKING_MODE) != null && !fragmentManager.findFragmentByTag(TAG_PARKING_MODE).isVisible()) {
                    parkingImage.setImageResource(R.drawable.ic_my_tvs_parking_unselected);
                } else {
                    parkingImage.setImageResource(R.drawable.ic_my_tvs_parking_selected);
                }
            } else {
                if (RealmManager.getInstance().isParkingModeActive()) {
                    parkingImage.setImageResource(R.drawable.ic_parking_mode_active);
                } else {
                    if (fragmentManager.findFragmentByTag(TAG_PARKING_MODE) != null && !fragmentManager.findFragmentByTag(TAG_PARKING_MODE).isVisible()) {
                        parkingImage.setImageResource(R.drawable.ic_parking_mode_inactive);
                    } else {
                        parkingImage.setImageResource(R.drawable.ic_parking_mode_inactive_selected);
                    }
                }
            }
        } else if (parkingModeEvent.getEvent() == MyConstants.IMMOBILIZE_MODE_EVENT) {
            if (fragmentManager.findFragmentByTag(TAG_PARKING_MODE) != null && !fragmentManager.findFragmentByTag(TAG_PARKING_MODE).isVisible()) {
                updateOwlModeIconForOtherFrags();
            } else {
                updateOwlModeIconForOwlFrag();
            }
        }
    }

    /**
     * On the badge event, sets the parking-mode-open flag in the session; other event values are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onParkingBadgeEvent(ParkinModeBadgeEvent parkinModeBadgeEvent) {
        if (parkinModeBadgeEvent.getEvent() == MyConstants.PARKING_MODE_BADGE_EVENT) {
            mSessionManager.setParkingModeOpen(true);
        }
    }

    /**
     * Unregisters the connectivity receiver from onCreate before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /**
     * Returns the names of devices, expired ones included, whose id as a string is a key in the
     * map. The order follows RealmManager's device list, not the map.
     */
    private ArrayList<String> getSubscriptionExpiredVehicleNames(HashMap<String, Long> vehicleSubscriptionExpiryList) {
        ArrayList<String> deviceNames = new ArrayList<>();
        ArrayList<DevicesResponse> devicesResponse = RealmManager.getInstance().getDeviceArrayListWithExpired();
        for (DevicesResponse devicesResponse1 : devicesResponse) {
            if (vehicleSubscriptionExpiryList.containsKey(String.valueOf(devicesResponse1.getId()))) {
                deviceNames.add(devicesResponse1.getName());
            }
        }
        return deviceNames;
    }

    /**
     * Same match as the name lookup, returning ids in the same order, so the two lists line up
     * index by index.
     */
    private ArrayList<Integer> getSubscriptionExpiredVehicleIds(HashMap<String, Long> vehicleSubscriptionExpiryList) {
        ArrayList<Integer> deviceIds = new ArrayList<>();
        ArrayList<DevicesResponse> devicesResponse = RealmManager.getInstance().getDeviceArrayListWithExpired();
        for (DevicesResponse devicesResponse1 : devicesResponse) {
            if (vehicleSubscriptionExpiryList.containsKey(String.valueOf(devicesResponse1.getId()))) {
                deviceIds.add(devicesResponse1.getId());
            }
        }
        return deviceIds;
    }

    /**
     * Builds a cancellable warning that names the vehicles. The renew button opens chat only when
     * online; offline it shows a toast and leaves the dialog open.
     */
    private void showSubscriptionAboutToExpireDialog(ArrayList<String> vehicleNames, ArrayList<Integer> vehicleIds) {
        aboutToExpireDialog = new Dialog(BoltMainActivity.this);
        aboutToExpireDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        aboutToExpireDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aboutToExpireDialog.setContentView(R.layout.dialog_subscription_expired_popup);
        aboutToExpireDialog.setCanceledOnTouchOutside(true);
        aboutToExpireDialog.setCancelable(true);
        String vehicleName = "";
        // Joins the names with ", ", for example ["Car", "Bike"] becomes "Car, Bike"; an empty
        // list leaves "".
        for (int i = 0; i < vehicleNames.size(); i++) {
            if (i == 0) {
                vehicleName = vehicleNames.get(i);
            } else {
                vehicleName = vehicleName + ", " + vehicleNames.get(i);
            }
        }
        // Freshchat is initialised while the dialog is built, before the renew button can send a
        // message through it.
        if (BoltCommonMethods.shouldUseFreshChat(BoltMainActivity.this)) {
            initFreshChat();
        }

        TextView subscriptionAlertMsg = aboutToExpireDialog.findViewById(R.id.text_subscriptionAlertMsg);
        subscriptionAlertMsg.setText(getString(R.string.text_your_subscription_for) + "\n" + "(" + vehicleName + ")" + "\n" + getString(R.string.text_expires_in_week));
        String finalVehicleNames = vehicleName;
        aboutToExpireDialog.findViewById(R.id.txt_renewSubscription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSessionManager.isInternetAvailable()) {
                    aboutToExpireDialog.dismiss();
                    startFreshChatAndSendMessage(finalVehicleNames);

                } else {
                    Toast.makeText(BoltMainActivity.this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        aboutToExpireDialog.show();
    }

    /**
     * Shows the expired-subscription dialog, which uses the same layout and renew flow as the
     * about-to-expire dialog.
     */
    private void showSubscriptionExpiredDialog(ArrayList<String> deviceNames, ArrayList<Integer> deviceIds) {
        expiredDialog = new Dialog(BoltMainActivity.this);
        expiredDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        expiredDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        expiredDialog.setContentView(R.layout.dialog_subscription_expired_popup);
        // Cannot be dismissed only when every known device, expired ones included, is in the list.
        // For example 3 of 3 expired blocks the screen, while 2 of 3 can be dismissed.
        if (deviceNames.size() == RealmManager.getInstance().getDeviceArrayListWithExpired().size()) {
            expiredDialog.setCanceledOnTouchOutside(false);
            expiredDialog.setCancelable(false);
        } else {
            expiredDialog.setCanceledOnTouchOutside(true);
            expiredDialog.setCancelable(true);
        }

        if (BoltCommonMethods.shouldUseFreshChat(BoltMainActivity.this)) {
            initFreshChat();
        }
        String vehicleName = "";
        for (int i = 0; i < deviceNames.size(); i++) {
            if (i == 0) {
                vehicleName = deviceNames.get(i);
            } else {
                vehicleName = vehicleName + ", " + deviceNames.get(i);
            }
        }
        TextView subscriptionAlertMsgText = expiredDialog.findViewById(R.id.text_subscriptionAlertMsg);
        subscriptionAlertMsgText.setText(getString(R.string.text_your_subscription_has_expired) + "\n" + "( " + vehicleName + " )" + ".");
        String finalVehicleName = vehicleName;
        expiredDialog.findViewById(R.id.txt_renewSubscription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSessionManager.isInternetAvailable()) {
                    expiredDialog.dismiss();
                    startFreshChatAndSendMessage(finalVehicleName);
                } else {
                    Toast.makeText(BoltMainActivity.this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        expiredDialog.show();
    }

    /**
     * Lists devices from the current device list whose id is in RealmManager's about-to-expire
     * map, leaving out any name already in the expired list so a vehicle does not appear in both
     * dialogs. The dialog opens only if at least one name remains.
     */
    private void showAboutToExpire(HashMap<String, Long> vehicleSubscriptionExpiryList) {
        HashMap<String, Long> tempExpiring = RealmManager.getInstance().getVehicleSubscriptionAboutToExpire();
        ArrayList<String> expiringVehicleNames = new ArrayList<>();
        ArrayList<String> finalNames = getSubscriptionExpiredVehicleNames(vehicleSubscriptionExpiryList);
        ArrayList<Integer> expiringVehicleIds = new ArrayList<>();
        ArrayList<DevicesResponse> devicesResponse = RealmManager.getInstance().getDeviceArrayList();
        for (DevicesResponse devicesResponse1 : devicesResponse) {
            if (tempExpiring.containsKey(String.valueOf(devicesResponse1.getId()))) {
                if (!finalNames.contains(devicesResponse1.getName()))
                    expiringVehicleNames.add(devicesResponse1.getName());
                if (!finalNames.contains(devicesResponse1.getName()))
                    expiringVehicleIds.add(devicesResponse1.getId());
            }
        }
        if (!expiringVehicleNames.isEmpty()) showSubscriptionAboutToExpireDialog(expiringVehicleNames, expiringVehicleIds);
    }

    /**
     * Initialises the Freshchat SDK with the app id and key from string resources, picks one of
     * two SDK domains by app_name, and sets the user's name and phone. It also configures chat
     * notifications to reopen this activity; a MethodNotAllowedException from setUser is caught
     * and logged.
     */
    private void initFreshChat() {
        FreshchatConfig freshChatConfig = new FreshchatConfig(getString(R.string.fresh_chat_app_id), getString(R.string.fresh_chat_app_key));
        if (getResources().getString(R.string.app_name).matches("TrackNow Live")) {
            freshChatConfig.setDomain("msdk.freshchat.com");
        } else {
            freshChatConfig.setDomain("msdk.in.freshchat.com");
        }
        Freshchat.getInstance(getApplicationContext()).init(freshChatConfig);
        FreshchatUser freshChatUser = Freshchat.getInstance(getApplicationContext()).getUser();
        freshChatUser.setFirstName(mSessionManager.getName())
                .setPhone(mSessionManager.getCountryCode(), mSessionManager.getUsername());
        try {
            Freshchat.getInstance(getApplicationContext()).setUser(freshChatUser);
        } catch (MethodNotAllowedException e) {
            e.printStackTrace();
        }


        FreshchatNotificationConfig freshchatNotificationConfig = new FreshchatNotificationConfig()
                .setNotificationSoundEnabled(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(R.mipmap.ic_launcher)
                .launchActivityOnFinish(BoltMainActivity.class.getName())
                .setPriority(1);
        Freshchat.getInstance(getApplicationContext()).setNotificationConfig(freshchatNotificationConfig);
    }


    /**
     * For one app_name, shows a fixed contact dialog that leads to the help screen. Otherwise,
     * with Freshchat enabled, it sends a renewal message tagged "premium" and opens the
     * conversations; without it, it opens the help screen.
     */
    private void startFreshChatAndSendMessage(String finalVehicleName) {
        // matches with a plain lowercase word behaves as an exact comparison here.
        if (getResources().getString(R.string.app_name).matches("intellesec")) {
            new AlertDialog.Builder(this).setCancelable(false)
                    .setTitle("Subscription")
                    .setMessage("Please call on this number +910000000000 for any query and renewal charges is Rs1600 for one device one renewal")
                    .setPositiveButton(getResources().getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Intent intent = new Intent(BoltMainActivity.this, BoltHelpActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }).setNegativeButton(getResources().getString(R.string.alert_btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create().show();
        } else {

            if (BoltCommonMethods.shouldUseFreshChat(BoltMainActivity.this)) {
                String messageText = "I want to renew the subscription for " + finalVehicleName;
                FreshchatMessage freshChatMessage = new FreshchatMessage()
                        .setTag("premium")
                        .setMessage(messageText);
                Freshchat.sendMessage(getApplicationContext(), freshChatMessage);
                Freshchat.showConversations(getApplicationContext());
            } else {
                Intent intent = new Intent(BoltMainActivity.this, BoltHelpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }


    /**
     * Closes any open subscription dialogs first, so repeated offline or extra-field events do not
     * stack them. The expired dialog opens whenever the expiry map is non-empty, and the
     * about-to-expire check runs right after it, so both can be open together.
     */
    private void checkSubscriptionAndShowDialog() {
        if (expiredDialog != null && expiredDialog.isShowing() && !isDestroyed()) {
            expiredDialog.dismiss();
        }
        if (aboutToExpireDialog != null && aboutToExpireDialog.isShowing() && !isDestroyed()) {
            aboutToExpireDialog.dismiss();
        }
        HashMap<String, Long> vehicleSubscriptionExpiryList = RealmManager.getInstance().getVehicleSubscriptionExpiryDetails();
        if (vehicleSubscriptionExpiryList.size() > 0) {
            ArrayList<String> expiredVehicleNames = getSubscriptionExpiredVehicleNames(vehicleSubscriptionExpiryList);
            ArrayList<Integer> expiredVehicleIds = getSubscriptionExpiredVehicleIds(vehicleSubscriptionExpiryList);
            showSubscriptionExpiredDialog(expiredVehicleNames, expiredVehicleIds);
        }
        showAboutToExpire(vehicleSubscriptionExpiryList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExtraFieldEvent(UpdateExtraFieldEvent updateExtraFieldEvent) {
        // Only event value 100044 triggers the subscription check; other values are ignored.
        if (updateExtraFieldEvent.getEvent() == 100044) {
            checkSubscriptionAndShowDialog();
        }
    }

    /**
     * Starts the version-check task. Its callback reruns the comparison against the stored limits,
     * the same check onStart performs.
     */
    private void checkAppVersion() {
        new CheckAppVersionTask(this, new CheckAppVesionDelegate() {
            @Override
            public void checkAppVersion() {
                verifyLatestAppVersion();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Compares the installed versionCode with two stored limits; a failed package lookup leaves
     * the version at 0. For example, with a forced version of 12, version 10 gets the forced
     * dialog, while version 14 against a store version of 15 gets the optional one.
     */
    private void verifyLatestAppVersion() {
        int appVersion = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appVersion < mSessionManager.getForcedUpdateVersion()) {
            showForceUpdateDialog();
        } else if (appVersion < mSessionManager.getCurrentAppVersionOnAppStore()) {
            showAppUpdateDialog();
        }
    }

    /**
     * After the config task returns, shows the buy-credits prompt when the credits parse to 0 and
     * the prompt is still enabled, except for one app_name.
     */
    private void getUserConfig() {
        new UserConfigRequestTask(this, new AsyncDeligate() {
            @Override
            public void getResult() {
                if (Long.parseLong(mSessionManager.getCallCredits()) == 0 && mSessionManager.shouldShowLowCallCreditPopup()) {
                    if (!getResources().getString(R.string.app_name).equals("gro fleet")) {
                        showBuyCreditsDialog();
                    }

                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Both buttons honour the do-not-show checkbox by turning the prompt off in the session before
     * dismissing. Buy now then opens the call credits screen.
     */
    private void showBuyCreditsDialog() {
        Dialog dialog = new Dialog(BoltMainActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_low_call_count_alert);
        CheckBox checkBox = dialog.findViewById(R.id.cb_doNotShowAgain);
        dialog.findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    mSessionManager.setShowLowCallCreditPopUp(false);
                }
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_buyNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    mSessionManager.setShowLowCallCreditPopUp(false);
                }
                dialog.dismiss();
                Intent callCreditIntent = new Intent(BoltMainActivity.this, BoltCallCreditsActivity.class);
                callCreditIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BoltMainActivity.this.startActivity(callCreditIntent);
            }
        });

        dialog.show();
    }

    private void showAppUpdateDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(BoltMainActivity.this);
        alert.setCancelable(true)
                .setTitle(getString(R.string.text_update_app))
                .setMessage(getString(R.string.text_app_version_old) + "\n" + getString(R.string.text_update_your_app))
                .setPositiveButton(getString(R.string.text_update),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=" + BoltCommonMethods.checkAppandReturnPackageName(BoltMainActivity.this)));
                                startActivity(intent);
                            }
                        });
        alert.setNegativeButton(getString(R.string.alert_btn_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Cannot be cancelled and has only an Update button, so back and outside taps do not close it.
     * After Update it is dismissed, and onStart shows it again on return while the stored limit is
     * unchanged.
     */
    private void showForceUpdateDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(BoltMainActivity.this);
        alert.setCancelable(false)
                .setTitle(getString(R.string.text_update_app))
                .setMessage(getString(R.string.text_app_version_old) + "\n" + getString(R.string.text_force_update_your_app))
                .setPositiveButton(getString(R.string.text_update),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=" + BoltCommonMethods.checkAppandReturnPackageName(BoltMainActivity.this)));
                                startActivity(intent);
                            }
                        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Hides the whole tab bar when playback starts; nothing in this activity shows it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePlaybackEvent(UpdatePlaybackEvent updatePlaybackEvent) {
        if (updatePlaybackEvent.getEvent() == MyConstants.EVENT_TYPE_UPDATE_PLAYBACK_START) {
            tapBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The isDestroyed check avoids dismissing a dialog whose window belongs to a destroyed
     * activity.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing() && !isDestroyed()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Shows only when the dialog exists, is not already showing and the activity is alive.
     */
    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.show();
        }
    }

    /**
     * Shows the progress dialog only when asked, then clears the showProgress field so later
     * fetches stay silent. A timer of 20 000 ms with 100 ms ticks hides the dialog once the device
     * task flag clears; if the flag is still set when the timer finishes, it hides the dialog and
     * offers a retry.
     */
    private void startTimerForProgress(boolean showProgress) {
        if (showProgress) {
            showProgress();
        }
        this.showProgress = false;
        long secondsInMilli = TimeUnit.SECONDS.toMillis(20);
        new CountDownTimer(secondsInMilli, 100) {
            @Override
            public void onTick(long l) {
                if (!mSessionManager.isDeviceTaskRunning()) {
                    hideProgress();
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                hideProgress();
                if (mSessionManager.isDeviceTaskRunning())
                    showDataNotUpdatedDialog();
            }
        }.start();
    }

    /**
     * Retry reruns the device fetch, and Offline mode only dismisses. Any exception from building
     * or showing the dialog is caught and logged.
     */
    private void showDataNotUpdatedDialog() {
        try {
            new AlertDialog.Builder(this)
                    .setCancelable(true)
                    .setTitle("Data update")
                    .setMessage("Due to weak or no internet connection, it is taking longer than usual to update tracker info")
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            getDeviceDataRequest(isFirstTime);
                        }
                    }).setNegativeButton("Offline mode", (dialog, which) -> {
                dialog.dismiss();
            }).create()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the white owl animation as the tab background and runs it only while the stored
     * immobilized list, parsed from JSON as integers, has entries. "[]" or a null parse result
     * stops any animation still running.
     */
    private void updateOwlModeIconForOtherFrags() {
        parkingImage.setBackgroundResource(R.drawable.owl_animation_white);
        Type type = new TypeToken<Collection<Integer>>() {
        }.getType();
        ArrayList<Integer> immobList = new Gson().fromJson(mSessionManager.getImmobilizedVehicleList(), type);
        if (immobList != null && immobList.size() > 0) {
            animationDrawable = (AnimationDrawable) parkingImage.getBackground();
            animationDrawable.start();
        } else {
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    /**
     * The red variant of the owl icon, used while the parking fragment is the one shown; it
     * follows the same start and stop rule.
     */
    private void updateOwlModeIconForOwlFrag() {
        parkingImage.setBackgroundResource(R.drawable.owl_animation_red);
        Type type = new TypeToken<Collection<Integer>>() {
        }.getType();
        ArrayList<Integer> immobList = new Gson().fromJson(mSessionManager.getImmobilizedVehicleList(), type);
        if (immobList != null && immobList.size() > 0) {
            animationDrawable = (AnimationDrawable) parkingImage.getBackground();
            animationDrawable.start();
        } else {
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    @Subscribe
    public void onEvent(SyncImmobilizeAndParkingVehicles event) {
    }


    /**
     * Toggles the tracking tab between the map and the vehicle list and records the choice in
     * firstTab, which the map tab button then follows.
     */
    @Override
    public void switchFragment() {
        if (firstTab.matches("map_view")) {
            firstTab = "vehicle_view";
            setCurrentFragment(TAG_ADD_VIEW_VEHICLE, TAG_MAP, TAG_BOLT_TOOLS, TAG_NOTIFICATIONS, TAG_PARKING_MODE);
        } else {
            firstTab = "map_view";
            setCurrentFragment(TAG_MAP, TAG_ADD_VIEW_VEHICLE, TAG_BOLT_TOOLS, TAG_NOTIFICATIONS, TAG_PARKING_MODE);
        }
    }

    /**
     * Once Firebase returns the push token, saves it and sends the make, model, OS release, SDK
     * level, app version name and token to the config endpoint under the bearer token. The
     * response is not used, and a failed token fetch is only logged.
     */
    public void sendDeviceDetails() {

        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String vendorToken) {
                mSessionManager.saveGCMToken(vendorToken);


                // Falls back to "1" if the package lookup fails.
                String versionName = "1";
                try {
                    versionName = BoltMainActivity.this.getPackageManager().getPackageInfo(BoltMainActivity.this.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                HashMap<String, Object> values = new HashMap<>();

                HashMap<String, Object> value = new HashMap<>();
                value.put("manufacturer", Build.MANUFACTURER);
                value.put("model", Build.MODEL);
                value.put("androidVersion", Build.VERSION.RELEASE);
                value.put("sdk", Build.VERSION.SDK_INT);
                value.put("app_version", versionName);
                value.put("deviceType", "ANDROID");
                values.put("device_details", value);
                values.put("device_type", "ANDROID");
                // Read back from the session just after being saved, so the value sent is the one
                // stored.
                values.put("device_token", mSessionManager.getGCMToken());

                // A dedicated client with 45 s connect and read timeouts, built on each call.
                OkHttpClient client = new OkHttpClient.Builder()
                        .readTimeout(45, TimeUnit.SECONDS)
                        .connectTimeout(45, TimeUnit.SECONDS)
                        .build();
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://api.tracker.example/api/v1/auth/")
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                RequestInterface requestInterface = retrofit.create(RequestInterface.class);


                requestInterface.configresponce(mSessionManager.getBearerToken(), mSessionManager.getUserConfigId(),values).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        response.code();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("Token request", "failure");
                    }
                });

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });

    }

}
