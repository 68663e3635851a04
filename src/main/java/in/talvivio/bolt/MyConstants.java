/*
 * Holds fixed values shared across the app: command strings for tracking devices, numeric codes
 * for vehicle states, vehicle types and internal events, intent and broadcast keys, image name
 * prefixes, notification titles and server keys, date patterns and status letters. Nothing is
 * computed and nothing changes at run time. Each value matters only as it is compared or sent
 * unchanged, so editing one changes what every user of that name sends, stores or matches. Several
 * groups reuse the same numbers or letters, so a value means something only within the group it
 * came from.
 */
package in.talvivio.bolt;

/**
 * Contains all constants that are used throughout the application.
 */

public class MyConstants {
    /**
     * Watch command texts are sent or compared exactly as written, upper case and with no
     * terminator.
     */
    public static final String WATCH_PROTOCOL = "watch";
    public static final int SELECT_TONE = 1;
    /**
     * Unlike the watch commands, this one is lower case and ends with a '#', so the two finder
     * commands cannot stand in for each other.
     */
    public static final String CAR_FINDER_COMMAND = "find#";
    public static final String WATCH_FINDER_COMMAND = "FIND";
    /**
     * The pedometer switch is one command with a comma-separated argument: 1 turns it on, 0 turns
     * it off.
     */
    public static final String WATCH_PEDO_ON_COMMAND = "PEDO,1";
    public static final String WATCH_PEDO_OFF_COMMAND = "PEDO,0";
    public static final String WATCH_SLEEPTIME_COMMAND = "SLEEPTIME";

    /**
     * Protocol names are plain lower-case strings, so any match against them must use this exact
     * spelling and case.
     */
    public static final String AIS_PROTOCOL = "ais";
    public static final String AIS_DEVICE_IMEI_PREFIX = "3515100";
    public static final String BOLT_CAM_PROTOCOL = "boltcam";
    public static final String CONCOX_PROTOCOL = "gt06";
    /**
     * Vehicle list states run from 1 to 7, with ALL first as the catch-all; 0 is not part of this
     * set.
     */
    public static final int BOLT_VEHICLE_ALL = 1;
    public static final int BOLT_VEHICLE_ACTIVE = 2;
    public static final int BOLT_VEHICLE_INACTIVE = 3;
    public static final int BOLT_VEHICLE_OFFLINE = 4;
    public static final int BOLT_VEHICLE_DEACTIVATED = 5;
    public static final int BOLT_VEHICLE_IDLE = 6;
    public static final int BOLT_VEHICLE_IGNITION_OFF = 7;
    /**
     * Device states are not consecutive (0, 5, 7, 11), so code must match them by name and must
     * not test them as a range or by order.
     */
    public static final int DEVICE_STATE_OFFLINE = 0;
    public static final int DEVICE_STATE_IDLE = 5;
    public static final int DEVICE_STATE_OFF = 7;
    public static final int DEVICE_STATE_ON = 11;
    /**
     * The value 5 also appears as BOLT_VEHICLE_DEACTIVATED and DEVICE_STATE_IDLE, so this constant
     * should only be compared within its own context.
     */
    public static final int BOLT_VEHICLE_iNACTIVE_10_MINS = 5;
    /**
     * Camera direction here is the digit strings "2" for in and "1" for out, while CAMERA_IN and
     * CAMERA_OUT further down use the words "IN" and "OUT"; the two pairs are different encodings.
     */
    public static final String BOLT_CAM_IN = "2";
    public static final String BOLT_CAM_OUT = "1";
    /**
     * Stream commands are 1 to start and 2 to stop.
     */
    public static final int BOLT_CAM_START_STREAM = 1;
    public static final int BOLT_CAM_STOP_STREAM = 2;
    /**
     * These are readable labels with spaces and capitals, so a choice matches only against this
     * exact text.
     */
    public static final String IMAGE_CHOICE_TAKE_PHOTO = "Take Photo";
    public static final String IMAGE_CHOICE_GALLERY = "Gallery";
    public static final String IMAGE_CHOICE_CANCEL = "Cancel";
    public static final String PLATE_NUM = "PLATE_NUM";
    public static final String VEHICLE_NUM = "VEHICLE_NUM";
    public static final String CHASSIS_NUM = "CHASSIS_NUM";
    public static final String IMAGE_ACCESS_TYPE_CAMERA = "CAMERA";
    public static final String IMAGE_ACCESS_TYPE_GALLERY = "GALLERY";
    public static final String IMAGE_UPLOAD = "IMAGE_UPLOAD";
    public static final int LOADING_TYPE_LOAD = 1;
    public static final int LOADING_TYPE_UNLOAD = 2;
    /**
     * Every prefix ends in an underscore, so whatever follows stays apart from it in a name. Note
     * that YEAR_CERTIFICATE_IMAGE_PREFIX starts with a digit.
     */
    public static final String MARKER_PREFIX = "MARKER_";
    public static final String USER_CERTIFICATE_IMAGE_PREFIX = "PROFILE_";
    public static final String LOAD_START_IMAGE_PREFIX = "LOAD_START_";
    public static final String TOKEN_CERTIFICATE_IMAGE_PREFIX = "TOKEN_";
    public static final String POI_IMAGE_PREFIX = "POI_";
    public static final String FUEL_IMAGE_PREFIX = "FUEL_";
    public static final String LOAD_STOP_IMAGE_PREFIX = "LOAD_STOP_";
    public static final String UNLOAD_START_IMAGE_PREFIX = "UNLOAD_START_";
    public static final String UNLOAD_STOP_IMAGE_PREFIX = "UNLOAD_STOP_";
    public static final String FITMENT_PREFIX_1 = "FITIMG1_";
    public static final String FITMENT_PREFIX_2 = "FITIMG2_";
    public static final String NATIONAL_CERTIFICATE_IMAGE_PREFIX = "NATIONAL_";
    public static final String YEAR_CERTIFICATE_IMAGE_PREFIX = "5YEAR_";
    public static final String REGISTRATION_CERTIFICATE_IMAGE_PREFIX = "RC_";
    public static final String FITNESS_CERTIFICATE_IMAGE_PREFIX = "FITNESS_";
    public static final String INSURANCE_CERTIFICATE_IMAGE_PREFIX = "INSURANCE_";
    /**
     * Event codes lie between 100011 and 100051, and no two codes in this file share a number,
     * although they are not declared in numeric order. A new code must take a number that is still
     * free here.
     */
    public static final int IMMOBILIZE_MODE_EVENT = 100030;
    public static final int MOVE_TO_MAIN_ACTIVITY = 100031;
    public static final int SWITCH_TO_MOBILIZE = 100032;
    public static final int SWITCH_TO_IMMOBILIZE = 100033;
    public static final int VEHICLE_INFO_UPDATED_EVENT = 100034;
    public static final int PARKING_MODE_EVENT = 100027;
    public static final int PARKING_MODE_BADGE_EVENT = 100028;
    /**
     * These type numbers (11 to 13) continue the vehicle type codes declared below, which run 0 to
     * 8 and 10.
     */
    public final static int CRANE = 11;
    public final static int EXCAVATOR = 12;
    public final static int ROADROLLER = 13;
    /**
     * Intent extra keys have mixed styles (snake case, camel case), so the sending and reading
     * sides must use the constant and not a retyped string.
     */
    public static final String LIVE_STREAMING_INTENT_EXTRA = "imei_live_streaming";
    public static final String BRAND_MODEL_UPDATE = "BRAND_MODEL_UPDATE";
    public static final String INTENT_EXTRA_OTHER_REPORT_URL = "other_report_url";
    public static final String INTENT_EXTRA_LOGIN = "login_help";
    public static final String INTENT_EXTRA_USER_LATITUDE = "user_latitude";
    public static final String INTENT_EXTRA_USER_LONGITUDE = "user_longitude";
    public static final String INTENT_EXTRA_DEVICE_LATITUDE = "device_latitude";
    public static final String INTENT_EXTRA_DEVICE_LONGITUDE = "device_longitude";
    public static final String INTENT_EXTRA_SHOW_DASHBOARD = "showDashboard";
    public static final String INTENT_EXTRA_SHOW_PROGRESS = "showProgress";
    public static final String INTENT_EXTRA_UNIQUE_ID = "uniqueId";
    public static final String INTENT_EXTRA_IS_SELECTED = "isDeviceAlreadySelected";
    public static final String INTENT_EXTRA_SCANNED_IMEI = "scannedImei";
    public static final String INTENT_EXTRA_DEVICE_ID = "deviceId";
    public static final String INTENT_ACTIVATION_CODE = "activationCode";
    /**
     * TaskStatusService uses this text as the action of its result broadcast. On failure the
     * "message" extra holds INTENT_TASK_STATUS_FAILED, and on success the "status" extra holds the
     * literal "success" that INTENT_TASK_STATUS_SUCCESS spells.
     */
    public static final String INTENT_TASK_STATUS = "TASK_STATUS";
    public static final String INTENT_TASK_STATUS_SUCCESS = "success";
    public static final String INTENT_TASK_STATUS_FAILED = "TASK_FAILED";
    public static final String INTENT_EXTRA_CALL_CREDIT = "call_credit";
    public static final String INTENT_EXTRA_ALERT_CONFIG_EDIT = "alert_config_edit";
    public static final int FETCH_MORE_NOTIFICATIONS = 100029;
    public static final int SET_UP_MAP_IF_NEEDED = 100011;
    public static final int UPDATE_NOTIFICATIONS = 100014;
    public static final int OWL_MODE_ON_REQUEST_EVENT = 100015;
    public static final int OWL_MODE_OFF_REQUEST_EVENT = 100018;
    public static final int CHAT_EXIT_EVENT = 100016;
    public static final int CHAT_SENT_EVENT = 100017;
    public static final int UPDATE_VEHICLE_LIST = 100020;
    public static final int FOLLOWER_DELETE_EVENT = 100019;
    public static final int MESSAGE_EVENT = 100021;
    public static final int SHOW_VEHICLE_LIST = 100022;
    public static final int ZERO_NOTIFICATIONS = 100023;
    public static final int NOTIFICATION_REQUEST_FAILURE = 100024;
    public static final int UPDATE_VEHICLE_LIST_EVENT = 100025;
    public static final int SHOW_LOADER_EVENT = 100026;
    /**
     * Vehicle type numbers from 0 to 8 plus 10; the further types are CRANE, EXCAVATOR and
     * ROADROLLER above.
     */
    public static final int VEHICLE_CAR = 0;
    public static final int VEHICLE_TRUCK = 1;
    public static final int VEHICLE_BIKE = 2;
    public static final int PERSONAL = 3;
    public static final int TRAIN = 4;
    public static final int BUS = 5;
    public static final int E_RICKSHAW = 6;
    public static final int AMBULANCE = 7;
    public static final int TANKER = 8;
    public static final int TRACTOR = 10;
    /**
     * Sort order and size codes each run from 0 to 2, and the two sets overlap in value.
     */
    public static final int VEHICLE_SORT_DEFAULT = 0;
    public static final int VEHICLE_SORT_NAME = 1;
    public static final int VEHICLE_SORT_LAST_UPDATE = 2;
    public static final int VEHICLE_SIZE_SMALL = 0;
    public static final int VEHICLE_SIZE_MEDIUM = 1;
    public static final int VEHICLE_SIZE_LARGE = 2;
    /**
     * Notification titles are readable text with spaces, hyphens and mixed case, so a match needs
     * the exact string.
     */
    public static final String NOTIFICATION_SOS = "SOS";
    public static final String NOTIFICATION_POWER_CUT = "Power-Cut";
    public static final String NOTIFICATION_POWER_RESTORED = "Power Restored";
    public static final String NOTIFICATION_ALARM = "Alarm";
    public static final String NOTIFICATION_LOW_BATTERY = "Low Battery";
    public static final String NOTIFICATION_OVER_SPEED = "Device Over-speed";
    public static final String NOTIFICATION_GEOFENCE_IN = "Geo-fence Enter";
    public static final String NOTIFICATION_GEOFENCE_OUT = "Geo-fence Exit";
    public static final String NOTIFICATION_VIBRATION = "Vibration";
    public static final String NOTIFICATION_IGNITION_ON = "Ignition On";
    public static final String NOTIFICATION_IGNITION_OFF = "Ignition Off";
    public static final String NOTIFICATION_AC_DOOR_ON = "Ac/Door On";
    public static final String NOTIFICATION_AC_DOOR_OFF = "Ac/Door Off";
    public static final String NOTIFICATION_TOW = "Tow";
    public static final String NOTIFICATION_SHOCK = "SHOCK";
    /**
     * This holds the same text as NOTIFICATION_OVER_SPEED, so any comparison by value treats the
     * two names as one.
     */
    public static final String NOTIFICATION_DEVICE_OVER_SPEED = "Device Over-speed";
    /**
     * Every server key is "notify_" followed by a camel-case event name, such as
     * notify_ignitionOn.
     */
    public static final String SERVER_SOS = "notify_sos";
    public static final String SERVER_POWER_RESTORED = "notify_powerRestored";
    public static final String SERVER_POWERON = "notify_powerOn";
    public static final String SERVER_POWEROFF = "notify_powerOff";
    public static final String SERVER_IGNITIONON = "notify_ignitionOn";
    public static final String SERVER_IGNITIONOFF = "notify_ignitionOff";
    public static final String SERVER_GEOFENCE_ENTER = "notify_geofenceEnter";
    public static final String SERVER_GEOFENCE_EXIT = "notify_geofenceExit";
    public static final String SERVER_POWERCUT = "notify_powerCut";
    public static final String SERVER_LOWBATTERY = "notify_lowBattery";
    public static final String SERVER_HARDACCELERATION = "notify_hardAcceleration";
    public static final String SERVER_HARDBRAKING = "notify_hardBraking";
    public static final String SERVER_HARDCORNERING = "notify_hardCornering";
    public static final String SERVER_ACCIDENT = "notify_accident";
    public static final String SERVER_OVERSPEED = "notify_overspeed";
    public static final String SERVER_VIBRATION = "notify_vibration";
    public static final String SERVER_TOW = "notify_tow";
    public static final String SERVER_SHOCK = "notify_shock";
    public static final String SERVER_TAMPERING = "notify_tampering";
    /**
     * More event codes from the same numeric range as the group above; every number is still
     * distinct.
     */
    public static final int REVERSE_GEOCEODE_EVENT = 100035;
    public static final int STOP_TYPE_REPORT_EVENT = 100037;
    public static final int DISMISS_PROGRESS = 100036;
    public static final int SUMMARY_TYPE_REPORT_EVENT = 100039;
    public static final int LAST_IGNITION_TIME_EVENT = 100040;
    public static final int TRIP_TYPE_REPORT_EVENT = 100038;
    public static final int UPDATE_BOTTOM_SHEET = 100041;
    public static final int SYNC_IMMOBILIZE_AND_PARKING = 100042;
    public static final int CREATE_GEOFENCE_EVENT = 100043;
    public static final int UPDATE_EXTRA_FIELD_EVENT = 100044;
    public static final int USER_CONFIG_UPDATE_EVENT = 100045;
    /**
     * This integer code is separate from INTENT_EXTRA_SCANNED_IMEI, which is the string key of an
     * extra.
     */
    public static final int INTENT_SCANNED_IMEI = 100046;
    public static final int EVENT_TYPE_UPDATE_PLAYBACK_START = 100047;
    public static final int EVENT_TYPE_UPDATE_PLAYBACK_STOP = 100048;
    public static final int INTENT_SCANNED_ACTIVATION_CODE = 100049;
    public static final int EXPIRED_EVENT = 100051;
    /**
     * Action type texts are camel-case words, such as engineStop for immobilize.
     */
    public static final String MOBILIZE_VEHICLE_ACTION_TYPE = "engineResume";
    public static final String IMMOBILIZE_VEHICLE_ACTION_TYPE = "engineStop";
    /**
     * These match the part of SERVER_IGNITIONON and SERVER_IGNITIONOFF after "notify_".
     */
    public static final String LIST_NOTIFICATION_TYPE_IGNITION_ON = "ignitionOn";
    public static final String LIST_NOTIFICATION_TYPE_IGNITION_OFF = "ignitionOff";
    /**
     * SimpleDateFormat patterns: hh is the 1 to 12 hour and needs the "a" marker to be
     * unambiguous, HH is 0 to 23, and quoted text such as '@' or 'T' is copied literally.
     */
    public static final String DEFAULT_HALF_MONTH_NAME_DATE_TIME_FORMAT_AM_PM = "MMM dd, yyyy '@' hh:mm a";
    public static final String DEFAULT_12_HR_DATE_TIME_FORMAT_AM_PM = "yyyy-MM-dd hh:mm:ss a";
    public static final String DEFAULT_24_HR_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DEFAULT_TIME_FORMAT_AM_PM = "hh:mm a";
    /**
     * Unquoted Z reads and writes a numeric offset such as +0530.
     */
    public static final String JWT_24_HR_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /**
     * Here 'Z' is quoted, so it is matched as a literal letter and no offset is read; the zone
     * comes from the formatter's own time zone setting.
     */
    public static final String _24_HR_DATE_TIME_FORMAT_WITH_MILLIS_JWT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * There is no space after the comma, so parsing fails on text that has one. MMM gives the
     * short month name, and MMMM below gives the full name.
     */
    public static final String DEFAULT_HALF_MONTH_NAME_DATE_FORMAT = "MMM dd,yyyy";
    public static final String DEFAULT_FULL_MONTH_NAME_DATE_FORMAT = "MMMM dd,yyyy";
    public static final String SIMPLE_DATE_FORMAT = "yyyy-MM-dd";
    public static final String LICENSE_IMAGE = "LICENSE_CERTIFICATE";
    public static final String NATIONAL_PERMIT_CERTIFICATE_IMAGE = "NATIONAL_PERMIT_CERTIFICATE";
    public static final String YEAR_PERMIT_CERTIFICATE_IMAGE = "YEAR_PERMIT_CERTIFICATE";
    public static final String REGISTRATION_CERTIFICATE_IMAGE = "REGISTRATION_CERTIFICATE";
    public static final String TAX_CERTIFICATE_IMAGE = "TAX_CERTIFICATE";
    public static final String POLLUTION_CERTIFICATE_IMAGE = "POLLUTION_CERTIFICATE";
    public static final String POLLUTION_CERTIFICATE_IMAGE_PREFIX = "POLLUTION_";
    public static final String FITNESS_CERTIFICATE_IMAGE = "FITNESS_CERTIFICATE";
    public static final String FIT_CERTIFICATE_IMAGE_1 = "FIT_CERTIFICATE_1";
    public static final String FIT_CERTIFICATE_IMAGE_2 = "FIT_CERTIFICATE_2";
    public static final String INSURANCE_CERTIFICATE_IMAGE = "INSURANCE_CERTIFICATE";
    public static final String NEXT_SERVICE_DATE = "NEXT_SERVICE_DATE";
    public static final String INSURANCE_DATE = "INSURANCE_DATE";
    public static final String YEAR_PERMIT_DATE = "YEAR_PERMIT_DATE";
    public static final String NATIONAL_PERMIT_DATE = "NATIONAL_PERMIT_DATE";
    public static final String TAX_DATE = "TAX_DATE";
    public static final String FITNESS_DATE = "FITNESS_DATE";
    public static final String POLLUTION_DATE = "POLLUTION_DATE";
    /**
     * Both status sets use the same letters Y, N and I, so a stored flag reads the same under
     * either set of names.
     */
    public static final String SENT_TO_SERVER_YES = "Y";
    public static final String SENT_TO_SERVER_NOT = "N";
    public static final String SENT_TO_SERVER_INPROGRESS = "I";
    public static final String UPLOAD_STATUS_YES = "Y";
    public static final String UPLOAD_STATUS_NOT = "N";
    public static final String UPLOAD_STATUS_IN_PROGRESS = "I";
    /**
     * Action string that labels the sent-SMS pending intent; the sender and the receiver must both
     * use this text.
     */
    public static final String SMS_SENT_PENDING_INTENT_STRING = "SMS_SENT";
    /**
     * Payment type codes mix upper and camel case, for example HypersonicTrackRENEWAL, and must be
     * sent exactly as written.
     */
    public static final String PAYMENT_TYPE_NEW = "NEW";
    public static final String PAYMENT_TYPE_RENEWAL = "RENEW";
    public static final String PAYMENT_TYPE_MOSFET_RENEWAL = "MOSFETRENEWAL";
    public static final String PAYMENT_TYPE_HYPER_SONIC_RENEWAL = "HypersonicTrackRENEWAL";
    public static final String PAYMENT_TYPE_STRACKRENEWAL = "STRACKRENEWAL";
    public static final String PAYMENT_TYPE_LEO_TRACK_RENEWAL = "LeoTrackRENEWAL";
    public static final String PAYMENT_TYPE_MOTUS_RENEWAL = "MotusRENEWAL";
    public static final String PAYMENT_TYPE_AIS_RENEWAL = "RENEWALAIS";
    public static final String PAYMENT_TYPE_ROADSIDEASSISTANCE = "ROADSIDEASSISTANCE";
    public static final String PAYMENT_TYPE_DISCOUNTRENEWAL10 = "DISCOUNTRENEWAL10";
    /**
     * The trailing slash lets a file name be appended directly to build a storage path.
     */
    public static final String STORAGE_FOLDER_UPLOADS = "uploads/";
    public static final String CAMERA_OUT = "OUT";
    public static final String CAMERA_IN = "IN";
    /**
     * Tag words for play and visibility states are lower case.
     */
    public static final String TAG_PLAYING = "playing";
    public static final String TAG_STOPPED = "stopped";
    public static final String TAG_HIDDEN = "hidden";
    public static final String TAG_SHOWING = "showing";
    /**
     * Animation stages are numbered 0 to 3 in the order start, end, cancel, repeat.
     */
    public static final int ANIMATION_START = 0;
    public static final int ANIMATION_END = 1;
    public static final int ANIMATION_CANCEL = 2;
    public static final int ANIMATION_REPEAT = 3;
    public static final String LOGIN_TYPE_ADMIN = "admin";
    /**
     * Marker types: 0 is idle and 1 is ignition.
     */
    public static final int MARKER_TYPE_IDLE = 0;
    public static final int MARKER_TYPE_IGNITION = 1;
}
