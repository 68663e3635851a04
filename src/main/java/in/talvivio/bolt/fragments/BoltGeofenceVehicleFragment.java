/*
 * Shows the geofences for one tracked vehicle and lets the user switch to another vehicle. When
 * the view is created, it binds its views and loads all trackers from the local Realm store. It
 * then fills the list with stored geofences and an empty server list, and updateUI picks a vehicle
 * and asks the server for that vehicle's geofences. A vehicle chosen in the search dialog comes
 * back through onItemSelected, which takes the same request path. The chosen device id lives in
 * this fragment and is copied into the session, and onDestroyView resets it there to 0.
 */
package in.talvivio.bolt.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltAvailableGeofenceAdapter;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.SearchItemSelectedDelegate;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.realmModels.GeofenceRealm;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class BoltGeofenceVehicleFragment extends Fragment implements SearchItemSelectedDelegate {

    @BindView(R.id.text_searchedItemGeofence)
    TextView searchedVehicle;

    @BindView(R.id.list_geofenceList)
    RecyclerView geofenceList;

    private Context mContext;
    private SessionManager mSessionManager;
    /**
     * A value of 0 means no vehicle has been chosen yet, and updateUI then falls back to the first
     * stored tracker.
     */
    private int deviceId;
    /**
     * Holds the dialog of the latest request so onDestroyView can dismiss it; each new request
     * replaces it.
     */
    private ProgressDialog mProgressDialog;

    private ArrayList<TrackerData> allTrackerDetails;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context and session are captured here because onCreateView, the click handler and
        // the request callbacks all use them.
        this.mContext = context;
        mSessionManager = SessionManager.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.new_fragment_vehicles, container, false);
        ButterKnife.bind(this, fragmentView);
        // This must be loaded before updateUI and onClickSelectVehicle run, since both read its
        // size.
        allTrackerDetails = RealmManager.getInstance().getAllData();
        geofenceList.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter starts with stored geofences and no server results, so the list shows
        // content before the request returns.
        BoltAvailableGeofenceAdapter geofenceAdapter = new BoltAvailableGeofenceAdapter(mContext, RealmManager.getInstance().getGeofenceList(), new ArrayList<>());
        geofenceList.setAdapter(geofenceAdapter);

        updateUI();
        return fragmentView;
    }

    @OnClick(R.id.text_searchedItemGeofence)
    void onClickSelectVehicle() {
        // With no stored trackers there is nothing to pick, so the tap does nothing.
        if (allTrackerDetails.size() > 0) {
            BoltCommonMethods.showSearchVehcleDialog(mContext, false, allTrackerDetails, this);
        }
    }

    /**
     * Fetches geofences for the current deviceId with the session's bearer token and user id. On
     * success it builds a new adapter that pairs the stored geofences with the server list.
     * Without internet it only shows a toast and sends no request.
     */
    private void getGeofenceAgainstVehicle() {
        if (mSessionManager.isInternetAvailable()){
            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(getString(R.string.progress_text_checking_geofence));
            progressDialog.setMessage(getString(R.string.progress_please_wait_));
            progressDialog.show();
            mProgressDialog = progressDialog;
            // The progress dialog is not cancellable, so only onSuccess, onFailure or
            // onDestroyView can close it, including on the retried request.
            RcRequestManager.getInstance().getDeviceGeofence(mSessionManager.getBearerToken(), mSessionManager.getUserId(), String.valueOf(deviceId), BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), new RequestCallBack<List<GeofenceResponse>>() {
                @Override
                public void onSuccess(List<GeofenceResponse> body) {
                    // The dialog is dismissed whenever it is still showing, including when the
                    // response arrives after the fragment is hidden.
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    BoltAvailableGeofenceAdapter geofenceAdapter = new BoltAvailableGeofenceAdapter(mContext, RealmManager.getInstance().getGeofenceList(), body);
                    geofenceList.setAdapter(geofenceAdapter);
                }

                @Override
                public void onFailure(int statusCode) {
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    Toast.makeText(mContext, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onTokenRefresh(String newBearerToken) {
                    // A returned token containing unauthorized_user logs the user out. Any other
                    // token is saved and the same request is sent again with this callback, so the
                    // retried response reaches these same onSuccess and onFailure methods.
                    if (newBearerToken.contains("unauthorized_user")){
                        BoltCommonMethods.logoutUnauthorizedUser(mContext);
                    } else {
                        mSessionManager.saveBearerToken(newBearerToken);
                        RcRequestManager.getInstance().getDeviceGeofence(mSessionManager.getBearerToken(), mSessionManager.getUserId(), String.valueOf(deviceId), BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                    }
                }
            });
        } else {
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the session's selected device when the view goes away.
        mSessionManager.setSelectedDeviceId(0);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Swaps in an adapter built from the given stored geofences with no server results. The
     * adapter is attached only while the list view is bound, that is, while geofenceList is not
     * null.
     */
    public void updateList(RealmResults<GeofenceRealm> list) {
        BoltAvailableGeofenceAdapter geofenceAdapter = new BoltAvailableGeofenceAdapter(mContext, list, new ArrayList<>());
        if (geofenceList != null) {
            geofenceList.setAdapter(geofenceAdapter);
            geofenceAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    public void updateUI() {
        if (allTrackerDetails.size() > 0){
            // For example, with deviceId 0 and trackers A and B stored, A's device id and name are
            // chosen. A non-zero id keeps the earlier choice and looks up its name in Realm.
            if (deviceId == 0){
                //noinspection ConstantConditions
                deviceId = allTrackerDetails.get(0).getDeviceid();
                searchedVehicle.setText(allTrackerDetails.get(0).getName());
            } else {
                //noinspection ConstantConditions
                TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(deviceId);
                searchedVehicle.setText(trackerData.getName());
            }
            // The session gets the device id before the request is sent.
            mSessionManager.setSelectedDeviceId(deviceId);

            getGeofenceAgainstVehicle();
        }
    }

    @Override
    public void onItemSelected(TrackerData selectedItem) {
        // This repeats the steps of updateUI but takes the name straight from the selected item
        // instead of looking it up in Realm.
        deviceId = selectedItem.getDeviceid();
        searchedVehicle.setText(selectedItem.getName());
        mSessionManager.setSelectedDeviceId(deviceId);

        getGeofenceAgainstVehicle();
    }
}
