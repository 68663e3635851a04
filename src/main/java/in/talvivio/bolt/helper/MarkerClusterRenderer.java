/*
 * Draws map markers for clustered items. A single item shows its own bitmap. A group of two or
 * more shows the sum of its items' time gaps, written as hours and minutes over an idle-cluster
 * icon. The timeGap field carries the text from onBeforeClusterRendered to getClusterText. So the
 * label is correct only when getClusterText is called after the sum for that cluster has been
 * computed, and the bucket argument plays no part in it.
 */
package in.talvivio.bolt.helper;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.R;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class MarkerClusterRenderer extends DefaultClusterRenderer<MarkerCluster> {
    private Context context;
    /**
     * Holds the label of the cluster rendered most recently, shared by every cluster this renderer
     * draws.
     */
    private String timeGap = "";

    public MarkerClusterRenderer(Context context, GoogleMap map, ClusterManager<MarkerCluster> clusterManager) {
        super(context, map, clusterManager);
        this.context = context;
    }

    @Override
    protected void onBeforeClusterItemRendered(MarkerCluster item, MarkerOptions markerOptions) {
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(item.getBitmap()));
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<MarkerCluster> cluster, MarkerOptions markerOptions) {
        int bucket = getBucket(cluster);
        int totalCluster = cluster.getItems().size();
        long totalMinutes = 0;
        Iterator<MarkerCluster> iterator = cluster.getItems().iterator();
        // The loop is bounded by both the item count and hasNext, so it never reads past the last
        // item.
        for (int s = 0; s < totalCluster; s++) {
            if (iterator.hasNext()) {
                totalMinutes = totalMinutes + iterator.next().getTimeGap();
            }
        }
        String min;
        String hour;
        // For example, 135 minutes gives 2 hours and 135 - 120 = 15 minutes, shown as "2 hrs 15
        // mins". 61 gives "1 hr 1 min", and 0 gives "0 mins".
        long toHour = TimeUnit.MINUTES.toHours(totalMinutes);
        long toMin = totalMinutes - TimeUnit.HOURS.toMinutes(TimeUnit.MINUTES.toHours(totalMinutes));
        if (toMin == 1)
            min = toMin + " " + "min";
        else
            min = toMin + " " + "mins";

        if (toHour > 0) {
            if (toHour == 1)
                hour = toHour + " " + "hr";
            else
                hour = toHour + " " + "hrs";

            timeGap = hour + " " + min;
        }

        else {
            timeGap = min;
        }

        Bitmap bitmap = CommonMethods.convertDrawableToBitmap(AppCompatResources.getDrawable(context, R.drawable.ic_idle_marker_cluster_report));
        // getClusterText returns the timeGap just set above, so the bucket passed in does not
        // affect the text.
        Bitmap b = BoltCommonMethods.makeBitmap(context, getClusterText(bucket), bitmap);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(b));
    }

    @Override
    protected String getClusterText(int bucket) {
        return timeGap;
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<MarkerCluster> cluster) {
        // Groups of one are drawn as plain item markers through onBeforeClusterItemRendered.
        return cluster.getSize() > 1;
    }

}
