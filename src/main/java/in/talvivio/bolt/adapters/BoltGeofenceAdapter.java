/*
 * Lists stored geofences from Realm, showing each one's name, a size figure and a shape icon.
 * Tapping a row opens a map screen, and removeItem deletes a geofence on the server.
 * getGeofenceArea turns each record's geometry into a length, an area or a radius with
 * SphericalUtil. removeItem checks connectivity and calls deleteGeofence, whose Retrofit callback
 * removes the Realm row and the list row on success. While attached to a RecyclerView, the adapter
 * listens for local TASK_STATUS broadcasts; on a success status it runs GetGeofenceTask and swaps
 * in a fresh Realm list.
 */
package in.talvivio.bolt.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.libraries.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltGeofenceMapActivity;
import in.talvivio.bolt.geofence.Geofence;
import in.talvivio.bolt.geofence.GeofenceCircle;
import in.talvivio.bolt.geofence.GeofenceGeometry;
import in.talvivio.bolt.geofence.GeofencePolygon;
import in.talvivio.bolt.geofence.GeofencePolyline;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.GeofenceResponseDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetGeofenceTask;
import in.talvivio.bolt.realmModels.GeofenceRealm;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import io.realm.RealmResults;

import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BoltGeofenceAdapter extends RecyclerView.Adapter<BoltGeofenceAdapter.ViewHolder> {

    /**
     * Used as a Context everywhere and cast to Activity in the delete callbacks, so it must be an
     * Activity.
     */
    private Context mContext;
    private RealmResults<GeofenceRealm> geofenceList;
    private SessionManager mSessionManager;

    public BoltGeofenceAdapter(Context mContext, RealmResults<GeofenceRealm> geofenceList) {
        this.mContext = mContext;
        this.geofenceList = geofenceList;
        mSessionManager = SessionManager.getInstance(mContext);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registration here and unregistration in onDetachedFromRecyclerView keep the receiver
        // active only while the adapter is attached; the two calls must stay paired.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(deviceAddedBroadcast, new IntentFilter("TASK_STATUS"));
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(deviceAddedBroadcast);
    }

    @NonNull
    @Override
    public BoltGeofenceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_geofence_type, parent, false);
        return new BoltGeofenceAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GeofenceRealm geofenceRealm = geofenceList.get(position);
        // The size text is appended to the name: "Depot" with radius 150 shows as Depot (150 m).
        holder.geofenceName.setText(geofenceRealm.getName() + getGeofenceArea(geofenceRealm));

        // Only the exact strings polygon and polyline get their own icons. Null and every other
        // type use the circle icon, which matches the default branch in getGeofenceArea.
        if (geofenceRealm.getType() != null) {
            switch (geofenceRealm.getType()) {
                case "polygon":
                    holder.geofenceType.setImageResource(R.drawable.ic_geofence_polygon);
                    break;
                case "polyline":
                    holder.geofenceType.setImageResource(R.drawable.ic_geofence_polyline);
                    break;
                default:
                    holder.geofenceType.setImageResource(R.drawable.ic_geofence_circle);
            }
        } else {
            holder.geofenceType.setImageResource(R.drawable.ic_geofence_circle);
        }

        // Passes the record's id as the geofenceId extra.
        holder.foregroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BoltGeofenceMapActivity.class);
                intent.putExtra("geofenceId", geofenceRealm.getId());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Collects the shape's points, then chooses the measure by the record's type string rather
     * than by the geometry class. A circle contributes its centre and radius; polygons and
     * polylines contribute their coordinates in order.
     */
    private String getGeofenceArea(GeofenceRealm geofenceRealm) {
        /*
          Get geofence area info
         */
        GeofenceGeometry geometry = new Geofence(geofenceRealm).getGeometry();
        ArrayList<LatLng> latLngArrayList = new ArrayList<>();
        double computedArea = 0.0;
        String area = "";

        if (geometry instanceof GeofenceCircle) {
            GeofenceCircle geofenceCircle = (GeofenceCircle) geometry;
            latLngArrayList.add(new LatLng(geofenceCircle.getCenterLatitude(),
                    geofenceCircle.getCenterLongitude()));
            computedArea = geofenceCircle.getRadius();
        } else if (geometry instanceof GeofencePolygon) {
            GeofencePolygon geofencePolygon = (GeofencePolygon) geometry;
            for (int index = 0; index < geofencePolygon.getCoordinates().size(); index++) {
                latLngArrayList.add(new LatLng(geofencePolygon.getCoordinates().get(index).getLat(),
                        geofencePolygon.getCoordinates().get(index).getLon()));
            }
        } else if (geometry instanceof GeofencePolyline) {
            GeofencePolyline geofencePolyline = (GeofencePolyline) geometry;
            for (int index = 0; index < geofencePolyline.getCoordinates().size(); index++) {
                latLngArrayList.add(new LatLng(geofencePolyline.getCoordinates().get(index).getLat(),
                        geofencePolyline.getCoordinates().get(index).getLon()));
            }
        }

        // A missing type is shown as a circle
        String type = geofenceRealm.getType() != null ? geofenceRealm.getType() : "";
        // For polyline, SphericalUtil gives metres, divided by 1000, so 12345 shows as (12.3 KM).
        // For polygon, square metres are divided by 10000, so 25000 shows as (2.5 Hcts). Any other
        // type shows computedArea labelled m: the radius for a circle, or 0 if no geometry branch
        // set it.
        switch (type) {
            case "polyline":
                computedArea = SphericalUtil.computeLength(latLngArrayList) / 1000;
                area = " (" + new DecimalFormat("#.# KM").format(computedArea) + ")";
                break;
            case "polygon":
                computedArea = SphericalUtil.computeArea(latLngArrayList) / 10000;
                area = " (" + new DecimalFormat("#.# Hcts").format(computedArea) + ")";
                break;
            default:
                area = " (" + new DecimalFormat("#.# m").format(computedArea) + ")";
                break;
        }

        return area;
    }

    @Override
    public int getItemCount() {
        return geofenceList.size();
    }

    /**
     * Deletion goes to the server first. When offline, only a toast appears, and Realm and the
     * list stay unchanged.
     */
    public void removeItem(int position) {
        if (mSessionManager.isInternetAvailable()) {
            deleteGeofence(geofenceList.get(position), position);
        } else {
            Toast.makeText(mContext,
                    mContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each broadcast carries a message extra and, unless the message is TASK_FAILED, a status
     * extra. matches compares the whole string as a regular expression, which for these plain
     * words is an exact match.
     */
    private BroadcastReceiver deviceAddedBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.d("MESSAGE", message);
            if (message.matches("TASK_FAILED")) {
                Toast.makeText(context, "Some error occurred. Please try again later", Toast.LENGTH_SHORT).show();
            } else {
                String status = intent.getStringExtra("status");

                if (status.matches("success")) {
                    // On success the delegate replaces geofenceList with RealmManager's current
                    // list and redraws; on failure the current list stays.
                    new GetGeofenceTask(mContext, new GeofenceResponseDelegate() {
                        @Override
                        public void onSuccess() {
                            geofenceList = RealmManager.getInstance().getGeofenceList();
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(int error) {

                        }
                    }).execute();
                    // This redraw runs at once with the current list, before the task finishes.
                    notifyDataSetChanged();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * The progress dialog cannot be cancelled, so it stays until a callback dismisses it. The
     * request is authenticated with the username and password held by the session.
     */
    private void deleteGeofence(final GeofenceRealm geofenceRealm, final int position) {
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(mContext.getString(R.string.progress_msg_deleting_geofence));
        progressDialog.show();

        RequestInterface api = RetrofitGenerator.createWithAuthentication(RequestInterface.class,
                mSessionManager.getUsername(), mSessionManager.getPassword());

        Call<ResponseBody> call = api.deleteGeofence(geofenceRealm.getId());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed only while the hosting activity still exists; the cast
                // requires mContext to be an Activity.
                if (!((Activity) mContext).isDestroyed()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                // Both 200 and 204 count as deleted. The Realm row is deleted first, so the live
                // results no longer hold it when notifyItemRemoved announces the removal at the
                // position passed to removeItem.
                if (response.code() == 200 || response.code() == 204) {
                    Toast.makeText(mContext, R.string.toast_geofence_deleted_successfully, Toast.LENGTH_SHORT).show();
                    RealmManager.getInstance().deleteGeofenceRow(geofenceRealm.getId());
                    notifyItemRemoved(position);
                } else if (response.code() == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures get the same dialog handling and a generic retry
                // toast.
                if (!((Activity) mContext).isDestroyed()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * ButterKnife.bind fills these public fields during construction.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_geofenceName)
        public TextView geofenceName;

        @BindView(R.id.img_geofenceType)
        public ImageView geofenceType;

        @BindView(R.id.layout_geofenceData)
        public RelativeLayout foregroundLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
