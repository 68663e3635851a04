package in.talvivio.bolt.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltWatchGalleryAdapter;

import java.util.ArrayList;

/**
 * Photo gallery of one watch (extra uniqueId, its IMEI). The code names no call that lists a
 * watch's photos, so the gallery starts empty; each photo row opens the full-screen viewer with
 * the session cookie (through the adapter).
 */
public class BoltWatchImagesListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_images_list);
        String uniqueId = getIntent().getStringExtra("uniqueId");
        RecyclerView gallery = findViewById(R.id.list_watchImages);
        gallery.setLayoutManager(new GridLayoutManager(this, 3));
        gallery.setAdapter(new BoltWatchGalleryAdapter(this, new ArrayList<String>(), uniqueId == null ? "" : uniqueId));
        findViewById(R.id.img_goBackDefault).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
