package in.talvivio.bolt.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.SwitchFragmentEvent;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.OwlModeOff;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the immobilized trackers (the stored immobilized list). Tapping one asks for confirmation
 * (the password when the immobilise password is on) and sends the mobilize command; when the
 * request reports back, the list is redrawn and the host switches to the mobilized page.
 */
public class BoltImmobilizedVehicleFragment extends Fragment implements AsyncDeligate {

    private Context mContext;
    private SessionManager mSessionManager;
    private RecyclerView mImmobilizedVehicleRecyclerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mSessionManager = SessionManager.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_fragment_immobilized_vehicles, container, false);
        mImmobilizedVehicleRecyclerView = rootView.findViewById(R.id.list_immobilizedVehicleList);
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
        mImmobilizedVehicleRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.new_item_row_search, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final TrackerData trackerData = immobilizedTrackers.get(position);
                ((TextView) holder.itemView.findViewById(R.id.text_searchItemName)).setText(trackerData.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmMobilize(trackerData);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return immobilizedTrackers.size();
            }
        });
    }

    private void confirmMobilize(final TrackerData trackerData) {
        // With the immobilise password on, typing it stands for the confirmation.
        if (mSessionManager.isImmobilisePasswordEnabled()) {
            showPasswordPrompt(trackerData);
            return;
        }
        new AlertDialog.Builder(mContext)
                .setTitle(getString(R.string.alert_are_you_sure))
                .setMessage(getString(R.string.alert_mobilising) + " " + trackerData.getName())
                .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mobilize(trackerData);
                    }
                })
                .setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void showPasswordPrompt(final TrackerData trackerData) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_password_prompt);
        dialog.setCancelable(false);
        final AppCompatEditText password = dialog.findViewById(R.id.edt_passwordPrompt);
        ((TextView) dialog.findViewById(R.id.text_passwordPromptTitle)).setText(getString(R.string.alert_are_you_sure));
        ((TextView) dialog.findViewById(R.id.text_passwordPromptMessage)).setText(getString(R.string.alert_mobilising) + " " + trackerData.getName());
        dialog.findViewById(R.id.text_cancelPasswordPrompt).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.text_okPasswordPrompt).setOnClickListener(v -> {
            if (mSessionManager.getPassword().equals(password.getText().toString().trim())) {
                dialog.dismiss();
                mobilize(trackerData);
            } else {
                Toast.makeText(mContext, "Please enter a valid password.", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    private void mobilize(TrackerData trackerData) {
        if (mSessionManager.isInternetAvailable()) {
            new OwlModeOff(mContext, trackerData.getDeviceid(), MyConstants.MOBILIZE_VEHICLE_ACTION_TYPE, BoltImmobilizedVehicleFragment.this).execute();
        } else {
            Toast.makeText(mContext, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Redraws the list, then posts the switch to the mobilized page (the counterpart of the
     * mobilized page's 100033).
     */
    @Override
    public void getResult() {
        updateVehicleListAdapter();
        EventBus.getDefault().post(new SwitchFragmentEvent(100032));
    }
}
