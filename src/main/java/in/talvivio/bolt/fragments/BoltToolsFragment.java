/*
 * Shows a set of tool entries, and the labels in it depend on the build's app_name string and on
 * session flags. Tapping a label opens the matching screen, a help chat, a browser page or the
 * logout flow. updateViewForLoadUnload fills mToolsList and hands it to an adapter. The adapter
 * reports taps back through itemSelected, which reads the label from that same list, so the labels
 * added and the labels compared must be identical strings. Logout runs from itemSelected through
 * askToLogout to newLogoutFunction, whose Retrofit request is finished by LogoutCallback. While
 * started, the fragment listens on EventBus for user-config updates and rebuilds the list when one
 * arrives.
 */
package in.talvivio.bolt.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.AdminPanelActivity;
import in.talvivio.bolt.activity.AssistantActivity;
import in.talvivio.bolt.activity.BoltAppSettingsActivity;
import in.talvivio.bolt.activity.BoltConfigurationActivity;
import in.talvivio.bolt.activity.BoltDashboardActivity;
import in.talvivio.bolt.activity.BoltFastagVehicleListActivity;
import in.talvivio.bolt.activity.BoltGeofenceActivity;
import in.talvivio.bolt.activity.BoltHelpActivity;
import in.talvivio.bolt.activity.BoltImmobilizeActivity;
import in.talvivio.bolt.activity.BoltLeaderActivity;
import in.talvivio.bolt.activity.BoltLoadUnloadActivity;
import in.talvivio.bolt.activity.BoltLoadUnloadVehicleListActivity;
import in.talvivio.bolt.activity.BoltParkingModeActivity;
import in.talvivio.bolt.activity.BoltProfileActivity;
import in.talvivio.bolt.activity.BoltReportsActivity;
import in.talvivio.bolt.activity.BoltShareVehicleActivity;
import in.talvivio.bolt.activity.BoltSubscriptionsActivity;
import in.talvivio.bolt.activity.BoltVehicleListActivity;
import in.talvivio.bolt.activity.FaqActivity;
import in.talvivio.bolt.activity.PoiListActivity;
import in.talvivio.bolt.activity.livestreaming.BoltStreamVehicleListActivity;
import in.talvivio.bolt.adapters.BoltToolsAdapter;
import in.talvivio.bolt.adapters.MosfetToolsAdapter;
import in.talvivio.bolt.eventBus.UserConfigUpdateEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RecyclerItemSelectDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements RecyclerItemSelectDelegate so that both adapters, the list one and the grid one, can
 * pass the tapped position back to itemSelected.
 */
public class BoltToolsFragment extends Fragment implements RecyclerItemSelectDelegate {

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView. The list build, the
     * dialogs, the toasts and every intent here use it.
     */
    Context mContext;
    /**
     * Session singleton taken in onAttach. The logout callbacks in this package read, clear and
     * rewrite session values through this field.
     */
    SessionManager mSessionManager;
    /**
     * Filled by ButterKnife.bind in onCreateView. It must be bound before updateViewForLoadUnload
     * sets its layout manager and adapter.
     */
    @BindView(R.id.list_boltTools)
    RecyclerView mToolsRecycler;
    /**
     * Labels in display order. Each rebuild replaces the whole list. itemSelected indexes it by
     * adapter position, so it must be the same instance the current adapter was given.
     */
    private ArrayList<String> mToolsList;
    /**
     * Read by the logout callbacks, which dismiss it only when it is non-null, showing and the
     * fragment is visible.
     */
    ProgressDialog progressDialog;

    /**
     * Caches the context and the session before any view exists, because onCreateView builds the
     * tool list from session flags.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.mSessionManager
                = SessionManager.getInstance(mContext);
    }

    /**
     * Binding comes before the list build because updateViewForLoadUnload configures
     * mToolsRecycler; in the reverse order it would touch an unbound field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_activity_bolt_tools, container, false);
        ButterKnife.bind(this, view);
        updateViewForLoadUnload();
        return view;
    }

    /**
     * Help icon handler with the same logic as the help entry in itemSelected. It opens the
     * built-in help screen unless BoltCommonMethods selects the chat, in which case startFreshChat
     * runs. A MethodNotAllowedException from the chat SDK is only printed, so the tap then shows
     * nothing.
     */
    @OnClick(R.id.imgHelpBT)
    void onClickHelp() {
        try {
            if (!BoltCommonMethods.shouldUseFreshChat(mContext)) {
                Intent intent = new Intent(mContext, BoltHelpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                startFreshChat();
            }
        } catch (MethodNotAllowedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation first. Only the positive button goes on to newLogoutFunction, and
     * Cancel just closes the dialog.
     */
    private void askToLogout() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.AlertDialogStyle)
                .setTitle("Logout")
                .setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        newLogoutFunction();
                    }
                })
                .setNegativeButton(getString(R.string.alert_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
        // After show(), the dialog's current window attributes are copied and only the width is
        // overridden, so the dialog spans the screen and keeps its other window settings.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(alertDialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(params);
    }


    //Logout API
    public void newLogoutFunction() {

        // If the package lookup fails, the version falls back to "1", so device_details always
        // carries an app_version value.
        String version;
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "1";
        }

        // Gson turns these nested maps into nested JSON objects: a device_details object, with sdk
        // as a number and the rest as strings, plus a device_token field sent as an empty string.
        HashMap<String, Object> body = new HashMap<>();

        HashMap<String, Object> deviceDetails = new HashMap<>();
        deviceDetails.put("manufacturer", Build.MANUFACTURER);
        deviceDetails.put("model", Build.MODEL);
        deviceDetails.put("androidVersion", Build.VERSION.RELEASE);
        deviceDetails.put("sdk", Build.VERSION.SDK_INT);
        deviceDetails.put("app_version", version);
        deviceDetails.put("deviceType", "ANDROID");

        body.put("device_details", deviceDetails);
        body.put("device_token", "");

        // Both values are read before the request because LogoutCallback clears shared preferences
        // and then writes these two back. This lets the language choice and the parking-mode flag
        // outlast the logout.
        final String languagePref = mSessionManager.getLanguagePreference();
        final boolean isParkingModeOpened = mSessionManager.isParkingModeOpened();
        // Built fresh on each logout, with 45-second read and connect timeouts; a slow server can
        // therefore hold the request for up to that long before onFailure runs.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();
        // The base URL ends in a slash, which Retrofit requires for resolving relative endpoint
        // paths.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://fleet-api.example/api/v1/auth/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        // Sends the session's bearer token and user config id along with the body. enqueue returns
        // at once, and the outcome is handled in LogoutCallback, which Retrofit calls on the
        // Android main thread.
        Call<ResponseBody> call = requestInterface.logOut(mSessionManager.getBearerToken(),
                mSessionManager.getUserConfigId(), body);
        call.enqueue(new LogoutCallback(this, isParkingModeOpened, languagePref));

    }


    /**
     * Registers only while the fragment is started. The isRegistered check avoids the exception
     * EventBus throws when the same subscriber registers twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Unregisters on stop, so config update events posted while the fragment is stopped are not
     * delivered here.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it rebuilds the adapter. It acts only when the fragment is
     * visible and the event code equals USER_CONFIG_UPDATE_EVENT; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserConfigUpdateEvent(UserConfigUpdateEvent userConfigUpdateEvent) {
        if (isVisible()) {
            if (userConfigUpdateEvent.getEvent() == MyConstants.USER_CONFIG_UPDATE_EVENT) {
                updateViewForLoadUnload();
            }
        }
    }

    /**
     * Rebuilds mToolsList from scratch and attaches a new adapter, choosing one of three label
     * sets by exact match on the app_name resource. Optional entries are added only when their
     * condition holds. In every set, logout is the last entry.
     */
    private void updateViewForLoadUnload() {
        String appName = getResources().getString(R.string.app_name);
        mToolsList = new ArrayList<>();
        if (appName.equals("TrackNow Live")) {
            mToolsList.add(getString(R.string.dashboard));
            mToolsList.add(getString(R.string.xml_help));
            mToolsList.add(getString(R.string.xml_reports));
            mToolsList.add(getString(R.string.text_connect_share));
            mToolsList.add(getString(R.string.text_geofence));
            mToolsList.add(getString(R.string.text_poi));
            mToolsList.add(getString(R.string.text_edit_vehicle_info));
            mToolsList.add(getString(R.string.text_immobilize));
            mToolsList.add(getString(R.string.xml_app_settings));
            mToolsList.add(getString(R.string.text_sms_commands));
            mToolsList.add(getString(R.string.text_profile));

            // The live streaming entry appears only when Realm holds at least one streaming
            // device; for example, with zero devices it is left out.
            if (RealmManager.getInstance().getStreamingDeviceArrayList().size() > 0) {
                mToolsList.add(getString(R.string.text_live_streaming));
            }
            // The load/unload entry follows a session flag, so a user config update event can add
            // it or remove it on the next rebuild.
            if (mSessionManager.shouldShowLoadUnload()) {
                mToolsList.add(getString(R.string.text_load_unload));
            }
            mToolsList.add(getString(R.string.xml_logout));
        } else if (appName.equals("findMe Plus")) {

            mToolsList.add(getString(R.string.text_parking_mode));
            mToolsList.add(getString(R.string.xml_reports));
            mToolsList.add(getString(R.string.text_geofence));
            mToolsList.add(getString(R.string.text_profile));
            mToolsList.add(getString(R.string.xml_app_settings));
            mToolsList.add(getString(R.string.text_subscriptions));
            mToolsList.add(getString(R.string.text_sms_commands));
            mToolsList.add(getString(R.string.text_edit_vehicle_info));
            mToolsList.add(getString(R.string.text_poi));

            if (RealmManager.getInstance().getStreamingDeviceArrayList().size() > 0) {
                mToolsList.add(getString(R.string.text_live_streaming));
            }

            mToolsList.add(getString(R.string.text_buy_now));
            mToolsList.add(getString(R.string.xml_logout));



        } else {
            mToolsList.add(getString(R.string.dashboard));
            mToolsList.add(getString(R.string.xml_help));
            mToolsList.add(getString(R.string.xml_reports));
            mToolsList.add(getString(R.string.text_immobilize));
            // Only one app name gets the voice assistant entry, and itemSelected further refuses
            // it when Realm holds no vehicle data.
            if(appName.equals("Bolt"))
            {mToolsList.add(getString(R.string.text_voice_assist));}
            mToolsList.add(getString(R.string.text_geofence));
            mToolsList.add(getString(R.string.text_poi));
            mToolsList.add(getString(R.string.xml_app_settings));
            mToolsList.add(getString(R.string.text_edit_vehicle_info));
            mToolsList.add(getString(R.string.text_profile));

            // Vehicle sharing and subscriptions are gated by BoltCommonMethods checks on the app
            // name, not by session state.
            if (BoltCommonMethods.shouldShowVehicleShare(getString(R.string.app_name))) {
                mToolsList.add(getString(R.string.text_connect_share));
            }
            mToolsList.add(getString(R.string.text_sms_commands));
            if (BoltCommonMethods.shouldShowPaymentOption(getString(R.string.app_name))) {
                mToolsList.add(getString(R.string.text_subscriptions));
            }

            if (mSessionManager.shouldShowLoadUnload()) {
                mToolsList.add(getString(R.string.text_load_unload));
            }
            // A hard-coded label rather than a resource; itemSelected compares against the same
            // literal and sends it to the streaming list, so the two must change together.
            if (appName.equals("Bolt")||appName.equals("Icleartrack")){
                mToolsList.add( "CCTV");
            }
            // matches() is a whole-string regex match, so only the exact value "admin" adds the
            // entry; "Admin" or "admin1" do not.
            if (mSessionManager.getAdminLoginType().matches("admin")){
                mToolsList.add( getString(R.string.admin));
            }
            if (appName.equals("Bolt") || appName.equals("Motus") || appName.equals("gro fleet")) {
                mToolsList.add(getString(R.string.text_faq));
            }
            mToolsList.add(getString(R.string.xml_logout));

        }
        // One build gets a single-column list through MosfetToolsAdapter; every other build gets a
        // two-column vertical staggered grid through BoltToolsAdapter. Both adapters receive this
        // fragment as the selection delegate.
        if (appName.matches("findMe Plus")){

            MosfetToolsAdapter boltToolsAdapter = new MosfetToolsAdapter(mContext, mToolsList, this);
            mToolsRecycler.setLayoutManager(new LinearLayoutManager(mContext));
            mToolsRecycler.setAdapter(boltToolsAdapter);

        }else {
            BoltToolsAdapter boltToolsAdapter = new BoltToolsAdapter(mContext, mToolsList, this);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mToolsRecycler.setLayoutManager(layoutManager);
            mToolsRecycler.setAdapter(boltToolsAdapter);
        }


    }


    /**
     * Maps the tapped label back to an action by comparing it with the same string resources used
     * to build the list, and the first match wins. Branches that set intent are launched together
     * after the chain. The buy-now branch starts a browser itself and leaves intent null. Help and
     * logout set no intent and are handled in the trailing else-if branches.
     */
    @Override
    public void itemSelected(int position) {
        // The position must come from the adapter built on this same list, or it could point at a
        // different label or past the end.
        String selectedItem = mToolsList.get(position);

        Intent intent = null;
        if (selectedItem.equals(getString(R.string.text_profile))) {
            intent = new Intent(mContext, BoltProfileActivity.class);
        } else if (selectedItem.equals(getString(R.string.xml_reports))) {
            intent = new Intent(mContext, BoltReportsActivity.class);
        } else if (selectedItem.equals(getString(R.string.text_immobilize))) {
            intent = new Intent(mContext, BoltImmobilizeActivity.class);
        } else if (selectedItem.equals(getString(R.string.xml_app_settings))) {
            intent = new Intent(mContext, BoltAppSettingsActivity.class);
        } else if (selectedItem.equals(getString(R.string.text_connect_share))) {
            // Any traceable value other than the empty string opens the leader screen with check
            // set to false; otherwise the share screen opens.
            if (!mSessionManager.getTraceable().equals("")) {
                intent = new Intent(mContext, BoltLeaderActivity.class);
                intent.putExtra("check", false);
            } else {
                intent = new Intent(mContext, BoltShareVehicleActivity.class);
            }

        } else if (selectedItem.equals(getString(R.string.text_geofence))) {
            intent = new Intent(mContext, BoltGeofenceActivity.class);
        } else if (selectedItem.equals(getString(R.string.text_sms_commands))) {
            intent = new Intent(mContext, BoltConfigurationActivity.class);
        } else if (selectedItem.equals(getString(R.string.text_edit_vehicle_info))) {
            intent = new Intent(mContext, BoltVehicleListActivity.class);

            // Sets the session's from-fragment flag before the vehicle list launches.
            mSessionManager.setFromFragment(true);
        } else if (selectedItem.equals(getString(R.string.text_faq))) {
            intent = new Intent(mContext, FaqActivity.class);
        }  else if (selectedItem.equals(getString(R.string.text_live_streaming)) || selectedItem.equals("CCTV")) {
            intent = new Intent(mContext, BoltStreamVehicleListActivity.class);
        } else if (selectedItem.equals(getString(R.string.text_load_unload))) {
            // Resumes the load/unload screen only when a loading device id is stored and the
            // stopwatch is running. Otherwise the id is reset to 0 and the vehicle picker opens;
            // for example, id 12 with the stopwatch stopped is reset and shows the picker.
            if (mSessionManager.getLoadingDeviceId() != 0 && mSessionManager.isStopWatchRunning()) {
                intent = new Intent(mContext, BoltLoadUnloadActivity.class);
            } else {
                mSessionManager.saveLoadingDeviceId(0);
                intent = new Intent(mContext, BoltLoadUnloadVehicleListActivity.class);
            }
        } else if (selectedItem.equals(getString(R.string.text_roadside_assistance))) {
            // Roadside assistance opens no screen
        } else if (selectedItem.equals(getString(R.string.text_poi))) {
            intent = new Intent(mContext, PoiListActivity.class);
        } else if (selectedItem.equals(getString(R.string.text_subscriptions))) {
            intent = new Intent(mContext, BoltSubscriptionsActivity.class);
            intent.putExtra("isDeviceAlreadySelected", false);
        } else if (selectedItem.equals(getString(R.string.text_fastag))) {
            intent = new Intent(mContext, BoltFastagVehicleListActivity.class);
        }else if (selectedItem.equals(getString(R.string.dashboard))) {
            intent = new Intent(mContext, BoltDashboardActivity.class);
            // SOURCE tells the dashboard it was opened from this tools list.
            intent.putExtra("SOURCE", "bolt_tools");
        }else if (selectedItem.equals(getString(R.string.text_voice_assist))) {
            intent = new Intent(mContext, AssistantActivity.class);
        }else if (selectedItem.equals(getString(R.string.admin))) {
            intent = new Intent(mContext, AdminPanelActivity.class);
        }else if (selectedItem.equals(getString(R.string.text_parking_mode))) {
            intent = new Intent(mContext, BoltParkingModeActivity.class);

        }
        else if (selectedItem.equals(getString(R.string.text_buy_now))) {
            // Opens the shop page in a browser directly. intent stays null, so the shared launch
            // block below is skipped.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/"));
            startActivity(browserIntent);
        }
        if (intent != null) {
            // For voice assistance, an empty Realm data set shows a toast and returns before
            // anything launches.
            if(selectedItem.equals(getString(R.string.text_voice_assist)))
            {
                 if(RealmManager.getInstance().getAllData().size()==0)
                 {Toast.makeText(mContext, "Please add some vehicles first to use this feature.", Toast.LENGTH_SHORT).show();return;}
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);
        } else if (selectedItem.equals(getString(R.string.xml_help))) {
            try {
                if (!BoltCommonMethods.shouldUseFreshChat(mContext)) {
                    Intent intentHelp = new Intent(mContext, BoltHelpActivity.class);
                    intentHelp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentHelp);
                } else {
                    startFreshChat();
                }
            } catch (MethodNotAllowedException e) {
                e.printStackTrace();
            }


        } else if (selectedItem.equals(getString(R.string.xml_logout))) {
            // Logout needs a connection. When offline, only a toast is shown and the confirmation
            // dialog never opens.
            if (mSessionManager.isInternetAvailable()) {
                askToLogout();
            } else Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Initialises the chat SDK on each call with the app id and key from resources, then copies
     * the session's name and phone onto the SDK user before opening conversations. The SDK
     * exception is passed on to the callers, which catch it.
     */
    private void startFreshChat() throws MethodNotAllowedException {
        FreshchatConfig config = new FreshchatConfig(getString(R.string.fresh_chat_app_id), getString(R.string.fresh_chat_app_key));
        // The SDK domain is chosen by exact app name, and every other build uses the regional
        // domain.
        if (getResources().getString(R.string.app_name).matches("TrackNow Live")) {
            config.setDomain("msdk.freshchat.com");
        } else {
            config.setDomain("msdk.in.freshchat.com");
        }
        Freshchat.getInstance(mContext.getApplicationContext()).init(config);
        FreshchatUser user = Freshchat.getInstance(mContext.getApplicationContext()).getUser();
        // setFirstName returns the user, so setPhone chains onto it. The session's country code
        // and username are passed as the phone parts.
        user.setFirstName(mSessionManager.getName())
                .setPhone(mSessionManager.getCountryCode(), mSessionManager.getUsername());
        // The edited user object is handed back to the SDK with setUser before the conversations
        // open.
        Freshchat.getInstance(mContext.getApplicationContext()).setUser(user);

        // For one app name, the conversation list is filtered to a single tag with a fixed title;
        // the other builds show every conversation.
        if (getString(R.string.app_name).equals("Bolt")) {
            List<String> list = new ArrayList<>();
            list.add("bolt_support");

            ConversationOptions filteredViewOptions = new ConversationOptions()
                    .filterByTags(list, "Bolt Support");
            Freshchat.showConversations(mContext.getApplicationContext(),
                    filteredViewOptions);
        } else {
            Freshchat.showConversations(mContext.getApplicationContext());
        }
    }
}
