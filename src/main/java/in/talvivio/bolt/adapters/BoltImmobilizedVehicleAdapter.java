/*
 * Shows one row per immobilized vehicle and turns a tap into the mobilize command for that
 * vehicle's device id. A tap goes through confirmMobilize, which picks either a yes/no dialog or a
 * password dialog according to the session's immobilise password setting. Either path ends in
 * mobilize, which sends the command only when the session reports internet. The command's result
 * goes to the delegate the caller passed in, and the adapter never changes its list.
 */
package in.talvivio.bolt.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.OwlModeOff;

import java.util.ArrayList;

/**
 * Lists the immobilized vehicles. Tapping one asks for confirmation (the password when the
 * immobilise password is on) and sends the mobilize command; the delegate hears of the answer.
 */
public class BoltImmobilizedVehicleAdapter extends RecyclerView.Adapter<BoltImmobilizedVehicleAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list, read directly by binding and getItemCount, so the caller must notify the
     * adapter after changing it.
     */
    private ArrayList<TrackerData> trackerList;
    private AsyncDeligate delegate;
    private SessionManager mSessionManager;

    public BoltImmobilizedVehicleAdapter(Context context, ArrayList<TrackerData> trackerList, AsyncDeligate delegate) {
        mContext = context;
        this.trackerList = trackerList;
        this.delegate = delegate;
        mSessionManager = SessionManager.getInstance(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TrackerData trackerData = trackerList.get(position);
        holder.itemName.setText(trackerData.getName());
        // The listener captures this row's TrackerData, so a recycled holder gets a fresh listener
        // on every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmMobilize(trackerData);
            }
        });
    }

    private void confirmMobilize(final TrackerData trackerData) {
        // With the immobilise password on, typing it stands for the confirmation.
        if (mSessionManager.isImmobilisePasswordEnabled()) {
            showPasswordPrompt(trackerData);
            return;
        }
        // Yes dismisses the dialog before sending the command; No only dismisses it.
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.alert_are_you_sure))
                .setMessage(mContext.getString(R.string.alert_mobilising) + " " + trackerData.getName())
                .setPositiveButton(mContext.getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mobilize(trackerData);
                    }
                })
                .setNegativeButton(mContext.getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * A custom dialog on the password prompt layout, filled with the same title and message as the
     * yes/no dialog.
     */
    private void showPasswordPrompt(final TrackerData trackerData) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_password_prompt);
        // Not cancelable, so back presses and outside taps do not close it; only the Cancel and OK
        // texts do.
        dialog.setCancelable(false);
        final AppCompatEditText password = dialog.findViewById(R.id.edt_passwordPrompt);
        ((TextView) dialog.findViewById(R.id.text_passwordPromptTitle)).setText(mContext.getString(R.string.alert_are_you_sure));
        ((TextView) dialog.findViewById(R.id.text_passwordPromptMessage)).setText(mContext.getString(R.string.alert_mobilising) + " " + trackerData.getName());
        dialog.findViewById(R.id.text_cancelPasswordPrompt).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.text_okPasswordPrompt).setOnClickListener(v -> {
            // The typed text is trimmed, then compared exactly with the session password. A
            // mismatch shows a toast and leaves the dialog open for another try.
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
        // Without internet only a toast is shown and no command is sent.
        if (mSessionManager.isInternetAvailable()) {
            // OwlModeOff gets the device id, the mobilize action type and the caller's delegate,
            // which receives the outcome.
            new OwlModeOff(mContext, trackerData.getDeviceid(), MyConstants.MOBILIZE_VEHICLE_ACTION_TYPE, delegate).execute();
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return trackerList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemName;

        ViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.text_searchItemName);
        }
    }
}
