/*
 * Binds the notification filters read from the session into rows, each with a type label and a
 * toggle, and syncs each toggle to the server. A click passes the toggle's new state to
 * updateFilterState. That method sends a full copy of the filter with only the always flag
 * changed. The cached filter and the session copy change only after a 200 answer. Any other
 * answer, or a network failure, puts the toggle back so the row matches the stored state.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltNotificationFilterPojo;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.TraccarRetrofitClient;

import java.util.List;

import okhttp3.Credentials;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the stored notification filters, one row per type with an on/off toggle. A toggle sets the
 * filter's "always" flag on the server; the stored list is saved again on success and the toggle
 * flips back on failure.
 */
public class BoltNotificationFilterOnOffAdapter extends RecyclerView.Adapter<BoltNotificationFilterOnOffAdapter.ViewHolder> {

    private Context mContext;
    private SessionManager mSessionManager;
    private List<BoltNotificationFilterPojo> filterList;

    public BoltNotificationFilterOnOffAdapter(Context context) {
        mContext = context;
        mSessionManager = SessionManager.getInstance(context);
        // Loaded once here. The same list object is saved back after each successful update,
        // carrying every filter's current flag.
        filterList = mSessionManager.getNotificationFilterData();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notification_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final BoltNotificationFilterPojo filter = filterList.get(position);
        holder.type.setText(filter.getType());
        // setChecked does not fire click listeners, so binding a row never sends a request.
        holder.toggleState.setChecked(filter.getAlways());
        // The toggle has already flipped when the click arrives, so isChecked is the new state.
        holder.toggleState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFilterState(holder, filter, holder.toggleState.isChecked());
            }
        });
    }

    private void updateFilterState(final ViewHolder holder, final BoltNotificationFilterPojo filter, final boolean isOn) {
        String authHeader = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
        // Every field except always is copied from the cached filter, so the body differs from the
        // cached filter only in that flag.
        BoltNotificationFilterPojo body = new BoltNotificationFilterPojo(filter.getId(), filter.getAttributes(), filter.getCalendarId(),
                isOn, filter.getType(), filter.isWeb(), filter.getMail(), filter.getSms());
        TraccarRetrofitClient.getInstance().getExploreService().updateNotificationFilterStatus(authHeader, filter.getId(), body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only 200 counts as success here.
                if (response.code() == 200) {
                    // The cached filter changes only now, and then the whole list is saved, so a
                    // failed request leaves the stored data untouched.
                    filter.setAlways(isOn);
                    mSessionManager.saveNotificationFilterData(filterList);
                } else {
                    // Reverting the toggle with setChecked does not fire the click listener, so no
                    // second request follows.
                    holder.toggleState.setChecked(!isOn);
                    Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                holder.toggleState.setChecked(!isOn);
                Toast.makeText(mContext, mContext.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        ToggleButton toggleState;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.text_notificationFilterType);
            toggleState = itemView.findViewById(R.id.toggle_notificationFilterState);
        }
    }
}
