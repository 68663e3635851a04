/*
 * Robolectric tests of the notifications tab. Each test calls openNotificationsTab itself, because
 * there is no @Before: it logs in, waits until Realm holds the devices, switches to the tab and
 * waits until the list has items. One test narrows the list to a vehicle picked in a filter
 * dialog, and the other toggles a notification type in a popup. Both compare the list's item count
 * with the notifications stored in the session.
 */
package in.talvivio.bolt.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.VehicleTestSteps;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.NotificationResponse;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BoltNotificationFragmentTest {

    /**
     * These fields are set only by openNotificationsTab, so each test must call it before using
     * them.
     */
    private FragmentActivity home;
    private SessionManager session;
    private View tab;
    private RecyclerView list;

    /** Opens the notifications tab after login and waits for the server's notifications. */
    private void openNotificationsTab() {
        home = (FragmentActivity) AppTestSupport.openHome().get();
        session = SessionManager.getInstance(home);
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the device list, so the tab's request can name the user's vehicles.
                return !RealmManager.getInstance().getDeviceArrayList().isEmpty();
            }
        });
        home.findViewById(R.id.layout_notifications).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab is found by its "notification" tag after the click has been processed on the
        // looper.
        tab = home.getSupportFragmentManager().findFragmentByTag("notification").getView();
        list = tab.findViewById(R.id.list_notification);
        // Polls until the adapter exists and shows at least one notification.
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
    }

    @Test
    public void notificationsAreFetchedForTheChosenVehicles() {
        openNotificationsTab();
        // The request names the user's live vehicles, so the server leaves out the expired ones.
        ArrayList<Integer> live = new ArrayList<>();
        for (DevicesResponse d : RealmManager.getInstance().getListOfVehicles()) live.add(d.getId());
        // Each stored notification must belong to one of the vehicles in the stored list.
        for (NotificationResponse n : session.getNewNotification()) assertTrue(live.contains(n.getDeviceId()));

        tab.findViewById(R.id.txt_selectedNotificationVehicle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView vehicles = dialog.findViewById(R.id.list_vehicleNotificationFilterList);
        vehicles.measure(0, 0);
        // Measured and laid out so the dialog's list creates rows, and the first row can be
        // tapped.
        vehicles.layout(0, 0, 1000, 2000);
        VehicleTestSteps.tap(vehicles.getChildAt(0).findViewById(R.id.text_searchItemName));
        dialog.findViewById(R.id.btn_submitNotificationFilter).performClick();
        // The picked vehicle is read back from the session after submitting, not taken from the
        // tapped row.
        final int picked = session.getNotificationFilteredVehicleIdList().get(0);
        // Treats the latest dialog after submitting as the progress dialog and waits until it is
        // no longer showing.
        final Dialog progress = ShadowDialog.getLatestDialog();
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !progress.isShowing();
            }
        });
        assertEquals(RealmManager.getInstance().getParticularDeviceResponse(picked).getName(),
                ((TextView) tab.findViewById(R.id.txt_selectedNotificationVehicle)).getText().toString());
        int shown = 0;
        for (NotificationResponse n : session.getNewNotification()) if (n.getDeviceId() == picked) shown++;
        // The list must show exactly the stored notifications whose device id matches the picked
        // one.
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    @Test
    public void typeFilterShowsOnlyTheChosenTypes() {
        openNotificationsTab();
        int all = list.getAdapter().getItemCount();
        tab.findViewById(R.id.layout_notificationFilter).performClick();
        PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.toggle_ignitionOnNoti).performClick();
        int ignitionOn = 0;
        for (NotificationResponse n : session.getNewNotification()) if (n.getType().equals("ignitionOn")) ignitionOn++;
        // The ignition-on count must lie strictly between 0 and the total, so the filter visibly
        // narrows the list.
        assertTrue(ignitionOn > 0 && ignitionOn < all);
        assertEquals(ignitionOn, list.getAdapter().getItemCount());
        // Turning the same type off again shows every notification.
        popup.getContentView().findViewById(R.id.toggle_ignitionOnNoti).performClick();
        assertEquals(all, list.getAdapter().getItemCount());
        // After the second toggle the session no longer marks ignition-on notifications as hidden.
        assertFalse(session.isIgnitionOnNotiHidden());
    }
}
