package in.talvivio.bolt.activity;

import static in.talvivio.bolt.activity.ReportSteps.day;
import static in.talvivio.bolt.activity.ReportSteps.rows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.model.Marker;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoltReportMapActivityTest {

    @Test
    public void aTripRowOpensItsRouteAndPlayStepsTheVehicleAlongIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity reports = ReportSteps.openReports();
        reports.findViewById(R.id.text_pickDate).performClick();
        ReportSteps.pickDays(day(-2), day(-1));
        final RecyclerView trips = reports.findViewById(R.id.list_tripReportList);
        reports.findViewById(R.id.img_getReports).performClick();
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return trips.getAdapter().getItemCount() > 0;
            }
        });
        rows(trips).get(0).findViewById(R.id.layout_reportRow).performClick();
        Intent started = shadowOf(reports).getNextStartedActivity();
        System.out.println("EXTRAS " + started.getExtras());
        final FragmentActivity map = (FragmentActivity) AppTestSupport.open(started).get();
        final GoogleMap googleMap = map(map, R.id.map_reportMap);
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return googleMap.getPolylines().size() > 0;
            }
        });
        System.out.println("POLYLINES " + googleMap.getPolylines().size() + " pts " + googleMap.getPolylines().get(0).getPoints().size());
        for (Marker m : googleMap.getMarkers()) System.out.println("MARKER " + m.getTitle() + " " + m.getPosition() + " " + m.getSnippet());
        System.out.println("CIRCLES " + googleMap.getCircles().size() + " POLYGONS " + googleMap.getPolygons().size());
        System.out.println("NAME " + ((TextView) map.findViewById(R.id.text_reportVehicleName)).getText());
        BoltReportMapActivity a = (BoltReportMapActivity) map;
        System.out.println("BEFORE start=" + a.start + " marker=" + a.marker + " latLngs=" + a.latLngs.size());
        map.findViewById(R.id.img_reportPauseReplay).performClick();
        System.out.println("AFTER start=" + a.start + " marker=" + a.marker + " seek=" + a.seekPosition + " runnable=" + a.animationRunnable.getClass() + " idle=" + shadowOf(Looper.getMainLooper()).isIdle() + " next=" + shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        for (int k = 1; k < 8; k++) System.out.println("HOP " + k + " " + a.latLngs.get(k) + " " + a.getAnimationDuration(a.latLngs.get(k - 1), a.latLngs.get(k)));
        System.out.println("SCALE " + android.animation.ValueAnimator.getDurationScale() + " areAnimatorsEnabled " + android.animation.ValueAnimator.areAnimatorsEnabled());
        for (int k = 0; k < 30; k++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            System.out.println("TASK t=" + android.os.SystemClock.uptimeMillis() + " pos=" + a.seekPosition + " start=" + a.start + " paused=" + a.isPaused + " marker=" + (a.marker == null ? null : a.marker.getPosition()) + " next=" + shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        }
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            System.out.println("STEP pos=" + a.seekPosition + " seek=" + ((SeekBar) map.findViewById(R.id.seekbar_report)).getProgress()
                    + " dist=" + ((TextView) map.findViewById(R.id.text_reportCurentDistance)).getText()
                    + " time=" + ((TextView) map.findViewById(R.id.text_reportCurrentTime)).getText()
                    + " speed=" + ((TextView) map.findViewById(R.id.text_reportSpeedText)).getText());
        }
        for (Marker m : googleMap.getMarkers()) if (m.getTitle() == null) System.out.println("MARKER " + m.getTitle() + " " + m.getPosition() + " " + m.getTag());
    }

    static GoogleMap map(FragmentActivity activity, int id) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id)).getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }
}
