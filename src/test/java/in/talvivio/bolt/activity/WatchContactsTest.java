/*
 * Opens the watch contacts screen for device 103 with the same deviceId extra the watch sheet
 * passes. The first test changes the centre and SOS numbers, confirms the save and waits for the
 * success toast, then reads both numbers back from the session's stored watch data. The second
 * test stores ten contacts in the watch data before opening the screen, and checks that asking for
 * one more shows the limit toast and leaves the list at ten rows.
 */
package in.talvivio.bolt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.boltPojos.BoltWatchContactsPojo;
import in.talvivio.bolt.boltPojos.BoltWatchDataPojo;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The watch's contacts screen, opened as the watch sheet opens it: a changed centre and SOS number
 * go to the watch one command after the other, and are kept as the watch's data; the phone book
 * takes at most ten contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchContactsTest {

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
    }

    @Test
    public void changedCentreAndSosNumbersAreSentInTurnAndKept() {
        Activity home = AppTestSupport.openHome().get();
        Activity contacts = AppTestSupport.open(new Intent(home, BoltAddWatchContactActivity.class).putExtra("deviceId", 103)).get();
        ((EditText) contacts.findViewById(R.id.edt_watchAdminOne)).setText("9876500001");
        ((EditText) contacts.findViewById(R.id.edt_watchSOSNumber)).setText("9876500002");
        // Saving asks for confirmation first; the positive button sends the changes.
        ToolsTestSupport.click(contacts, R.id.btn_saveAllWatchContactsDetails);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The stored numbers are checked only after the success toast, which follows both
        // commands.
        AppTestSupport.idleUntil(() -> "All Changes saved successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9876500001", SessionManager.getInstance(home).getParticularWatchData(103).getCenterNumber());
        assertEquals("9876500002", SessionManager.getInstance(home).getParticularWatchData(103).getSosNumber());
        // Drains remaining main-looper work before the screens close.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWatchWithTenContactsTakesNoEleventh() {
        Activity home = AppTestSupport.openHome().get();
        BoltWatchDataPojo watch = SessionManager.getInstance(home).getParticularWatchData(103);
        ArrayList<BoltWatchContactsPojo> ten = new ArrayList<>();
        // Ten contacts with ids 0 to 9 and numbers 9876500100 to 9876500109.
        for (int i = 0; i < 10; i++) ten.add(new BoltWatchContactsPojo(i, "Friend " + i, "987650010" + i));
        watch.setContactsList(ten);
        // Saved before the screen opens, so the screen starts with all ten contacts.
        SessionManager.getInstance(home).saveWatchData(watch);
        Activity contacts = AppTestSupport.open(new Intent(home, BoltAddWatchContactActivity.class).putExtra("deviceId", 103)).get();
        ToolsTestSupport.click(contacts, R.id.btn_addMoreWatchContactsDetails);
        assertEquals("Only 10 contacts can be saved.", ShadowToast.getTextOfLatestToast());
        // The refused add leaves the adapter at ten rows.
        assertEquals(10, ((RecyclerView) contacts.findViewById(R.id.list_watchContacts)).getAdapter().getItemCount());
    }
}
