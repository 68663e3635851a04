/*
 * Where this server imitates public services, Google's geolocation and openrouteservice's
 * autocomplete, it answers only from the cell towers and places seeded in data.json, not from
 * those services' own data.
 */
package stubserver;

/*
 * Stands in for the app's back ends, which can't be reached here: the JWT API (…/api/v1/auth/), the
 * older API (…/api/v1/index.php/), the GPS server (…/api/ with its websocket /api/socket), the service on
 * port 8300, the reverse geocoder, Google's geolocation and openrouteservice's autocomplete. One TLS
 * server on 127.0.0.1:443 and :8300 answers the calls the app makes, from state seeded from data.json
 * (see README, "Stand-ins"). The JVM that runs the app maps the hosts here with -Djdk.net.hosts.file and
 * trusts the certificate with -Djavax.net.ssl.trustStore (both in pom.xml).
 */

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import okio.Buffer;

public final class StubServer extends Dispatcher {

    /** Folder holding data.json and keystore.jks; the build runs from the project folder. */
    static final String DIR = System.getProperty("stubserver.dir", "stubs/server");
    static final int[] PORTS = {443, 8300};
    private static StubServer running;
    /** Kept so the level set on it holds: mockwebserver logs each request at INFO. */
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Random random = new Random();
    final JsonObject seed;
    final Track track;
    final List<JsonObject> users, devices, geofences, pois, alertTemplates, parkingModes, payments, reachability;
    final Map<String, Task> tasks = new HashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, String> otps = new HashMap<>();
    final List<JsonObject> loadings = new ArrayList<>();
    final Map<WebSocket, Integer> sockets = new LinkedHashMap<>();
    /** The photos the watches took, by "uniqueId/file" (the GPS server's media). */
    final Map<String, byte[]> media = new HashMap<>();
    private long nextId = 1000;
    private long lastPush = System.currentTimeMillis();
    private int requests;

    static final class Task {
        final String message;
        final Runnable done;
        int polls;

        Task(String message, Runnable done) {
            this.message = message;
            this.done = done;
        }
    }

    /** One request, its path split after the API's base ("auth", "php", "gps" or "root"). */
    static final class Q {
        String method, family, body;
        String[] seg;
        Map<String, List<String>> query = new HashMap<>();
        RecordedRequest raw;

        String p(String key) {
            List<String> v = query.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        JsonElement json() {
            return body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
        }

        JsonObject obj() {
            return json().getAsJsonObject();
        }

        String header(String name) {
            return raw.getHeader(name);
        }

        boolean is(String method, String path) {
            return this.method.equals(method) && String.join("/", seg).matches(path);
        }
    }

    StubServer(JsonObject seed) {
        this.seed = seed;
        users = list("users");
        devices = list("devices");
        geofences = list("geofences");
        pois = list("pois");
        alertTemplates = list("alertTemplates");
        parkingModes = list("parkingModes");
        payments = list("payments");
        reachability = list("reachabilityAlerts");
        track = new Track(seed, devices);
        // A subscription's expiry is seeded in days from today, so the demo fleet ages with the calendar.
        for (JsonObject d : devices) {
            d.addProperty("subscriptionExpiry", LocalDate.now(track.zone).plusDays(d.get("subscriptionExpiry").getAsLong()).toString());
        }
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> list = Collections.synchronizedList(new ArrayList<JsonObject>());
        for (JsonElement e : seed.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    /**
     * Brings the server up once per JVM (ports 443 and 8300 on 127.0.0.1) and returns it. Returns null when
     * the ports are already served, by another class loader of this JVM (a second Robolectric sandbox) or by
     * another JVM: calls reach that one. Throws when a port can't be had for another reason (443 needs root).
     */
    public static synchronized StubServer start() {
        if (running != null) return running;
        if (System.getProperty("stubserver.running") != null) return null;
        LOG.setLevel(Level.WARNING);
        try {
            String text = new String(Files.readAllBytes(Paths.get(DIR, "data.json")), StandardCharsets.UTF_8);
            StubServer server = new StubServer(JsonParser.parseString(text).getAsJsonObject());
            KeyStore keyStore = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(Paths.get(DIR, "keystore.jks").toFile())) {
                keyStore.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, "changeit".toCharArray());
            // The default provider's TLS: under Robolectric that is Conscrypt, which must not be mixed with SunJSSE.
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            for (int port : PORTS) {
                MockWebServer web = new MockWebServer();
                web.useHttps(tls.getSocketFactory(), false);
                web.setProtocolNegotiationEnabled(false);
                web.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
                web.setDispatcher(server);
                web.start(InetAddress.getByName("127.0.0.1"), port);
            }
            ScheduledExecutorService pusher = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "stub-server-push");
                t.setDaemon(true);
                return t;
            });
            long every = server.seed.has("pushIntervalSeconds") ? server.seed.get("pushIntervalSeconds").getAsLong() : 5;
            pusher.scheduleWithFixedDelay(server::push, every, every, TimeUnit.SECONDS);
            running = server;
            System.setProperty("stubserver.running", "true");
            return server;
        } catch (BindException e) {
            // A port in use: another JVM on this machine (a parallel build) already serves, calls reach that one.
            // Any other refusal (a port below 1024 without root) is an error.
            if (!"Address already in use".equals(e.getMessage())) throw new IllegalStateException("stub server failed to start", e);
            System.err.println("stub server: ports 443/8300 are taken, using the server already there");
            return null;
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    /** How many calls the server has taken: a caller waits on it until the app's calls have come back. */
    public synchronized int requestCount() {
        return requests;
    }

    public static void main(String[] args) {
        start();
        LOG.setLevel(Level.INFO);
        System.out.println("stub server on 127.0.0.1:443 and :8300 (data " + Paths.get(DIR, "data.json").toAbsolutePath() + ")");
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public MockResponse dispatch(RecordedRequest r) {
        Q q = new Q();
        q.raw = r;
        q.method = r.getMethod();
        String target = r.getPath();
        int mark = target.indexOf('?');
        String path = mark < 0 ? target : target.substring(0, mark);
        if (mark >= 0) parseForm(target.substring(mark + 1), q.query);
        String[][] families = {{"/api/v1/auth/", "auth"}, {"/api/v1/index.php/", "php"}, {"/api/", "gps"}, {"/", "root"}};
        for (String[] f : families) {
            if (path.startsWith(f[0])) {
                q.family = f[1];
                path = path.substring(f[0].length());
                break;
            }
        }
        List<String> seg = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) seg.add(decode(s.replace("+", "%2B")));
        q.seg = seg.toArray(new String[0]);
        q.body = r.getBody().readUtf8();
        try {
            synchronized (this) {
                requests++;
                return route(q);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            return json(400, message("error", "Bad request: " + e));
        }
    }

    private MockResponse route(Q q) {
        String gps = q.family.equals("gps") ? "gps" : "";
        switch (q.method + " " + gps + (q.seg.length > 0 ? q.seg[0] : "")) {
            // sign-in, account and user settings
            case "POST login": return q.family.equals("php") ? legacyLogin(q) : login(q);
            case "GET login_via_sms_otp": return sendOtp(q);
            case "POST login_via_sms_otp": return otpLogin(q);
            case "GET register_user": return checkUser(q);
            case "POST register": return register(q);
            case "GET getUserDetail": return getUserDetail(q);
            case "POST accounts": return q.seg[1].equals("forgotPassword") ? forgotPassword(q) : resetPassword(q);
            case "GET sendOTP": return resendOtp(q);
            case "GET user_config": return userConfigList(q);
            case "PATCH user_config": return patchUserConfig(q);
            case "GET userConfig": return userConfig(q);
            case "POST loginInfo": return loginInfo(q);
            case "GET getAppConfig": return basic(q) == null ? unauthorized() : ok(seed.get("appConfig"));
            case "GET tc_users": return q.seg.length > 1 ? profile(q) : subUsers(q);
            case "POST update_user_profile": return updateProfile(q);
            case "PATCH updateUser": return updateUser(q);
            case "PUT config": return q.seg.length > 2 && q.seg[1].equals("alertTemplates") ? saveTemplate(q) : alarmSettings(q);
            case "PUT users": return putUser(q);
            case "GET users": return hierarchy(q);
            case "GET ignitionOff": return lastIgnition(q);
            case "GET expiredDevices": return expiredDevices(q);
            case "GET test_notification": return testPush(q);
            // devices, positions, commands
            case "GET devices_with_expiry": return devicesWithExpiry(q);
            case "POST devices_latest_positions": return latestPositions(q);
            case "GET devices": return extraInfo(q);
            case "PATCH devices": return patchExtraInfo(q);
            case "PUT devices": return updateDeviceExtra(q);
            case "POST devices":
            case "POST newdevices": return saveDevice(q);
            case "PATCH newdevices": return patchNewDevice(q);
            case "POST update_device": return updateDevice(q);
            case "POST add_device": return addDevice(q);
            case "GET add_device":
            case "GET get_task_status": return taskStatus(q);
            case "POST reset_odometer": return resetOdometer(q);
            case "PUT resetDistance": return resetDistance(q);
            case "GET fitterDetails": return fitter(q);
            case "GET dealerDetails": return dealer(q);
            case "GET getDriversForDeviceId": return driver(q);
            case "POST owlMode": return owlMode(q);
            case "GET info_window_details": return infoWindow(q);
            case "GET networkDetails": return networkDetails(q);
            case "GET followerPath": return followerPath(q);
            case "GET get_public_tracking_token": return shareToken(q);
            case "POST parkingMode": return parkingModeSwitch(q);
            case "GET parking_mode": return parkingList(q);
            case "POST parking_mode":
            case "PATCH parking_mode": return parkingSave(q);
            case "GET redis": return schedules(q);
            case "POST tms": return loading(q);
            case "POST uploadDocs": return uploadDocs(q);
            // reports
            case "GET reports": return report(q);
            case "GET reachability_alerts": return reachabilityReport(q);
            case "POST create_reachability_alert": return createReachability(q);
            // geofences and points of interest
            case "GET tc_geofences": return geofenceList(q);
            case "POST add_geo_fence":
            case "POST update_geo_fence": return saveGeofenceTask(q);
            case "POST link_unlink_geo_fence_device": return linkGeofence(q);
            case "GET poi": return poiList(q);
            case "POST poi":
            case "PATCH poi": return savePoi(q);
            case "DELETE poi": return deletePoi(q);
            // notifications and alerts
            case "GET last_500_user_events": return events(q);
            case "GET get_deprecated_notification_status": return notificationStatus(q);
            case "POST update_deprecated_notification_status": return setNotificationStatus(q);
            case "GET notification_config": return bearer(q) == null ? unauthorized() : ok(seed.get("notificationConfigs"));
            case "GET config": return templateDevices(q);
            case "POST config": return saveTemplate(q);
            // payments
            case "GET payments": return paymentHistory(q);
            case "GET paymentRates": return basic(q) == null ? unauthorized() : ok(seed.get("paymentRates"));
            case "POST payment_orders":
            case "POST paymentOrder": return paymentOrder(q);
            case "POST verify_razor_payment": return verifyPayment(q);
            // GPS server
            case "POST gpssession": return session(q);
            case "DELETE gpssession": return endSession(q);
            case "GET gpssocket": return socket(q);
            case "GET gpspositions": return gpsPositions(q);
            case "GET gpsmedia": return media(q);
            case "PUT gpsdevices": return gpsUpdateDevice(q);
            case "POST gpscommands": return command(q);
            case "GET gpsnotifications": return basic(q) == null ? unauthorized() : json(200, seed.get("gpsNotifications"));
            case "PUT gpsnotifications": return gpsUpdateNotification(q);
            case "POST gpsgeofences":
            case "PUT gpsgeofences": return gpsSaveGeofence(q);
            case "DELETE gpsgeofences": return gpsDeleteGeofence(q);
            // geocoding
            case "POST reverse": return reverse(q);
            case "POST geolocation": return geolocate(q);
            case "GET geocode": return autocomplete(q);
            default:
                return json(404, message("error", "No such endpoint: " + q.method + " " + q.raw.getPath()));
        }
    }

    // ---------------------------------------------------------------- sign-in and accounts

    private MockResponse login(Q q) {
        JsonObject body = q.obj();
        JsonObject u = credentials(str(body, "username"), str(body, "password"));
        if (u == null) return json(401, message("error", "Invalid username or password"));
        return token(u);
    }

    private MockResponse legacyLogin(Q q) {
        JsonObject body = q.obj();
        JsonObject u = credentials(str(body, "userName"), str(body, "password"));
        if (u == null) return json(401, message("error", "Invalid username or password"));
        JsonObject config = u.getAsJsonObject("config");
        config.addProperty("device_token", str(body, "token"));
        if (body.has("deviceType")) config.addProperty("device_type", str(body, "deviceType"));
        if (body.has("deviceDetails")) config.add("device_details", body.get("deviceDetails"));
        return ok(publicUser(u));
    }

    private MockResponse sendOtp(Q q) {
        JsonObject u = find(users, "mobile", q.p("username"));
        if (u == null) return json(404, message("error", "No user with this mobile number"));
        otps.put(str(u, "mobile"), newOtp(u));
        return json(200, message("success", "OTP sent"));
    }

    private MockResponse otpLogin(Q q) {
        JsonObject body = q.obj();
        String mobile = str(body, "username");
        JsonObject u = find(users, "mobile", mobile);
        if (u == null || !otps.containsKey(mobile) || !otps.get(mobile).equals(str(body, "otp"))) {
            return json(401, message("error", "Invalid OTP"));
        }
        otps.remove(mobile);
        return token(u);
    }

    /** The last OTP sent to a mobile number (what would arrive by SMS); null when none is pending. */
    public synchronized String otpFor(String mobile) {
        return otps.get(mobile);
    }

    /** Publishes an Android release: the store and forced-update versions ("code:name") getAppConfig gives from now on. */
    public synchronized void publishAndroidVersions(String storeVersion, String forcedVersion) {
        JsonObject config = seed.getAsJsonObject("appConfig");
        config.addProperty("bolt_android_playstore_current_version", storeVersion);
        config.addProperty("bolt_android_force_update_version", forcedVersion);
    }

    /**
     * Changes what the server holds of a device (its subscriptionExpiry as yyyy-MM-dd, as a renewal or a
     * lapse does; the protocol its positions report, as another tracker would); returns the value it had.
     */
    public synchronized String setDeviceProperty(int deviceId, String name, String value) {
        JsonObject d = find(devices, "id", String.valueOf(deviceId));
        String was = str(d, name);
        d.addProperty(name, value);
        return was;
    }

    /** Sends the test push to the token held for the user (its config's device_token) through Cloud Messaging. */
    private MockResponse testPush(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        String token = str(me.getAsJsonObject("config"), "device_token");
        if (token == null || token.isEmpty()) return json(400, message("error", "no push token"));
        FirebaseMessagingService.deliver(token, Collections.singletonMap("message", "This is a test notification"));
        return json(200, message("success", "Test notification sent"));
    }

    private String newOtp(JsonObject u) {
        String otp = String.format("%04d", random.nextInt(10000));
        System.out.println("stub server: SMS to " + str(u, "mobile") + ": your OTP is " + otp);
        return otp;
    }

    private MockResponse checkUser(Q q) {
        String name = q.p("username");
        if (find(users, "username", name) != null || find(users, "mobile", name) != null) {
            return json(409, message("error", "User already exists"));
        }
        return json(200, message("success", "Username available"));
    }

    private MockResponse register(Q q) {
        JsonObject body = q.obj();
        String name = str(body, "userName");
        if (name == null || str(body, "password") == null) return json(400, message("error", "userName and password are required"));
        if (find(users, "username", name) != null || find(users, "mobile", name) != null) return json(409, message("error", "User already exists"));
        JsonObject u = new JsonObject();
        long id = nextId++;
        u.addProperty("id", id);
        u.addProperty("parentId", 0);
        u.addProperty("type", "user");
        u.addProperty("name", (str(body, "fname") + " " + (str(body, "lname") == null ? "" : str(body, "lname"))).trim());
        u.addProperty("username", name);
        u.addProperty("password", str(body, "password"));
        u.addProperty("mobile", name.matches("\\d+") ? name : "");
        u.addProperty("countryCode", str(body, "countryCode"));
        u.addProperty("email", str(body, "email"));
        u.addProperty("dealerId", 0);
        u.add("login", new JsonObject());
        JsonObject config = new JsonObject();
        config.addProperty("id", String.valueOf(id + 10000));
        config.addProperty("register_date", local(System.currentTimeMillis(), 0));
        config.addProperty("privacy_policy_dev_id", str(body, "privacyPolicyDeviceId"));
        config.addProperty("privacy_policy_dev_name", str(body, "privacyPolicyDeviceName"));
        config.addProperty("privacy_policy_dev_tstamp", str(body, "privacyPolicyDeviceTimestamp"));
        u.add("config", config);
        u.add("notificationStatus", new JsonObject());
        users.add(u);
        return json(200, message("success", "Registered"));
    }

    private MockResponse getUserDetail(Q q) {
        JsonObject u = find(users, "username", q.seg[1]);
        if (u == null) return noContent();
        return ok(array(publicUser(u)));
    }

    private MockResponse forgotPassword(Q q) {
        JsonObject u = find(users, "mobile", str(q.obj(), "username"));
        if (u == null) return noContent();
        JsonObject data = new JsonObject();
        data.addProperty("countryCode", str(u, "countryCode"));
        data.addProperty("userId", str(u, "id"));
        data.addProperty("OTP", newOtp(u));
        return ok(data);
    }

    private MockResponse resendOtp(Q q) {
        // Sign-up sends the code to a mobile that is no user yet.
        JsonObject u = find(users, "mobile", q.seg[2]);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("mobile", q.seg[2]);
        }
        String otp = newOtp(u);
        otps.put(q.seg[2], otp);
        return ok(new JsonPrimitive(otp));
    }

    private MockResponse resetPassword(Q q) {
        JsonObject body = q.obj();
        JsonObject u = find(users, "id", str(body, "userId"));
        if (u == null) return noContent();
        u.addProperty("password", str(body, "password"));
        return json(200, message("success", "Password changed"));
    }

    private MockResponse userConfigList(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject u = find(users, "id", q.p("user_id_equal"));
        if (u == null || !owns(me, u)) return noContent();
        JsonObject config = u.getAsJsonObject("config").deepCopy();
        config.addProperty("user_id", str(u, "id"));
        config.addProperty("id", Integer.parseInt(str(config, "id")));
        return ok(array(config));
    }

    private MockResponse patchUserConfig(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        for (JsonObject u : users) {
            JsonObject config = u.getAsJsonObject("config");
            if (q.seg[1].equals(str(config, "id")) && owns(me, u)) {
                merge(config, q.obj());
                return json(200, message("success", "Updated"));
            }
        }
        return json(404, message("error", "No such user config"));
    }

    private MockResponse userConfig(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonObject u = find(users, "id", q.seg[1]);
        if (u == null || !owns(me, u)) return noContent();
        JsonObject config = new JsonObject();
        for (Map.Entry<String, JsonElement> e : u.getAsJsonObject("config").entrySet()) {
            if (e.getValue().isJsonPrimitive() || e.getKey().equals("call_credit")) config.add(e.getKey(), e.getValue());
        }
        config.addProperty("user_id", str(u, "id"));
        return ok(config);
    }

    private MockResponse loginInfo(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonObject u = find(users, "id", q.seg[1]);
        if (u == null || !owns(me, u)) return noContent();
        JsonObject user = u.getAsJsonObject("login").deepCopy();
        user.addProperty("login", str(u, "username"));
        JsonObject data = new JsonObject();
        data.add("user", user);
        return ok(data);
    }

    private MockResponse subUsers(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject parent = find(users, "id", q.p("user_id"));
        if (parent == null || !owns(me, parent)) return json(404, message("error", "No such user"));
        JsonArray data = new JsonArray();
        for (JsonObject u : users) {
            if (str(u, "parentId").equals(str(parent, "id"))) {
                JsonObject child = new JsonObject();
                for (String key : q.query.getOrDefault("__only", Arrays.asList("id", "name", "email"))) {
                    if (u.has(key)) child.add(key, u.get(key));
                }
                data.add(child);
            }
        }
        if (data.size() == 0) return noContent();
        JsonObject out = new JsonObject();
        out.add("data", data);
        return json(200, out);
    }

    private MockResponse profile(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject u = find(users, "id", q.seg[1]);
        if (u == null || !owns(me, u)) return json(404, message("error", "No such user"));
        JsonObject out = new JsonObject();
        out.addProperty("id", u.get("id").getAsLong());
        out.addProperty("name", str(u, "name"));
        JsonObject attributes = new JsonObject();
        attributes.addProperty("email", str(u, "email"));
        out.add("attributes", attributes);
        return json(200, out);
    }

    private MockResponse updateProfile(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject body = q.obj();
        return task("Profile updated", () -> {
            if (body.has("name")) me.add("name", body.get("name"));
            if (body.has("email")) me.add("email", body.get("email"));
        });
    }

    private MockResponse updateUser(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonObject body = q.obj();
        JsonObject login = me.getAsJsonObject("login");
        if (body.has("email")) login.add("google_assistant_email", body.get("email"));
        if (body.has("default_device_id")) login.addProperty("default_device_id", str(body, "default_device_id"));
        return json(200, message("success", "Updated"));
    }

    private MockResponse alarmSettings(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonObject u = find(users, "id", q.seg[1]);
        if (u == null || !owns(me, u)) return json(404, message("error", "No such user"));
        JsonElement alarm = q.obj().get("alarm_settings");
        u.getAsJsonObject("login").addProperty("alarm_settings", alarm.isJsonPrimitive() ? alarm.getAsString() : alarm.toString());
        return json(200, message("success", "Updated"));
    }

    private MockResponse putUser(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonObject u = find(users, "id", q.seg[1]);
        if (u == null || !owns(me, u)) return json(404, message("error", "No such user"));
        JsonObject body = q.obj();
        if (body.has("fname")) u.addProperty("name", (str(body, "fname") + " " + (str(body, "lname") == null ? "" : str(body, "lname"))).trim());
        if (body.has("email")) u.add("email", body.get("email"));
        if (body.has("mobile")) u.add("mobile", body.get("mobile"));
        JsonObject data = new JsonObject();
        data.addProperty("name", str(u, "name"));
        JsonObject attributes = new JsonObject();
        attributes.addProperty("email", str(u, "email"));
        data.add("attributes", attributes);
        return ok(data);
    }

    // ---------------------------------------------------------------- devices

    private MockResponse devicesWithExpiry(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject u = q.p("user_id") == null ? me : find(users, "id", q.p("user_id"));
        if (u == null || !owns(me, u)) return noContent();
        JsonArray data = new JsonArray();
        for (JsonObject d : devicesOf(u)) data.add(deviceJson(d));
        return data.size() == 0 ? noContent() : ok(data);
    }

    private MockResponse latestPositions(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject body = q.obj();
        JsonObject u = body.has("user_id") ? find(users, "id", str(body, "user_id")) : me;
        if (u == null || !owns(me, u)) return noContent();
        List<Long> only = body.has("device_ids") ? numbers(body.get("device_ids").toString()) : null;
        JsonObject data = new JsonObject();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String k : new String[]{"IGNITION_ON", "IGNITION_OFF", "IDLE", "INACTIVE", "TOTAL"}) counts.put(k, 0);
        long now = System.currentTimeMillis();
        for (JsonObject d : devicesOf(u)) {
            if (only != null && !only.contains(d.get("id").getAsLong())) continue;
            JsonObject c = combined(d, now);
            data.add(str(d, "id"), c);
            int state = c.get("filterStatus").getAsInt();
            String key = state == 11 ? "IGNITION_ON" : state == 7 ? "IGNITION_OFF" : state == 5 ? "IDLE" : "INACTIVE";
            counts.put(key, counts.get(key) + 1);
            counts.put("TOTAL", counts.get("TOTAL") + 1);
        }
        if (data.size() == 0) return noContent();
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.add("counts", gson.toJsonTree(counts));
        return json(200, out);
    }

    private MockResponse extraInfo(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonArray data = new JsonArray();
        for (JsonObject d : devicesOf(me)) {
            JsonObject info = d.has("extra") ? d.getAsJsonObject("extra").deepCopy() : new JsonObject();
            info.addProperty("id", str(d, "id"));
            info.addProperty("device_id", str(d, "id"));
            info.addProperty("name", str(d, "name"));
            info.addProperty("uniqueId", str(d, "uniqueId"));
            info.addProperty("phone", str(d, "phone"));
            info.addProperty("subscription_expiry_date", str(d, "subscriptionExpiry"));
            data.add(info);
        }
        return data.size() == 0 ? noContent() : ok(data);
    }

    private MockResponse patchExtraInfo(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject d = device(me, q.seg[1]);
        if (d == null) return json(404, message("error", "No such device"));
        if (!d.has("extra")) d.add("extra", new JsonObject());
        merge(d.getAsJsonObject("extra"), q.obj());
        return json(200, message("success", "Updated"));
    }

    private MockResponse updateDeviceExtra(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonObject d = device(me, q.seg[1]);
        if (d == null) return json(404, message("error", "No such device"));
        if (!d.has("extra")) d.add("extra", new JsonObject());
        JsonObject extra = d.getAsJsonObject("extra");
        String[][] names = {{"vehicleBrand", "vehicle_brand"}, {"vehicleModel", "vehicle_model"}};
        for (Map.Entry<String, JsonElement> e : q.obj().entrySet()) {
            String key = e.getKey();
            for (String[] n : names) if (n[0].equals(key)) key = n[1];
            extra.add(key, e.getValue());
        }
        return ok(extra);
    }

    private MockResponse saveDevice(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonObject body = q.obj();
        if (str(body, "uniqueId") == null || str(body, "name") == null) return json(400, message("error", "name and uniqueId are required"));
        if (find(devices, "uniqueId", str(body, "uniqueId")) != null) return json(409, message("error", "Device already registered"));
        JsonObject owner = body.has("userId") ? find(users, "id", str(body, "userId")) : me;
        if (owner == null || !owns(me, owner)) return json(403, message("error", "Not your user"));
        JsonObject d = newDevice(owner, str(body, "name"), str(body, "uniqueId"));
        for (String key : new String[]{"phone", "category"}) if (body.has(key)) d.add(key, body.get(key));
        if (body.has("attributes")) merge(d.getAsJsonObject("attributes"), body.getAsJsonObject("attributes"));
        pushDevice(d);
        return ok(deviceJson(d));
    }

    private MockResponse patchNewDevice(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonObject body = q.obj();
        JsonObject d = device(me, str(body, "id"));
        if (d == null) return json(404, message("error", "No such device"));
        if (body.has("fitter_id")) d.add("fitterId", body.get("fitter_id"));
        if (body.has("dealer_id")) d.add("dealerId", body.get("dealer_id"));
        return json(200, message("success", "Updated"));
    }

    private JsonObject newDevice(JsonObject owner, String name, String uniqueId) {
        JsonObject d = new JsonObject();
        d.addProperty("id", nextId++);
        d.add("userId", owner.get("id"));
        d.addProperty("name", name);
        d.addProperty("uniqueId", uniqueId);
        d.addProperty("category", "car");
        d.addProperty("protocol", "gt06");
        d.addProperty("totalDistanceKm", 0);
        d.addProperty("subscriptionExpiry", LocalDate.now(track.zone).plusYears(1).toString());
        d.addProperty("owlMode", "off");
        d.add("geofenceIds", new JsonArray());
        d.add("attributes", new JsonObject());
        d.add("extra", new JsonObject());
        d.getAsJsonObject("extra").addProperty("date_added", LocalDate.now(track.zone).atStartOfDay().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        devices.add(d);
        return d;
    }

    private MockResponse updateDevice(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject body = q.obj();
        JsonObject d = device(me, str(body, "device_id"));
        if (d == null) return json(404, message("error", "No such device"));
        return task("Device updated", () -> {
            if (body.has("attributes")) merge(d.getAsJsonObject("attributes"), body.getAsJsonObject("attributes"));
            if (body.has("name")) d.add("name", body.get("name"));
            pushDevice(d);
        });
    }

    private MockResponse addDevice(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject body = q.obj();
        String imei = str(body, "imei"), code = str(body, "activation_code"), name = str(body, "device_name");
        if (imei == null || code == null || name == null || !imei.matches("\\d{10,17}") || code.isEmpty()) {
            return json(400, message("error", "device_name, activation_code and a numeric imei are required"));
        }
        if (find(devices, "uniqueId", imei) != null) return json(409, message("error", "Device already registered"));
        return task("Device added", () -> pushDevice(newDevice(me, name, imei)));
    }

    private MockResponse taskStatus(Q q) {
        if (bearer(q) == null) return unauthorized();
        Task t = tasks.get(q.p("task_id"));
        if (t == null) return json(404, message("error", "No such task"));
        JsonObject out = new JsonObject();
        // A task stays pending for its first poll and is carried out on the next.
        if (++t.polls < 2) {
            out.addProperty("state", "PENDING");
            return json(200, out);
        }
        if (t.polls == 2) t.done.run();
        out.addProperty("state", "SUCCESS");
        out.add("data", message("success", t.message));
        return json(200, out);
    }

    private MockResponse task(String message, Runnable done) {
        String id = UUID.randomUUID().toString();
        tasks.put(id, new Task(message, done));
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.addProperty("task_id", id);
        return json(201, out);
    }

    private MockResponse resetOdometer(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject body = q.obj();
        JsonObject d = device(me, str(body, "device_id"));
        if (d == null || !body.has("distance_m")) return json(404, message("error", "No such device"));
        double km = body.get("distance_m").getAsDouble() / 1000;
        return task("Odometer reset", () -> setOdometer(d, km));
    }

    private MockResponse resetDistance(Q q) {
        JsonObject d = find(devices, "id", q.seg[1]);
        if (d == null) return json(404, message("error", "No such device"));
        setOdometer(d, q.obj().get("distance").getAsDouble());
        return noContent();
    }

    private void setOdometer(JsonObject d, double km) {
        Track.Pos p = track.latest(d.get("id").getAsInt(), System.currentTimeMillis());
        d.addProperty("odometerOffsetKm", km - (p == null ? 0 : p.odoKm));
    }

    private double odometer(JsonObject d, Track.Pos p) {
        return (p == null ? 0 : p.odoKm) + (d.has("odometerOffsetKm") ? d.get("odometerOffsetKm").getAsDouble() : 0);
    }

    /** The user tree: {parentId: {childId: {childName: {deviceId: 1}}}}, the asked-for user under "0". */
    private MockResponse hierarchy(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonObject root = find(users, "id", q.seg.length > 2 ? q.seg[2] : str(me, "id"));
        if (root == null || !owns(me, root)) return noContent();
        JsonObject data = new JsonObject();
        addToHierarchy(data, "0", root);
        return ok(data);
    }

    private void addToHierarchy(JsonObject data, String parentId, JsonObject u) {
        JsonObject owned = new JsonObject();
        for (JsonObject d : devices) if (str(d, "userId").equals(str(u, "id"))) owned.addProperty(str(d, "id"), 1);
        JsonObject named = new JsonObject();
        named.add(str(u, "name"), owned);
        if (!data.has(parentId)) data.add(parentId, new JsonObject());
        data.getAsJsonObject(parentId).add(str(u, "id"), named);
        List<JsonObject> children = new ArrayList<>();
        synchronized (users) {
            for (JsonObject c : users) if (str(c, "parentId").equals(str(u, "id"))) children.add(c);
        }
        for (JsonObject c : children) addToHierarchy(data, str(u, "id"), c);
    }

    /** Each device's last ignition change: on at the start of a running trip, else off at the last trip's end (UTC). */
    private MockResponse lastIgnition(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonObject u = find(users, "id", q.seg.length > 1 ? q.seg[1] : str(me, "id"));
        if (u == null || !owns(me, u)) return noContent();
        long now = System.currentTimeMillis();
        DateTimeFormatter utc = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
        JsonArray data = new JsonArray();
        for (JsonObject d : devicesOf(u)) {
            if (q.seg.length > 2 && !q.seg[2].equals(str(d, "id"))) continue;
            int id = d.get("id").getAsInt();
            Track.Trip current = track.current(id, now);
            List<Track.Trip> done = track.trips(id, 0, now, now);
            if (current == null && done.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("deviceId", str(d, "id"));
            o.addProperty("type", current != null ? "ignitionOn" : "ignitionOff");
            o.addProperty("ignitionTime", utc.format(Instant.ofEpochMilli(current != null ? current.start : done.get(done.size() - 1).end)));
            data.add(o);
        }
        return data.size() == 0 ? noContent() : ok(data);
    }

    /** The asking user's devices whose subscription has run out. */
    private MockResponse expiredDevices(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonArray data = new JsonArray();
        for (JsonObject d : devicesOf(me)) {
            if (!LocalDate.parse(str(d, "subscriptionExpiry")).isBefore(LocalDate.now(track.zone))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("device_id", str(d, "id"));
            o.addProperty("name", str(d, "name"));
            o.addProperty("uniqueid", str(d, "uniqueId"));
            data.add(o);
        }
        return data.size() == 0 ? noContent() : ok(data);
    }

    private MockResponse fitter(Q q) {
        if (basic(q) == null) return unauthorized();
        JsonArray data = new JsonArray();
        for (JsonElement f : seed.getAsJsonArray("fitters")) if (str(f.getAsJsonObject(), "id").equals(q.seg[1])) data.add(f);
        return data.size() == 0 ? noContent() : ok(data);
    }

    private MockResponse dealer(Q q) {
        if (basic(q) == null) return unauthorized();
        JsonObject u = find(users, "id", q.seg[1]);
        if (u == null || !"dealer".equals(str(u, "type"))) return noContent();
        JsonObject dealer = new JsonObject();
        dealer.addProperty("id", str(u, "id"));
        dealer.addProperty("name", str(u, "name"));
        dealer.addProperty("mobile", str(u, "mobile"));
        return ok(array(dealer));
    }

    private MockResponse driver(Q q) {
        if (basic(q) == null) return unauthorized();
        JsonObject d = find(devices, "id", q.seg[1]);
        return d == null || !d.has("driver") ? noContent() : ok(array(d.get("driver")));
    }

    private MockResponse owlMode(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonObject body = q.obj();
        JsonObject d = device(me, str(body, "deviceId"));
        String mode = str(body, "type");
        if (d == null || !("engineStop".equals(mode) || "engineResume".equals(mode))) return json(200, message("error", "false"));
        boolean online = !d.has("online") || d.get("online").getAsBoolean();
        if (online) d.addProperty("owlMode", mode.equals("engineStop") ? "on" : "off");
        return ok(new JsonPrimitive(String.valueOf(online)));
    }

    private MockResponse infoWindow(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject d = device(me, q.p("device_id"));
        if (d == null) return noContent();
        int id = d.get("id").getAsInt();
        long now = System.currentTimeMillis();
        long dayStart = LocalDate.now(track.zone).atStartOfDay().toInstant(track.zone).toEpochMilli();
        List<Track.Trip> done = track.trips(id, dayStart, now, now);
        Track.Trip current = track.current(id, now);
        List<Track.Pos> today = track.positions(id, dayStart, now, now);
        double km = 0, max = 0;
        long seconds = 0;
        for (Track.Trip t : done) {
            km += t.km();
            seconds += (t.end - t.start) / 1000;
        }
        for (Track.Pos p : today) max = Math.max(max, p.kmh);
        JsonObject out = new JsonObject();
        if (current != null && current.start >= dayStart) {
            Track.Pos at = track.latest(id, now);
            double soFar = at.odoKm - current.first().odoKm;
            km += soFar;
            seconds += (now - current.start) / 1000;
            out.addProperty("currentTripStartTime", current.start);
            out.addProperty("currentTripEndTime", now);
            out.addProperty("currentTripDistance", soFar);
        }
        if (!done.isEmpty()) {
            Track.Trip last = done.get(done.size() - 1);
            out.addProperty("lastTripStartTime", last.start);
            out.addProperty("lastTripEndTime", last.end);
            out.addProperty("lastTripDistance", last.km());
        }
        Track.Pos latest = track.latest(id, now);
        out.addProperty("isStopped", current == null);
        out.addProperty("stoppedSince", current == null && latest != null ? latest.time : 0);
        out.addProperty("tripsCount", done.size() + (current != null ? 1 : 0));
        out.addProperty("stopsCount", done.size());
        out.addProperty("ignitionSeconds", seconds);
        out.addProperty("motionSeconds", seconds);
        out.addProperty("idleSeconds", 0);
        out.addProperty("cacheDistance", km);
        out.addProperty("maxSpeedKph", max);
        out.addProperty("averageSpeedKph", seconds == 0 ? 0 : km / (seconds / 3600.0));
        out.addProperty("pastDataReceived", false);
        return ok(out);
    }

    private MockResponse networkDetails(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonObject d = device(me, q.seg[1]);
        return d == null || !d.has("network") ? noContent() : ok(d.get("network"));
    }

    private MockResponse followerPath(Q q) {
        if (basic(q) == null) return unauthorized();
        JsonObject d = find(devices, "id", q.seg[1]);
        if (d == null) return noContent();
        JsonArray data = new JsonArray();
        for (Track.Pos p : track.positions(d.get("id").getAsInt(), time(q.seg[2]), time(q.seg[3]), System.currentTimeMillis())) {
            JsonObject o = new JsonObject();
            o.addProperty("latitude", p.lat);
            o.addProperty("longitude", p.lng);
            o.addProperty("course", p.course);
            o.addProperty("speed", String.valueOf(round(p.kmh / 1.852)));
            o.addProperty("fixTime", iso(p.time));
            o.addProperty("serverTime", iso(p.time));
            JsonObject a = new JsonObject();
            a.addProperty("sat", 9);
            a.addProperty("ignition", p.ignition);
            a.addProperty("motion", p.kmh > 0);
            a.addProperty("totalDistance", Math.round(odometer(d, p) * 1000));
            o.add("attributes", a);
            data.add(o);
        }
        return data.size() == 0 ? noContent() : ok(data);
    }

    private MockResponse shareToken(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject d = device(me, q.p("device_id"));
        if (d == null) return json(404, message("error", "No such device"));
        JsonObject claims = new JsonObject();
        claims.add("device_id", d.get("id"));
        claims.addProperty("valid_till", q.p("valid_till"));
        claims.addProperty("device_name", q.p("device_name"));
        return ok(new JsonPrimitive(jwt(claims)));
    }

    // ---------------------------------------------------------------- parking mode

    private MockResponse parkingModeSwitch(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonObject body = q.obj();
        JsonObject d = device(me, str(body, "deviceId"));
        if (d == null) return json(404, message("error", "No such device"));
        JsonObject p = parkingOf(d, me);
        p.addProperty("parking_mode", "on".equals(str(body, "mode")));
        p.addProperty("updated_on", local(System.currentTimeMillis(), 0));
        return ok(new JsonPrimitive(true));
    }

    private JsonObject parkingOf(JsonObject d, JsonObject me) {
        JsonObject p = find(parkingModes, "device_id", str(d, "id"));
        if (p == null) {
            p = new JsonObject();
            p.addProperty("id", nextId++);
            p.add("device_id", d.get("id"));
            p.add("user_id", me.get("id"));
            p.addProperty("parking_mode", false);
            p.addProperty("parking_schedule", false);
            p.add("parking_schedule_days", new JsonArray());
            p.addProperty("created_on", local(System.currentTimeMillis(), 0));
            parkingModes.add(p);
        }
        return p;
    }

    private MockResponse parkingList(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonArray data = new JsonArray();
        for (JsonObject p : parkingModes) if (device(me, str(p, "device_id")) != null) data.add(p);
        return data.size() == 0 ? noContent() : ok(data);
    }

    private MockResponse parkingSave(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject body = q.obj();
        JsonObject p;
        if (q.method.equals("PATCH")) {
            p = find(parkingModes, "id", q.seg[1]);
            if (p == null || device(me, str(p, "device_id")) == null) return json(404, message("error", "No such parking mode"));
        } else {
            JsonObject d = device(me, str(body, "device_id"));
            if (d == null) return json(404, message("error", "No such device"));
            p = parkingOf(d, me);
        }
        body.remove("id");
        body.remove("device_id");
        merge(p, body);
        p.addProperty("updated_on", local(System.currentTimeMillis(), 0));
        return json(q.method.equals("PATCH") ? 200 : 201, envelope(p));
    }

    private MockResponse schedules(Q q) {
        JsonArray data = new JsonArray();
        for (Long id : numbers(q.seg.length > 2 ? q.seg[2] : "")) {
            JsonObject p = find(parkingModes, "device_id", String.valueOf(id));
            if (p == null) continue;
            JsonObject s = new JsonObject();
            s.addProperty("deviceId", id);
            s.addProperty("isSchedulerOn", p.get("parking_schedule").getAsBoolean() ? "1" : "0");
            s.add("days", p.get("parking_schedule_days"));
            s.add("startTime", p.get("parking_schedule_start_utc"));
            s.add("endTime", p.get("parking_schedule_end_utc"));
            data.add(s);
        }
        return data.size() == 0 ? noContent() : ok(data);
    }

    // ---------------------------------------------------------------- load / unload (port 8300)

    private MockResponse loading(Q q) {
        JsonObject body = q.obj();
        if (str(body, "unique_id") == null) return json(400, message("error", "unique_id is required"));
        JsonObject record = body.deepCopy();
        record.addProperty("insertId", nextId++);
        loadings.add(record);
        return ok(record);
    }

    private MockResponse uploadDocs(Q q) {
        Map<String, Integer> files = new LinkedHashMap<>();
        Map<String, String> fields = new HashMap<>();
        Matcher m = Pattern.compile("name=\"([^\"]+)\"(; filename=\"[^\"]*\")?\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([^\\r\\n]*)").matcher(q.body);
        while (m.find()) {
            if (m.group(2) != null) files.merge(m.group(1), 1, Integer::sum);
            else fields.put(m.group(1), m.group(3));
        }
        JsonObject record = null;
        for (JsonObject l : loadings) if (str(l, "unique_id").equals(fields.get("unique_id"))) record = l;
        if (record == null) return json(404, message("error", "No load/unload record for unique_id " + fields.get("unique_id")));
        record.add("files", gson.toJsonTree(files));
        return json(200, message("success", files.values().stream().mapToInt(Integer::intValue).sum() + " files stored"));
    }

    // ---------------------------------------------------------------- reports

    private MockResponse report(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        String kind = q.seg.length > 1 ? q.seg[1] : "";
        long now = System.currentTimeMillis();
        if (kind.equals("last_trip_position_records")) return lastTrip(me, q.p("device_id"), now);
        long from = time(q.p("start")), to = time(q.p("end"));
        int offset = q.p("timezone_offset") == null ? 0 : Integer.parseInt(q.p("timezone_offset"));
        JsonArray data = new JsonArray();
        double fwd = q.p("fwd_variable") == null ? 0 : Double.parseDouble(q.p("fwd_variable"));
        for (Long id : numbers(q.p("device_ids"))) {
            JsonObject d = device(me, String.valueOf(id));
            if (d == null) continue;
            int device = id.intValue();
            if (kind.equals("trip")) {
                for (Track.Trip t : track.trips(device, from, to, now)) data.add(tripRow(d, t, offset));
            } else if (kind.equals("stop")) {
                stopRows(d, from, to, now, offset, data);
            } else if (kind.equals("summary")) {
                summaryRows(d, from, to, now, offset, data);
            } else if (kind.equals("monthly_distance")) {
                JsonObject row = distanceRow(d, from, to, now, offset);
                if (row != null) data.add(row);
            } else if (kind.equals("position")) {
                Track.Pos prev = null;
                for (Track.Pos p : track.positions(device, from, to, now)) {
                    if (prev != null) fwd += p.odoKm - prev.odoKm;
                    prev = p;
                    data.add(pathRow(d, p, fwd, offset));
                }
            } else {
                return json(404, message("error", "No such report"));
            }
        }
        if (data.size() == 0) return noContent();
        JsonObject out = envelope(data);
        if (kind.equals("position")) out.addProperty("fwd_variable", String.valueOf(fwd));
        return json(200, out);
    }

    private JsonObject tripRow(JsonObject d, Track.Trip t, int offset) {
        JsonObject row = new JsonObject();
        row.add("device_id", d.get("id"));
        row.addProperty("device_name", str(d, "name"));
        row.addProperty("start_time", local(t.start, offset));
        row.addProperty("end_time", local(t.end, offset));
        row.addProperty("duration", hms((t.end - t.start) / 1000));
        row.addProperty("distance", round(t.km()));
        row.addProperty("avg_speed", round(t.km() / ((t.end - t.start) / 3600000.0)));
        row.addProperty("max_speed", round(t.maxKmh()));
        int over = overSpeeds(d, t.points).size();
        row.addProperty("over_speed", over);
        row.addProperty("harsh_braking", 0);
        row.addProperty("harsh_acceleration", 0);
        row.addProperty("harsh_cornering", 0);
        row.addProperty("driving_safety_score", Math.max(0, 10 - 0.5 * over));
        row.addProperty("excessive_idle_time", hms(0));
        row.addProperty("start_lat", t.first().lat);
        row.addProperty("start_lng", t.first().lng);
        row.addProperty("end_lat", t.last().lat);
        row.addProperty("end_lng", t.last().lng);
        row.addProperty("start_position_id", t.first().id);
        row.addProperty("end_position_id", t.last().id);
        row.addProperty("start_address", track.placeName(t.first().lat, t.first().lng));
        row.addProperty("end_address", track.placeName(t.last().lat, t.last().lng));
        return row;
    }

    /** Stops: from the end of each trip to the start of the next (or until now). */
    private void stopRows(JsonObject d, long from, long to, long now, int offset, JsonArray data) {
        List<Track.Trip> all = track.trips.get(d.get("id").getAsInt());
        for (int i = 0; all != null && i < all.size(); i++) {
            Track.Trip t = all.get(i);
            if (t.end < from || t.end > to || t.end > now) continue;
            long end = i + 1 < all.size() && all.get(i + 1).start <= now ? all.get(i + 1).start : now;
            Track.Pos p = t.last();
            JsonObject row = new JsonObject();
            row.add("device_id", d.get("id"));
            row.addProperty("position_id", p.id);
            row.addProperty("start_time", local(t.end, offset));
            row.addProperty("end_time", local(end, offset));
            row.addProperty("duration", hms((end - t.end) / 1000));
            row.addProperty("latitude", p.lat);
            row.addProperty("longitude", p.lng);
            row.addProperty("location", track.placeName(p.lat, p.lng));
            row.addProperty("address", track.placeName(p.lat, p.lng));
            row.addProperty("type", t.end);
            data.add(row);
        }
    }

    private void summaryRows(JsonObject d, long from, long to, long now, int offset, JsonArray data) {
        Map<String, List<Track.Trip>> days = new LinkedHashMap<>();
        for (Track.Trip t : track.trips(d.get("id").getAsInt(), from, to, now)) {
            days.computeIfAbsent(local(t.start, offset).substring(0, 10), k -> new ArrayList<>()).add(t);
        }
        for (Map.Entry<String, List<Track.Trip>> day : days.entrySet()) {
            List<Track.Trip> trips = day.getValue();
            Track.Trip first = trips.get(0), last = trips.get(trips.size() - 1);
            double km = 0;
            long seconds = 0;
            Track.Pos fastest = first.first();
            List<Track.Pos> points = new ArrayList<>();
            for (Track.Trip t : trips) {
                km += t.km();
                seconds += (t.end - t.start) / 1000;
                points.addAll(t.points);
                for (Track.Pos p : t.points) if (p.kmh > fastest.kmh) fastest = p;
            }
            int over = overSpeeds(d, points).size();
            int geoIn = 0, geoOut = 0;
            for (JsonObject e : geofenceEvents(d, points)) {
                if (str(e, "type").equals("geofenceEnter")) geoIn++;
                else geoOut++;
            }
            JsonObject row = new JsonObject();
            row.add("device_id", d.get("id"));
            row.addProperty("device_name", str(d, "name"));
            row.addProperty("timestamp", day.getKey());
            row.addProperty("start_time", local(first.start, offset));
            row.addProperty("end_time", local(last.end, offset));
            row.addProperty("startAddress", track.placeName(first.first().lat, first.first().lng));
            row.addProperty("endAddress", track.placeName(last.last().lat, last.last().lng));
            row.addProperty("start_location", track.placeName(first.first().lat, first.first().lng));
            row.addProperty("end_location", track.placeName(last.last().lat, last.last().lng));
            row.addProperty("start_lat", first.first().lat);
            row.addProperty("start_lng", first.first().lng);
            row.addProperty("end_lat", last.last().lat);
            row.addProperty("end_lng", last.last().lng);
            row.addProperty("start_position_id", String.valueOf(first.first().id));
            row.addProperty("end_position_id", String.valueOf(last.last().id));
            row.addProperty("distance", round(km));
            row.addProperty("max_speed", round(fastest.kmh));
            row.addProperty("max_speed_time", local(fastest.time, offset));
            row.addProperty("avg_speed", seconds == 0 ? 0 : round(km / (seconds / 3600.0)));
            row.addProperty("engine_seconds", seconds);
            row.addProperty("moving_seconds", seconds);
            row.addProperty("idle_seconds", 0);
            row.addProperty("engine_time", hms(seconds));
            row.addProperty("moving_time", hms(seconds));
            row.addProperty("idle_time", hms(0));
            row.addProperty("excessive_idle_time", hms(0));
            row.addProperty("stop_time", hms((last.end - first.start) / 1000 - seconds));
            row.addProperty("ign_on_count", trips.size());
            row.addProperty("ign_off_count", trips.size());
            row.addProperty("geo_in_count", geoIn);
            row.addProperty("geo_out_count", geoOut);
            row.addProperty("over_speed", over);
            row.addProperty("harsh_braking", 0);
            row.addProperty("harsh_acceleration", 0);
            row.addProperty("harsh_cornering", 0);
            row.addProperty("driving_safety_score", Math.max(0, 10 - 0.5 * over));
            data.add(row);
        }
    }

    private JsonObject distanceRow(JsonObject d, long from, long to, long now, int offset) {
        Map<String, Double> days = new LinkedHashMap<>();
        for (Track.Trip t : track.trips(d.get("id").getAsInt(), from, to, now)) {
            days.merge(local(t.start, offset).substring(0, 10), t.km(), Double::sum);
        }
        if (days.isEmpty()) return null;
        JsonArray nested = new JsonArray();
        double total = 0;
        for (Map.Entry<String, Double> day : days.entrySet()) {
            JsonObject n = new JsonObject();
            n.addProperty("date", day.getKey());
            n.addProperty("distance", round(day.getValue()));
            nested.add(n);
            total += day.getValue();
        }
        JsonObject row = new JsonObject();
        row.add("device_id", d.get("id"));
        row.addProperty("total_distance", round(total));
        row.add("nested", nested);
        return row;
    }

    private JsonObject pathRow(JsonObject d, Track.Pos p, double distance, int offset) {
        JsonObject row = new JsonObject();
        row.add("device_id", d.get("id"));
        row.addProperty("fix_time", local(p.time, offset));
        row.addProperty("server_time", local(p.time, offset));
        row.addProperty("@timestamp", iso(p.time));
        row.addProperty("latitude", p.lat);
        row.addProperty("longitude", p.lng);
        row.addProperty("location", track.placeName(p.lat, p.lng));
        row.addProperty("speed", round(p.kmh));
        row.addProperty("distance", round(distance));
        row.addProperty("total_distance", round(odometer(d, p)));
        row.addProperty("ignition", String.valueOf(p.ignition));
        row.addProperty("motion", String.valueOf(p.kmh > 0));
        return row;
    }

    private MockResponse lastTrip(JsonObject me, String deviceId, long now) {
        JsonObject d = device(me, deviceId);
        if (d == null) return noContent();
        List<Track.Trip> done = track.trips(d.get("id").getAsInt(), 0, now, now);
        if (done.isEmpty()) return noContent();
        Track.Trip t = done.get(done.size() - 1);
        JsonArray data = new JsonArray();
        for (Track.Pos p : t.points) {
            JsonObject row = pathRow(d, p, p.odoKm - t.first().odoKm, 0);
            row.addProperty("timestamp", iso(p.time));
            data.add(row);
        }
        return ok(data);
    }

    /** The first position of each run of positions above the device's speed limit (knots in attributes). */
    private List<Track.Pos> overSpeeds(JsonObject d, List<Track.Pos> points) {
        double limit = speedLimitKmh(d);
        List<Track.Pos> starts = new ArrayList<>();
        boolean over = false;
        for (Track.Pos p : points) {
            if (limit > 0 && p.kmh > limit && !over) starts.add(p);
            over = limit > 0 && p.kmh > limit;
        }
        return starts;
    }

    private double speedLimitKmh(JsonObject d) {
        String limit = str(d.getAsJsonObject("attributes"), "speedLimit");
        return limit == null || limit.isEmpty() ? 0 : Double.parseDouble(limit) * 1.852;
    }

    private MockResponse reachabilityReport(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        List<String> range = q.query.getOrDefault("__reach_date__datetime_btw", new ArrayList<String>());
        long from = range.size() > 0 ? time(range.get(0)) : 0, to = range.size() > 1 ? time(range.get(1)) : Long.MAX_VALUE;
        long now = System.currentTimeMillis();
        JsonArray data = new JsonArray();
        for (JsonObject a : reachability) {
            if (q.p("__device_id__equal") != null && !q.p("__device_id__equal").equals(str(a, "device_id"))) continue;
            JsonObject d = device(me, str(a, "device_id"));
            if (d == null) continue;
            JsonObject row = a.deepCopy();
            long start = time(str(a, "start_datetime_utc")), end = a.has("end_datetime_utc") ? time(str(a, "end_datetime_utc")) : now;
            row.addProperty("status", "pending");
            for (Track.Pos p : track.positions(d.get("id").getAsInt(), start, end, now)) {
                boolean in = a.has("area") ? Track.inside(str(a, "area"), p.lat, p.lng)
                        : Track.km(p.lat, p.lng, a.get("lat").getAsDouble(), a.get("lng").getAsDouble()) * 1000 <= a.get("radius").getAsDouble();
                if (in) {
                    row.addProperty("status", "reached");
                    row.addProperty("reach_date", local(p.time, 0));
                    row.addProperty("lat_at_reach", p.lat);
                    row.addProperty("lng_at_reach", p.lng);
                    break;
                }
            }
            long at = row.has("reach_date") ? time(str(row, "reach_date")) : time(str(a, "date_added"));
            if (at >= from && at <= to) data.add(row);
        }
        return data.size() == 0 ? noContent() : ok(data);
    }

    private MockResponse createReachability(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject a = q.obj();
        JsonObject d = device(me, str(a, "device_id"));
        if (d == null || str(a, "start_datetime_utc") == null) return json(400, message("error", "device_id and start_datetime_utc are required"));
        a.addProperty("id", nextId++);
        a.add("user_id", me.get("id"));
        a.addProperty("date_added", local(System.currentTimeMillis(), 0));
        if (a.has("geofence_id") && !a.has("lat")) {
            JsonObject g = find(geofences, "id", str(a, "geofence_id"));
            if (g == null) return json(404, message("error", "No such geofence"));
            a.add("area", g.get("area"));
        }
        List<Long> channels = numbers(String.valueOf(a.get("notification_configs")));
        a.addProperty("web", channels.contains(1L) ? 1 : 0);
        a.addProperty("email", channels.contains(2L) ? 1 : 0);
        a.addProperty("sms", channels.contains(3L) ? 1 : 0);
        reachability.add(a);
        return json(200, message("success", "Reachability alert created"));
    }

    // ---------------------------------------------------------------- geofences and POI

    private MockResponse geofenceList(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonArray data = new JsonArray();
        if (q.p("device_id") != null) {
            JsonObject d = device(me, q.p("device_id"));
            if (d == null) return noContent();
            for (JsonElement id : d.getAsJsonArray("geofenceIds")) {
                JsonObject g = find(geofences, "id", id.getAsString());
                if (g != null) data.add(geofenceJson(g));
            }
        } else {
            for (JsonObject g : geofences) if (owns(me, find(users, "id", str(g, "userId")))) data.add(geofenceJson(g));
        }
        return data.size() == 0 ? noContent() : ok(data);
    }

    private JsonObject geofenceJson(JsonObject g) {
        JsonObject out = g.deepCopy();
        out.remove("userId");
        return out;
    }

    private MockResponse saveGeofenceTask(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject body = q.obj();
        if (str(body, "name") == null || str(body, "area") == null) return json(400, message("error", "name and area are required"));
        if (q.seg[0].equals("update_geo_fence")) {
            JsonObject g = find(geofences, "id", str(body, "id"));
            if (g == null || !owns(me, find(users, "id", str(g, "userId")))) return json(404, message("error", "No such geofence"));
            return task("Geofence updated", () -> mergeGeofence(g, body));
        }
        return task("Geofence added", () -> geofences.add(mergeGeofence(newGeofence(me), body)));
    }

    private JsonObject newGeofence(JsonObject me) {
        JsonObject g = new JsonObject();
        g.addProperty("id", nextId++);
        g.add("userId", me.get("id"));
        g.addProperty("description", "");
        g.addProperty("calendarId", 0);
        g.add("attributes", new JsonObject());
        return g;
    }

    private JsonObject mergeGeofence(JsonObject g, JsonObject body) {
        for (String key : new String[]{"name", "area", "description"}) if (body.has(key)) g.add(key, body.get(key));
        if (body.has("attributes")) merge(g.getAsJsonObject("attributes"), body.getAsJsonObject("attributes"));
        return g;
    }

    private MockResponse linkGeofence(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject body = q.obj();
        JsonObject d = device(me, str(body, "device_id"));
        JsonObject g = find(geofences, "id", str(body, "geofence_id"));
        if (d == null || g == null) return json(404, message("error", "No such device or geofence"));
        boolean link = body.get("link").getAsBoolean();
        return task(link ? "Geofence linked" : "Geofence unlinked", () -> {
            JsonArray ids = d.getAsJsonArray("geofenceIds");
            ids.remove(g.get("id"));
            if (link) ids.add(g.get("id"));
            pushDevice(d);
        });
    }

    private MockResponse gpsSaveGeofence(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonObject g = q.method.equals("PUT") ? find(geofences, "id", q.seg[1]) : newGeofence(me);
        if (g == null || !owns(me, find(users, "id", str(g, "userId")))) return json(404, message("error", "No such geofence"));
        mergeGeofence(g, q.obj());
        if (q.method.equals("POST")) geofences.add(g);
        return json(200, geofenceJson(g));
    }

    private MockResponse gpsUpdateNotification(Q q) {
        if (basic(q) == null) return unauthorized();
        for (JsonElement e : seed.getAsJsonArray("gpsNotifications")) {
            JsonObject n = e.getAsJsonObject();
            if (q.seg.length > 1 && str(n, "id").equals(q.seg[1])) {
                JsonObject body = q.obj();
                body.remove("id");
                merge(n, body);
                return json(200, n);
            }
        }
        return json(404, message("error", "No such notification"));
    }

    private MockResponse gpsDeleteGeofence(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonObject g = find(geofences, "id", q.seg[1]);
        if (g == null || !owns(me, find(users, "id", str(g, "userId")))) return json(404, message("error", "No such geofence"));
        geofences.remove(g);
        for (JsonObject d : devices) {
            if (d.getAsJsonArray("geofenceIds").remove(g.get("id"))) pushDevice(d);
        }
        return noContent();
    }

    private MockResponse poiList(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject u = q.p("user_id") == null ? me : find(users, "id", q.p("user_id"));
        if (u == null || !owns(me, u)) return noContent();
        JsonArray data = new JsonArray();
        for (JsonObject p : pois) if (str(p, "userid").equals(str(u, "id"))) data.add(p);
        return data.size() == 0 ? noContent() : ok(data);
    }

    private MockResponse savePoi(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject body = q.obj();
        body.remove("id");
        body.remove("userid");
        if (q.method.equals("PATCH")) {
            JsonObject p = find(pois, "id", q.seg[1]);
            if (p == null || !owns(me, find(users, "id", str(p, "userid")))) return json(404, message("error", "No such POI"));
            merge(p, body);
            return ok(p);
        }
        if (str(body, "lat") == null || str(body, "lng") == null || str(body, "title") == null) {
            return json(400, message("error", "lat, lng and title are required"));
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", nextId++);
        p.add("userid", me.get("id"));
        merge(p, body);
        pois.add(p);
        return json(201, envelope(p));
    }

    private MockResponse deletePoi(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject p = find(pois, "id", q.seg[1]);
        if (p == null || !owns(me, find(users, "id", str(p, "userid")))) return json(404, message("error", "No such POI"));
        pois.remove(p);
        return json(200, message("success", "Deleted"));
    }

    // ---------------------------------------------------------------- notifications and alerts

    private MockResponse events(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        long now = System.currentTimeMillis();
        String days = q.p("days"), limit = q.p("limit");
        long from = now - (days == null ? 10 : Long.parseLong(days)) * 86400000L;
        List<JsonObject> all = new ArrayList<>();
        List<Long> only = numbers(q.p("device_ids"));
        for (JsonObject d : devicesOf(me)) {
            if (only.isEmpty() || only.contains(d.get("id").getAsLong())) all.addAll(events(d, from, now));
        }
        all.sort((a, b) -> Long.compare(b.get("serverTime").getAsLong(), a.get("serverTime").getAsLong()));
        JsonArray data = new JsonArray();
        for (JsonObject e : all) if (limit == null || data.size() < Integer.parseInt(limit)) data.add(e);
        return data.size() == 0 ? noContent() : ok(data);
    }

    /** Ignition, over-speed and geofence events read off the device's positions, plus the stored ones. */
    List<JsonObject> events(JsonObject d, long from, long to) {
        int id = d.get("id").getAsInt();
        List<JsonObject> out = new ArrayList<>();
        List<Track.Trip> trips = track.trips.get(id);
        for (Track.Trip t : trips == null ? new ArrayList<Track.Trip>() : trips) {
            List<Track.Pos> seen = track.positions(id, t.start, t.end, to);
            if (seen.isEmpty()) continue;
            out.add(event(d, "ignitionOn", seen.get(0), 1));
            if (seen.size() == t.points.size()) out.add(event(d, "ignitionOff", t.last(), 2));
            for (Track.Pos p : overSpeeds(d, seen)) {
                JsonObject e = event(d, "deviceOverspeed", p, 3);
                e.getAsJsonObject("attributes").addProperty("speed", String.valueOf(round(p.kmh / 1.852)));
                e.getAsJsonObject("attributes").addProperty("speedLimit", str(d.getAsJsonObject("attributes"), "speedLimit"));
                out.add(e);
            }
            out.addAll(geofenceEvents(d, seen));
        }
        LocalDate today = LocalDate.now(track.zone);
        for (JsonElement s : seed.getAsJsonArray("events")) {
            JsonObject stored = s.getAsJsonObject();
            if (stored.get("deviceId").getAsInt() != id) continue;
            long at = today.plusDays(stored.get("day").getAsLong()).atTime(LocalTime.parse(str(stored, "time")))
                    .toInstant(track.zone).toEpochMilli();
            Track.Pos p = track.latest(id, at);
            JsonObject e = event(d, str(stored, "type"), p, 9);
            e.addProperty("serverTime", at);
            e.addProperty("eventTime", iso(at));
            e.add("attributes", stored.get("attributes"));
            out.add(e);
        }
        out.removeIf(e -> e.get("serverTime").getAsLong() < from || e.get("serverTime").getAsLong() > to);
        return out;
    }

    private List<JsonObject> geofenceEvents(JsonObject d, List<Track.Pos> points) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement gid : d.getAsJsonArray("geofenceIds")) {
            JsonObject g = find(geofences, "id", gid.getAsString());
            if (g == null) continue;
            Boolean was = null;
            for (Track.Pos p : points) {
                boolean in = Track.inside(str(g, "area"), p.lat, p.lng);
                if (was != null && in != was) {
                    JsonObject e = event(d, in ? "geofenceEnter" : "geofenceExit", p, in ? 4 : 5);
                    e.add("geofenceId", g.get("id"));
                    e.add("geofenceName", g.get("name"));
                    out.add(e);
                }
                was = in;
            }
        }
        return out;
    }

    private JsonObject event(JsonObject d, String type, Track.Pos p, int kind) {
        JsonObject e = new JsonObject();
        e.addProperty("id", (p == null ? 0 : p.id) * 10 + kind);
        e.add("deviceId", d.get("id"));
        e.addProperty("type", type);
        e.addProperty("serverTime", p == null ? 0 : p.time);
        e.addProperty("eventTime", p == null ? null : iso(p.time));
        e.addProperty("positionId", p == null ? 0 : p.id);
        e.addProperty("latitude", p == null ? 0 : p.lat);
        e.addProperty("longitude", p == null ? 0 : p.lng);
        e.addProperty("address", p == null ? "" : track.placeName(p.lat, p.lng));
        e.add("geofenceName", JsonNull.INSTANCE);
        e.add("attributes", new JsonObject());
        return e;
    }

    private MockResponse notificationStatus(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject out = new JsonObject();
        out.add("group_id", me.get("id"));
        for (String type : new String[]{"tow", "shock", "lowBattery", "powerCut", "geofenceEnter", "geofenceExit", "overspeed",
                "hardAcceleration", "hardBraking", "hardCornering", "accident", "tampering", "vibration", "powerOn", "powerOff",
                "ignitionOn", "ignitionOff", "powerRestored", "sos"}) {
            out.addProperty("notify_" + type, false);
        }
        merge(out, me.getAsJsonObject("notificationStatus"));
        return json(200, out);
    }

    private MockResponse setNotificationStatus(Q q) {
        JsonObject me = bearer(q);
        if (me == null) return unauthorized();
        JsonObject status = me.getAsJsonObject("notificationStatus");
        for (Map.Entry<String, JsonElement> e : q.obj().entrySet()) {
            if (!e.getKey().startsWith("notify_")) return json(400, message("error", "Unknown setting " + e.getKey()));
            status.add(e.getKey(), e.getValue());
        }
        return json(200, message("success", "Updated"));
    }

    private MockResponse templateDevices(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        if (q.is("GET", "config/alertTemplates/app/[0-9]+")) {
            JsonObject u = find(users, "id", q.seg[3]);
            JsonArray list = new JsonArray();
            for (JsonObject t : alertTemplates) if (u != null && owns(me, u) && str(t, "userid").equals(str(u, "id"))) list.add(t);
            return list.size() == 0 ? noContent() : ok(list);
        }
        if (!q.is("GET", "config/alertTemplates/app/device/[^/]+")) return json(404, message("error", "No such endpoint"));
        JsonObject t = find(alertTemplates, "id", q.seg[4]);
        if (t == null || !owns(me, find(users, "id", str(t, "userid")))) return noContent();
        JsonArray data = new JsonArray();
        for (JsonElement id : t.getAsJsonArray("deviceId")) {
            JsonObject row = new JsonObject();
            row.addProperty("deviceid", id.getAsString());
            data.add(row);
        }
        return data.size() == 0 ? noContent() : ok(data);
    }

    private MockResponse saveTemplate(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonObject body = q.obj();
        JsonObject t;
        if (q.method.equals("PUT")) {
            t = find(alertTemplates, "id", q.seg[2]);
            if (t == null || !owns(me, find(users, "id", str(t, "userid")))) return json(404, message("error", "No such template"));
        } else {
            if (!q.is("POST", "config/alertTemplates")) return json(404, message("error", "No such endpoint"));
            t = new JsonObject();
            t.addProperty("id", String.valueOf(nextId++));
            t.addProperty("userid", str(me, "id"));
            alertTemplates.add(t);
        }
        JsonElement unlinked = body.remove("unlinkedDeviceIds");
        body.remove("id");
        body.remove("userid");
        merge(t, body);
        JsonArray ids = new JsonArray();
        for (JsonElement e : t.has("deviceId") ? t.getAsJsonArray("deviceId") : new JsonArray()) {
            // The app sends {deviceId, deviceName} records; stored templates hold plain ids.
            String id = e.isJsonObject() ? str(e.getAsJsonObject(), "deviceId") : e.getAsString();
            boolean drop = false;
            for (JsonElement u : unlinked == null ? new JsonArray() : unlinked.getAsJsonArray()) {
                String gone = u.isJsonObject() ? str(u.getAsJsonObject(), "device_id") : u.getAsString();
                drop |= id.equals(gone);
            }
            if (!drop && device(me, id) != null) ids.add(id);
        }
        t.add("deviceId", ids);
        return json(200, envelope(new JsonPrimitive(str(t, "id"))));
    }

    // ---------------------------------------------------------------- payments

    private MockResponse paymentHistory(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonArray data = new JsonArray();
        for (JsonObject p : payments) {
            if (!str(p, "userId").equals(str(me, "id"))) continue;
            JsonObject row = p.deepCopy();
            row.remove("userId");
            row.remove("orderId");
            data.add(row);
        }
        return data.size() == 0 ? noContent() : ok(data);
    }

    private MockResponse paymentOrder(Q q) {
        boolean credits = q.seg[0].equals("paymentOrder");
        JsonObject me = credits ? basic(q) : bearer(q);
        if (me == null) return unauthorized();
        JsonObject body = q.obj();
        JsonObject p = new JsonObject();
        p.addProperty("id", nextId++);
        p.add("userId", me.get("id"));
        String order = "order_" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        p.addProperty("orderId", order);
        p.addProperty("insertDate", local(System.currentTimeMillis(), 0));
        p.addProperty("status", "Created");
        if (credits) {
            p.addProperty("type", str(body, "type"));
            p.addProperty("amount", String.valueOf(body.get("value").getAsLong()));
            p.addProperty("credits", (long) (body.get("value").getAsDouble() / 100));
        } else {
            List<Long> ids = numbers(String.valueOf(body.get("device_ids")));
            for (Long id : ids) if (device(me, String.valueOf(id)) == null) return json(404, message("error", "No such device " + id));
            p.addProperty("type", str(body, "type"));
            p.addProperty("amount", String.valueOf((long) body.get("amount").getAsDouble()));
            p.add("device_ids", gson.toJsonTree(ids));
            p.addProperty("device_id", ids.isEmpty() ? 0 : ids.get(0));
        }
        payments.add(p);
        if (credits) return ok(new JsonPrimitive(order));
        JsonObject data = new JsonObject();
        data.addProperty("payment_orders_id", str(p, "id"));
        data.addProperty("razor_pay_order", order);
        return ok(data);
    }

    /** Checks the checkout's signature, HMAC-SHA256(order_id|payment_id) under the key secret, and completes the order. */
    private MockResponse verifyPayment(Q q) {
        JsonObject me = bearer(q) != null ? bearer(q) : basic(q);
        if (me == null) return unauthorized();
        JsonObject body = q.obj();
        String order = str(body, body.has("razorpay_order_id") ? "razorpay_order_id" : "order_id");
        String payment = str(body, body.has("razorpay_payment_id") ? "razorpay_payment_id" : "payment_id");
        String signature = str(body, body.has("razorpay_signature") ? "razorpay_signature" : "signature");
        JsonObject p = find(payments, "orderId", order);
        if (p == null || !str(p, "userId").equals(str(me, "id"))) return json(404, message("error", "No such order"));
        if (signature == null || !signature.equals(hmacHex(str(seed, "razorpayKeySecret"), order + "|" + payment))) {
            p.addProperty("status", "Failed");
            return json(400, message("error", "Signature mismatch"));
        }
        if (!"Completed".equals(str(p, "status"))) {
            p.addProperty("status", "Completed");
            p.addProperty("paymentId", payment);
            if (p.has("credits")) {
                JsonObject config = me.getAsJsonObject("config");
                long calls = config.has("calls_count") ? Long.parseLong(str(config, "calls_count")) : 0;
                config.addProperty("calls_count", String.valueOf(calls + p.get("credits").getAsLong()));
            } else {
                for (JsonElement id : p.getAsJsonArray("device_ids")) {
                    JsonObject d = find(devices, "id", id.getAsString());
                    LocalDate expiry = LocalDate.parse(str(d, "subscriptionExpiry"));
                    LocalDate today = LocalDate.now(track.zone);
                    d.addProperty("subscriptionExpiry", (expiry.isBefore(today) ? today : expiry).plusYears(1).toString());
                }
            }
        }
        return json(200, message("success", "Payment verified"));
    }

    // ---------------------------------------------------------------- GPS server

    private MockResponse session(Q q) {
        Map<String, List<String>> form = new HashMap<>();
        parseForm(q.body, form);
        JsonObject u = credentials(form.containsKey("email") ? form.get("email").get(0) : null,
                form.containsKey("password") ? form.get("password").get(0) : null);
        if (u == null) return json(401, message("error", "Unauthorized"));
        if (u.has("disabled") && u.get("disabled").getAsBoolean()) return json(400, message("error", "Account is disabled"));
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, u.get("id").getAsInt());
        JsonObject out = new JsonObject();
        out.add("id", u.get("id"));
        out.add("name", u.get("name"));
        out.add("email", u.get("email"));
        return json(200, out).addHeader("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
    }

    private MockResponse endSession(Q q) {
        String id = cookie(q);
        if (id == null || sessions.remove(id) == null) return json(401, message("error", "No session"));
        return noContent();
    }

    private String cookie(Q q) {
        String header = q.header("Cookie");
        Matcher m = Pattern.compile("JSESSIONID=([0-9a-f]+)").matcher(header == null ? "" : header);
        return m.find() ? m.group(1) : null;
    }

    private MockResponse socket(Q q) {
        String id = cookie(q);
        Integer userId = id == null ? null : sessions.get(id);
        if (userId == null) return json(401, message("error", "No session"));
        JsonObject u = find(users, "id", String.valueOf(userId));
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                synchronized (StubServer.this) {
                    sockets.put(ws, userId);
                    long now = System.currentTimeMillis();
                    JsonArray list = new JsonArray(), positions = new JsonArray();
                    for (JsonObject d : devicesOf(u)) {
                        list.add(deviceJson(d));
                        Track.Pos p = track.latest(d.get("id").getAsInt(), now);
                        if (p != null) positions.add(positionJson(d, p));
                    }
                    send(ws, "devices", list);
                    send(ws, "positions", positions);
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                synchronized (StubServer.this) {
                    sockets.remove(ws);
                }
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                synchronized (StubServer.this) {
                    sockets.remove(ws);
                }
            }
        });
    }

    private void send(WebSocket ws, String key, JsonArray list) {
        if (list.size() == 0) return;
        JsonObject message = new JsonObject();
        message.add(key, list);
        ws.send(message.toString());
    }

    /** Sends, to each open socket, the positions and events that came up since the last push. */
    synchronized void push() {
        long now = System.currentTimeMillis();
        for (Map.Entry<WebSocket, Integer> s : sockets.entrySet()) {
            JsonArray positions = new JsonArray(), events = new JsonArray();
            for (JsonObject d : devicesOf(find(users, "id", String.valueOf(s.getValue())))) {
                for (Track.Pos p : track.positions(d.get("id").getAsInt(), lastPush + 1, now, now)) positions.add(positionJson(d, p));
                for (JsonObject e : events(d, lastPush + 1, now)) events.add(e);
            }
            send(s.getKey(), "positions", positions);
            send(s.getKey(), "events", events);
        }
        lastPush = now;
    }

    private void pushDevice(JsonObject d) {
        for (Map.Entry<WebSocket, Integer> s : sockets.entrySet()) {
            if (owns(find(users, "id", String.valueOf(s.getValue())), find(users, "id", str(d, "userId")))) {
                send(s.getKey(), "devices", array(deviceJson(d)));
            }
        }
    }

    private MockResponse gpsPositions(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonArray out = new JsonArray();
        for (JsonObject d : devicesOf(me)) {
            Track.Pos p = track.latest(d.get("id").getAsInt(), System.currentTimeMillis());
            if (p != null) out.add(positionJson(d, p));
        }
        return json(200, out);
    }

    private MockResponse gpsUpdateDevice(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonObject d = device(me, q.seg[1]);
        if (d == null) return json(404, message("error", "No such device"));
        JsonObject body = q.obj();
        for (String key : new String[]{"name", "phone", "model", "contact", "category"}) if (body.has(key)) d.add(key, body.get(key));
        if (body.has("attributes") && body.get("attributes").isJsonObject()) merge(d.getAsJsonObject("attributes"), body.getAsJsonObject("attributes"));
        pushDevice(d);
        return json(200, deviceJson(d));
    }

    private MockResponse command(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        JsonObject body = q.obj();
        JsonObject d = device(me, str(body, "deviceId"));
        if (d == null || str(body, "type") == null) return json(400, message("error", "deviceId and type are required"));
        if (!d.has("commands")) d.add("commands", new JsonArray());
        body.addProperty("id", nextId++);
        body.addProperty("sentTime", iso(System.currentTimeMillis()));
        d.getAsJsonArray("commands").add(body);
        boolean online = !d.has("online") || d.get("online").getAsBoolean();
        JsonElement data = body.has("attributes") ? body.getAsJsonObject("attributes").get("data") : null;
        if (online && "watch".equals(str(d, "protocol")) && data != null && data.isJsonPrimitive() && "rcapture".equals(data.getAsString())) takePhoto(d);
        // An online device gets the command now; an offline one has it queued.
        return json(online ? 200 : 202, body);
    }

    /**
     * A watch told to take a photo sends it: the photo is kept as the device's media and its file name
     * goes in the image attribute of the watch's last position, which goes out to the sockets at once.
     */
    private void takePhoto(JsonObject d) {
        long now = System.currentTimeMillis();
        String file = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(LocalDateTime.now(track.zone)) + ".jpg";
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        media.put(str(d, "uniqueId") + "/" + file, photo.toByteArray());
        d.addProperty("image", file);
        Track.Pos p = track.latest(d.get("id").getAsInt(), now);
        if (p == null) return;
        for (Map.Entry<WebSocket, Integer> s : sockets.entrySet()) {
            if (owns(find(users, "id", String.valueOf(s.getValue())), find(users, "id", str(d, "userId")))) {
                send(s.getKey(), "positions", array(positionJson(d, p)));
            }
        }
    }

    /** GET media/{uniqueId}/{file}: a photo of one of the user's devices (session cookie or Basic auth). */
    private MockResponse media(Q q) {
        JsonObject me = basic(q);
        if (me == null) return unauthorized();
        byte[] photo = q.seg.length == 3 ? media.get(q.seg[1] + "/" + q.seg[2]) : null;
        boolean mine = false;
        for (JsonObject d : devicesOf(me)) mine |= q.seg.length == 3 && q.seg[1].equals(str(d, "uniqueId"));
        if (photo == null || !mine) return json(404, message("error", "No such media"));
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(photo));
    }

    // ---------------------------------------------------------------- geocoding

    private MockResponse reverse(Q q) {
        JsonObject out = new JsonObject();
        for (JsonElement e : q.json().getAsJsonArray()) {
            JsonObject point = e.getAsJsonObject();
            JsonObject place = new JsonObject();
            place.addProperty("display_name", track.placeName(point.get("lat").getAsDouble(), point.get("lng").getAsDouble()));
            place.add("lat", point.get("lat"));
            place.add("lon", point.get("lng"));
            out.add(str(point, "id"), place);
        }
        return json(200, out);
    }

    /** Google's geolocation: the mean position of the known cell towers the request lists. */
    private MockResponse geolocate(Q q) {
        if (q.p("key") == null) return json(400, message("error", "API key missing"));
        double lat = 0, lng = 0, accuracy = 0;
        int n = 0;
        JsonObject body = q.obj();
        for (JsonElement e : body.has("cellTowers") ? body.getAsJsonArray("cellTowers") : new JsonArray()) {
            JsonObject asked = e.getAsJsonObject();
            for (JsonElement t : seed.getAsJsonArray("cellTowers")) {
                JsonObject tower = t.getAsJsonObject();
                if (str(tower, "cellId").equals(str(asked, "cellId")) && str(tower, "locationAreaCode").equals(str(asked, "locationAreaCode"))) {
                    lat += tower.get("lat").getAsDouble();
                    lng += tower.get("lng").getAsDouble();
                    accuracy = Math.max(accuracy, tower.get("accuracy").getAsDouble());
                    n++;
                }
            }
        }
        if (n == 0) return json(404, JsonParser.parseString("{\"error\":{\"code\":404,\"message\":\"Not Found\"}}"));
        JsonObject out = new JsonObject(), location = new JsonObject();
        location.addProperty("lat", lat / n);
        location.addProperty("lng", lng / n);
        out.add("location", location);
        out.addProperty("accuracy", accuracy);
        return json(200, out);
    }

    /** openrouteservice's autocomplete over the places of data.json. */
    private MockResponse autocomplete(Q q) {
        if (q.p("api_key") == null) return json(403, message("error", "api_key missing"));
        String text = q.p("text") == null ? "" : q.p("text").toLowerCase();
        JsonArray features = new JsonArray();
        for (JsonElement e : track.places()) {
            JsonObject place = e.getAsJsonObject();
            if (text.isEmpty() || !str(place, "name").toLowerCase().contains(text)) continue;
            JsonObject f = new JsonObject(), geometry = new JsonObject(), properties = new JsonObject();
            geometry.addProperty("type", "Point");
            geometry.add("coordinates", gson.toJsonTree(new double[]{place.get("lng").getAsDouble(), place.get("lat").getAsDouble()}));
            properties.add("name", place.get("name"));
            properties.addProperty("label", str(place, "name") + ", " + str(seed, "city"));
            f.addProperty("type", "Feature");
            f.add("geometry", geometry);
            f.add("properties", properties);
            features.add(f);
        }
        JsonObject out = new JsonObject();
        out.addProperty("type", "FeatureCollection");
        out.add("features", features);
        return json(200, out);
    }

    // ---------------------------------------------------------------- device and position JSON

    private JsonObject deviceJson(JsonObject d) {
        long now = System.currentTimeMillis();
        JsonObject c = combined(d, now);
        JsonObject out = new JsonObject();
        out.add("id", d.get("id"));
        out.add("name", d.get("name"));
        out.add("uniqueId", d.get("uniqueId"));
        out.add("status", c.get("status"));
        out.add("deviceState", c.get("filterStatus"));
        out.add("lastUpdate", c.get("lastUpdate"));
        Track.Pos p = track.latest(d.get("id").getAsInt(), now);
        out.addProperty("positionId", p == null ? 0 : p.id);
        out.addProperty("groupId", 0);
        out.add("geofenceIds", d.get("geofenceIds"));
        for (String key : new String[]{"phone", "model", "contact", "category"}) out.addProperty(key, str(d, key));
        out.addProperty("disabled", false);
        out.addProperty("expired", LocalDate.parse(str(d, "subscriptionExpiry")).isBefore(LocalDate.now(track.zone)));
        out.addProperty("subscriptionExpiry", str(d, "subscriptionExpiry"));
        out.add("attributes", d.get("attributes"));
        return out;
    }

    /** The latest-position record of devices_latest_positions (values as strings, as the app reads them). */
    private JsonObject combined(JsonObject d, long now) {
        int id = d.get("id").getAsInt();
        Track.Pos p = track.latest(id, now);
        boolean online = !d.has("online") || d.get("online").getAsBoolean();
        int state = !online || p == null ? 0 : p.ignition ? (p.kmh > 1 ? 11 : 5) : 7;
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("name", str(d, "name"));
        c.addProperty("uniqueId", str(d, "uniqueId"));
        c.addProperty("uniqueid", str(d, "uniqueId"));
        c.addProperty("category", str(d, "category"));
        c.addProperty("protocol", str(d, "protocol"));
        c.addProperty("status", online ? "online" : "offline");
        c.addProperty("deviceStatus", online ? "online" : "offline");
        c.addProperty("filterStatus", state);
        c.addProperty("lastUpdate", iso(online ? now : p == null ? 0 : p.time));
        c.addProperty("owlMode", str(d, "owlMode"));
        JsonObject parking = find(parkingModes, "device_id", str(d, "id"));
        c.addProperty("parkingMode", parking != null && parking.get("parking_mode").getAsBoolean() ? "on" : "off");
        c.addProperty("geofenceIds", d.get("geofenceIds").toString());
        c.addProperty("prevOdometer", str(d.getAsJsonObject("attributes"), "prevOdometer"));
        if (p == null) return c;
        c.addProperty("latitude", String.valueOf(p.lat));
        c.addProperty("longitude", String.valueOf(p.lng));
        c.addProperty("speed", String.valueOf(round(p.kmh / 1.852)));
        c.addProperty("course", String.valueOf(p.course));
        c.addProperty("fixTime", iso(p.time));
        c.addProperty("serverTime", iso(p.time));
        c.addProperty("valid", "1");
        c.addProperty("ignition", String.valueOf(p.ignition));
        c.addProperty("totalDistance", String.valueOf(Math.round(odometer(d, p) * 1000)));
        Track.Trip current = track.current(id, now);
        List<Track.Trip> done = track.trips(id, 0, now, now);
        if (current != null) c.addProperty("lastIgnitionOnFixTime", iso(current.start));
        else if (!done.isEmpty()) c.addProperty("lastIgnitionOnFixTime", iso(done.get(done.size() - 1).start));
        if (!done.isEmpty()) c.addProperty("lastIgnitionOffFixTime", iso(done.get(done.size() - 1).end));
        JsonObject attributes = positionJson(d, p).getAsJsonObject("attributes");
        c.addProperty("posAttr", attributes.toString());
        return c;
    }

    private JsonObject positionJson(JsonObject d, Track.Pos p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("deviceId", p.deviceId);
        o.addProperty("protocol", str(d, "protocol"));
        o.addProperty("serverTime", iso(p.time));
        o.addProperty("deviceTime", iso(p.time));
        o.addProperty("fixTime", iso(p.time));
        o.addProperty("outdated", false);
        o.addProperty("valid", true);
        o.addProperty("latitude", p.lat);
        o.addProperty("longitude", p.lng);
        o.addProperty("altitude", 920);
        o.addProperty("speed", round(p.kmh / 1.852));
        o.addProperty("course", p.course);
        o.addProperty("accuracy", 0);
        JsonObject a = new JsonObject();
        a.addProperty("ignition", p.ignition);
        a.addProperty("motion", p.kmh > 1);
        a.addProperty("totalDistance", Math.round(odometer(d, p) * 1000));
        a.addProperty("batteryLevel", "watch".equals(str(d, "protocol")) ? 80 : -1);
        a.addProperty("power", 12.6);
        if (d.has("image") && p == track.latest(p.deviceId, System.currentTimeMillis())) a.addProperty("image", str(d, "image"));
        o.add("attributes", a);
        return o;
    }

    // ---------------------------------------------------------------- users and auth

    private JsonObject credentials(String name, String password) {
        if (name == null || password == null) return null;
        for (JsonObject u : users) {
            if ((name.equals(str(u, "username")) || name.equals(str(u, "mobile")) || name.equals(str(u, "email")))
                    && password.equals(str(u, "password"))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject publicUser(JsonObject u) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "name", "username", "email", "mobile", "countryCode", "type"}) out.add(key, u.get(key));
        return out;
    }

    private MockResponse token(JsonObject u) {
        JsonObject identity = new JsonObject();
        identity.add("id", u.get("id"));
        identity.add("name", u.get("name"));
        identity.add("type", u.get("type"));
        JsonObject claims = new JsonObject();
        claims.add("identity", identity);
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        JsonObject out = new JsonObject();
        out.addProperty("token", "Bearer " + jwt(claims));
        return json(200, out);
    }

    private String jwt(JsonObject claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String body = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return body + "." + b64.encodeToString(hmac(str(seed, "jwtSecret"), body));
    }

    /** The user of the JWT in the Authorization header ("Bearer <jwt>" or the bare JWT), if its signature holds. */
    private JsonObject bearer(Q q) {
        String header = q.header("Authorization");
        if (header == null) return null;
        String[] parts = header.replaceFirst("^Bearer ", "").trim().split("\\.");
        if (parts.length != 3) return null;
        byte[] expected = hmac(str(seed, "jwtSecret"), parts[0] + "." + parts[1]);
        if (!Base64.getUrlEncoder().withoutPadding().encodeToString(expected).equals(parts[2])) return null;
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        return claims.has("identity") ? find(users, "id", str(claims.getAsJsonObject("identity"), "id")) : null;
    }

    /** The user of a Basic Authorization header, or of the GPS server's session cookie. */
    private JsonObject basic(Q q) {
        String header = q.header("Authorization");
        if (header != null && header.startsWith("Basic ")) {
            String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = pair.indexOf(':');
            return colon < 0 ? null : credentials(pair.substring(0, colon), pair.substring(colon + 1));
        }
        String session = cookie(q);
        Integer id = session == null ? null : sessions.get(session);
        return id == null ? null : find(users, "id", String.valueOf(id));
    }

    /** Whether user a is u or one of u's ancestors. */
    private boolean owns(JsonObject a, JsonObject u) {
        for (JsonObject x = u; x != null; x = find(users, "id", str(x, "parentId"))) {
            if (str(x, "id").equals(str(a, "id"))) return true;
        }
        return false;
    }

    private List<JsonObject> devicesOf(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        if (u == null) return list;
        for (JsonObject d : devices) if (owns(u, find(users, "id", str(d, "userId")))) list.add(d);
        return list;
    }

    private JsonObject device(JsonObject u, String id) {
        JsonObject d = id == null ? null : find(devices, "id", id);
        return d != null && owns(u, find(users, "id", str(d, "userId"))) ? d : null;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        if (value == null) return null;
        synchronized (list) {
            for (JsonObject o : list) if (value.equals(str(o, key))) return o;
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double v = e.getAsDouble();
            return v == Math.rint(v) && !e.getAsString().contains(".") ? String.valueOf((long) v) : e.getAsString();
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue());
    }

    private static JsonArray array(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    static List<Long> numbers(String text) {
        List<Long> out = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(text == null ? "" : text);
        while (m.find()) out.add(Long.parseLong(m.group()));
        return out;
    }

    private static JsonObject message(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject envelope(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.add("data", data);
        return o;
    }

    private MockResponse ok(JsonElement data) {
        return json(200, envelope(data));
    }

    private MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body));
    }

    private static MockResponse noContent() {
        return new MockResponse().setResponseCode(204);
    }

    private MockResponse unauthorized() {
        return json(401, message("error", "Unauthorized"));
    }

    private static void parseForm(String text, Map<String, List<String>> into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq)), value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    private static final DateTimeFormatter PLAIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** UTC, as the GPS server writes times: 2024-05-01T10:00:00.000+0000. */
    static String iso(long ms) {
        return Instant.ofEpochMilli(ms / 1000 * 1000).atOffset(ZoneOffset.UTC).format(ISO);
    }

    /** "yyyy-MM-dd HH:mm:ss" at a timezone_offset in minutes as the app sends it (-330 = UTC+05:30). */
    static String local(long ms, int offsetMinutes) {
        return Instant.ofEpochMilli(ms).atOffset(ZoneOffset.ofTotalSeconds(-offsetMinutes * 60)).format(PLAIN);
    }

    /** Reads the times the app sends: ISO with Z or an offset, "yyyy-MM-dd[ HH:mm:ss]" or "yyyy-MM-dd'T'HH:mm:ss" (UTC), or epoch ms. */
    static long time(String text) {
        // A "+" of an offset sent unencoded in a query reads back as a space.
        String s = (text == null ? "" : text).trim().replaceAll(" (\\d\\d:?\\d\\d)$", "+$1");
        if (s.matches("\\d{11,}")) return Long.parseLong(s);
        if (s.matches("\\d{4}-\\d\\d-\\d\\d")) return LocalDate.parse(s).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
        s = s.replace(' ', 'T');
        if (s.endsWith("Z")) return Instant.parse(s).toEpochMilli();
        if (s.matches(".*[+-]\\d\\d:?\\d\\d$")) {
            return OffsetDateTime.parse(s.replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2")).toInstant().toEpochMilli();
        }
        return LocalDateTime.parse(s).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    private static String hms(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static byte[] hmac(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hmacHex(String secret, String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : hmac(secret, text)) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
