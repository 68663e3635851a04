/*
 * Shows help pages in a WebView. It enables JavaScript, file access, pinch zoom without on-screen
 * controls, and an app cache in the app's cache directory, preferring cached content over the
 * network. Back opens the main screen on its tools section.
 */
package in.talvivio.bolt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import in.talvivio.bolt.R;
import in.talvivio.bolt.managers.SessionManager;

public class FaqActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        this.getResources().getString(R.string.app_name);
        SessionManager.getInstance(this);
        WebView wv = (WebView) findViewById(R.id.webview);
        wv.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        wv.getSettings().setAllowFileAccess(true);
        wv.getSettings().setAppCacheEnabled(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setDisplayZoomControls(false);
        wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv.loadUrl("https://help.fleetapp.example/v1/faq.html");
        // When the app name string equals one particular value, a second page is loaded, replacing
        // the default one requested just above.
        if (getString(R.string.app_name).equals("gro fleet")){
            wv.loadUrl("https://partner-static.example/");
        }
    }

    @Override
    public void onBackPressed() {
        Intent openNotificationIntent = new Intent(this, BoltMainActivity.class);
        // The extras ask the main screen to show the tools fragment without a progress indicator.
        // super is not called, so back does not finish this activity.
        openNotificationIntent.putExtra("fragmentFlag", "bolt_tools");
        openNotificationIntent.putExtra("showProgress", false);
        openNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(openNotificationIntent);
    }


}
