/*
 * Lists plain strings and passes the tapped string to a GetAddressReverseDelegate through
 * onResult. The name text is the click target. Each bind replaces its listener, so a recycled row
 * reports the string it currently shows.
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
import in.talvivio.bolt.interfaces.GetAddressReverseDelegate;

import java.util.List;

public class SelectReportAdapter extends RecyclerView.Adapter<SelectReportAdapter.ViewHolder> {
    private Context mContext;
    private List<String> models;
    private GetAddressReverseDelegate delegate;

    public SelectReportAdapter(Context mContext, List<String> models, GetAddressReverseDelegate delegate) {
        this.mContext = mContext;
        this.models = models;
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
        // Captured as final for the listener. A click reports the string value rather than its
        // position.
        final String model = models.get(position);

        holder.itemName.setText(model);

        holder.itemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onResult(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_searchItemName)
        TextView itemName;

        /**
         * The row layout must contain text_searchItemName as a TextView, or ButterKnife throws
         * while building the holder.
         */
        public ViewHolder( View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
