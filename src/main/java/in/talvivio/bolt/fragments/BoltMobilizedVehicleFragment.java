/*
 * Shows the vehicles whose ids are not in the stored immobilized-id list, filtered by the search
 * box, and sends "engineStop" requests to all of them when the user confirms. onAttach stores the
 * context and session, and onCreateView binds the views and creates the queue; both must run
 * before onResume, the search callback or the button use them. updateVehicleListAdapter rebuilds
 * mMobilizedTrackerList and a new adapter from RealmManager on each resume, each keystroke and
 * each finished request. The button fills listForActivation and asks for confirmation, either with
 * a password or with a plain alert. callTaskToImmobilize then drains that queue one request at a
 * time.
 */
package in.talvivio.bolt.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.adapters.BoltMobilizedVehicleAdapterNew;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.SwitchFragmentEvent;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.OwlModeOnOffRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the AsyncDeligate handed to the adapter, so its getResult refreshes this list.
 */
public class BoltMobilizedVehicleFragment extends Fragment implements AsyncDeligate {

    /**
     * Set by BoltMobilizedVehicleFragment_ViewBinding when onCreateView calls ButterKnife.bind.
     */
    @BindView(R.id.list_mobilizeVehicleList) RecyclerView mMobilizedVehicleRecyclerView;

    private Context mContext;
    private SessionManager mSessionManager;
    /**
     * Null until updateVehicleListAdapter first runs; onClickMobilizeAllVehicles reads its size,
     * so it relies on onResume having filled it.
     */
    private ArrayList<TrackerData> mMobilizedTrackerList;
    BoltMobilizedVehicleAdapterNew adapter;

    /**
     * Empty means no filter; otherwise it is matched case-insensitively against tracker names.
     */
    private String searchIndex = "";

    /**
     * Queue of device ids to immobilize: index 0 is the request in flight, and it is removed only
     * when that request reports back.
     */
    ArrayList<Integer> listForActivation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here because onResume skips the list refresh while this is still null.
        mContext = context;
        mSessionManager = SessionManager.getInstance(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_fragment_mobilized_vehicles, container, false);

        // Must run before the recycler view is touched, since it assigns
        // mMobilizedVehicleRecyclerView.
        ButterKnife.bind(this, rootView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mMobilizedVehicleRecyclerView.setLayoutManager(layoutManager);

        // A new view starts with an empty queue, so ids queued for an earlier view are not carried
        // over.
        listForActivation = new ArrayList<>();
        return rootView;
    }

    @Override
    public void onResume() {

        if (mContext != null)
            updateVehicleListAdapter();

        super.onResume();
    }

    @OnClick(R.id.img_immobilizeAllVehicles)
    void onClickMobilizeAllVehicles() {

        // The two checks pick different toasts: with no trackers stored at all it says there is
        // nothing to immobilize. If trackers exist but every id is in the immobilized list (e.g. 3
        // trackers, all 3 ids listed), the filtered list is empty and it says all are already
        // immobilized.
        if (RealmManager.getInstance().getAllData().size() > 0) {
            if (mMobilizedTrackerList.size() > 0) {

                // The queue is filled before either dialog opens, so a confirmation always finds
                // the ids waiting.
                updateListForActivation(getImmobilizedTrackerIdList());

                if (mSessionManager.isImmobilisePasswordEnabled()) {
                    showEnableDisablePasswordPromt();
                } else {
                    setVehicleImmobilizeDialog();
                }

            } else {
                Toast.makeText(mContext, getString(R.string.toast_all_vehicles_already_immobilized), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mContext, getString(R.string.toast_there_are_no_vehicles_immobilize), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The prompt can't be dismissed by back or outside taps; it closes only on No, or on a correct
     * password while online. A wrong password or no connection leaves it open for another try.
     */
    private void showEnableDisablePasswordPromt() {

        final Dialog passwordPromptDialog = new Dialog(mContext);
        passwordPromptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Android requires window features to be requested before setContentView, or it throws.
        passwordPromptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        passwordPromptDialog.setContentView(R.layout.dialog_password_prompt);
        passwordPromptDialog.setCanceledOnTouchOutside(false);
        passwordPromptDialog.setCancelable(false);

        AppCompatEditText mPasswordPromptEditText = passwordPromptDialog.findViewById(R.id.edt_passwordPrompt);
        TextView passwordPromptTitle = passwordPromptDialog.findViewById(R.id.text_passwordPromptTitle);
        TextView passwordPromptMessage = passwordPromptDialog.findViewById(R.id.text_passwordPromptMessage);
        TextView mCancelPromptButtonn = passwordPromptDialog.findViewById(R.id.text_cancelPasswordPrompt);
        TextView mOkPromptButtonn = passwordPromptDialog.findViewById(R.id.text_okPasswordPrompt);

        passwordPromptTitle.setText(mContext.getString(R.string.alert_are_you_sure));
        passwordPromptMessage.setText(getString(R.string.alert_msg_immobilize_all_vehicles));
        mCancelPromptButtonn.setText(getString(R.string.alert_btn_no));
        mOkPromptButtonn.setText(getString(R.string.alert_btn_yes));

        mCancelPromptButtonn.setOnClickListener(v -> passwordPromptDialog.dismiss());
        mOkPromptButtonn.setOnClickListener(v -> {

            // Trimmed, so leading or trailing spaces typed by the user don't fail the exact match
            // against the stored password.
            String typedPassword = mPasswordPromptEditText.getText().toString().trim();

            if (mSessionManager.getPassword().equals(typedPassword)) {

                if (mSessionManager.isInternetAvailable()) {
                    passwordPromptDialog.dismiss();

                    callTaskToImmobilize();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(mContext, "Please enter a valid password.", Toast.LENGTH_SHORT).show();
            }

        });
        passwordPromptDialog.show();
    }

    /**
     * TEXT_CHANGED fires on every edit, so each keystroke rebuilds the list and its adapter.
     */
    @OnTextChanged(value = R.id.edt_searchMobilizedVehicle, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s) {
        searchIndex = s.toString();
        updateVehicleListAdapter();
    }

    /**
     * Path used when no immobilise password is set. Choosing Yes while offline only shows a toast;
     * the queued ids stay in listForActivation.
     */
    private void setVehicleImmobilizeDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        AlertDialog dialog = builder.setCancelable(true)
                .setTitle(mContext.getString(R.string.alert_are_you_sure))
                .setMessage(getString(R.string.alert_msg_immobilize_all_vehicles))
                .setCancelable(true)
                .setPositiveButton(mContext.getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (mSessionManager.isInternetAvailable()) {
                            callTaskToImmobilize();
                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(mContext.getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Does nothing on an empty queue. Each callback drops the finished head and calls this method
     * again. Example: with [5, 9] queued, it sends for 5, then the queue is [9]; it refreshes the
     * list and sends for 9. The queue is then [] and it opens BoltMainActivity on the tools
     * screen.
     */
    private void callTaskToImmobilize() {
        if (listForActivation.size() > 0) {

            // Immobilizes the queued vehicles one after another, each request starting the next.
            new OwlModeOnOffRequest(mContext, listForActivation.get(0), "engineStop", new AsyncDeligate() {
                @Override
                public void getResult() {

                    // Once the screen is gone (e.g. the phone was turned), the rest of the queue is
                    // dropped: its dialogs and the final start need the destroyed activity.
                    if (!isAdded()) return;
                    listForActivation.remove(0);

                    // The list is refreshed only between requests; after the last one the fragment
                    // is left for BoltMainActivity instead.
                    if (listForActivation.size() > 0) {
                        updateVehicleListAdapter();
                        callTaskToImmobilize();
                    } else {
                        Intent sendingIntent = new Intent(mContext, BoltMainActivity.class);
                        sendingIntent.putExtra("fragmentFlag", "bolt_tools");
                        sendingIntent.putExtra("showProgress", false);
                        // Starts the activity in a new task with FLAG_ACTIVITY_NEW_TASK, because
                        // mContext may not be an Activity.
                        sendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(sendingIntent);
                    }

                }
            }).execute();

        }
    }

    /**
     * Appends the device id of every tracker not in the immobilized list, skipping ids already
     * queued, so repeated taps don't send twice: queue [5] with trackers 5 and 9 becomes [5, 9].
     */
    private void updateListForActivation(ArrayList<Integer> immobilizedTrackerIdList) {

        for (TrackerData data : RealmManager.getInstance().getMobilizedTrackerList(immobilizedTrackerIdList)) {
            if (!this.listForActivation.contains(data.getDeviceid())) {
                this.listForActivation.add(data.getDeviceid());
            }
        }
    }

    /**
     * Replaces both the list and the adapter on each call instead of updating the existing
     * adapter.
     */
    public void updateVehicleListAdapter() {
        mMobilizedTrackerList = new ArrayList<>();

        ArrayList<Integer> immobilizedTrackerIdList = getImmobilizedTrackerIdList();

        // Example: search "car" keeps a tracker named "My Car 2" because both sides are
        // lower-cased before the substring test.
        if (searchIndex.equals("")) {
            mMobilizedTrackerList = RealmManager.getInstance().getMobilizedTrackerList(immobilizedTrackerIdList);
        } else {
            for (TrackerData data : RealmManager.getInstance().getMobilizedTrackerList(immobilizedTrackerIdList)) {
                if (data.getName().toLowerCase().contains(searchIndex.toLowerCase())) {
                    mMobilizedTrackerList.add(data);
                }
            }
        }

        // A broadcast PendingIntent for the "SMS_SENT" action, handed to the adapter along with
        // the list.
        PendingIntent mSmsSendIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("SMS_SENT"), 0);
        adapter = new BoltMobilizedVehicleAdapterNew(mContext, mMobilizedTrackerList, mSmsSendIntent,this);

        mMobilizedVehicleRecyclerView.setAdapter(adapter);
    }

    /**
     * Reads the stored ids only while getSpyModeState is true; otherwise every tracker counts as
     * mobilized. A null parse result also becomes an empty list, so callers never get null.
     */
    private ArrayList<Integer> getImmobilizedTrackerIdList() {

        ArrayList<Integer> immobilizedTracerIdList = null;

        if (mSessionManager.getSpyModeState()) {
            Type type = new TypeToken<Collection<Integer>>() {
            }.getType();
            // Gson parses the stored JSON array, e.g. "[3,7]" gives ids 3 and 7.
            immobilizedTracerIdList = new Gson().fromJson(mSessionManager.getImmobilizedVehicleList(), type);
        }

        return immobilizedTracerIdList == null ? new ArrayList<>() : immobilizedTracerIdList;
    }

    /**
     * Refreshes the list, then posts a SwitchFragmentEvent that asks for the immobilize screen.
     */
    @Override
    public void getResult() {

        updateVehicleListAdapter();

        EventBus.getDefault().post(new SwitchFragmentEvent(MyConstants.SWITCH_TO_IMMOBILIZE));
    }

}
