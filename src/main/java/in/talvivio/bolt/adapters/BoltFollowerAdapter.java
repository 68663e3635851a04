/*
 * Shows the name of each BoltFollowerRealm in a list, with one text view per row. Rows are
 * inflated with the adapter's context, and each bind reads its entry straight from the list.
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
import in.talvivio.bolt.realmModels.BoltFollowerRealm;

import java.util.List;

public class BoltFollowerAdapter extends RecyclerView.Adapter<BoltFollowerAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference and read on each count and bind; a null entry would throw in
     * onBindViewHolder when getName is called on it.
     */
    private List<BoltFollowerRealm> followerList;

    public BoltFollowerAdapter(Context context, List<BoltFollowerRealm> followerList) {
        mContext = context;
        this.followerList = followerList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(mContext)
                .inflate(R.layout.new_item_row_followers, parent, false);
        return new ViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BoltFollowerRealm followers = followerList.get(position);
        holder.followerName.setText(followers.getName());
    }

    @Override
    public int getItemCount() {
        // The size is read live, so the adapter must be notified after the list changes for the
        // rows to stay in step with it.
        return followerList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_followerName)
        TextView followerName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
