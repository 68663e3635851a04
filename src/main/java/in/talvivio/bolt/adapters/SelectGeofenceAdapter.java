/*
 * Lists GeofenceResponse entries by name and reports the tapped entry to a GeofenceDelegate. Each
 * row inflates the shared search-row layout. onBindViewHolder puts a click listener on the name
 * text that passes the bound entry to the delegate.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.interfaces.GeofenceDelegate;

import java.util.List;

public class SelectGeofenceAdapter extends RecyclerView.Adapter<SelectGeofenceAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference and never changed by the adapter. Edits made by the caller appear only
     * after the caller notifies the adapter.
     */
    private List<GeofenceResponse> geofenceResponses;
    private GeofenceDelegate delegate;

    public SelectGeofenceAdapter(Context mContext, List<GeofenceResponse> geofenceResponses,
                                 GeofenceDelegate delegate) {
        this.mContext = mContext;
        this.geofenceResponses = geofenceResponses;
        this.delegate = delegate;
    }





    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_row_search, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the listener captures this exact entry. Rebinding a recycled holder
        // replaces the listener with one for the new entry.
        final GeofenceResponse geofenceResponse = geofenceResponses.get(position);

        holder.itemName.setText(geofenceResponse.getName());

        holder.itemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onItemSelected(geofenceResponse);
            }
        });
    }

    @Override
    public int getItemCount() {
        return geofenceResponses.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_searchItemName)
        TextView itemName;

        /**
         * ButterKnife binding runs once per holder. Later binds only set the text and the
         * listener.
         */
        ViewHolder( View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
