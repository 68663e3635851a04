/*
 * Tests two shared helpers against the default Realm and the session. One test stores a circle, a
 * polygon and a line geofence and checks which point gets which name; the other checks what a
 * logout for an unauthorized user clears, what it keeps and where it sends the user.
 */
package in.talvivio.bolt.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import in.talvivio.bolt.activity.BoltLoginActivity;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.realmModels.GeofenceRealm;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoltCommonMethodsTest {

    @Test
    public void aPointTakesTheNameOfTheGeofenceItLiesIn() {
        // Each geofence is stored with setDefault "1", and each area is given in the text form the
        // lookup parses.
        saveGeofence(1, "Depot", "CIRCLE (12.9716 77.5946, 500.0)");
        saveGeofence(2, "Yard", "POLYGON((13.0 77.0, 13.0 77.01, 13.01 77.01, 13.01 77.0))");
        saveGeofence(3, "Highway", "LINESTRING (12.5 77.5, 12.5 77.52)");

        // 300 m and 700 m north of the 500 m circle's centre
        assertEquals("Depot", BoltCommonMethods.showGeofenceNameForAddress(12.9743, 77.5946));
        assertEquals("", BoltCommonMethods.showGeofenceNameForAddress(12.9779, 77.5946));
        // 13.005, 77.005 is inside the square from 13.0 to 13.01 on both axes; 13.015 lies past
        // its northern edge.
        assertEquals("Yard", BoltCommonMethods.showGeofenceNameForAddress(13.005, 77.005));
        assertEquals("", BoltCommonMethods.showGeofenceNameForAddress(13.015, 77.005));
        // 11 m and 55 m off the road; a polyline takes points within 25 m
        assertEquals("Highway", BoltCommonMethods.showGeofenceNameForAddress(12.5001, 77.51));
        assertEquals("", BoltCommonMethods.showGeofenceNameForAddress(12.5005, 77.51));
    }

    @Test
    public void anUnauthorizedUserIsLoggedOutToTheLoginScreen() {
        // A plain Activity is enough as the context whose next started screen is checked.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SessionManager sessionManager = SessionManager.getInstance(activity);
        sessionManager.setUserId("7");
        sessionManager.setIsCompleteLogin(true);
        // The language is stored on purpose, to show that logout keeps it.
        sessionManager.saveLanguagePreference("hi");

        BoltCommonMethods.logoutUnauthorizedUser(activity);

        assertEquals("", sessionManager.getUserId());
        assertFalse(sessionManager.isCompleteLogin());
        // The language preference survives while the user id and login flag are cleared.
        assertEquals("hi", sessionManager.getLanguagePreference());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoltLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void saveGeofence(int id, String name, String area) {
        // try-with-resources closes the Realm instance once the transaction ends.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                GeofenceRealm geofence = new GeofenceRealm();
                geofence.setId(id);
                geofence.setName(name);
                geofence.setArea(area);
                geofence.setSetDefault("1");
                // insertOrUpdate replaces any row with the same id instead of failing on the
                // duplicate.
                r.insertOrUpdate(geofence);
            });
        }
    }
}
