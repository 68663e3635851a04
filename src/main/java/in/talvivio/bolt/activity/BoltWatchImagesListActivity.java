package in.talvivio.bolt.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltWatchGalleryAdapter;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.managers.RealmManager;

import java.util.ArrayList;

/**
 * Photo gallery of one watch (extra uniqueId, its IMEI). A photo the watch takes (the watch sheet's
 * remote-photo command) is named in the image attribute of its position, and the GPS server keeps
 * it as the device's media at /api/media/<uniqueId>/<file>; the stored position holds the last one,
 * which is what is listed. Each photo row opens the full-screen viewer with the session cookie
 * (through the adapter).
 */
public class BoltWatchImagesListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_images_list);
        String uniqueId = getIntent().getStringExtra("uniqueId");
        RecyclerView gallery = findViewById(R.id.list_watchImages);
        gallery.setLayoutManager(new GridLayoutManager(this, 3));
        ArrayList<String> photos = new ArrayList<>();
        for (TrackerData tracker : RealmManager.getInstance().getAllData()) {
            if (tracker.getImei() != null && tracker.getImei().equals(uniqueId) && tracker.getImage() != null && !tracker.getImage().isEmpty()) {
                photos.add("/api/media/" + uniqueId + "/" + tracker.getImage());
            }
        }
        gallery.setAdapter(new BoltWatchGalleryAdapter(this, photos, uniqueId == null ? "" : uniqueId));
        findViewById(R.id.img_goBackDefault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
