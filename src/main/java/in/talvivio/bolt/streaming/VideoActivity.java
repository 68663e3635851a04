package in.talvivio.bolt.streaming;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import in.talvivio.bolt.R;

/**
 * Plays a vehicle camera's live stream (extras videoPath and title). The stream list screen stops
 * the camera when the user comes back from here.
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ((TextView) findViewById(R.id.text_videoTitle)).setText(getIntent().getStringExtra("title"));
        VideoView videoView = findViewById(R.id.video_stream);
        videoView.setMediaController(new MediaController(this));
        String videoPath = getIntent().getStringExtra("videoPath");
        if (videoPath != null) {
            videoView.setVideoURI(Uri.parse(videoPath));
            videoView.start();
        }
    }
}
