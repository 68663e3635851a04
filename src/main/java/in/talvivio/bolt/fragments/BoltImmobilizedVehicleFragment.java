package in.talvivio.bolt.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltImmobilizedVehicleAdapter;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.SwitchFragmentEvent;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the immobilized trackers (the stored immobilized list). It serves as the AsyncDeligate
 * handed to the list adapter: when a mobilize request reports back, the list is redrawn and the
 * host switches to the mobilized page.
 */
public class BoltImmobilizedVehicleFragment extends Fragment implements AsyncDeligate {

    @BindView(R.id.list_immobilizedVehicleList) RecyclerView mImmobilizedVehicleRecyclerView;

    private Context mContext;
    private SessionManager mSessionManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mSessionManager = SessionManager.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_fragment_immobilized_vehicles, container, false);
        ButterKnife.bind(this, rootView);
        mImmobilizedVehicleRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVehicleListAdapter();
    }

    public void updateVehicleListAdapter() {
        // Called by the hosts before this page has been created, too.
        if (mContext == null || mImmobilizedVehicleRecyclerView == null) return;
        Type type = new TypeToken<Collection<Integer>>() {
        }.getType();
        ArrayList<Integer> immobilizedIdList = new Gson().fromJson(mSessionManager.getImmobilizedVehicleList(), type);
        final ArrayList<TrackerData> immobilizedTrackers = RealmManager.getInstance().getImmobilizedTrackerList(immobilizedIdList == null ? new ArrayList<Integer>() : immobilizedIdList);
        mImmobilizedVehicleRecyclerView.setAdapter(new BoltImmobilizedVehicleAdapter(mContext, immobilizedTrackers, this));
    }

    /**
     * Redraws the list, then posts the switch to the mobilized page (the counterpart of the
     * mobilized page's 100033).
     */
    @Override
    public void getResult() {
        updateVehicleListAdapter();
        EventBus.getDefault().post(new SwitchFragmentEvent(MyConstants.SWITCH_TO_MOBILIZE));
    }
}
