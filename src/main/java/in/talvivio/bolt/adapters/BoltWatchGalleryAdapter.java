/*
 * Shows watch images that are fetched over HTTP with the login cookie attached, and opens a
 * full-screen viewer when one is tapped. The constructor reads the cookie from the session once
 * and keeps only its first part. Each bind then prefixes the stored path with a fixed host and
 * loads the result through Glide into the row. It also attaches a listener that hands the same URL
 * and the unique id to the viewer.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltFullScreenImageActivity;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

public class BoltWatchGalleryAdapter extends RecyclerView.Adapter<BoltWatchGalleryAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> mediaUrlList;
    /**
     * Holds only the part of the cookie before the first ';'. It is sent as the Cookie header on
     * every image request.
     */
    private String cookie;
    private String uniqueId;

    public BoltWatchGalleryAdapter(Context context, ArrayList<String> mediaUrlList, String uniqueId) {
        this.mContext = context;
        this.mediaUrlList = mediaUrlList;
        String tempCookie = SessionManager.getInstance(context).getLoginCookie();
        // For a stored value such as "id=abc; Path=/", the separator is at index 6, so the header
        // becomes "id=abc". With no ';' the whole value is sent. The stored cookie must be
        // non-null, since indexOf is called on it.
        int seperator = tempCookie.indexOf(";");
        if (seperator != -1) {
            cookie = tempCookie.substring(0, seperator);
        } else {
            cookie = tempCookie;
        }
        this.uniqueId = uniqueId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_row_watch_image_preview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each list item is appended as-is to the host, so items must carry their own leading
        // slash.
        final String mediaUrl = "https://api.tracker.example" + mediaUrlList.get(position);

        GlideUrl glideUrl = new GlideUrl(mediaUrl, new LazyHeaders.Builder()
                .addHeader("Cookie", cookie)
                .build());
        // The memory cache is skipped, so each bind fetches the image again instead of reusing an
        // in-memory copy. The placeholder is shown when loading fails.
        Glide.with(mContext)
                .setDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).fitCenter().error(R.drawable.placeholder))
                .load(glideUrl)
                .into(holder.imagePreview)
                .onLoadFailed(mContext.getResources().getDrawable(R.drawable.placeholder));

        holder.imagePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BoltFullScreenImageActivity.class);
                // The viewer receives the full URL already built here, a flag saying a cookie is
                // needed, and a flag saying it was not opened from the main activity.
                intent.putExtra("needCookie", true);
                intent.putExtra("uniqueId", uniqueId);
                intent.putExtra("mediaUrl", mediaUrl);
                intent.putExtra("isMainActivity", false);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mediaUrlList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_watchUserImagesPreview)
        AppCompatImageView imagePreview;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
