/*
 * Constant base URLs for the tracking, authentication, OTP, map, routing, reverse-geocoding and
 * assistance HTTP services, plus one user-facing timeout message; AddressIntentService uses
 * REVERSE_GEOCODE_URL as its Retrofit base URL.
 */
package in.talvivio.bolt.helper;

public class API {

    public static final String AUTH_URL = "https://api.tracker.example/api/v1/auth/";
    public static final String OTP_URL = "https://otp.tracker.example/api/v1/auth/";

    public static final String TRACK_URL = "https://web.tracker.example/api/v1/index.php/";
    public static final String TRACK_IMAGE_URL = "https://web.tracker.example/";
    /**
     * The only URL here with an explicit port.
     */
    public static final String TRACK_LOADING_URL = "https://web.tracker.example:8300/";
    public static final String NETWORK_TIMED_OUT = "Network Connection Timeout. Please try again";

    public static final String TRACKAPI_URL = "https://trackapi.tracker.example/api/";
    /**
     * Unlike the others it has no trailing slash, so anything appended to it must begin with its
     * own slash.
     */
    public static final String TRACK_WATCH_IMAGE_URL = "https://trackapi.tracker.example";

    public static final String OPEN_ROUTE_URL = "https://api.openrouteservice.org/";
    public static final String MAP_URL = "https://www.googleapis.com/geolocation/v1/";

    public static final String REVERSE_GEOCODE_URL = "https://geocode.tracker.example/";

    public static final String MeenaTest = "https://test.tracker.example/api/v1/auth/";

    /**
     * Holds the same value as MeenaTest, and otp_text_URL below holds the same value as OTP_URL.
     */
    public static final String SUBCRIPTION_TEST_URL = "https://test.tracker.example/api/v1/auth/";
    public static final String otp_text_URL = "https://otp.tracker.example/api/v1/auth/";
    public static final String ROADSIDE_ASSISTANCE_URL = "https://assist-stage.tracker.example/api/client/";
}
