/*
 * Shows every stored vehicle in a RecyclerView and narrows the list as the user types in a search
 * box. onCreateView binds the views, sets the layout manager, and fills the list from
 * RealmManager. Each text change stores the query and rebuilds the adapter through
 * setUpVehicleList. onAttach must run first, because context is used for both the layout manager
 * and the adapters.
 */
package in.talvivio.bolt.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.ShareMultipleVehicleAdapter;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.managers.RealmManager;

import java.util.ArrayList;

public class ShareMultipleVehicleFragment extends Fragment {
    private ArrayList<TrackerData> allTrackerDetails;
    /**
     * An empty string means no filter, which is why it starts as "".
     */
    private String searchIndex = "";
    private Unbinder unbinder;
    Context context;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Each keystroke re-reads all data from RealmManager and sets a new adapter, with no diffing.
     */
    @OnTextChanged(R.id.edt_searchShareInfoVehicleList)
    public void onTextChanged(CharSequence text) {
        searchIndex = text.toString();
        setUpVehicleList();
    }

    @BindView(R.id.list_vehicleShare)
    RecyclerView list_vehicleShare;

    @BindView(R.id.edt_searchShareInfoVehicleList)
    EditText edt_searchShareInfoVehicleList;

    /**
     * Matches by case-insensitive substring on the vehicle name. For example, the query "AB"
     * lowercases to "ab" and matches "Cabin". An empty query shows the full list returned by
     * getAllData.
     */
    private void setUpVehicleList() {
        ArrayList<TrackerData> tempList = new ArrayList<>();
        ArrayList<TrackerData> allData = RealmManager.getInstance().getAllData();
        if (searchIndex.equals("")) {
            tempList = allData;
        } else {
            for (TrackerData td : allData) {
                if (td.getName().toLowerCase().contains(searchIndex.toLowerCase())) {
                    tempList.add(td);
                }
            }
        }
        ShareMultipleVehicleAdapter adapter = new ShareMultipleVehicleAdapter(context, tempList);
        list_vehicleShare.setAdapter(adapter);
    }

    /**
     * ButterKnife.bind must come before the RecyclerView is used, because it is what fills
     * list_vehicleShare. The layout manager is set only here and is reused by every later adapter
     * swap.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_share_multiple_vehicle, container, false);
        unbinder = ButterKnife.bind(this, v);
        allTrackerDetails = RealmManager.getInstance().getAllData();

        list_vehicleShare.setLayoutManager(new LinearLayoutManager(context));
        ShareMultipleVehicleAdapter shareMultipleVehicleAdapter = new ShareMultipleVehicleAdapter(context, allTrackerDetails);
        list_vehicleShare.setAdapter(shareMultipleVehicleAdapter);
        return v;
    }

    /**
     * The null check and reset stop a second unbind, which the Butter Knife binding rejects with
     * an exception.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
