/*
 * Keeps the app's session, selections, notification settings and cached JSON data in one
 * SharedPreferences file, through a lazily built singleton whose static preferences handle and
 * single shared editor every method uses. Simple values go straight through typed put and get
 * calls, each with a fixed default for its key. Lists, maps and objects are turned into JSON with
 * Gson or org.json on write and parsed again on each read; several readers turn unreadable or
 * missing text into empty results. Some readers combine stored entries: sub-user and device id
 * maps are walked to build lists, notification filters are defaulted, filtered and sorted, and
 * watch data is kept as one entry per device id. An instance must first be built with a Context,
 * directly or through getInstance, because only that constructor sets the static fields every
 * method uses.
 */
package in.talvivio.bolt.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.boltPojos.AlertConfigPojo;
import in.talvivio.bolt.boltPojos.BoltNotificationFilterPojo;
import in.talvivio.bolt.boltPojos.BoltPaymentHistoryPojo;
import in.talvivio.bolt.boltPojos.BoltWatchContactsPojo;
import in.talvivio.bolt.boltPojos.BoltWatchDataPojo;
import in.talvivio.bolt.boltPojos.NotificationFilterAttributes;
import in.talvivio.bolt.boltPojos.NotificationResponse;
import in.talvivio.bolt.boltPojos.SubUserPojo;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps app settings and cached lists in the single SharedPreferences file "com.talvivio.tracker".
 * Every setter commits synchronously, so it blocks the calling thread until the write reaches
 * disk. Lists and objects are stored as JSON text and parsed again on every read, so getters
 * return fresh objects, and changing one has no effect on what is stored until the matching save
 * method runs.
 */
public class SessionManager {
    /**
     * Key constants name the entries in the preferences file. The string, not the constant name,
     * is what is stored, so changing a string leaves values saved earlier unreachable under the
     * new key; for example USER_PASSWORD is stored as "user_data".
     */
    private static final String IS_MARKER_LABEL_VISIBLE = "is_marker_label_visible";
    private static final String AC_STATE = "ac_state";
    private static final String DOOR_STATE = "door_state";
    private static final String SIREN_STATE = "siren_state";
    private static final String LOAD_UNLOAD_UNIQUEID = "load_unload_unique_id";
    private static final String LOADING_TYPE = "loading_type";
    private static final String LOADING_DEVICE_ID = "loading_device_id";
    private static final String SHOW_LOAD_UNLOAD = "show_load_unload";
    private static final String LAST_MOBILIZE_IMMOBILIZE_TIME = "last_mobilize_imobilize_time";
    private static final String LAST_CONFIG_REQUEST_TIME = "last_config_request_time";
    private static final String LAST_PAYMENT_TRANSACTION_ID = "last_payment_transaction_id";
    private static final String IS_OTHERS_NOTI_HIDDEN = "is_others_noti_hidden";
    private static final String IS_POWERCUT_NOTI_HIDDEN = "is_powercut_noti_hidden";
    private static final String IS_LOW_BATTERY_NOTI_HIDDEN = "is_low_battery_noti_hidden";
    private static final String IS_VIBRATION_NOTI_HIDDEN = "is_vibration_noti_hidden";
    private static final String EMAIL = "email";
    private static final String LANGUAGE_PREFERENCE = "language_preference";
    private static final String SELECTED_IMAGE_STRING = "selected_image_string";
    private static final String ENABLE_IMMOBILISE_PASSWORD = "enable_immobilise_password";
    private static final String ALERT_CONFIG_DETAILS = "alert_config_details";
    public static final int SHARE_VEHICLE_NOTI_ID = 2;
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final int FCM_NOTIFICATION_ID = 993993;
    /**
     * Passed as the mode to getSharedPreferences; 0 is the value of Context.MODE_PRIVATE, so the
     * file belongs to this app's uid.
     */
    private static final int PRIVATE_MODE = 0;
    private static final String FRAGMENT_SELECTED = "fragment_selected";
    private static final String FROM_FRAGMENT = "from_fragment";
    private static final String NOTIFICATION = "notifications";
    private static final String NOTIFICATION_FILTER_DATA = "notification_filter_data";
    private static final String IS_GEOFENCE_IN_NOTI_HIDDEN = "is_geofence_in_noti_hidden";
    private static final String IS_GEOFENCE_OUT_NOTI_HIDDEN = "is_geofence_out_noti_hidden";
    private static final String IS_OVERSPEED_NOTI_HIDDEN = "is_overspeed_noti_hidden";
    private static final String IS_IGNITION_ON_NOTI_HIDDEN = "is_ignition_on_noti_hidden";
    private static final String IS_IGNITION_OFF_NOTI_HIDDEN = "is_ignition_off_noti_hidden";
    private static final String PREF_NAME = "com.talvivio.tracker";
    private static final String GENERATEDCODE = "generatedcode";
    private static final String TOKENGCM = "tokengcm";
    private static final String LOGINTYPE = "logintype";
    private static final String USER_ID = "userid";
    private static final String USERNAME = "Username";
    private static final String LOGIN_COOKIE = "login_cookie";
    private static final String PATH_SIZE = "pathsize";
    private static final String SELECTED_DEVICE_ID = "selected_device_id";
    private static final String SET_TRACEABLE = "settraceable";
    private static final String USER_PASSWORD = "user_data";
    private static final String SELECTED_DATE_FROM = "selected_date_from";
    private static final String SELECTED_DATE_TO = "selected_date_to";
    private static final String POSITION = "position";
    private static final String FNAME = "f_name";
    private static final String NOTIFICATIONCHOICE = "NotiChoice";
    private static final String READYSTATUS = "ready_status";
    private static final String ODOMETER = "odometer";
    private static final String COLOR_SEEKBAR_POSITION = "color_seekbar_position";
    private static final String ONLINE_VEHICLE_COLOR_CODE = "online_vehicle_color_code";
    private static final String BRANCHSELECTED = "branch_selected";
    private static final String VEHICLE_STATE = "vehicle_state";
    private static final String LOGIN_COMPLETED = "login_completed";
    private static final String NOTIFICATION_SOUND_URI = "notification_sound_uri";
    private static final String GROUP_ID = "group_id";
    private static final String IS_PROMOTION_NOTI_RECEIVED = "is_promotion_noti_received";
    private static final String PROMOTION_INFO_MESSAGE = "promotion_info_message";
    private static final String PROMOTION_INFO_TITLE = "promotion_info_title";
    private static final String PROMOTION_IMAGE_PATH = "promotion_image_path";
    private static final String SELECTED_BRANCH_LIST = "selected_branch_list";
    private static final String SELECTED_DEVICE_ID_LIST = "selected_device_id_list";
    private static final String FORCED_UPDATE_VERSION = "bolt_android_force_update_version";
    private static final String APP_VERSION_ON_STORE = "bolt_android_playstore_current_version";
    private static final String STOP_DURATION_REPORT = "stop_duration_report";
    private static final String SELECTED_STREAMING_CAMERA = "selected_streaming_camera";
    private static final String COUNTRY_CODE = "country_code";
    private static final String MARKER_SIZE = "marker_size";
    private static final String LOADING_START_TIME = "loading_start_time";
    private static final String IS_STOPWATCH_RUNNING = "is_stopwatch_running";
    private static final String IS_RECORDING_STREAM = "is_recording_stream";
    private static final String LAST_PAYMENT_TRANSACTION_POSITION = "last_payment_transaction_position";
    private static final String PAYMENT_HISTORY_LIST = "payment_history_list";
    private static final String WATCH_DATA = "watch_data";
    private static final String CALL_CREDIT_ACTIVE = "CALL_CREDIT_ACTIVE";
    private static final String CALL_CREDIT_KEY = "CALL_CREDIT_KEY";
    private static final String THIRD_PARTY_VALUE = "third_party_value";
    private static final String CURRENT_NOTIFICATION_SOUND = "current_notification_sound";
    private static final String USER_NAME_MAP = "user_name_map";
    private static final String RAW_USER_JSON = "raw_user_json";
    private static final String USER_DEVICE_ID_MAP = "user_device_id_map";
    private static final String IS_DEVICE_TASK_RUNNING = "is_device_task_running";
    private static final String NOTIFICATION_EVENT_TYPE = "notification_event_type";
    private static final String PARKING_MODE_ACTIVE = "parking_mode_active";
    private static final String PARKING_MODE_ACTIVE_LIST = "parking_mode_active_list";
    private static final String IS_SPY_MODE_ACTIVE = "is_spy_mode";
    private static final String SILENT_NOTIFICATION = "silent_notification";
    private static final String FIRST_TIME_PARKING_MODE = "FIRST_TIME_PARKING_MODE";
    private static final String IMMOBILIZED_VEHICLE_LIST = "immobilized_vehicle_list";
    private static final String BLE_IMEI_LIST = "ble_imei_list";
    private static final String FAIL_IMMOBILIZED_REQUEST = "failed_mobilized_request";
    private static final String CALL_COUNT = "call_count";
    private static final String DEVICE_COUNT = "device_count";
    private static final String SUPER_USER_MAP = "super_user_map";
    private static final String IS_UPDATING_DEVICES = "is_updating_devices";
    private static final String LAST_MAP_UPDATE_TIME_IN_MILLIS = "last_map_update_time_in_millis";
    private static final String DEVICE_ID_LIST = "device_id_list";
    private static final String NOTIFICATION_FILTER_STATE = "notification_filter_state";
    private static final String NOTIFICATION_FILTER_DEVICE_ID_LIST = "notification_filter_device_id_list";
    private static final String LAST_NOTIFICATION_ID = "LAST_NOTIFICATION_ID";
    private static final String LAST_NOTIFICATION_POSITION = "LAST_NOTIFICATION_POSITION";
    private static final String LAST_NOTI_DEVICE_NAME = "LAST_NOTI_DEVICE_NAME";
    private static final String POWER_CUT_DEVICE_NAME = "power_cut_device_name";
    private static final String SPY_MODE_DEVICE_NAME = "spy_mode_device_name";
    private static final String SOS_DEVICE_NAME = "sos_device_name";
    private static final String SHARED_VEHICLE_NAME = "shared_vehicle_name";
    private static final String NOTIFICATION_FILTER = "notification_filter";
    private static final String PROFILE_PIC_URL = "profile_pic_url";
    private static final String ACTIVATED_GEOFENCE_ID_LIST = "activated_geofence_id_list";
    private static final String RSA_PAID_LIST = "rsa_list";
    private static final String GOOGLE_ASSISTANT_EMAIL = "google_assistant_email";
    private static final String GOOGLE_ASSISTANT_DEVICE_ID = "google_assistant_device_id";
    private static final String SELECTED_ALL_GEOFENCES = "selected_all_geofences";
    private static final String SOCKET_UPDATE_DEVICEID_LIST = "socket_updated_device_id_list";
    private static final String SELECTED_CHILD_ID = "selected_child_id";
    private static final String IS_MULTIPLE_SELECTION_ALLOWED = "is_multiple_selection_allowed";
    private static final String SHOW_MARKER_CLUSTER = "show_marker_cluster";
    private static final String CCTV_USERNAME = "cctv_username";
    private static final String CCTV_PASSWORD = "cctv_password";
    private static final String IS_CCTV_LOGIN = "is_cctv_login";
    private static final String CCTV_LINKED_LIST = "cctv_linked_list";
    private static final String SUBSCRIPTION_VEHICLE_LIST = "subscription_vehicle_list";
    private static final String SHOW_LOW_CALL_CREDIT_POP_UP = "show_low_call_credit_pop_up";
    private static final String LOW_VOLUME_ALERT = "low_volume_alert";
    private static final String SHOWING_DISABLED_DIALOG = "showing_disabled_dialog";
    private static final String VEHICLE_LIST_SORT = "vehicle_list_sort";
    private static final String ADMIN_LOGIN_TYPE = "admin_login_type";
    private static final String IS_READ_ONLY = "is_read_only";
    private static final String MULTIPLE_SELECTED_VEHICLE_ARRAY = "multiple_selected_vehicle_array";
    private static final String BEARER_TOKEN = "bearer_token";
    private static final String USER_CONFIG_ID = "user_config_id";
    /**
     * Built once by getInstance and handed back on every later call.
     */
    private static SessionManager sSharedPrefManager;
    /**
     * Static, so every SessionManager shares the handle set most recently by the Context
     * constructor. An instance built with the no-arg constructor works only if some Context
     * constructor has already run in the process.
     */
    private static SharedPreferences pref;
    /**
     * One editor is shared by all setters. Each put is followed by a commit, and a put left
     * uncommitted would be written by whichever commit runs next.
     */
    private static SharedPreferences.Editor editor;

    /**
     * These key strings are instance fields rather than static constants, but they hold fixed text
     * and follow the same rule: the text is the stored key.
     */
    private String ISINTERNETAVAILABLE = "isinternetavailable";
    private String SHAREDVEHICLEINDEX = "sharedvehicleindex";

    /**
     * Leaves pref and editor as they are, so calls on this instance use whatever handles an
     * earlier Context constructor set.
     */
    public SessionManager() {

    }

    /**
     * The first call builds the instance from the application context, so the cached object never
     * holds on to an Activity. Later calls return the cached instance and do not use their context
     * argument.
     */
    public static SessionManager getInstance(Context context) {
        if (sSharedPrefManager == null) {
            Context appContext = context.getApplicationContext();
            synchronized (SessionManager.class) {
                sSharedPrefManager = new SessionManager(appContext);
            }
        }

        return sSharedPrefManager;
    }

    /**
     * Opens the named preferences file and creates the editor, replacing the static handles for
     * every instance. Building another instance therefore points all instances at the same file
     * again.
     */
    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Removes every key in the file, login data and cached lists alike, and commits at once.
     * Afterwards each getter returns its default until something is saved again.
     */
    public void clearSharedPref() {
        SessionManager.editor.clear();
        SessionManager.editor.commit();
    }

    /**
     * Chained form: put returns the same editor, so commit writes the value at once and blocks
     * until the write is done.
     */
    public void setIsCallCreditActive(boolean callCreditActive) {
        editor.putBoolean(CALL_CREDIT_ACTIVE, callCreditActive).commit();
    }

    public boolean isCallCreditActive() {
        return pref.getBoolean(CALL_CREDIT_ACTIVE, false);
    }

    /**
     * Stored verbatim; getCallCreditKey returns the fixed text "CALLCREDITS" while nothing has
     * been saved.
     */
    public void saveCallCreditKey(String callCreditKey) {
        editor.putString(CALL_CREDIT_KEY, callCreditKey).commit();
    }

    public String getCallCreditKey() {
        return pref.getString(CALL_CREDIT_KEY, "CALLCREDITS");
    }

    /**
     * Stored as text, not as a number. getCallCredits returns "0" when nothing is saved, so
     * callers must parse the string themselves.
     */
    public void saveCallCredits(String call_count) {
        SessionManager.editor.putString(CALL_COUNT, call_count);
        SessionManager.editor.commit();
    }

    public String getThirdPartyValue() {
        return pref.getString(THIRD_PARTY_VALUE, "");
    }

    public void setThirdPartyValue(String thirdPartyValue) {
        SessionManager.editor.putString(THIRD_PARTY_VALUE, thirdPartyValue);
        SessionManager.editor.commit();
    }

    public String getCallCredits() {
        return pref.getString(CALL_COUNT, "0");
    }

    public void saveUsername(String username) {
        SessionManager.editor.putString(USERNAME, username);
        SessionManager.editor.commit();
    }

    public String getUsername() {
        return pref.getString(USERNAME, "");
    }

    public void setSpyModeState(boolean spyModeState) {
        SessionManager.editor.putBoolean(IS_SPY_MODE_ACTIVE, spyModeState);
        SessionManager.editor.commit();
    }

    public boolean getSpyModeState() {
        return pref.getBoolean(IS_SPY_MODE_ACTIVE, false);
    }

    /**
     * Takes a list the caller has already flattened into one string and stores it verbatim. The
     * getter returns that same text, or an empty string when nothing was saved; no parsing happens
     * here.
     */
    public void setImmobilizedVehicleList(String imeiList) {
        SessionManager.editor.putString(IMMOBILIZED_VEHICLE_LIST, imeiList);
        SessionManager.editor.commit();
    }

    public String getImmobilizedVehicleList() {
        return pref.getString(IMMOBILIZED_VEHICLE_LIST, "");
    }

    /**
     * Same handling as the immobilized list, under a separate key.
     */
    public void setImmobilizedBleList(String imeiList) {
        SessionManager.editor.putString(BLE_IMEI_LIST, imeiList);
        SessionManager.editor.commit();
    }

    public String getImmobilizedBleVehicleList() {
        return pref.getString(BLE_IMEI_LIST, "");
    }

    /**
     * Same handling again, under its own key, so the three lists never overwrite each other.
     */
    public void setImmobilizedFailureList(String imeiList) {
        SessionManager.editor.putString(FAIL_IMMOBILIZED_REQUEST, imeiList);
        SessionManager.editor.commit();
    }

    public String getImmobilizedFailureList() {
        return pref.getString(FAIL_IMMOBILIZED_REQUEST, "");
    }

    public void savePathSize(int pathSize) {
        SessionManager.editor.putInt(PATH_SIZE, pathSize);
        SessionManager.editor.commit();
    }

    public void setUserId(String userId) {
        SessionManager.editor.putString(USER_ID, userId);
        SessionManager.editor.commit();
    }

    public String getUserId() {
        return pref.getString(USER_ID, "");
    }

    /**
     * Stored as a string; the getter returns an empty string when nothing was saved.
     */
    public void saveTraceable(String set_traceable) {
        SessionManager.editor.putString(SET_TRACEABLE, set_traceable);
        SessionManager.editor.commit();
    }

    public String getTraceable() {
        return pref.getString(SET_TRACEABLE, "");
    }

    /**
     * The date is stored as whatever text the caller passes. Neither this setter nor its getter
     * checks the format.
     */
    public void saveSelectedDateFrom(String date) {
        SessionManager.editor.putString(SELECTED_DATE_FROM, date);
        SessionManager.editor.commit();
    }

    public String getSelectedDateFrom() {
        return pref.getString(SELECTED_DATE_FROM, "");
    }

    public void saveSelectedDateTo(String date) {
        SessionManager.editor.putString(SELECTED_DATE_TO, date);
        SessionManager.editor.commit();
    }

    public String getSelectedDateTo() {
        return pref.getString(SELECTED_DATE_TO, "");
    }

    public void savePosition(int position) {
        SessionManager.editor.putInt(POSITION, position);
        SessionManager.editor.commit();
    }

    /**
     * Takes a boxed Boolean, which putBoolean unboxes; passing null throws NullPointerException
     * before anything is written.
     */
    public void setNotificationChoice(Boolean isNotificationActive) {
        SessionManager.editor.putBoolean(NOTIFICATIONCHOICE, isNotificationActive);
        SessionManager.editor.commit();
    }

    /**
     * Defaults to true, so notifications count as chosen until the user turns them off.
     */
    public boolean getNotificationChoice() {
        return pref.getBoolean(NOTIFICATIONCHOICE, true);
    }

    public void setName(String name) {
        SessionManager.editor.putString(FNAME, name);
        SessionManager.editor.commit();
    }

    /**
     * The default is a single space, not an empty string. An isEmpty check on the result is
     * therefore false when no name is saved; trim the result first to test for a missing name.
     */
    public String getName() {
        return pref.getString(FNAME, " ");
    }


    public void setEmail(String email) {
        SessionManager.editor.putString(EMAIL, email);
        SessionManager.editor.commit();
    }

    /**
     * The default is a run of spaces. As with getName, trim the result before testing for a
     * missing email.
     */
    public String getEmail() {
        return pref.getString(EMAIL, "      ");
    }

    public void setGoogleAssistantEmail(String email) {
        SessionManager.editor.putString(GOOGLE_ASSISTANT_EMAIL, email);
        SessionManager.editor.commit();
    }

    public String getGoogleAssistantEmail() {
        return pref.getString(GOOGLE_ASSISTANT_EMAIL, "");
    }

    /**
     * Stored as an int; getGoogleAssistantDeviceId returns 0 when nothing was saved.
     */
    public void setGoogleAssistantDeviceId(int deviceId) {
        SessionManager.editor.putInt(GOOGLE_ASSISTANT_DEVICE_ID, deviceId);
        SessionManager.editor.commit();
    }


    /**
     * Uses an inline key string rather than a constant. getselectedtreeviewid must use exactly the
     * same literal to read the value back.
     */
    public void saveselectedtreeviewid(String selectedUserid) {
        SessionManager.editor.putString("useridselectedtreeview", selectedUserid);
        SessionManager.editor.commit();
    }


    /**
     * Inline key as well, paired with the literal in getselectedtreeviewname.
     */
    public void saveselectedtreeviewname(String selectedName) {
        SessionManager.editor.putString("nameselectedtreeview", selectedName);
        SessionManager.editor.commit();
    }

    public String getselectedtreeviewid() {
        return pref.getString("useridselectedtreeview", "");
    }


    public String getselectedtreeviewname() {
        return pref.getString("nameselectedtreeview", "");
    }


    public int getGoogleAssistantDeviceId() {
        return pref.getInt(GOOGLE_ASSISTANT_DEVICE_ID, 0);
    }


    public void setReadyStatus(boolean status) {
        SessionManager.editor.putBoolean(READYSTATUS, status);
        SessionManager.editor.commit();
    }

    public void saveLoginType(String loginType) {
        SessionManager.editor.putString(LOGINTYPE, loginType);
        SessionManager.editor.commit();
    }

    public String getLoginType() {
        return pref.getString(ADMIN_LOGIN_TYPE, "");
    }

    public void saveGCMToken(String token) {
        SessionManager.editor.putString(TOKENGCM, token);
        SessionManager.editor.commit();
    }

    public String getGCMToken() {
        return pref.getString(TOKENGCM, "");
    }

    public void saveGeneratedCode(String generatedcode) {
        SessionManager.editor.putString(GENERATEDCODE, generatedcode);
        SessionManager.editor.commit();
    }

    public String getGeneratedCode() {
        return pref.getString(GENERATEDCODE, "");
    }

    // language preference, English by default
    public void saveLanguagePreference(String languageName) {
        SessionManager.editor.putString(LANGUAGE_PREFERENCE, languageName);
        SessionManager.editor.commit();
    }

    public String getLanguagePreference() {
        return pref.getString(LANGUAGE_PREFERENCE, "en");
    }


    /**
     * A cached flag. This class never updates it by itself, so it shows only the last value a
     * caller wrote.
     */
    public void setInternetAvailable(boolean internetAvail) {
        SessionManager.editor.putBoolean(ISINTERNETAVAILABLE, internetAvail);
        SessionManager.editor.commit();
    }

    /**
     * Defaults to true, so before any write the app is treated as online.
     */
    public boolean isInternetAvailable() {
        return pref.getBoolean(ISINTERNETAVAILABLE, true);
    }

    public void saveSharedVehicleIndex(int vehicleIndex) {
        SessionManager.editor.putInt(SHAREDVEHICLEINDEX, vehicleIndex);
        SessionManager.editor.commit();
    }

    public int getSharedVehicleIndex() {
        return pref.getInt(SHAREDVEHICLEINDEX, 0);
    }

    /**
     * Seek bar and color positions are plain ints, and both getters return 0 when nothing was
     * saved.
     */
    public void saveColorSeekBarPosition(int position) {
        SessionManager.editor.putInt(COLOR_SEEKBAR_POSITION, position);
        SessionManager.editor.commit();
    }

    public int getColorSeekBarPosition() {
        return pref.getInt(COLOR_SEEKBAR_POSITION, 0);
    }

    public void saveOnlineVehicleColorCode(int selectedColorPosition) {
        SessionManager.editor.putInt(ONLINE_VEHICLE_COLOR_CODE, selectedColorPosition);
        SessionManager.editor.commit();
    }

    public int getOnlineVehicleColorCode() {
        return pref.getInt(ONLINE_VEHICLE_COLOR_CODE, 0);
    }

    public void setBranchSelected(String branch) {
        SessionManager.editor.putString(BRANCHSELECTED, branch);
        SessionManager.editor.commit();
    }

    public String getBranchSelected() {
        return pref.getString(BRANCHSELECTED, "");
    }

    public void setVehicleStateSelected(int selectedPosition) {
        SessionManager.editor.putInt(VEHICLE_STATE, selectedPosition);
        SessionManager.editor.commit();
    }

    /**
     * Defaults to position 1, not 0, when nothing was saved.
     */
    public int getVehicleStateSelected() {
        return pref.getInt(VEHICLE_STATE, 1);
    }

    public void setSelectedDeviceId(int deviceId) {
        SessionManager.editor.putInt(SELECTED_DEVICE_ID, deviceId);
        SessionManager.editor.commit();
    }

    /**
     * Returns 0 when no device has been selected yet.
     */
    public int getSelectedDeviceId() {
        return pref.getInt(SELECTED_DEVICE_ID, 0);
    }

    public void setLoginCookie(String loginCookie) {
        SessionManager.editor.putString(LOGIN_COOKIE, loginCookie);
        SessionManager.editor.commit();
    }

    public String getLoginCookie() {
        return pref.getString(LOGIN_COOKIE, "");
    }

    public void setPassword(String password) {
        SessionManager.editor.putString(USER_PASSWORD, password);
        SessionManager.editor.commit();
    }

    public String getPassword() {
        return pref.getString(USER_PASSWORD, "");
    }

    public void setIsCompleteLogin(boolean loggedIn) {
        SessionManager.editor.putBoolean(LOGIN_COMPLETED, loggedIn);
        SessionManager.editor.commit();
    }

    /**
     * False until setIsCompleteLogin(true) has been called, and again after clearSharedPref.
     */
    public boolean isCompleteLogin() {
        return pref.getBoolean(LOGIN_COMPLETED, false);
    }

    public void setNotificationSoundUri(String uri) {
        SessionManager.editor.putString(NOTIFICATION_SOUND_URI, uri);
        SessionManager.editor.commit();
    }

    public String getNotificationSoundUri() {
        return pref.getString(NOTIFICATION_SOUND_URI, "");
    }

    public void saveGroupId(String groupId) {
        editor.putString(GROUP_ID, groupId).commit();
    }

    public String getGroupId() {
        return pref.getString(GROUP_ID, "");
    }

    /**
     * Turns the whole list into JSON with Gson and replaces any list already stored. Use
     * addMoreNotifications to append instead.
     */
    public void setNewNotification(ArrayList<NotificationResponse> notificationResponseList) {
        Gson gson = new Gson();
        String jsonTempProfile = gson.toJson(notificationResponseList);
        SessionManager.editor.putString(NOTIFICATION, jsonTempProfile);
        SessionManager.editor.commit();
    }

    /**
     * Parses the stored JSON on every call. With nothing saved, the empty-string default makes
     * Gson return null, and the next line turns that into an empty list.
     */
    public ArrayList<NotificationResponse> getNewNotification() {
        String lastNotificationList = pref.getString(NOTIFICATION, "");
        Gson gson = new Gson();
        Type type = new TypeToken<List<NotificationResponse>>() {
        }.getType();
        ArrayList<NotificationResponse> notificationResponseArrayList = gson.fromJson(lastNotificationList, type);
        notificationResponseArrayList = notificationResponseArrayList == null ? new ArrayList<NotificationResponse>() : notificationResponseArrayList;

        // newest first, by descending id
        if (notificationResponseArrayList.size() > 1) {
            Collections.sort(notificationResponseArrayList, new Comparator<NotificationResponse>() {
                @Override
                public int compare(NotificationResponse u1, NotificationResponse u2) {
                    long u1Id = u1.getId();
                    long u2Id = u2.getId();
                    // The arguments are swapped (u2 compared with u1) to give descending order.
                    // For ids 3, 9 and 5 the list comes back as 9, 5, 3. A list of zero or one
                    // entries is not sorted.
                    return Long.valueOf(u2Id).compareTo(u1Id);
                }
            });
        }

        return notificationResponseArrayList;
    }

    /**
     * Reads, changes and writes: it loads the stored list, already sorted by getNewNotification,
     * adds the new entries unsorted after it and writes the result. Entries with the same id are
     * all kept, and the next read sorts everything again.
     */
    public void addMoreNotifications(ArrayList<NotificationResponse> notificationResponseArrayList) {
        ArrayList<NotificationResponse> oldNotificationList = getNewNotification();
        oldNotificationList.addAll(notificationResponseArrayList);

        Gson gson = new Gson();
        String newNotificationList = gson.toJson(oldNotificationList);
        editor.putString(NOTIFICATION, newNotificationList).commit();
    }

    public void saveCountryCode(String countryCode) {
        editor.putString(COUNTRY_CODE, countryCode).commit();
    }

    public String getCountryCode() {
        // Returns "91" when no country code has been saved.
        return pref.getString(COUNTRY_CODE, "91");
    }

    /**
     * Expects JSON object text that maps each super user name to a list of id strings. It is
     * stored verbatim and parsed only by getIdsAgainstSuperUsers.
     */
    public void saveIdsAgainstSuperUsers(String superUserMap) {
        editor.putString(SUPER_USER_MAP, superUserMap).commit();
    }

    /**
     * Builds a new map from the stored JSON in JSONObject key order. Empty or unreadable text
     * makes the JSONObject constructor throw, and the empty catch then returns an empty map. An
     * entry that fails to parse ends the loop, leaving only the entries before it.
     */
    public LinkedHashMap<String, ArrayList<String>> getIdsAgainstSuperUsers() {
        LinkedHashMap<String, ArrayList<String>> superUserIdMap = new LinkedHashMap<>();
        try {
            String superUserIdMapString = pref.getString(SUPER_USER_MAP, "");

            JSONObject superUserIdMapJson = new JSONObject(superUserIdMapString);

            Iterator<String> keys = superUserIdMapJson.keys();

            while (keys.hasNext()) {
                String userName = keys.next();
                // Each value is read back as text and parsed by Gson as a list of strings, whether
                // it was stored as an array or as a string holding one. For example
                // {"s1":["4","9"]} yields s1 mapped to [4, 9].
                String idList = superUserIdMapJson.getString(userName);
                Type type = new TypeToken<List<String>>() {
                }.getType();
                ArrayList<String> strings = new Gson().fromJson(idList, type);
                superUserIdMap.put(userName, strings);
            }
        } catch (Exception e) {
        }

        return superUserIdMap;
    }

    public void saveUserNameAgainstId(String userIdMap) {
        editor.putString(USER_NAME_MAP, userIdMap).commit();
    }

    /**
     * Parses the same way as getIdsAgainstSuperUsers, but the values stay as plain strings:
     * {"u1":"12"} gives u1 mapped to "12". A parse error leaves the map empty, or cut short at the
     * failing entry.
     */
    public LinkedHashMap<String, String> getUserNameAgainstID() {
        LinkedHashMap<String, String> userIdMap = new LinkedHashMap<>();
        try {
            String userIdMapString = pref.getString(USER_NAME_MAP, "");

            JSONObject userIdMapJson = new JSONObject(userIdMapString);

            Iterator<String> keys = userIdMapJson.keys();

            while (keys.hasNext()) {
                String userName = keys.next();
                String userId1 = userIdMapJson.getString(userName);
                userIdMap.put(userName, userId1);
            }
        } catch (Exception e) {
        }

        return userIdMap;
    }

    /**
     * Stored verbatim. getDeviceIdAgainstUserNameMap reads it as an object whose keys are user
     * names and whose values are lists of device id strings.
     */
    public void saveDeviceIdAgainstUserName(String deviceIdUsername) {
        editor.putString(USER_DEVICE_ID_MAP, deviceIdUsername).commit();
    }

    /**
     * Parses the map of user names to device id lists into a new ordered map. Each call returns
     * new lists, so editing them changes nothing stored. Unreadable text gives an empty map, or a
     * partial one.
     */
    public LinkedHashMap<String, ArrayList<String>> getDeviceIdAgainstUserNameMap() {
        LinkedHashMap<String, ArrayList<String>> deviceIdUserName = new LinkedHashMap<>();
        try {
            String deviceIdMapString = pref.getString(USER_DEVICE_ID_MAP, "");

            JSONObject deviceIdMapJson = new JSONObject(deviceIdMapString);

            Iterator<String> userNameKeys = deviceIdMapJson.keys();

            while (userNameKeys.hasNext()) {
                String userName = userNameKeys.next();
                String deviceIdJson = deviceIdMapJson.getString(userName);
                Type type = new TypeToken<List<String>>() {
                }.getType();
                ArrayList<String> deviceIds = new Gson().fromJson(deviceIdJson, type);
                deviceIdUserName.put(userName, deviceIds);
            }
        } catch (Exception e) {
        }

        return deviceIdUserName;
    }

    // returns an empty list when no device ids are mapped to the user name

    public ArrayList<String> getDeviceIdListAgainstUsername(String currentUsername) {
        // Parses the whole stored map again on each call, so a loop over many names parses the
        // JSON once for every name.
        LinkedHashMap<String, ArrayList<String>> deviceIdAgainstUserNameMap = getDeviceIdAgainstUserNameMap();
        ArrayList<String> deviceIds = new ArrayList<>();
        if (deviceIdAgainstUserNameMap.containsKey(currentUsername)) {
            deviceIds = deviceIdAgainstUserNameMap.get(currentUsername);
        }

        return deviceIds;
    }

    /**
     * Stores the user tree JSON verbatim. getRawUserJson and getSubUserListFromId read it as an
     * object keyed by user name.
     */
    public void saveRawUserJson(String userListJson) {
        editor.putString(RAW_USER_JSON, userListJson).commit();
    }

    /**
     * Returns the object stored under the given user name. If the name is absent, or the stored
     * text is not valid JSON, it returns a new empty JSONObject; the default "{}" parses to an
     * empty object.
     */
    public JSONObject getRawUserJson(String currentUserName) {
        String rawUserJson = pref.getString(RAW_USER_JSON, "{}");
        JSONObject userJsonObject = new JSONObject();

        try {
            JSONObject rawJsonObject = new JSONObject(rawUserJson);

            if (rawJsonObject.has(currentUserName)) {
                userJsonObject = rawJsonObject.optJSONObject(currentUserName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userJsonObject;
    }

    /**
     * Walks the raw user JSON for one user name. Each key of that user's object is a sub-user id,
     * the first key inside that id's value is taken as the sub-user's name, and the keys of the
     * object under that name are its device ids. Example: {"u1":{"7":{"u7":{"101":1,"102":1}}}}
     * for u1 gives one entry with id "7", name "u7" and devices [101, 102].
     */
    public ArrayList<SubUserPojo> getSubUserListFromId(String currentUserName) {
        ArrayList<SubUserPojo> subUserPojoArrayList = new ArrayList<>();
        JSONObject subUserJson = getRawUserJson(currentUserName);

        JSONObject subUserObject = new JSONObject();
        Iterator<String> iterator = subUserJson.keys();

        // The count is taken before the loop starts, and the loop also stops when the iterator
        // runs out, so it ends at whichever comes first.
        int size = subUserJson.length();

        for (int i = 0; i < size; i++) {
            if (!iterator.hasNext()) {
                break;
            }

            SubUserPojo subUserPojo = new SubUserPojo();

            String subUserId = iterator.next();
            subUserPojo.setSubUserId(subUserId);

            try {
                if (subUserJson.has(subUserPojo.getSubUserId())) {
                    subUserObject = subUserJson.optJSONObject(subUserPojo.getSubUserId());
                    // Only the first key is used as the name; any further keys in the sub-user
                    // object are ignored.
                    Iterator<String> userNameKeys = subUserObject.keys();
                    if (userNameKeys.hasNext()) {
                        String username = userNameKeys.next();
                        subUserPojo.setUserName(username);
                    }

                    ArrayList<String> ids = new ArrayList<>();

                    // If this inner step fails, for example because the name's value is not an
                    // object, the ids gathered so far are kept and the sub-user is still recorded.
                    try {
                        JSONObject deviceIdJson = subUserObject.getJSONObject(subUserPojo.getUserName());

                        int idSize = deviceIdJson.length();
                        Iterator<String> deviceIdsIterator = deviceIdJson.keys();

                        // Limited both by the key count and by hasNext, in the same way as the
                        // outer loop.
                        for (int j = 0; j < idSize; j++) {
                            if (!deviceIdsIterator.hasNext()) {
                                break;
                            }

                            String deviceId = deviceIdsIterator.next();
                            ids.add(deviceId);
                            deviceIdsIterator.remove();
                        }
                    } catch (Exception e) {
                    }

                    subUserPojo.setDeviceIdList(ids);
                }
            } catch (Exception e) {
                subUserPojo.setUserName("");
                subUserPojo.setDeviceIdList(new ArrayList<String>());
            }

            subUserPojoArrayList.add(subUserPojo);
            iterator.remove();
        }

        return subUserPojoArrayList;
    }

    /**
     * Kept in preferences, so the flag survives across components and process restarts. Nothing in
     * this class resets it, so it stays set until a caller writes false.
     */
    public void setIsDeviceTaskRunning(boolean isRunning){
        editor.putBoolean(IS_DEVICE_TASK_RUNNING, isRunning).commit();
    }

    public boolean isDeviceTaskRunning(){
        return pref.getBoolean(IS_DEVICE_TASK_RUNNING, false);
    }

    /**
     * A separate flag with the same rules as the device task flag: false until a caller sets it.
     */
    public void setIsUpdatingDevices(boolean isRunning){
        editor.putBoolean(IS_UPDATING_DEVICES, isRunning).commit();
    }

    public boolean isUpdatingDevices(){
        return pref.getBoolean(IS_UPDATING_DEVICES, false);
    }

    public void setCurrentNotificationSound(String currentNotificationToneUri){
        editor.putString(CURRENT_NOTIFICATION_SOUND, currentNotificationToneUri).commit();
    }

    /**
     * The default is built on every call as an android.resource URI for the raw resource
     * spymode_sound in the package named by the helper. The Context is needed only for that
     * fallback.
     */
    public String getCurrentNotificationSound(Context context){
        Uri defaultSound = Uri.parse("android.resource://" + BoltCommonMethods.checkAppandReturnPackageName(context) + "/raw/" + "spymode_sound");

        return pref.getString(CURRENT_NOTIFICATION_SOUND, defaultSound.toString());
    }

    /**
     * Stores the event type as text; the getter returns an empty string when nothing was saved.
     */
    public void setNewNotificationType(String type){
        editor.putString(NOTIFICATION_EVENT_TYPE, type).commit();
    }

    public String getNewNotificationType(){
        return pref.getString(NOTIFICATION_EVENT_TYPE, "");
    }

    /**
     * Each notification category has its own hidden flag. All of them default to false, so every
     * category is shown until the user hides it.
     */
    public void setIsIgnitionOnNotiHidden(boolean isHidden){
        editor.putBoolean(IS_IGNITION_ON_NOTI_HIDDEN, isHidden).commit();
    }

    public boolean isIgnitionOnNotiHidden(){
        return pref.getBoolean(IS_IGNITION_ON_NOTI_HIDDEN, false);
    }

    public void setIsIgnitionOffNotiHidden(boolean isHidden){
        editor.putBoolean(IS_IGNITION_OFF_NOTI_HIDDEN, isHidden).commit();
    }

    public boolean isIgnitionOffNotiHidden(){
        return pref.getBoolean(IS_IGNITION_OFF_NOTI_HIDDEN, false);
    }

    public void setIsGeofenceInNotiHidden(boolean isHidden){
        editor.putBoolean(IS_GEOFENCE_IN_NOTI_HIDDEN, isHidden).commit();
    }

    public boolean isGeofenceInNotiHidden(){
        return pref.getBoolean(IS_GEOFENCE_IN_NOTI_HIDDEN, false);
    }

    public void setIsGeofenceOutNotiHidden(boolean isHidden){
        editor.putBoolean(IS_GEOFENCE_OUT_NOTI_HIDDEN, isHidden).commit();
    }

    public boolean isGeofenceOutNotiHidden(){
        return pref.getBoolean(IS_GEOFENCE_OUT_NOTI_HIDDEN, false);
    }

    public void setIsOverspeedNotiHidden(boolean isHidden){
        editor.putBoolean(IS_OVERSPEED_NOTI_HIDDEN, isHidden).commit();
    }

    public boolean isOverspeedNotiHidden(){
        return pref.getBoolean(IS_OVERSPEED_NOTI_HIDDEN, false);
    }

    public void setIsOthersNotiHidden(boolean isHidden){
        editor.putBoolean(IS_OTHERS_NOTI_HIDDEN, isHidden).commit();
    }

    public boolean isOthersNotiHidden(){
        return pref.getBoolean(IS_OTHERS_NOTI_HIDDEN, false);
    }

    public void setIsPowerCutNotiHidden(boolean isHidden){
        editor.putBoolean(IS_POWERCUT_NOTI_HIDDEN, isHidden).commit();
    }

    public boolean isPowerCutNotiHidden(){
        return pref.getBoolean(IS_POWERCUT_NOTI_HIDDEN, false);
    }

    public void setIsLowBatteryNotiHidden(boolean isHidden){
        editor.putBoolean(IS_LOW_BATTERY_NOTI_HIDDEN, isHidden).commit();
    }

    public boolean isLowBatteryNotiHidden(){
        return pref.getBoolean(IS_LOW_BATTERY_NOTI_HIDDEN, false);
    }

    public void setIsVibrationNotiHidden(boolean isHidden){
        editor.putBoolean(IS_VIBRATION_NOTI_HIDDEN, isHidden).commit();
    }

    public boolean isVibrationNotiHidden(){
        return pref.getBoolean(IS_VIBRATION_NOTI_HIDDEN, false);
    }

    /**
     * A single on/off flag. The per-device list below is stored under a separate key and is not
     * updated by this setter.
     */
    public void setParkingModeActive(boolean isActive){
        editor.putBoolean(PARKING_MODE_ACTIVE, isActive).commit();
    }

    public boolean isParkingModeActive(){
        return pref.getBoolean(PARKING_MODE_ACTIVE, false);
    }

    /**
     * Adds the id without checking for an existing entry, so the same device id can appear more
     * than once; removeDeviceIdFromParkingModeList removes every copy.
     */
    public void addDeviceIdForParkingMode(int deviceId){
        ArrayList<Integer> integers = getParkingModeActivatedDeviceIdList();

        integers.add(deviceId);

        Gson gson = new Gson();

        editor.putString(PARKING_MODE_ACTIVE_LIST, gson.toJson(integers)).commit();
    }

    /**
     * The "[]" default parses to an empty list. Asking Gson for Collection<Integer> makes it build
     * an ArrayList, which the raw assignment below relies on. Stored JSON null gives null, which
     * is replaced by an empty list.
     */
    public ArrayList<Integer> getParkingModeActivatedDeviceIdList(){
        String deviceIdListString = pref.getString(PARKING_MODE_ACTIVE_LIST, "[]");

        Type ids = new TypeToken<Collection<Integer>>() {
        }.getType();

        ArrayList integers = new Gson().fromJson(deviceIdListString, ids);

        return integers == null ? new ArrayList<Integer>() : integers;
    }

    public void removeDeviceIdFromParkingModeList(int deviceId){
        ArrayList<Integer> integers = getParkingModeActivatedDeviceIdList();

        for(int i = 0; i < integers.size(); i++){
            // The Integer is unboxed for comparison with the int parameter, so values are compared
            // rather than references.
            if(integers.get(i) == deviceId){
                integers.remove(i);
                // Steps back after each removal so the element that moved into slot i is checked
                // as well. For example, removing 4 from [4, 7, 4] leaves [7].
                i--;
            }
        }

        editor.putString(PARKING_MODE_ACTIVE_LIST, new Gson().toJson(integers)).commit();
    }

    /**
     * Writes the empty JSON array text directly; it matches the getter's default.
     */
    public void emptyParkingModeList(){
        editor.putString(PARKING_MODE_ACTIVE_LIST, "[]").commit();
    }

    /**
     * The siren, AC and door flags are independent booleans, and each one defaults to false.
     */
    public void setSirenState(boolean isActive){
        editor.putBoolean(SIREN_STATE, isActive).commit();
    }

    public boolean isSirenSate(){
        return pref.getBoolean(SIREN_STATE, false);
    }

    public void setAcState(boolean isActive){
        editor.putBoolean(AC_STATE, isActive).commit();
    }

    public boolean isAcSate(){
        return pref.getBoolean(AC_STATE, false);
    }

    public void setDoorState(boolean isLocked){
        editor.putBoolean(DOOR_STATE, isLocked).commit();
    }

    public boolean isDoorState(){
        return pref.getBoolean(DOOR_STATE, false);
    }

    public void saveLastNotificationDeviceName(String lastNotiDeviceName){
        editor.putString(LAST_NOTI_DEVICE_NAME, lastNotiDeviceName).commit();
    }

    public String getLastNotificationDeviceName(){
        return pref.getString(LAST_NOTI_DEVICE_NAME, "");
    }

    /**
     * Stored under the FIRST_TIME_PARKING_MODE key and false until set; isParkingModeOpened reads
     * the same key.
     */
    public void setParkingModeOpen(boolean isOpened){
        editor.putBoolean(FIRST_TIME_PARKING_MODE, isOpened).commit();
    }

    public boolean isParkingModeOpened(){
        return pref.getBoolean(FIRST_TIME_PARKING_MODE, false);
    }

    public void setNotificationToneSilent(boolean isSilent){
        editor.putBoolean(SILENT_NOTIFICATION, isSilent).commit();
    }

    public boolean isNotificationToneSilent(){
        return pref.getBoolean(SILENT_NOTIFICATION, false);
    }

    /**
     * Kept as a string. The getter returns "0" when nothing was saved, so callers compare or parse
     * text.
     */
    public void saveLastNotificationId(String notificationId){
        editor.putString(LAST_NOTIFICATION_ID, notificationId).commit();
    }

    public String getLastNotificationId(){
        return pref.getString(LAST_NOTIFICATION_ID, "0");
    }

    /**
     * An int position that defaults to 0; it is separate from the id string above, so the two keys
     * can disagree if only one is saved.
     */
    public void saveLastNotificationPosition(int position){
        editor.putInt(LAST_NOTIFICATION_POSITION, position).commit();
    }

    public int getLastNotificationPosition(){
        return pref.getInt(LAST_NOTIFICATION_POSITION, 0);
    }

    public void saveDeviceCount(int deviceCount){
        editor.putInt(DEVICE_COUNT, deviceCount).commit();
    }

    public int getDeviceCount(){
        return pref.getInt(DEVICE_COUNT, 0);
    }

    /**
     * Stored as a long; the getter returns 0 when nothing was saved, which stands apart from any
     * real recorded time.
     */
    public void saveLastMapUpdateTimeInMillis(long timeInMillis){
        editor.putLong(LAST_MAP_UPDATE_TIME_IN_MILLIS, timeInMillis).commit();
    }

    public long getLastMapUpdateTimeInMillis(){
        return pref.getLong(LAST_MAP_UPDATE_TIME_IN_MILLIS, 0);
    }

    /**
     * Reads all tracker rows from the RealmManager singleton and keeps each device id once, in the
     * order first seen, then stores the result as a JSON array. For example, rows for devices 5,
     * 3, 5 store [5, 3].
     */
    public void saveDeviceIdArrayList(){
        ArrayList<TrackerData> trackerDataArrayList = RealmManager.getInstance().getAllData();

        ArrayList<Integer> deviceIds = new ArrayList<>();

        for(TrackerData trackerData : trackerDataArrayList){
            if(!deviceIds.contains(trackerData.getDeviceid())){
                deviceIds.add(trackerData.getDeviceid());
            }
        }

        editor.putString(DEVICE_ID_LIST, new Gson().toJson(deviceIds)).commit();
    }

    /**
     * Parses the stored array on every call; the "[]" default gives an empty list.
     */
    public ArrayList<Integer> getDeviceIdArrayList(){
        ArrayList<Integer> deviceIdList = new ArrayList<>();

        String deviceIdListString = pref.getString(DEVICE_ID_LIST, "[]");

        return new Gson().fromJson(deviceIdListString, new TypeToken<List<Integer>>(){}.getType());
    }

    public void saveSelectedImageString(String selectedImageString){
        editor.putString(SELECTED_IMAGE_STRING, selectedImageString).commit();
    }

    public String getSelectedImageString(){
        return pref.getString(SELECTED_IMAGE_STRING, "");
    }

    /**
     * A boolean flag passed between screens through storage; it defaults to false.
     */
    public void setFromFragment(boolean isFromFragment){
        editor.putBoolean(FROM_FRAGMENT, isFromFragment).commit();
    }

    public boolean isFromFragment(){
        return pref.getBoolean(FROM_FRAGMENT, false);
    }

    /**
     * Replaces the whole stored list with the one given. Nothing is merged with the earlier value.
     */
    public void saveNotificationFilteredVehicleList(ArrayList<Integer> deviceIdList){
        editor.putString(NOTIFICATION_FILTER_DEVICE_ID_LIST, new Gson().toJson(deviceIdList)).commit();
    }

    /**
     * Same pattern as the other id lists: Gson parse with a "[]" default, then a guard that turns
     * null into an empty list.
     */
    public ArrayList<Integer> getNotificationFilteredVehicleIdList(){
        Type ids = new TypeToken<List<Integer>>() {
        }.getType();

        String filteredIdListString = pref.getString(NOTIFICATION_FILTER_DEVICE_ID_LIST, "[]");

        ArrayList integers = new Gson().fromJson(filteredIdListString, ids);

        return integers == null ? new ArrayList<Integer>() : integers;
    }

    /**
     * Replaces the stored geofence id list with the given one.
     */
    public void saveActivatedGeofenceIdList(ArrayList<Integer> deviceIdList){
        editor.putString(ACTIVATED_GEOFENCE_ID_LIST, new Gson().toJson(deviceIdList)).commit();
    }

    /**
     * Skips Gson when the stored text is exactly "[]" and returns the new empty list. Any other
     * text is parsed, and text that is not a JSON array of integers makes Gson throw.
     */
    public ArrayList<Integer> getActivatedGeofenceIdList(){
        ArrayList<Integer> idList = new ArrayList<>();

        String deviceIdListString = pref.getString(ACTIVATED_GEOFENCE_ID_LIST, "[]");

        if(!deviceIdListString.equals("[]")){
            Type type = new TypeToken<ArrayList<Integer>>(){}.getType();
            idList = new Gson().fromJson(deviceIdListString, type);
        }

        return idList;
    }

    public void setSelectAllGeofenceSet(boolean selectionCompleted){
        editor.putBoolean(SELECTED_ALL_GEOFENCES, selectionCompleted).commit();
    }

    public boolean isAllGeofencesSelected(){
        return pref.getBoolean(SELECTED_ALL_GEOFENCES, false);
    }

    /**
     * Replaces the stored list with one that holds only this id instead of adding to it. After
     * calls with 4 and then 9, the getter returns [9].
     */
    public void saveSocketUpdatedDeviceIdList(int deviceId){
        ArrayList<Integer> deviceIdList = new ArrayList<>();

        deviceIdList.add(deviceId);

        editor.putString(SOCKET_UPDATE_DEVICEID_LIST, new Gson().toJson(deviceIdList)).commit();
    }

    /**
     * Uses the same "[]" shortcut as getActivatedGeofenceIdList before parsing.
     */
    public ArrayList<Integer> getSocketUpdatedArrayList(){
        ArrayList<Integer> idList = new ArrayList<>();

        String deviceIdListString = pref.getString(SOCKET_UPDATE_DEVICEID_LIST, "[]");

        if(!deviceIdListString.equals("[]")){
            Type type = new TypeToken<ArrayList<Integer>>(){}.getType();
            idList = new Gson().fromJson(deviceIdListString, type);
        }

        return idList;
    }

    /**
     * Writes an empty JSON array, which the getter then returns as an empty list without parsing.
     */
    public void clearSocketUpdatedDeviceIdList(){
        editor.putString(SOCKET_UPDATE_DEVICEID_LIST, new Gson().toJson(new ArrayList<Integer>())).commit();
    }

    public void saveStopDurationReport(String duration){
        editor.putString(STOP_DURATION_REPORT, duration).commit();
    }

    /**
     * The duration is stored as text, with "5" as the default when nothing was saved.
     */
    public String getStopDurationReport(){
        return pref.getString(STOP_DURATION_REPORT, "5");
    }

    public void saveLowVolumeAlertShown(boolean showBadVolumeAlert){
        editor.putBoolean(LOW_VOLUME_ALERT, showBadVolumeAlert).commit();
    }

    public boolean getLowVolumeVisibility(){
        return pref.getBoolean(LOW_VOLUME_ALERT, false);
    }

    public void saveSharedVehicleName(String vehicleName){
        editor.putString(SHARED_VEHICLE_NAME, vehicleName).commit();
    }

    public String getSharedVehicleName(){
        // Returns "N/A" when nothing was saved. resetSharedVehicleName writes the same text, so a
        // reset name and a name never saved look the same to callers.
        return pref.getString(SHARED_VEHICLE_NAME, "N/A");
    }

    public void resetSharedVehicleName(){
        editor.putString(SHARED_VEHICLE_NAME, "N/A").commit();
    }

    /**
     * Replaces the stored filter list with the given one, converted to JSON with Gson.
     */
    public void saveNotificationFilterData(List<BoltNotificationFilterPojo> boltNotificationFilterPojoList){
        editor.putString(NOTIFICATION_FILTER_DATA, new Gson().toJson(boltNotificationFilterPojoList)).commit();
    }

    public List<BoltNotificationFilterPojo> getNotificationFilterData(){
        Type type = new TypeToken<List<BoltNotificationFilterPojo>>(){}.getType();

        List<BoltNotificationFilterPojo> boltNotificationFilterPojoList = new Gson()
                .fromJson(pref.getString(NOTIFICATION_FILTER_DATA, "[]"), type);

        // default filters when nothing has been saved yet
        if(boltNotificationFilterPojoList == null || boltNotificationFilterPojoList.size() == 0) {
            // These defaults are only returned, not saved, so each read builds them again until a
            // list is stored. Their field values are used exactly as written.
            boltNotificationFilterPojoList = new ArrayList<>();
            boltNotificationFilterPojoList.add(new BoltNotificationFilterPojo(50,new NotificationFilterAttributes(),0,true,"alarm",true, false, false));
            boltNotificationFilterPojoList.add(new BoltNotificationFilterPojo(52,new NotificationFilterAttributes(),0,true,"deviceOverspeed",true, false, false));
            boltNotificationFilterPojoList.add(new BoltNotificationFilterPojo(51,new NotificationFilterAttributes(),0,true,"geofenceEnter",true, false, false));
            boltNotificationFilterPojoList.add(new BoltNotificationFilterPojo(53,new NotificationFilterAttributes(),0,true,"geofenceExit",true, false, false));
            boltNotificationFilterPojoList.add(new BoltNotificationFilterPojo(48,new NotificationFilterAttributes(),0,true,"ignitionOff",true, false, false));
            boltNotificationFilterPojoList.add(new BoltNotificationFilterPojo(49,new NotificationFilterAttributes(),0,true,"ignitionOn",true, false, false));
        }

        // Removal runs after the empty check, so a stored list that holds only the id-156 filter
        // comes back empty instead of falling back to the defaults.
        boltNotificationFilterPojoList = checkAndRemoveCommandResultFromList(boltNotificationFilterPojoList);
        // Sorting last makes the returned order independent of the stored order: descending by
        // type, ignoring case. For the defaults the order is ignitionOn, ignitionOff,
        // geofenceExit, geofenceEnter, deviceOverspeed, alarm.
        boltNotificationFilterPojoList = sortedNotificationFilterList(boltNotificationFilterPojoList);

        return boltNotificationFilterPojoList;
    }

    // drops the command result filter (id 156)
    private List<BoltNotificationFilterPojo> checkAndRemoveCommandResultFromList(List<BoltNotificationFilterPojo> notificationFilterPojoList){
        // Builds a new list instead of removing entries in place, so the loop never changes the
        // list it is walking.
        List<BoltNotificationFilterPojo> finalList = new ArrayList<>();

        for(BoltNotificationFilterPojo boltNotificationFilterPojo : notificationFilterPojoList){
            if(boltNotificationFilterPojo.getId() != 156){
                finalList.add(boltNotificationFilterPojo);
            }
        }

        return finalList;
    }

    /**
     * Sorts the given list in place and returns that same object. An entry with a null type makes
     * compareToIgnoreCase throw.
     */
    private List<BoltNotificationFilterPojo> sortedNotificationFilterList(List<BoltNotificationFilterPojo> boltNotificationFilterPojoList){
        Collections.sort(boltNotificationFilterPojoList, new Comparator<BoltNotificationFilterPojo>() {
            @Override
            public int compare(BoltNotificationFilterPojo o1, BoltNotificationFilterPojo o2) {
                // Putting o2 before o1 makes the order descending: "ignitionOn" comes ahead of
                // "ignitionOff" because n comes after f.
                return o2.getType().compareToIgnoreCase(o1.getType());
            }
        });

        return boltNotificationFilterPojoList;
    }

    /**
     * The promotion flag and its three text fields are separate keys, each committed on its own. A
     * read that falls between these calls can see the new flag together with old text.
     */
    public void setIsPromotionTypeNotificationReceived(boolean promotionReceived){
        editor.putBoolean(IS_PROMOTION_NOTI_RECEIVED, promotionReceived).commit();
    }

    public boolean isPromotionTypeNotificationReceived(){
        return pref.getBoolean(IS_PROMOTION_NOTI_RECEIVED, false);
    }

    public void savePromotionInfoMessage(String promotionMessage){
        editor.putString(PROMOTION_INFO_MESSAGE, promotionMessage).commit();
    }

    public String getPromotionInfoMessage(){
        return pref.getString(PROMOTION_INFO_MESSAGE, "");
    }

    public void savePromotionInfoTitle(String promotionTitle){
        editor.putString(PROMOTION_INFO_TITLE, promotionTitle).commit();
    }

    public String getPromotionInfoTitle(){
        return pref.getString(PROMOTION_INFO_TITLE, "");
    }

    public void savePromotionImagePath(String imagePath){
        editor.putString(PROMOTION_IMAGE_PATH, imagePath).commit();
    }

    public String getPromotionImagePath(){
        return pref.getString(PROMOTION_IMAGE_PATH, "");
    }

    public void setIsMarkerLabelVisible(boolean isVisible){
        editor.putBoolean(IS_MARKER_LABEL_VISIBLE, isVisible).commit();
    }

    public boolean isMarkerLabelVisible(){
        return pref.getBoolean(IS_MARKER_LABEL_VISIBLE, false);
    }

    /**
     * Returns "IN" when no camera choice has been saved.
     */
    public void saveSelectedStreamingCamera(String cameraCountry){
        editor.putString(SELECTED_STREAMING_CAMERA, cameraCountry).commit();
    }

    public String getSelectedStreamingCamera(){
        return pref.getString(SELECTED_STREAMING_CAMERA, "IN");
    }

    public boolean isStopWatchRunning() {
        return pref.getBoolean(IS_STOPWATCH_RUNNING, false);
    }

    /**
     * The running flag and the start time below are separate keys. A caller that starts timing
     * sets both, and the time reads as 0 until it is saved.
     */
    public void setIsStopWatchRunning(boolean isRunning) {
        editor.putBoolean(IS_STOPWATCH_RUNNING, isRunning).commit();
    }

    public void setLoadingStartTime(long startTime) {
        editor.putLong(LOADING_START_TIME, startTime).commit();
    }

    public long getLoadingStartTime() {
        return pref.getLong(LOADING_START_TIME, 0);
    }

    /**
     * Keeps the text before the first colon and parses it as an int, so "42:abc" stores 42. Input
     * with no colon makes indexOf return -1 and substring throw StringIndexOutOfBoundsException. A
     * non-numeric prefix throws NumberFormatException. In either case nothing is written.
     */
    public void setForcedUpdateVersion(String forcedUpdateVersion){
        String versionCode = forcedUpdateVersion.substring(0, forcedUpdateVersion.indexOf(":"));

        SessionManager.editor.putInt(FORCED_UPDATE_VERSION, Integer.parseInt(versionCode));
        SessionManager.editor.commit();
    }

    /**
     * Returns 0 when no version has been stored.
     */
    public int getForcedUpdateVersion(){
        return pref.getInt(FORCED_UPDATE_VERSION, 0);
    }

    /**
     * Parses the input the same way as setForcedUpdateVersion, with the same exceptions, but
     * stores it under its own key.
     */
    public void setCurrentAppVersionOnAppStore(String currentVersionOnAppStore){
        String versionCode = currentVersionOnAppStore.substring(0, currentVersionOnAppStore.indexOf(":"));

        SessionManager.editor.putInt(APP_VERSION_ON_STORE, Integer.parseInt(versionCode));
        SessionManager.editor.commit();
    }

    public int getCurrentAppVersionOnAppStore(){
        return pref.getInt(APP_VERSION_ON_STORE, 0);
    }

    public void setShowLoadUnload(boolean showLoadUnload) {
        editor.putBoolean(SHOW_LOAD_UNLOAD, showLoadUnload).commit();
    }

    public boolean shouldShowLoadUnload() {
        return pref.getBoolean(SHOW_LOAD_UNLOAD, false);
    }

    public void saveLoadingType(int loadingType) {
        editor.putInt(LOADING_TYPE, loadingType).commit();
    }

    /**
     * Defaults to 1 when no loading type has been saved; the matching device id defaults to 0.
     */
    public int getLoadingType() {
        return pref.getInt(LOADING_TYPE, 1);
    }

    public void saveLoadingDeviceId(int deviceId) {
        editor.putInt(LOADING_DEVICE_ID, deviceId).commit();
    }

    public int getLoadingDeviceId() {
        return pref.getInt(LOADING_DEVICE_ID, 0);
    }

    public void saveLoadUnloadUniqueId(String uniqueId) {
        editor.putString(LOAD_UNLOAD_UNIQUEID, uniqueId).commit();
    }

    public String getLoadUnloadUniqueId() {
        return pref.getString(LOAD_UNLOAD_UNIQUEID, "");
    }

    /**
     * Stored as a long and read back with 0 as the default.
     */
    public void saveLastConfigRequestTime(long requestTime){
        editor.putLong(LAST_CONFIG_REQUEST_TIME, requestTime).commit();
    }

    public long getLastConfigRequestTime(){
        return pref.getLong(LAST_CONFIG_REQUEST_TIME, 0);
    }

    public void setIsRecordingStream(boolean isRecording){
        editor.putBoolean(IS_RECORDING_STREAM, isRecording).commit();
    }

    public boolean isRecordingStream(){
        return pref.getBoolean(IS_RECORDING_STREAM, false);
    }

    /**
     * Stores caller-built JSON text. getSelectedBranchList parses it as a list of strings, and
     * both getDeviceIdListAgainstUsernameList and getSelectedBranchesUserNameString read it
     * through that getter.
     */
    public void saveSelectedBranchList(String branchArrayList) {
        editor.putString(SELECTED_BRANCH_LIST, branchArrayList).commit();
    }

    /**
     * The "[]" default parses to an empty list; other stored text must be a JSON array of strings.
     */
    public ArrayList<String> getSelectedBranchList() {
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        ArrayList<String> branchList = new Gson().fromJson(pref.getString(SELECTED_BRANCH_LIST, "[]"), type);

        return branchList;
    }

    /**
     * Stored verbatim. getSelectedDeviceIdList parses it as a JSON array of integers, such as
     * "[3,8]".
     */
    public void saveSelectedDeviceIdList(String deviceArrayList) {
        editor.putString(SELECTED_DEVICE_ID_LIST, deviceArrayList).commit();
    }

    public void setFragmentSelected(String fragment){
        SessionManager.editor.putString(FRAGMENT_SELECTED, fragment);
        editor.commit();
    }

    public String getFragmentSelected(){
        return pref.getString(FRAGMENT_SELECTED, "");
    }

    public HashMap<Integer, Integer> getCctvLinkList(){
        Gson gson = new Gson();

        return gson.fromJson(pref.getString(CCTV_LINKED_LIST, "[]"), new TypeToken<HashMap<Integer, Integer>>(){}.getType());
    }

    /**
     * Stored verbatim. getCctvLinkList parses it as a JSON object whose keys and values are
     * integers, such as {"3":12}.
     */
    public void saveCctvLinkList(String listString){
        editor.putString(CCTV_LINKED_LIST, listString).commit();
    }

    public ArrayList<Integer> getSelectedDeviceIdList() {
        Type type = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        ArrayList<Integer> deviceList = new Gson().fromJson(pref.getString(SELECTED_DEVICE_ID_LIST, "[]"), type);

        return deviceList;
    }

    /**
     * Merges the device id lists of every selected branch name into one list without duplicates,
     * keeping the order first seen; names that have no map entry are skipped. Example: branches
     * [b1, b2] with b1 mapped to [1, 2] and b2 to [2, 3] give [1, 2, 3].
     */
    public ArrayList<String> getDeviceIdListAgainstUsernameList() {
        ArrayList<String> userNames = getSelectedBranchList();
        LinkedHashMap<String, ArrayList<String>> deviceIdUserNameMap = getDeviceIdAgainstUserNameMap();

        ArrayList<String> deviceIdList = new ArrayList<>();

        for(String currentUserName : userNames){
            if(deviceIdUserNameMap.containsKey(currentUserName)) {
                ArrayList<String> deviceIds = deviceIdUserNameMap.get(currentUserName);
                // A null list under a present key is treated as empty so the merge below can loop
                // over it.
                if(deviceIds == null){
                    deviceIds = new ArrayList<>();
                }

                deviceIdList = checkAndAddIdInList(deviceIds, deviceIdList);
            }
        }

        return deviceIdList;
    }
    /**
     * Adds each id that is not already present to finalList and returns that same list, which the
     * caller assigns back to its own variable.
     */
    private ArrayList<String> checkAndAddIdInList(ArrayList<String> idList, ArrayList<String> finalList){
        for(String id : idList){
            if(!finalList.contains(id)){
                finalList.add(id);
            }
        }

        return finalList;
    }

    /**
     * Joins the selected branch names with commas and no spaces: [a, b, c] gives "a,b,c", a single
     * name gives just that name, and an empty list gives an empty string.
     */
    public String getSelectedBranchesUserNameString() {
        ArrayList<String> userNames = getSelectedBranchList();

        String userNameString = "";

        for(int i = 0; i < userNames.size(); i++){
            String currentUserName = userNames.get(i);

            if(i == 0){
                userNameString = currentUserName;
            }else{
                userNameString = userNameString + "," + currentUserName;
            }
        }

        return userNameString;
    }

    public void setIsMultipleSelectionAllowed(boolean isAllowed) {
        editor.putBoolean(IS_MULTIPLE_SELECTION_ALLOWED, isAllowed).commit();
    }

    public boolean isMultipleSelectionAllowed() {
        return pref.getBoolean(IS_MULTIPLE_SELECTION_ALLOWED, false);
    }

    public void setShowMarkerCluster(boolean showCluster) {
        editor.putBoolean(SHOW_MARKER_CLUSTER, showCluster).commit();
    }

    public boolean shouldShowMarkerCluster() {
        return pref.getBoolean(SHOW_MARKER_CLUSTER, false);
    }

    public void saveLastPaymentTransactionId(String transactionId){
        editor.putString(LAST_PAYMENT_TRANSACTION_ID, transactionId).commit();
    }

    public String getLastPaymentTransactionId(){
        // Returns "0" as text when no transaction id has been saved.
        return pref.getString(LAST_PAYMENT_TRANSACTION_ID, "0");
    }

    public void saveLastPaymentTransactionPosition(int position){
        editor.putInt(LAST_PAYMENT_TRANSACTION_POSITION, position).commit();
    }

    public int getLastPaymentTransactionPosition(){
        return pref.getInt(LAST_PAYMENT_TRANSACTION_POSITION, 0);
    }

    /**
     * Replaces the stored payment history with the given list, converted to JSON with Gson.
     */
    public void savePaymentHistoryList(List<BoltPaymentHistoryPojo> boltPaymentHistoryPojoList){
        editor.putString(PAYMENT_HISTORY_LIST, new Gson().toJson(boltPaymentHistoryPojoList)).commit();
    }

    public List<BoltPaymentHistoryPojo> getPaymentHistoryList(){
        Type type = new TypeToken<List<BoltPaymentHistoryPojo>>(){}.getType();

        List<BoltPaymentHistoryPojo> tempPaymentHistoryList = new Gson()
                .fromJson(pref.getString(PAYMENT_HISTORY_LIST, "[]"), type);

        // Stored JSON null becomes an empty list, so callers always receive a list they can
        // iterate.
        tempPaymentHistoryList = tempPaymentHistoryList == null ? new ArrayList<BoltPaymentHistoryPojo>() : tempPaymentHistoryList;

        return tempPaymentHistoryList;
    }

    /**
     * Inserts or replaces by device id: it removes the first stored entry with the same id, then
     * appends the new one, so an updated device moves to the end of the list. Any exception while
     * reading or writing is printed and nothing is stored.
     */
    public void saveWatchData(BoltWatchDataPojo watchDataPojo){
        try {
            String watchData = pref.getString(WATCH_DATA, "[]");

            Type type = new TypeToken<ArrayList<BoltWatchDataPojo>>() {
            }.getType();

            ArrayList<BoltWatchDataPojo> watchDataPojoArrayList = new Gson()
                    .fromJson(watchData, type);

            watchDataPojoArrayList = watchDataPojoArrayList == null ? new ArrayList<BoltWatchDataPojo>() : watchDataPojoArrayList;

            // Both branches append the new entry; the size check only skips the search when the
            // list is empty.
            if(watchDataPojoArrayList.size() != 0){
                for(BoltWatchDataPojo currentPojo : watchDataPojoArrayList){
                    if(currentPojo.getDeviceId() == watchDataPojo.getDeviceId()){
                        // Breaking right after the removal ends the for-each loop before its
                        // iterator sees the changed list, which would otherwise throw
                        // ConcurrentModificationException.
                        watchDataPojoArrayList.remove(currentPojo);
                        break;
                    }
                }

                watchDataPojoArrayList.add(watchDataPojo);
            }else{
                watchDataPojoArrayList.add(watchDataPojo);
            }

            editor.putString(WATCH_DATA, new Gson().toJson(watchDataPojoArrayList)).commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up one device's entry in the stored list. A device with no entry gets a default one
     * with a single blank contact, and that default is saved too, so this read can write to disk.
     * On success it returns from inside the try.
     */
    public BoltWatchDataPojo getParticularWatchData(int  deviceId){
        BoltWatchDataPojo watchDataPojo = null;
        try {
            String watchData = pref.getString(WATCH_DATA, "[]");

            Type type = new TypeToken<ArrayList<BoltWatchDataPojo>>() {
            }.getType();

            ArrayList<BoltWatchDataPojo> watchDataPojoArrayList = new Gson()
                    .fromJson(watchData, type);

            watchDataPojoArrayList = watchDataPojoArrayList == null ? new ArrayList<BoltWatchDataPojo>() : watchDataPojoArrayList;

            for(BoltWatchDataPojo currentWatchDataPojo : watchDataPojoArrayList){
                if(currentWatchDataPojo.getDeviceId() == deviceId){
                    watchDataPojo = currentWatchDataPojo;
                    break;
                }
            }

            if(watchDataPojo == null){
                watchDataPojo = new BoltWatchDataPojo(
                        deviceId, 0, 0, false, false, "", "", "",
                        getContactList(), 0.0, 0.0, false, false, false);

                saveWatchData(watchDataPojo);
            }

            return watchDataPojo;
        }catch (Exception e){
            e.printStackTrace();
        }

        // Reached only after an exception. The same default is built and saved if no entry had
        // been found before the failure.
        if(watchDataPojo == null){
            watchDataPojo = new BoltWatchDataPojo(
                    deviceId, 0, 0, false, false, "", "", "",
                    getContactList(), 0.0, 0.0, false, false, false);

            saveWatchData(watchDataPojo);
        }

        return watchDataPojo;
    }

    /**
     * A single blank contact, so new watch data always carries a one-element contact list.
     */
    private ArrayList<BoltWatchContactsPojo> getContactList(){
        ArrayList<BoltWatchContactsPojo> boltWatchContactsPojoArrayList = new ArrayList<>();

        boltWatchContactsPojoArrayList.add(new BoltWatchContactsPojo(0, "", ""));

        return boltWatchContactsPojoArrayList;
    }

    /**
     * The CCTV login flag, username and password are separate keys; the flag defaults to false and
     * the two strings default to empty.
     */
    public void setIsCCTVLogin(boolean isLogin){
        editor.putBoolean(IS_CCTV_LOGIN, isLogin).commit();
    }

    public boolean isCCTVLogin(){
        return pref.getBoolean(IS_CCTV_LOGIN, false);
    }

    public void saveCCTVUsername(String username){
        editor.putString(CCTV_USERNAME, username).commit();
    }

    public String getCCTVUsername(){
        return pref.getString(CCTV_USERNAME, "");
    }

    public void saveCCTVPassword(String password){
        editor.putString(CCTV_PASSWORD, password).commit();
    }

    public String getCCTVPassword(){
        return pref.getString(CCTV_PASSWORD, "");
    }

    /**
     * Replaces the stored list of subscription device ids, converted to a JSON array with Gson.
     */
    public void saveSubscriptionVehicleList(ArrayList<Integer> deviceIdList){
        editor.putString(SUBSCRIPTION_VEHICLE_LIST, new Gson().toJson(deviceIdList)).commit();
    }

    public ArrayList<Integer> getSubscriptionDeviceList(){
        String deviceIdListString = pref.getString(SUBSCRIPTION_VEHICLE_LIST, "[]");
        Type type = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        ArrayList<Integer> deviceIdList = new Gson().fromJson(deviceIdListString, type);

        // Stored JSON null becomes an empty list.
        return deviceIdList == null ? new ArrayList<Integer>() : deviceIdList;
    }

    public void setShowLowCallCreditPopUp(boolean show){
        editor.putBoolean(SHOW_LOW_CALL_CREDIT_POP_UP, show).commit();
    }

    public boolean shouldShowLowCallCreditPopup(){
        // Defaults to true, so the pop-up is shown until a caller turns it off.
        return pref.getBoolean(SHOW_LOW_CALL_CREDIT_POP_UP, true);
    }

    public void setImmobilisePasswordEnabled(boolean isEnabled){
        editor.putBoolean(ENABLE_IMMOBILISE_PASSWORD, isEnabled).commit();
    }

    public boolean isImmobilisePasswordEnabled(){
        return pref.getBoolean(ENABLE_IMMOBILISE_PASSWORD, false);
    }

    public void setShowingDisabledDialog(boolean dialogShowing){
        editor.putBoolean(SHOWING_DISABLED_DIALOG, dialogShowing).commit();
    }

    public boolean isShowingDisabledDialog(){
        return pref.getBoolean(SHOWING_DISABLED_DIALOG, false);
    }

    /**
     * Saves the map as JSON object text, such as {"k":true}; the getter parses it back into a new
     * map.
     */
    public void saveNotificationFilterState(HashMap<String, Boolean> filterIdStateMap){
        editor.putString(NOTIFICATION_FILTER_STATE, new Gson().toJson(filterIdStateMap)).commit();
    }

    /**
     * With nothing saved the default is an empty string, for which Gson returns null, so callers
     * get null rather than an empty map.
     */
    public HashMap<String, Boolean> getNotificationFilterState(){
        HashMap<String, Boolean> filterIdStateMap = new Gson().fromJson(pref.getString(NOTIFICATION_FILTER_STATE, ""), new TypeToken<HashMap<String, Boolean>>(){}.getType());

        return filterIdStateMap;
    }

    public void saveVehicleListSortType(int vehicleSortType){
        editor.putInt(VEHICLE_LIST_SORT, vehicleSortType).commit();
    }

    public int getVehicleListSortType(){
        return pref.getInt(VEHICLE_LIST_SORT, 0);
    }

    /**
     * Stored under the marker size key; getVehicleIconType returns 1 when nothing was saved.
     */
    public void saveVehicleIconType(int iconType){
        editor.putInt(MARKER_SIZE, iconType).commit();
    }

    public int getVehicleIconType(){
        return pref.getInt(MARKER_SIZE, 1);
    }

    public void saveAdminLoginType(String loginType){
        editor.putString(ADMIN_LOGIN_TYPE, loginType).commit();
    }

    public String getAdminLoginType(){
        return pref.getString(ADMIN_LOGIN_TYPE, "");
    }

    public void saveLastMobilizeImmobilizeTime(long lastTime){
        editor.putLong(LAST_MOBILIZE_IMMOBILIZE_TIME, lastTime).commit();
    }

    public long getLastMobilizeImmobilizeTime(){
        return pref.getLong(LAST_MOBILIZE_IMMOBILIZE_TIME, 0);
    }

    public void saveAlertConfigDetails(AlertConfigPojo alertConfigPojo){
        editor.putString(ALERT_CONFIG_DETAILS, new Gson().toJson(alertConfigPojo)).commit();
    }

    /**
     * The empty default makes Gson return null, so callers get null until saveAlertConfigDetails
     * has run.
     */
    public AlertConfigPojo getAlertConfigDetails(){
        String alertConfigString = pref.getString(ALERT_CONFIG_DETAILS, "");

        return new Gson().fromJson(alertConfigString, AlertConfigPojo.class);
    }

    public void saveMultipleSelectedArray(ArrayList<Integer> multipleSelectedDeviceId){
        editor.putString(MULTIPLE_SELECTED_VEHICLE_ARRAY, new Gson().toJson(multipleSelectedDeviceId)).commit();
    }

    /**
     * The "[]" default gives an empty list, and stored JSON null is turned into an empty list too.
     */
    public ArrayList<Integer> getMultipleSelectedArray(){
        ArrayList<Integer> arrayList = new Gson()
                .fromJson(pref.getString(MULTIPLE_SELECTED_VEHICLE_ARRAY, "[]"), new TypeToken<ArrayList<Integer>>(){}.getType());

        return arrayList == null ? new ArrayList<Integer>() : arrayList;
    }

    public void saveBearerToken(String bearerToken){
        editor.putString(BEARER_TOKEN, bearerToken).commit();
    }

    public String getBearerToken(){
        return pref.getString(BEARER_TOKEN, "");
    }

    /**
     * Defaults to false, so the user counts as able to make changes until this flag is set.
     */
    public void setIsReadOnly(boolean isReadOnly){
        editor.putBoolean(IS_READ_ONLY, isReadOnly).commit();
    }

    public boolean isReadOnly(){
        return pref.getBoolean(IS_READ_ONLY, false);
    }

    public void saveSelectedChildId(String selectedChildId){
        editor.putString(SELECTED_CHILD_ID, selectedChildId).commit();
    }

    public String getSelectedChildId(){
        return pref.getString(SELECTED_CHILD_ID, "");
    }

    /**
     * An int config id; getUserConfigId returns 0 when nothing was saved.
     */
    public void saveUserConfigId(int configId){
        editor.putInt(USER_CONFIG_ID, configId).commit();
    }

    public int getUserConfigId(){
        return pref.getInt(USER_CONFIG_ID, 0);
    }

    public void saveProfilePicUrl(String url){
        editor.putString(PROFILE_PIC_URL, url).commit();
    }

    public String getProfilePicUrl(){
        return pref.getString(PROFILE_PIC_URL, "");
    }

    /**
     * The device name for each alert kind is kept under its own key, and each getter returns an
     * empty string when nothing was saved.
     */
    public void savePowerCutDeviceName(String deviceName){
        editor.putString(POWER_CUT_DEVICE_NAME, deviceName).commit();
    }

    public String getPowerCutDeviceName(){
        return pref.getString(POWER_CUT_DEVICE_NAME, "");
    }

    public void saveSpyModeDeviceName(String deviceName){
        editor.putString(SPY_MODE_DEVICE_NAME, deviceName).commit();
    }

    public String getSpyModeDeviceName(){
        return pref.getString(SPY_MODE_DEVICE_NAME, "");
    }

    public void saveSOSDeviceName(String deviceName){
        editor.putString(SOS_DEVICE_NAME, deviceName).commit();
    }

    public String getSOSDeviceName(){
        return pref.getString(SOS_DEVICE_NAME, "");
    }
}
