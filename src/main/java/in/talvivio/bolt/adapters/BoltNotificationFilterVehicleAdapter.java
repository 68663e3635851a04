/*
 * Shows each device with a checkmark when its id is in the selection list, and lets taps add or
 * remove ids. The selection list is the caller's own list, changed in place. The same list goes to
 * the listener after every tap, so caller and adapter always see one selection.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.DevicesResponse;

import java.util.ArrayList;

/**
 * Lists the vehicles of the notification filter with a checkmark on each selected one. Tapping a
 * row toggles it in the given selection, which is reported back after every change.
 */
public class BoltNotificationFilterVehicleAdapter extends RecyclerView.Adapter<BoltNotificationFilterVehicleAdapter.ViewHolder> {

    /**
     * Receives the whole current selection after each tap, not just the id that changed.
     */
    public interface SelectionListener {
        void onSelectionChanged(ArrayList<Integer> deviceIdList);
    }

    private Context mContext;
    private ArrayList<DevicesResponse> deviceList;
    /**
     * Ids of the selected devices, shared with the caller, who sees every change.
     */
    private ArrayList<Integer> selectedList;
    private SelectionListener listener;

    public BoltNotificationFilterVehicleAdapter(Context context, ArrayList<DevicesResponse> deviceList, ArrayList<Integer> selectedList, SelectionListener listener) {
        mContext = context;
        this.deviceList = deviceList;
        this.selectedList = selectedList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_search_multiple, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DevicesResponse device = deviceList.get(position);
        holder.itemName.setText(device.getName());
        // Set on every bind because recycled holders may still show a previous row's checkmark.
        holder.img_vehicleSelectedState.setVisibility(selectedList.contains(device.getId()) ? View.VISIBLE : View.GONE);
        holder.layout_searchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contains check keeps each id in the list at most once.
                if (selectedList.contains(device.getId())) {
                    // Integer.valueOf makes this remove the matching id. An int argument would
                    // select List.remove by index and drop whatever sits at that position.
                    selectedList.remove(Integer.valueOf(device.getId()));
                    holder.img_vehicleSelectedState.setVisibility(View.GONE);
                } else {
                    selectedList.add(device.getId());
                    holder.img_vehicleSelectedState.setVisibility(View.VISIBLE);
                }
                listener.onSelectionChanged(selectedList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemName;
        AppCompatImageView img_vehicleSelectedState;
        LinearLayout layout_searchItem;

        ViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.text_searchItemName);
            img_vehicleSelectedState = itemView.findViewById(R.id.img_vehicleSelectedState);
            layout_searchItem = itemView.findViewById(R.id.layout_searchItem);
        }
    }
}
