package in.talvivio.bolt.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import in.talvivio.bolt.R;
import in.talvivio.bolt.managers.SessionManager;

/**
 * The admin tile of the tools tab (shown only to admin logins): the web panel of the white-label
 * site, signed in with the session's bearer token as the other-reports page is.
 */
public class AdminPanelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_reports);
        WebView webView = findViewById(R.id.webview_otherReports);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.whitelabel_url) + "auth/login?token=" + SessionManager.getInstance(this).getBearerToken());
        findViewById(R.id.img_goBackOtherReports).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
