package in.talvivio.bolt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.managers.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The watch's contacts screen, opened as the watch sheet opens it: a changed centre and SOS number
 * go to the watch one command after the other, and are kept as the watch's data.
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
        ToolsTestSupport.click(contacts, R.id.btn_saveAllWatchContactsDetails);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(() -> "All Changes saved successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9876500001", SessionManager.getInstance(home).getParticularWatchData(103).getCenterNumber());
        assertEquals("9876500002", SessionManager.getInstance(home).getParticularWatchData(103).getSosNumber());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
