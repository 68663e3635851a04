/*
 * Displays one image full screen in a zoomable TouchImageView and decides where Back goes.
 * onCreate reads four intent extras and, only when the session reports internet access, loads the
 * image with Glide. With needCookie it loads mediaUrl and sends the session's login cookie as a
 * Cookie header; otherwise it loads the session's selected image string. onBackPressed uses the
 * same extras to choose the main screen, the watch image list or the default back behaviour.
 */
package in.talvivio.bolt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;

import in.talvivio.bolt.R;
import in.talvivio.bolt.TouchImageView;
import in.talvivio.bolt.managers.SessionManager;

public class BoltFullScreenImageActivity extends AppCompatActivity {

    @BindView(R.id.img_fullScreen)
    TouchImageView imageView;
    private boolean isMainActivity;
    private boolean needCookie;
    /**
     * Empty defaults keep the equals check in onBackPressed from failing when the extras are
     * absent.
     */
    private String uniqueId = "";
    private String mediaUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_image);
        ButterKnife.bind(this);

        isMainActivity = getIntent().getBooleanExtra("isMainActivity", false);
        needCookie = getIntent().getBooleanExtra("needCookie", false);
        if (getIntent().getStringExtra("uniqueId") != null)
            uniqueId = getIntent().getStringExtra("uniqueId");
        if (getIntent().getStringExtra("mediaUrl") != null)
            mediaUrl = getIntent().getStringExtra("mediaUrl");

        SessionManager sessionManager = SessionManager.getInstance(BoltFullScreenImageActivity.this);
        if (sessionManager.isInternetAvailable()) {
            if (needCookie) {
                String loginCookie = sessionManager.getLoginCookie();
                // Only the text before the first semicolon is sent; for example "sid=abc; Path=/"
                // becomes "sid=abc", and a cookie without ';' is sent whole.
                int index = loginCookie.indexOf(";");
                if (index != -1) {
                    loginCookie = loginCookie.substring(0, index);
                }
                GlideUrl imageUrl = new GlideUrl(mediaUrl, new LazyHeaders.Builder()
                        .addHeader("Cookie", loginCookie)
                        .build());

                // The memory cache is skipped so the image is loaded again rather than reused from
                // memory, and a placeholder is shown if loading fails.
                Glide.with(BoltFullScreenImageActivity.this)
                        .setDefaultRequestOptions(new RequestOptions()
                                .skipMemoryCache(true)
                                .fitCenter()
                        )
                        .load(imageUrl)
                        .error(R.drawable.placeholder)
                        .into(imageView);
            } else {
                // This branch ignores mediaUrl and loads whatever image string the session holds.
                Glide.with(BoltFullScreenImageActivity.this)
                        .setDefaultRequestOptions(new RequestOptions()
                                .skipMemoryCache(true)
                                .fitCenter()
                        )
                        .load(sessionManager.getSelectedImageString())
                        .error(R.drawable.placeholder)
                        .into(imageView);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isMainActivity) {
            // This activity is finished before the main screen is started, so it is not left on
            // the back stack.
            finish();
            startActivity(new Intent(BoltFullScreenImageActivity.this, BoltMainActivity.class));
        } else if (needCookie && !uniqueId.equals("")) {
            Intent intent = new Intent(BoltFullScreenImageActivity.this, BoltWatchImagesListActivity.class);
            intent.putExtra("uniqueId", uniqueId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
