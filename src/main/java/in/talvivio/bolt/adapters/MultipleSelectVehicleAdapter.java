/*
 * Lists vehicles by name and lets the user toggle each one in a multi-selection stored through
 * SessionManager. Each bind reads the stored id list to show or hide the row's tick. Each click
 * reads the list again, adds or removes the vehicle id, updates the tick, and saves the list back.
 * Because the selection lives in the session store rather than in the adapter, it survives row
 * recycling.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

public class MultipleSelectVehicleAdapter extends RecyclerView.Adapter<MultipleSelectVehicleAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<DevicesResponse> trackerList;
    private SessionManager mSessionManager;

    public MultipleSelectVehicleAdapter(Context context, ArrayList<DevicesResponse> list) {
       mContext = context;
        this.trackerList = list;
        mSessionManager = SessionManager.getInstance(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.new_item_row_search_multiple, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The tick state comes from the stored ids, not from the holder, so a recycled holder is
        // reset here for every row.
        final DevicesResponse trackerData = trackerList.get(position);
        holder.itemName.setText(trackerData.getName());

        if(mSessionManager.getMultipleSelectedArray().contains(trackerData.getId())){
            holder.img_vehicleSelectedState.setVisibility(View.VISIBLE);
        }else{
            holder.img_vehicleSelectedState.setVisibility(View.GONE);
        }

        holder.layout_searchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is fetched at click time, so toggles made on other rows since this row
                // was bound are included.
                ArrayList<Integer> multipleSelectedArray = mSessionManager.getMultipleSelectedArray();
                if(multipleSelectedArray.contains(trackerData.getId())){
                    holder.img_vehicleSelectedState.setVisibility(View.GONE);
                    // indexOf finds where the id sits so the entry is removed by position. For
                    // example, with ids [4, 9, 12], a click on vehicle 9 gives index 1 and leaves
                    // [4, 12].
                    multipleSelectedArray.remove(multipleSelectedArray.indexOf(trackerData.getId()));
                }
                else{
                    holder.img_vehicleSelectedState.setVisibility(View.VISIBLE);
                    multipleSelectedArray.add(trackerData.getId());
                }
                // Saving after either branch writes the toggled list back, so later binds and
                // clicks see the change.
                mSessionManager.saveMultipleSelectedArray(multipleSelectedArray);
            }
        });


    }

    @Override
    public int getItemCount() {
        return trackerList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_searchItemName)
        TextView itemName;

        @BindView(R.id.img_vehicleSelectedState)
        AppCompatImageView img_vehicleSelectedState;

        @BindView(R.id.layout_searchItem)
        LinearLayout layout_searchItem;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);
        }
    }
}
