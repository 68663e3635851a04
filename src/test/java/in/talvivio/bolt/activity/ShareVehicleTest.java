/*
 * Runs the vehicle-sharing screens end to end under Robolectric, with both the screens and the
 * Firebase Realtime Database tree under bolt/rooms/<code> checked after each step. Every write and
 * read goes through the FirebaseDatabase API and then idles the main looper, so the app's
 * listeners have run before the next assertion. The before-hook resets the Firebase handler
 * singleton so each test works on its own room, and the after-hook closes the screens the test
 * opened. Follower tests write the leader's user node first, so the room already holds a leader
 * when the follower screen opens from the link.
 */
package in.talvivio.bolt.activity;

import static in.talvivio.bolt.VehicleTestSteps.find;
import static in.talvivio.bolt.VehicleTestSteps.layOut;
import static in.talvivio.bolt.VehicleTestSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.VehicleTestSteps;
import in.talvivio.bolt.helper.BoltFirebaseHandler;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a vehicle's live location: the leader shares one vehicle, sees the followers who join and
 * chats with them, then stops; a follower opens the share link, sees the vehicle move on the map and
 * chats back. The other phone of each pair is played through the database stand-in, as that phone's
 * app writes to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareVehicleTest {

    @Before
    public void freshProcess() {
        // The handler keeps the room of the first code it was made for, as long as the process lives.
        BoltFirebaseHandler.getInstance(RuntimeEnvironment.getApplication()).clearInstance();
    }

    @After
    public void close() {
        AppTestSupport.closeAll();
    }

    @Test
    public void sharingAVehicleStoresItsCodeAndOffersTheLinkToSend() {
        Activity leader = share();
        SessionManager session = SessionManager.getInstance(leader);
        String code = session.getGeneratedCode();
        // The code is five capitals or digits followed by one or more digits: "AB12C1700" matches,
        // while "ab12c1" or a bare "AB12C" would not.
        assertTrue(code, code.matches("[A-Z0-9]{5}[0-9]+"));
        // The traceable value is the shared vehicle's device id as a string, 103 for Kid's Watch,
        // the same id the leader node stores.
        assertEquals("103", session.getTraceable());
        // Notification id 2 is present while sharing; the stop test checks that the same id is
        // gone afterwards.
        assertNotNull(shadowOf((NotificationManager) leader.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2));
        // This phone's own node is at users/1, and the tests write the other phone's node at
        // users/2.
        Map<String, Object> me = (Map<String, Object>) read("bolt/rooms/" + code + "/users/1");
        assertEquals("leader", me.get("userType"));
        // The database hands back whole numbers as Long, so the expected value must be 103L; an
        // int 103 would not be equal.
        assertEquals(103L, me.get("deviceId"));

        // The link is offered through a chooser, so the text to send sits in the wrapped intent's
        // EXTRA_TEXT, not in the chooser itself.
        Intent chooser = shadowOf(leader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Both the vehicle's name and the link carrying the room code as its id parameter must be
        // in the text.
        assertTrue(text, text.contains("Kid's Watch") && text.contains("https://tracker.example/share?id=" + code));
    }

    @Test
    public void theLeaderSeesFollowersChatsWithThemAndStopsSharing() {
        Activity leader = share();
        String code = SessionManager.getInstance(leader).getGeneratedCode();
        // Device id 0 makes member() leave deviceName and deviceType empty: a follower shares no
        // vehicle.
        write("bolt/rooms/" + code + "/users/2", member("follower", 0, "0"));
        ToolsTestSupport.click(leader, R.id.text_followers);
        // The follower row shows only after the database listener delivers the new node, so the
        // list is checked again on each idle round.
        AppTestSupport.idleUntil(() -> find(layOut((ViewGroup) leader.findViewById(R.id.list_userChat)), "Ravi Kumar") != null);

        ToolsTestSupport.click(leader, R.id.text_chat);
        // SenderID "2" is Ravi's userId from his user node, so the message counts as coming from
        // the other phone.
        write("bolt/rooms/" + code + "/messages/-m1", message("2", "Ravi Kumar", "Where are you?"));
        say(leader, "Near the airport");
        // Both the incoming and the leader's own message must be listed before the wait ends.
        AppTestSupport.idleUntil(() -> find(layOut((ViewGroup) leader.findViewById(R.id.list_boltChat)), "Near the airport") != null
                && find(layOut((ViewGroup) leader.findViewById(R.id.list_boltChat)), "Where are you?") != null);
        assertEquals("", ((EditText) leader.findViewById(R.id.editText_chat)).getText().toString());
        // The messages node comes back as a Map whose toString prints each field as key=value, so
        // "text=Near the airport" shows the leader's message was stored.
        assertTrue(read("bolt/rooms/" + code + "/messages").toString().contains("text=Near the airport"));

        ToolsTestSupport.click(leader, R.id.layout_closeShareActivity);
        // Stopping goes through a confirmation dialog; yes() presses its positive button.
        yes();
        assertEquals("", SessionManager.getInstance(leader).getTraceable());
        assertEquals("", SessionManager.getInstance(leader).getGeneratedCode());
        // The whole room is deleted, not only the leader's node.
        assertNull(read("bolt/rooms/" + code));
        assertNull(shadowOf((NotificationManager) leader.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2));
        Intent back = VehicleTestSteps.started(BoltMainActivity.class.getName());
        // An exact equality: the back intent must carry these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
    }

    @Test
    @Config(shadows = PoiListActivityTest.PhoneGeocoder.class)
    public void aFollowerOpensTheLinkSeesTheVehicleMoveChatsAndLeaves() {
        // A logged-in session is needed first: the last test shows the link is refused without
        // one.
        AppTestSupport.openHome();
        // Ravi shares his watch: his app wrote his node as leader, with the fix he shared from.
        String code = "RAVI1" + System.nanoTime();
        // The fix is three days back (3 × 86400000 ms); the test that shares with a fix of now
        // gets no path, while this one gets a path to draw.
        write("bolt/rooms/" + code + "/users/2", member("leader", 103,
                utc(System.currentTimeMillis() - 3 * 86400000L, "yyyy-MM-dd'T'HH:mm:ss.SSS'+0000'")));
        FragmentActivity follower = (FragmentActivity) AppTestSupport.open(link("https://tracker.example/share?id=" + code)).get();

        GoogleMap map = map(follower);
        // Each round idles one second of main-looper time so the follower's timed requests run,
        // and stops once a polyline is on the map.
        AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !map.getPolylines().isEmpty();
        });
        assertTrue(map.getMarkers().get(0).isVisible());
        // Opening the link joins this phone to the room as a follower under users/1.
        assertEquals("follower", ((Map<String, Object>) read("bolt/rooms/" + code + "/users/1")).get("userType"));
        // The vehicle's details: on a slow network a spinner shows while its address is looked up.
        PoiListActivityTest.PhoneGeocoder.network = new CountDownLatch(1);
        // The finally block clears the latch even when an assertion fails, so it never outlives
        // this test.
        try {
            // Reset so that the latest dialog below can only be one opened by these clicks.
            ShadowDialog.reset();
            map.performMarkerClick(map.getMarkers().get(0));
            map.performInfoWindowClick(map.getMarkers().get(0));
            // While the latch is held the address lookup cannot finish, so the spinner is still
            // the latest dialog.
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            PoiListActivityTest.PhoneGeocoder.network.countDown();
            // Once the latch is released, the wait ends when the details dialog with its address
            // field has replaced the spinner.
            AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text4) != null);
            assertEquals(PoiListActivityTest.PhoneGeocoder.LINE, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text4)).getText().toString());
            ShadowDialog.getLatestDialog().dismiss();
        } finally {
            PoiListActivityTest.PhoneGeocoder.network = null;
        }

        // Page 0 of the pager is the map and page 1 the chat, as the tab clicks below check.
        ViewPager pages = follower.findViewById(R.id.viewpager_chatFollower);
        ToolsTestSupport.click(follower, R.id.text_chatFollower);
        assertEquals(1, pages.getCurrentItem());
        write("bolt/rooms/" + code + "/messages/-m1", message("2", "Ravi Kumar", "Reached school"));
        say(follower, "Thanks");
        AppTestSupport.idleUntil(() -> find(layOut((ViewGroup) follower.findViewById(R.id.list_boltChat)), "Reached school") != null);
        // The follower's own message is stored in the same room as the leader's.
        assertTrue(read("bolt/rooms/" + code + "/messages").toString().contains("text=Thanks"));
        ToolsTestSupport.click(follower, R.id.text_followerMap);
        assertEquals(0, pages.getCurrentItem());

        ToolsTestSupport.click(follower, R.id.layout_closeFollowerActivity);
        yes();
        assertTrue(follower.isFinishing());
        // Leaving removes only this phone's follower node at users/1.
        assertNull(read("bolt/rooms/" + code + "/users/1"));
        assertEquals("", SessionManager.getInstance(follower).getGeneratedCode());
    }

    @Test
    public void aFollowerKeepsAskingForThePathOfALeaderThatHasNotMovedYet() {
        AppTestSupport.openHome();
        // Ravi shares his bus from the depot: it has reported nothing since the fix he shared from.
        String code = "RAVI2" + System.nanoTime();
        // A fix time of now means the leader has reported nothing after it, so the follower has no
        // path to show.
        Map<String, Object> leader = member("leader", 104, utc(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS'+0000'"));
        // These override the watch name and type that member() sets for any non-zero device id.
        leader.put("deviceName", "KA03 XY 9999");
        leader.put("deviceType", "bus");
        write("bolt/rooms/" + code + "/users/2", leader);
        Activity follower = AppTestSupport.open(link("https://tracker.example/share?id=" + code)).get();
        String none = follower.getString(R.string.toast_path_not_available);
        AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Waits, one second of looper time per round, until the path-not-available toast
            // appears.
            return none.equals(ShadowToast.getTextOfLatestToast());
        });
        // Recorded so the next wait needs a newer toast, not the one already seen.
        int shown = ShadowToast.shownToastCount();
        // The follower asks again two seconds later, so the bus shows once it moves.
        AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // A further toast with the same text shows the follower asked again rather than giving
            // up.
            return ShadowToast.shownToastCount() > shown && none.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void theFollowersLocationButtonAsksToTurnOnLocationAndThenShowsThePhone() {
        // Granted up front so the location button goes straight to the settings check with no
        // permission request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppTestSupport.openHome();
        String code = "RAVI3" + System.nanoTime();
        write("bolt/rooms/" + code + "/users/2", member("leader", 103,
                utc(System.currentTimeMillis() - 3 * 86400000L, "yyyy-MM-dd'T'HH:mm:ss.SSS'+0000'")));
        FragmentActivity follower = (FragmentActivity) AppTestSupport.open(link("https://tracker.example/share?id=" + code)).get();
        GoogleMap map = map(follower);

        // The phone has a fix, but GPS is off until the user turns it on from the settings check.
        LocationManager locations = (LocationManager) follower.getSystemService(Context.LOCATION_SERVICE);
        Location phone = new Location(LocationManager.PASSIVE_PROVIDER);
        phone.setLatitude(12.93);
        phone.setLongitude(77.62);
        // The phone's fix is 12.93, 77.62 on the passive provider, which the camera must reach at
        // the end.
        shadowOf(locations).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, phone);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        map.performMyLocationButtonClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With GPS off, the button starts a settings request through an IntentSender with request
        // code 1000, the code passed back below.
        assertEquals(1000, shadowOf(follower).getLastIntentSenderRequest().requestCode);

        // GPS is turned on before the result is delivered, as after the user accepts the settings
        // prompt.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((BoltFollowerActivity) follower).onActivityResult(1000, Activity.RESULT_OK, null);
        // Read at once: the next poll follows the leader again.
        assertEquals(12.93, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(77.62, map.getCameraPosition().target.longitude, 1e-6);
    }

    @Test
    public void theLinkIsFollowedAfterALoginOnly() {
        // As in a fresh install: nothing stored.
        new SessionManager(RuntimeEnvironment.getApplication());
        // No room is written for AB12: without a login the screen finishes with the toast before
        // the code matters.
        Activity follower = AppTestSupport.open(link("https://tracker.example/share?id=AB12")).get();
        assertTrue(follower.isFinishing());
        assertEquals(follower.getString(R.string.toast_please_login_first), ShadowToast.getTextOfLatestToast());
    }

    /** Logs in, opens the sharing screen, picks the second vehicle listed and shares it; returns the leader screen. */
    private static Activity share() {
        FragmentActivity home = ToolsTestSupport.openTools();
        // The vehicle picker lists what is stored in Realm, so this waits until at least one
        // vehicle has been synced.
        AppTestSupport.idleUntil(() -> RealmManager.getInstance().getAllData().size() > 0);
        // The "connect & share" tile is shown in the sharing flavours only (the README's test command
        // runs this class in one); with nothing shared yet it opens vehicle sharing.
        Intent tile = ToolsTestSupport.tapTile(home, home.getString(R.string.text_connect_share));
        assertEquals(BoltShareVehicleActivity.class.getName(), tile.getComponent().getClassName());
        Activity share = AppTestSupport.open(tile).get();
        ToolsTestSupport.click(share, R.id.text_searchedItemShareLoc);
        // The picker dialog lists the vehicles; Kid's Watch is the one whose device id 103 the
        // first test checks.
        tap(layOut((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.list_searchDialog)), "Kid's Watch");
        ToolsTestSupport.click(share, R.id.img_shareVehicleLocation);
        // The leader screen opens once the 2-s wait has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent leader = VehicleTestSteps.started(BoltLeaderActivity.class.getName());
        // The leader screen is opened with its "check" extra set to true, and the test then opens
        // that same intent.
        assertTrue(leader.getBooleanExtra("check", false));
        return AppTestSupport.open(leader).get();
    }

    /** The share link as the system hands it over: the manifest must send it to the follower screen. */
    private static Intent link(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Resolving through the package manager uses the manifest's intent filters, so a missing
        // filter fails at the assertion rather than later.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertNotNull(target);
        // Pinning the resolved class makes the test open exactly the activity the system would
        // choose.
        return view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    /**
     * Returns the follower's map once ready: "android:switcher:<pager id>:0" is the tag
     * FragmentPagerAdapter gives page 0, and the map is asked for only once that page has a view.
     */
    private static GoogleMap map(FragmentActivity follower) {
        // A one-element array lets the callback inside the lambda set the result, since a captured
        // local must be effectively final.
        final GoogleMap[] map = new GoogleMap[1];
        AppTestSupport.idleUntil(() -> {
            Fragment page = follower.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_chatFollower + ":0");
            if (page != null && page.getView() != null) {
                ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.map_follower)).getMapAsync(m -> map[0] = m);
            }
            // Idling lets getMapAsync's callback run before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            return map[0] != null;
        });
        return map[0];
    }

    private static void say(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.editText_chat)).setText(text);
        ToolsTestSupport.click(screen, R.id.img_sendChat);
    }

    /**
     * Presses the positive button of the latest dialog, which must be an AlertDialog, then idles
     * so the confirmed action completes.
     */
    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user node as the other phone's app writes it (BoltFirebaseHandler.addLeaderToFirebase / addFollowerToFirebase). */
    private static Map<String, Object> member(String type, int deviceId, String fixTime) {
        // Both Ravi's nodes use userId "2", which the message sender ids match.
        Map<String, Object> node = new HashMap<>();
        node.put("name", "Ravi Kumar");
        node.put("userId", "2");
        node.put("userType", type);
        node.put("mobileNumber", "ravi");
        node.put("isTyping", "false");
        node.put("positionId", 1);
        node.put("fixTime", fixTime);
        node.put("deviceId", deviceId);
        node.put("deviceName", deviceId == 0 ? "" : "Kid's Watch");
        node.put("deviceType", deviceId == 0 ? "" : "person");
        return node;
    }

    private static Map<String, Object> message(String senderId, String senderName, String text) {
        Map<String, Object> node = new HashMap<>();
        node.put("senderID", senderId);
        node.put("senderName", senderName);
        // Local time with its numeric offset, such as +0530, unlike the UTC fix times.
        node.put("messageTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").format(new Date()));
        node.put("text", text);
        return node;
    }

    private static String utc(long ms, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // The quoted '+0000' in the callers' patterns is literal text, true only because the zone
        // is set to UTC here.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(ms));
    }

    private static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
        // Idling after the write lets the app's database listeners run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object read(String path) {
        // Slot 0 holds the data and slot 1 marks delivery, because the data is null for an empty
        // path and so cannot itself signal arrival.
        final Object[] value = new Object[2];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                value[1] = Boolean.TRUE;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        AppTestSupport.idleUntil(() -> value[1] != null);
        // Null when nothing is stored at the path, as the tests that stop or leave a share check.
        return value[0];
    }
}
