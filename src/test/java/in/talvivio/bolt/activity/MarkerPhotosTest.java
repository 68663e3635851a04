package in.talvivio.bolt.activity;

import static in.talvivio.bolt.VehicleTestSteps.markerTitled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.libraries.maps.GoogleMap;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.VehicleTestSteps;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.io.File;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A photo marker at the car, on the screen the map's "add photos" opens: the camera app writes its
 * photo at the URI the screen hands it, the saved marker is sent by the home screen the screen
 * returns to, shows on the map with today's path, and its screen downloads the photo.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkerPhotosTest {

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
    }

    @Test
    public void aPhotoMarkerIsStoredSentShownOnTheMapAndItsPhotoDownloaded() throws Exception {
        ActivityController<? extends Activity> screen = openMarkerScreen();
        TrackerData car = RealmManager.getInstance().getTrackerByDeviceId(101);
        takePhoto(screen.get(), shadowOf(screen.get()).getNextStartedActivityForResult());
        // The first photo selected, a second one added: the first still shows selected.
        TableLayout grid = screen.get().findViewById(R.id.table_layout);
        ((TableRow) grid.getChildAt(0)).getChildAt(0).performClick();
        ToolsTestSupport.click(screen.get(), R.id.img_addImage);
        takePhoto(screen.get(), shadowOf(screen.get()).getNextStartedActivityForResult());
        assertNotNull(((ImageView) ((TableRow) grid.getChildAt(0)).getChildAt(0)).getColorFilter());
        // The phone turns while the camera app is open for a third: the screen is recreated, the camera
        // is not opened again, and the photos taken and the one being taken are all kept.
        ToolsTestSupport.click(screen.get(), R.id.img_addImage);
        ShadowActivity.IntentForResult third = shadowOf(screen.get()).getNextStartedActivityForResult();
        screen.recreate();
        Activity marker = screen.get();
        for (ShadowActivity.IntentForResult started; (started = shadowOf(marker).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        }
        takePhoto(marker, third);
        TableRow row = (TableRow) ((TableLayout) marker.findViewById(R.id.table_layout)).getChildAt(0);
        assertEquals(3, row.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull(((BitmapDrawable) ((ImageView) row.getChildAt(i)).getDrawable()).getBitmap());
        }
        ((EditText) marker.findViewById(R.id.edt_titleMarker)).setText("Gate");
        ToolsTestSupport.click(marker, R.id.btn_saveMarker);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FragmentActivity back = (FragmentActivity) AppTestSupport.open(VehicleTestSteps.started(BoltMainActivity.class.getName())).get();
        // The screen is closed, so Back on the home screen doesn't bring it back.
        assertTrue(marker.isFinishing());
        AppTestSupport.idleUntil(() -> RealmManager.getInstance().getUnsentMarkerCount() == 0);

        GoogleMap map = VehicleTestSteps.mapOf(back);
        AppTestSupport.idleUntil(() -> markerTitled(map, car.getName()) != null);
        map.performMarkerClick(markerTitled(map, car.getName()));
        ToolsTestSupport.click(back, R.id.layout_sheetDailyPath);
        ToolsTestSupport.waitUntil(() -> markerTitled(map, "Gate") != null);
        map.performMarkerClick(markerTitled(map, "Gate"));
        map.performInfoWindowClick(markerTitled(map, "Gate"));
        Activity info = AppTestSupport.open(VehicleTestSteps.started(BoltMarkerInfoActivity.class.getName())).get();
        assertEquals("Gate", ((TextView) info.findViewById(R.id.text_markerTitle)).getText().toString());
        ToolsTestSupport.click(info, R.id.img_markerImageDownload);
        AppTestSupport.idleUntil(() -> "All images downloaded & saved successfully.".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(info.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Tracker_App/Markers").listFiles();
        assertTrue(saved.length == 3 && saved[0].length() > 0);
    }

    /** The map's "add photos" on the car: storage mounted, a camera app, camera and storage allowed. */
    private static ActivityController<? extends Activity> openMarkerScreen() {
        Activity home = AppTestSupport.openHome().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppTestSupport.idleUntil(() -> RealmManager.getInstance().getTrackerByDeviceId(101) != null);
        TrackerData car = RealmManager.getInstance().getTrackerByDeviceId(101);
        SessionManager.getInstance(home).setSelectedDeviceId(101);
        return AppTestSupport.open(new Intent(home, MarkerActivity.class).putExtra("device_latitude", car.getLatitude())
                .putExtra("device_longitude", car.getLongitude()).putExtra("user_latitude", car.getLatitude()).putExtra("user_longitude", car.getLongitude()));
    }

    /** The camera app writes a photo where the capture asked and returns OK. */
    private static void takePhoto(Activity marker, ShadowActivity.IntentForResult capture) throws Exception {
        try (OutputStream photo = marker.getContentResolver().openOutputStream((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        shadowOf(marker).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
    }
}
