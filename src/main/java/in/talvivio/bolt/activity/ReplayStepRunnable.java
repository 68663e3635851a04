/*
 * Drives route replay one point at a time on BoltReportMapActivity's shared state. Each run
 * advances seekPosition, updates the seek bar and the distance, date, time and speed labels, then
 * animates the marker toward the new point while the camera follows. When that animation ends or
 * is cancelled, it either posts the activity's animationRunnable again, shows the play icon if
 * paused, or stops the replay. Running past the last point also stops it.
 */
package in.talvivio.bolt.activity;

import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.model.CameraPosition;

import in.talvivio.bolt.MarkerAnimations;
import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.helper.BoltCommonMethods;

import java.text.DecimalFormat;

// Moves the replay marker one point along the route and schedules the next step.
class ReplayStepRunnable implements Runnable {
    final BoltReportMapActivity mapActivity;


    ReplayStepRunnable(BoltReportMapActivity mapActivity) {
        this.mapActivity = mapActivity;

    }

    @Override
    public void run() {
        // Advances before the bounds check, so the index used below is always the new point;
        // reaching latLngs.size() ends the replay.
        mapActivity.seekPosition++;
        if (mapActivity.seekPosition < mapActivity.latLngs.size()) {

            mapActivity.seekBar.setProgress(mapActivity.seekPosition);

            float bearing = 0f;
            // Point 0 has no predecessor, so the distance stays as it is and the bearing stays 0.
            if (mapActivity.seekPosition > 0) {
                // A precomputed total in distanceMap wins; otherwise the segment from the previous
                // point is added to the running total.
                if (mapActivity.distanceMap.containsKey(mapActivity.seekPosition))
                    mapActivity.distanceTravelled = mapActivity.distanceMap.get(mapActivity.seekPosition);
                else
                    mapActivity.distanceTravelled = mapActivity.distanceTravelled + BoltCommonMethods.getDistanceBtwLatLng(mapActivity.latLngs.get(mapActivity.seekPosition - 1), mapActivity.latLngs.get(mapActivity.seekPosition));
                bearing = BoltCommonMethods.getAzimuthBearing(mapActivity.marker.getPosition(), mapActivity.latLngs.get(mapActivity.seekPosition));
            }
            if (mapActivity.shouldRotate) {
                // A zero bearing, as at point 0, falls back to the camera's current bearing.
                if (bearing == 0f)
                    bearing = mapActivity.mMap.getCameraPosition().bearing;
                mapActivity.marker.setRotation(bearing);
            } else
                mapActivity.marker.setAnchor(0.5f, 1f);


            // The tag is updated with the point's time, and an open info window is shown again
            // below so it is redrawn.
            mapActivity.marker.setTag((BoltCommonMethods.convertChinaTime(mapActivity.timeStampArray.get(mapActivity.seekPosition), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd hh:mm:ss a")));

            mapActivity.currentDateText.setText(BoltCommonMethods.convertChinaTime(mapActivity.timeStampArray.get(mapActivity.seekPosition), "yyyy-MM-dd HH:mm:ss", "MMM dd,yyyy"));
            mapActivity.currentTimeText.setText(BoltCommonMethods.convertChinaTime(mapActivity.timeStampArray.get(mapActivity.seekPosition), "yyyy-MM-dd HH:mm:ss", "hh:mm a"));
            // "#.##" keeps at most two decimals: 3.14159 gives "3.14 Km" and 5.0 gives "5 Km".
            mapActivity.currentDistanceText.setText(new DecimalFormat("#.##").format(mapActivity.distanceTravelled) + " Km");

            if (mapActivity.marker.isInfoWindowShown())
                mapActivity.marker.showInfoWindow();
            // Speed strings are parsed and truncated, so "42.9" displays as 42.
            mapActivity.speedText.setText(String.valueOf((int) Double.parseDouble(mapActivity.speedList.get(mapActivity.seekPosition))));

            long duration = mapActivity.getAnimationDuration(mapActivity.marker.getPosition(), mapActivity.latLngs.get(mapActivity.seekPosition));

            MarkerAnimations.animateMarkerToICS(mapActivity.marker, mapActivity.latLngs.get(mapActivity.seekPosition), mapActivity.latLngInterpolator, duration, (animator, state, durationMs) -> {
                if (state == MyConstants.ANIMATION_START) {

                    // The camera move reuses the marker's duration so both arrive together; a zero
                    // or negative duration falls back to 1000 ms.
                    int durationInt = (int) duration;
                    if (durationInt <= 0)
                        durationInt = 1000;
                    try {
                        CameraPosition.Builder cpBuilder = new CameraPosition.Builder().target(mapActivity.latLngs.get(mapActivity.seekPosition)).zoom(mapActivity.mMap.getCameraPosition().zoom);
                        mapActivity.mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cpBuilder.build()), durationInt, new GoogleMap.CancelableCallback() {
                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (state == MyConstants.ANIMATION_END || state == MyConstants.ANIMATION_CANCEL) {
                    // The next step is posted only while start is set and points remain; when
                    // paused, nothing is posted and the button switches to the play icon.
                    if (mapActivity.seekPosition < mapActivity.latLngs.size() && mapActivity.start) {
                        if (!mapActivity.isPaused) {
                            mapActivity.animationHandler.postDelayed(mapActivity.animationRunnable, 0);
                        } else {
                            mapActivity.pauseReplay.setImageResource(R.drawable.ic_play_button);
                        }
                    } else {
                        mapActivity.stopAnimation();
                    }

                }

            });
        } else {

            // Reached once seekPosition passes the last index.
            mapActivity.stopAnimation();
        }
    }
}
