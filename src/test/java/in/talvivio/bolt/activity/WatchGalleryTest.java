/*
 * Takes a photo through the watch's sheet on the home map, then opens the gallery and the
 * full-screen view. The test waits for device 103 and its "Kid's Watch" marker, taps the marker
 * and the remote-photo action, and confirms the prompt. It then waits until Realm holds the
 * photo's name for the watch and checks that the gallery lists one photo. Finally it checks that
 * the full-screen address is /api/media/<imei>/<image> and that this address, fetched with the
 * session cookie, answers with a JPEG.
 */
package in.talvivio.bolt.activity;

import static in.talvivio.bolt.VehicleTestSteps.layOut;
import static in.talvivio.bolt.VehicleTestSteps.markerTitled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.maps.GoogleMap;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.VehicleTestSteps;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The watch's gallery from its sheet on the map: a photo the watch took on the sheet's remote-photo
 * command is listed and opens full screen, from the GPS server's media with the session cookie.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchGalleryTest {

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
    }

    @Test
    public void aPhotoTheWatchTookIsListedAndOpensFullScreen() throws Exception {
        FragmentActivity home = (FragmentActivity) AppTestSupport.openHome().get();
        GoogleMap map = VehicleTestSteps.mapOf(home);
        // The marker is tapped only after both the tracker row and the titled marker exist.
        AppTestSupport.idleUntil(() -> RealmManager.getInstance().getTrackerByDeviceId(103) != null && markerTitled(map, "Kid's Watch") != null);
        map.performMarkerClick(markerTitled(map, "Kid's Watch"));
        ToolsTestSupport.click(home, R.id.layout_clickImageBottomSheet);
        // The home screen's prompts may show over the sheet's question.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The photo's name reaches Realm only after the watch has answered the command.
        AppTestSupport.idleUntil(() -> RealmManager.getInstance().getTrackerByDeviceId(103).getImage() != null);

        ToolsTestSupport.click(home, R.id.layout_viewGalleryBottomSheet);
        Activity gallery = AppTestSupport.open(VehicleTestSteps.started(BoltWatchImagesListActivity.class.getName())).get();
        // Laid out so the row views exist and getChildAt(0) below returns the first photo.
        RecyclerView photos = layOut((RecyclerView) gallery.findViewById(R.id.list_watchImages));
        assertEquals(1, photos.getAdapter().getItemCount());
        photos.getChildAt(0).findViewById(R.id.img_watchUserImagesPreview).performClick();
        Intent full = VehicleTestSteps.started(BoltFullScreenImageActivity.class.getName());
        AppTestSupport.open(full);
        TrackerData watch = RealmManager.getInstance().getTrackerByDeviceId(103);
        assertTrue(full.getStringExtra("mediaUrl").endsWith("/api/media/" + watch.getImei() + "/" + watch.getImage()));
        // Only the first part before ";", the name=value pair, is sent back; attributes such as
        // Path are dropped.
        String cookie = SessionManager.getInstance(home).getLoginCookie().split(";")[0];
        // A real HTTP request with the session cookie; try-with-resources closes the response
        // body.
        try (Response photo = new OkHttpClient().newCall(new Request.Builder().url(full.getStringExtra("mediaUrl")).header("Cookie", cookie).build()).execute()) {
            assertEquals("image/jpeg", photo.header("Content-Type"));
        }
    }
}
