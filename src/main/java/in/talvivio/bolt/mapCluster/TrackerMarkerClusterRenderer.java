/*
 * Draws the clustered tracker markers. A single item is shown with its own bitmap, laid flat and
 * turned to the tracker's course unless labels are on or its vehicle type is excluded. A group of
 * two or more is shown as a round badge with its item count. Badges come from one IconGenerator
 * whose background is a ring drawable around a shared fill circle. The fill is recoloured just
 * before each badge is rendered, and the result is cached by count, so each count is drawn only
 * once.
 */
package in.talvivio.bolt.mapCluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.model.BitmapDescriptor;
import com.google.android.libraries.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.managers.SessionManager;

public class TrackerMarkerClusterRenderer extends DefaultClusterRenderer<TrackerMarkerCluster> {
    private final IconGenerator mIconGenerator;
    private final ShapeDrawable mColoredCircleBackground;
    private final float mDensity;

    private Context mContext;
    private SessionManager mSessionManager;
    /**
     * Badge cache keyed by item count. Entries are never removed, so a badge's colour stays
     * whatever fill was set when that count was first drawn.
     */
    private SparseArray<BitmapDescriptor> mIcons = new SparseArray<>();

    public TrackerMarkerClusterRenderer(Context context, GoogleMap map, ClusterManager<TrackerMarkerCluster> clusterManager) {
        super(context, map, clusterManager);
        this.mContext = context;
        mSessionManager = SessionManager.getInstance(context);
        mIconGenerator = new IconGenerator(context);
        mColoredCircleBackground = new ShapeDrawable(new OvalShape());
        mDensity = context.getResources().getDisplayMetrics().density;

        // IconGenerator writes the count into the child with id amu_text, so this square view must
        // carry that id. Its 12 dp padding sets the badge size around the digits, for example 24
        // px at density 2.
        SquareTextView view = new SquareTextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        view.setId(R.id.amu_text);
        int twelveDpi = (int) (12 * mDensity);
        view.setPadding(twelveDpi, twelveDpi, twelveDpi, twelveDpi);
        mIconGenerator.setContentView(view);
        mIconGenerator.setTextAppearance(R.style.amu_ClusterIcon_TextAppearance);

        // Two-layer badge background: layer 0 is a full-size oval acting as the ring, and layer 1
        // is the fill circle inset 3 dp on every side. The ring therefore shows as a 3 dp border,
        // 6 px at density 2. The ring colour depends on the app name string.
        ShapeDrawable strokeDrawable = new ShapeDrawable(new OvalShape());
        if (mContext.getString(R.string.app_name).equals("TrackNow Live")) {
            strokeDrawable.getPaint().setColor(Color.parseColor("#FFFFFF"));
        } else {
            strokeDrawable.getPaint().setColor(Color.parseColor("#46505E"));
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{strokeDrawable, mColoredCircleBackground});
        int strokeIconInset = (int) (3 * mDensity);
        layerDrawable.setLayerInset(1, strokeIconInset, strokeIconInset, strokeIconInset, strokeIconInset);

        mIconGenerator.setBackground(layerDrawable);
    }


    @Override
    protected void onBeforeClusterItemRendered(TrackerMarkerCluster item, MarkerOptions markerOptions) {
        // The item's own bitmap is the icon. Flat keeps it lying on the map surface, so the
        // rotation below follows the map's bearing rather than the screen.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(item.getBitmap()));
        markerOptions.flat(true);
        if (!mSessionManager.isMarkerLabelVisible()) { //--1--Don't Rotate Marker When isMarkerLabelVisible is set
            //---2---Vehicle types 3, 4 and 6 keep their icon upright
            if (!(item.getTrackerData().getVehicleType() == 3 || item.getTrackerData().getVehicleType() == 4 || item.getTrackerData().getVehicleType() == 6)) {
                // The course value is used directly as the rotation, which the map reads as
                // degrees clockwise.
                markerOptions.rotation(item.getTrackerData().getCourse());
            }
        }
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<TrackerMarkerCluster> cluster, MarkerOptions markerOptions) {
        super.onBeforeClusterRendered(cluster, markerOptions);
        // Icons are cached per cluster size.
        int clusterSize = cluster.getItems().size();
        // On a cache miss the fill colour is set first, because makeIcon paints the shared
        // background at the moment it renders. Later colour changes don't alter bitmaps already
        // cached.
        BitmapDescriptor descriptor = mIcons.get(clusterSize);
        if (descriptor == null) {
            if (mContext.getString(R.string.app_name).equals("TrackNow Live")) {
                // This branch uses the library's size-based colour; in the other branch every
                // badge gets the same fill.
                mColoredCircleBackground.getPaint().setColor(getColor(clusterSize));
            } else {
                mColoredCircleBackground.getPaint().setColor(Color.parseColor("#242E3D"));
            }
            Bitmap icon = mIconGenerator.makeIcon(String.valueOf(cluster.getSize()));
            descriptor = BitmapDescriptorFactory.fromBitmap(icon);
            mIcons.put(clusterSize, descriptor);
        }
        markerOptions.icon(descriptor);
        // Badges are flat like single markers, so both kinds lie on the map surface.
        markerOptions.flat(true);
    }

    /**
     * A single-item cluster therefore goes through onBeforeClusterItemRendered and keeps its
     * tracker icon.
     */
    @Override
    protected boolean shouldRenderAsCluster(Cluster<TrackerMarkerCluster> cluster) {
        // Render as a cluster only when it holds more than one item.
        return cluster.getSize() > 1;
    }
}
