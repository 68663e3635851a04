/*
 * Lets the user choose which stored geofences are active. The list comes from RealmManager's
 * geofences, and the active ids and a select-all flag live in SessionManager. The select-all
 * toggle writes either every stored id or an empty list, then rebuilds the adapter.
 * updateGeofenceList, the callback handed to the adapter, sets the toggle by comparing how many
 * ids are active with how many exist. When online, GetGeofenceTask refreshes the data and the list
 * is rebuilt on success. Back navigation always reopens BoltAppSettingsActivity.
 */
package in.talvivio.bolt.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltShowHideGeofenceAdapter;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.BoltGeofenceDelegate;
import in.talvivio.bolt.interfaces.GeofenceResponseDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.GetGeofenceTask;

import java.util.ArrayList;

public class BoltShowHIdeGeofenceActivity extends AppCompatActivity implements BoltGeofenceDelegate {

    @BindView(R.id.list_showHideGeofences)
    RecyclerView mGeofenceRecyclerView;

    @BindView(R.id.switch_selectDeselectAllGeofence)
    ToggleButton selectAllToggle;

    @BindView(R.id.text_selectAllGeofence)
    TextView selectAllText;

    private SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_show_hide_geofences);
        ButterKnife.bind(this);
        mSessionManager = SessionManager.getInstance(this);

        // Restores the toggle from the saved flag; the label shows the action the next tap will
        // take, so a checked toggle reads deselect-all.
        if (mSessionManager.isAllGeofencesSelected()) {
            selectAllToggle.setChecked(true);
            selectAllText.setText(getString(R.string.text_deselect_all));
        } else {
            selectAllToggle.setChecked(false);
            selectAllText.setText(getString(R.string.text_geofence_select_all));
        }

        mGeofenceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The cached Realm list is shown at once, and the network refresh below only replaces it
        // when online.
        updateGeofenceListAdapter();

        if (mSessionManager.isInternetAvailable()) {
            getGeofencesAgainstUser();
        }
    }

    private void updateGeofenceListAdapter() {
        // A new adapter is built each time, re-reading every geofence from Realm and passing this
        // activity as the delegate.
        BoltShowHideGeofenceAdapter showHideGeofenceAdapter = new BoltShowHideGeofenceAdapter(BoltShowHIdeGeofenceActivity.this, RealmManager.getInstance().getAllGeofencesList(), this);
        mGeofenceRecyclerView.setAdapter(showHideGeofenceAdapter);
    }

    @OnClick(R.id.img_goBackShowHideGeofence)
    void onClickShowHideGeofence() {
        goBackToAppSettings();
    }

    @OnClick(R.id.switch_selectDeselectAllGeofence)
    void onClickSelectDelselectAllGeofence() {
        // The toggle has already flipped when its click arrives, so isChecked is the new state the
        // user asked for.
        if (selectAllToggle.isChecked()) {
            mSessionManager.setSelectAllGeofenceSet(true);
            selectAllText.setText(getString(R.string.text_deselect_all));
            // Saves every stored geofence id as active; the else branch saves an empty list, so
            // the choice is all or none.
            mSessionManager.saveActivatedGeofenceIdList(RealmManager.getInstance().getAllGeofencesIdList());
            updateGeofenceListAdapter();
        } else {
            mSessionManager.setSelectAllGeofenceSet(false);
            selectAllText.setText(getString(R.string.text_geofence_select_all));
            mSessionManager.saveActivatedGeofenceIdList(new ArrayList<>());
            updateGeofenceListAdapter();
        }
    }

    @Override
    public void onBackPressed() {
        goBackToAppSettings();
    }

    private void goBackToAppSettings() {
        finish();
        Intent intent = new Intent(this, BoltAppSettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void getGeofencesAgainstUser() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));
        // The blocking dialog appears only when nothing is cached; with cached geofences the
        // refresh runs silently behind the shown list.
        if (RealmManager.getInstance().getAllGeofencesList().size() == 0) {
            progressDialog.show();
        }

        GetGeofenceTask getGeofenceTask = new GetGeofenceTask(BoltShowHIdeGeofenceActivity.this, new GeofenceResponseDelegate() {
            @Override
            public void onSuccess() {
                // Guards the dismiss: the dialog may never have been shown, and dismissing after
                // the activity is destroyed is skipped.
                if (progressDialog.isShowing() && !isDestroyed()) {
                    progressDialog.dismiss();
                }
                updateGeofenceListAdapter();
            }

            @Override
            public void onFailure(int code) {
                if (progressDialog.isShowing() && !isDestroyed()) {
                    progressDialog.dismiss();
                }
                // A 401 logs the user out; any other failure code only shows a retry toast and
                // keeps the cached list.
                if (code == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(BoltShowHIdeGeofenceActivity.this);
                } else {
                    Toast.makeText(BoltShowHIdeGeofenceActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs the request in the background; the list updates later through the callbacks above.
        getGeofenceTask.execute();
    }

    @Override
    public void updateGeofenceList() {
        // Compares counts only: with 3 stored geofences, 3 active ids check the toggle and 2
        // uncheck it, saving the matching flag for the next onCreate.
        if (mSessionManager.getActivatedGeofenceIdList().size() == RealmManager.getInstance().getAllGeofencesIdList().size()) {
            mSessionManager.setSelectAllGeofenceSet(true);
            selectAllToggle.setChecked(true);
            selectAllText.setText(R.string.text_deselect_all);
        } else {
            mSessionManager.setSelectAllGeofenceSet(false);
            selectAllToggle.setChecked(false);
            selectAllText.setText(getString(R.string.text_geofence_select_all));
        }
    }
}
