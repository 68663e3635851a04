/*
 * Shows saved geofences and lets the user add one or delete one by swiping. A Realm instance lives
 * from onAttach to onDetach, and the adapter reads all GeofenceRealm rows through it. Adding opens
 * a vehicle search dialog over the tracker list loaded in onCreateView and starts
 * BoltGeofenceMapActivity for the chosen device. A right swipe asks for confirmation: yes removes
 * the row through the adapter, and no redraws the list so the row comes back. updateList lets
 * callers swap in new results while the fragment is shown.
 */
package in.talvivio.bolt.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltGeofenceMapActivity;
import in.talvivio.bolt.adapters.BoltGeofenceAdapter;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.RecyclerItemTouchHelper;
import in.talvivio.bolt.interfaces.SearchItemSelectedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.realmModels.GeofenceRealm;
import in.talvivio.bolt.receivers.NetworkReceiver;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class BoltGeofenceFragment extends Fragment implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {


    @BindView(R.id.list_geofenceType)
    RecyclerView geofenceListType;
    private ArrayList<TrackerData> trackerList;
    private Context mContext;
    private BoltGeofenceAdapter mAdapter;

    private Realm realm;
    private RealmResults<GeofenceRealm> geofenceList;
    private NetworkReceiver networkReceiver;

    int position;

    public BoltGeofenceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The Realm is opened in onAttach and closed in onDetach, so it outlives any single view
        // and serves each onCreateView.
        realm = Realm.getDefaultInstance();

    }

    @Override
    public void onDetach() {
        realm.close();
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.new_fragment_geofences, container, false);
        ButterKnife.bind(this, v);
        geofenceListType.setLayoutManager(new LinearLayoutManager(mContext));
        RealmManager realmManager = RealmManager.getInstance();
        // Trackers are loaded once per view creation; the add dialog picks from this list, so
        // trackers added later appear only after the view is recreated.
        trackerList = realmManager.getAllData();
        mAdapter = new BoltGeofenceAdapter(mContext, realm.where(GeofenceRealm.class).findAll());
        geofenceListType.setAdapter(mAdapter);


        // Drag directions 0 and swipe direction RIGHT mean rows cannot be reordered and only a
        // right swipe reaches onSwiped.
        ItemTouchHelper.SimpleCallback callback = new RecyclerItemTouchHelper(0, ItemTouchHelper.RIGHT, this);
        new ItemTouchHelper(callback).attachToRecyclerView(geofenceListType);
        return v;
    }

    @OnClick(R.id.img_addGeofence)
    void onClickAddGeofence() {
        BoltCommonMethods.showSearchVehicleDialog(mContext, false, trackerList, new SearchItemSelectedDelegate() {
            @Override
            public void onItemSelected(TrackerData data) {
                Intent intent = new Intent(mContext, BoltGeofenceMapActivity.class);
                // The map screen receives the chosen tracker's id under the "deviceId" key.
                intent.putExtra("deviceId", data.getDeviceid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof BoltGeofenceAdapter.ViewHolder) {
            // The holder's current adapter position is read here and used instead of the position
            // argument.
            final int adapterPosition = viewHolder.getAdapterPosition();
            // show the alert before deleting a position
            askToDeletePosition(adapterPosition);
        }
    }

    private void askToDeletePosition(final int adapterPosition) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        // The dialog cannot be cancelled, so one of the two buttons always runs and the swiped row
        // is either removed or redrawn.
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.alert_title_delete_geofence_row);
        alertDialog.setMessage(getString(R.string.alert_are_you_sure));
        alertDialog.setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The deletion itself is left to BoltGeofenceAdapter.removeItem.
                mAdapter.removeItem(adapterPosition);
                Toast.makeText(mContext, getString(R.string.toast_item_removed), Toast.LENGTH_SHORT).show();
                dialog.dismiss();

            }
        });

        alertDialog.setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Rebinding every row puts the swiped row back in place.
                mAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    public void updateList(RealmResults<GeofenceRealm> geofenceList) {
        // Calls made while the fragment is detached or hidden are ignored, and the current adapter
        // stays.
        if (!isDetached() && isVisible()) {
            mAdapter = new BoltGeofenceAdapter(mContext, geofenceList);
            geofenceListType.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }
}
