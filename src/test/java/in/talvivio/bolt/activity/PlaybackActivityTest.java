package in.talvivio.bolt.activity;

import static in.talvivio.bolt.activity.ReportSteps.day;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.Marker;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.managers.SessionManager;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Playback from the app's start: the map tab's vehicle, its bottom sheet's replay, two past days on
 * the calendar; the path comes one day at a time from the server stand-in and plays with the moving
 * marker.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityTest {

    @Test
    @Config(shadows = PoiListActivityTest.PhoneGeocoder.class)
    public void twoPastDaysArePlayedBackAsOnePathWithTheirStops() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new SessionManager(RuntimeEnvironment.getApplication());
        FragmentActivity home = (FragmentActivity) AppTestSupport.openHome().get();
        final GoogleMap homeMap = BoltReportMapActivityTest.map(home.getSupportFragmentManager().findFragmentByTag("map")
                .getChildFragmentManager(), R.id.map1);
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return BoltReportMapActivityTest.titled(homeMap, "KA01 AB 1234").size() > 0;
            }
        });
        homeMap.performMarkerClick(BoltReportMapActivityTest.titled(homeMap, "KA01 AB 1234").get(0));
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.layout_sheetPathReplay).performClick();
        ReportSteps.pickDays(day(-2), day(-1));

        final PlaybackActivity playback = (PlaybackActivity) AppTestSupport.open(AppTestSupport.waitForStart(home)).get();
        final GoogleMap map = BoltReportMapActivityTest.map(playback.getSupportFragmentManager(), R.id.map1);
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) playback.findViewById(R.id.text_playbackStopCount)).getText().length() > 0;
            }
        });
        // Each day: MG Road to Electronic City 08:30-09:20 and back 18:00-18:55, a fix a minute.
        final List<LatLng> path = map.getPolylines().get(0).getPoints();
        assertEquals(214, path.size());
        assertEquals("KA01 AB 1234", ((TextView) playback.findViewById(R.id.text_playbackVehicleName)).getText().toString());
        assertEquals("67.3 Km", ((TextView) playback.findViewById(R.id.text_playbackTotalDistance)).getText().toString());
        // At the yard all day, at MG Road overnight, at the yard all day again.
        assertEquals("No. of stops : 3", ((TextView) playback.findViewById(R.id.text_playbackStopCount)).getText().toString());
        assertEquals(path.get(0), BoltReportMapActivityTest.titled(map, "Start location").get(0).getPosition());

        playback.findViewById(R.id.img_reportPauseReplay).performClick();
        final SeekBar seekBar = playback.findViewById(R.id.seekbar_report);
        BoltReportMapActivityTest.runLooperUntil(new Callable<Boolean>() {
            public Boolean call() {
                return seekBar.getProgress() == 2;
            }
        });
        // On a slow network the pause tap is taken at once; the address line is filled once the geocoder answers.
        final TextView address = playback.findViewById(R.id.playBackAddress);
        PoiListActivityTest.PhoneGeocoder.network = new CountDownLatch(1);
        try {
            playback.findViewById(R.id.img_reportPauseReplay).performClick();
            assertEquals(View.VISIBLE, address.getVisibility());
            assertEquals("", address.getText().toString());
            PoiListActivityTest.PhoneGeocoder.network.countDown();
            AppTestSupport.idleUntil(() -> PoiListActivityTest.PhoneGeocoder.LINE.equals(address.getText().toString()));
        } finally {
            PoiListActivityTest.PhoneGeocoder.network = null;
        }
        final Marker vehicle = BoltReportMapActivityTest.titled(map, "KA01 AB 1234").get(0);
        BoltReportMapActivityTest.runLooperUntil(new Callable<Boolean>() {
            public Boolean call() {
                return BoltReportMapActivityTest.near(vehicle.getPosition(), path.get(2));
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, seekBar.getProgress());
        assertEquals("08:32 AM", ((TextView) playback.findViewById(R.id.text_playbackCurrentTime)).getText().toString());

        // Dragged to the last point but one, it plays on to the end and goes back to the start; played
        // again, it runs on from the start.
        seekBar.setProgress(212);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        playback.findViewById(R.id.img_reportPauseReplay).performClick();
        BoltReportMapActivityTest.runLooperUntil(() -> seekBar.getProgress() == 0);
        playback.findViewById(R.id.img_reportPauseReplay).performClick();
        BoltReportMapActivityTest.runLooperUntil(() -> seekBar.getProgress() == 2);
    }
}
