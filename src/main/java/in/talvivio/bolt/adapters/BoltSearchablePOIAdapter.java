/*
 * Binds a list of POI type labels into text rows and hands the tapped label to the delegate. The
 * adapter keeps no selection of its own.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.searchableSpinner.PoIItemSelectedDelegate;

import java.util.ArrayList;

/**
 * Lists POI type labels in the POI type search dialog. Tapping a row hands that label to the
 * delegate.
 */
public class BoltSearchablePOIAdapter extends RecyclerView.Adapter<BoltSearchablePOIAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's labels, read on each bind and count; their order in the list is the display
     * order.
     */
    private ArrayList<String> typeList;
    private PoIItemSelectedDelegate delegate;

    public BoltSearchablePOIAdapter(Context context, ArrayList<String> typeList, PoIItemSelectedDelegate delegate) {
        mContext = context;
        this.typeList = typeList;
        this.delegate = delegate;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String type = typeList.get(position);
        holder.itemName.setText(type);
        // Each bind sets a listener holding that row's label, so a recycled holder reports the
        // label it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onItemSelected(type);
            }
        });
    }

    @Override
    public int getItemCount() {
        return typeList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemName;

        ViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.text_searchItemName);
        }
    }
}
