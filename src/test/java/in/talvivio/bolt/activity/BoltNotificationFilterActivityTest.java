/*
 * Checks that switching a notification type off on the filter screen is kept by the server. open
 * starts the screen, waits for the session's filter list, then lays out the RecyclerView so its
 * rows exist; row finds a toggle by the type label. After a tap, the test clears the session's
 * copy and reopens the screen, so the state shown the second time has been fetched again.
 */
package in.talvivio.bolt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltNotificationFilterPojo;
import in.talvivio.bolt.managers.SessionManager;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoltNotificationFilterActivityTest {

    /** Opens the on/off list and waits until it shows the filters the GPS server holds. */
    private static RecyclerView open() {
        Activity screen = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), BoltNotificationFilterActivity.class)).get();
        final SessionManager session = SessionManager.getInstance(screen);
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return session.getNotificationFilterData().get(0).getId() < 10;
            }
        });
        RecyclerView list = screen.findViewById(R.id.list_switchNotificationAlert);
        // RecyclerView creates row views only during layout, so without measure and layout row
        // would find no children and throw.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private static ToggleButton row(RecyclerView list, String type) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.equals(((TextView) list.getChildAt(i).findViewById(R.id.text_notificationFilterType)).getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.toggle_notificationFilterState);
            }
        }
        // An unknown type fails the test instead of returning null.
        throw new AssertionError("no row " + type);
    }

    @Test
    public void aTypeTurnedOffIsHeldByTheServer() {
        AppTestSupport.openHome();
        RecyclerView list = open();
        // The server holds four filters, one row each.
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(row(list, "ignitionOff").isChecked());

        // Tapping flips the toggle; the wait then polls the session until the ignitionOff filter
        // reads always false.
        row(list, "ignitionOff").performClick();
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (BoltNotificationFilterPojo f : SessionManager.getInstance(RuntimeEnvironment.getApplication()).getNotificationFilterData()) {
                    if (f.getType().equals("ignitionOff")) return !f.getAlways();
                }
                // Returning false when ignitionOff is missing keeps the wait going instead of
                // passing.
                return false;
            }
        });

        // Read back from the server, not from what this screen stored.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).saveNotificationFilterData(null);
        list = open();
        assertFalse(row(list, "ignitionOff").isChecked());
        // ignitionOn staying on shows that only the tapped type changed.
        assertTrue(row(list, "ignitionOn").isChecked());
    }
}
