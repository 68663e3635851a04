/*
 * Shows a list of image path strings, one image per row, each loaded by Glide into a zoomable
 * image view. The adapter keeps the caller's list reference, and the count and each bind read from
 * it. Every bind starts a new Glide request for that row's path.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.talvivio.bolt.R;
import in.talvivio.bolt.TouchImageView;

import java.util.ArrayList;

public class BoltMarkerImagesAdapter extends RecyclerView.Adapter<BoltMarkerImagesAdapter.ListViewHolder> {


    private Context mContext;
    private ArrayList<String> mImagePathList;

    public BoltMarkerImagesAdapter(Context context, ArrayList<String> imagePathList) {
        this.mContext = context;
        this.mImagePathList = imagePathList;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one; false lets RecyclerView
        // attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marker_image, parent, false);
        return new ListViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {

        String image_path = mImagePathList.get(position);

        // Glide options are reset on every bind: the memory cache is skipped, so the image is
        // decoded again each time. It is scaled with fitCenter, and the placeholder drawable is
        // shown if loading fails. into() replaces any earlier request on the same view, so a
        // recycled row drops its old image.
        Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).fitCenter().error(R.drawable.ic_image_placeholder))
                .load(image_path).into(holder.img_markerImageList);
    }


    @Override
    public int getItemCount() {
        // The count follows the shared list, so the caller must notify the adapter after changing
        // that list.
        return mImagePathList.size();
    }


    class ListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_markerImageList)
        TouchImageView img_markerImageList;

        ListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);


        }
    }
}
