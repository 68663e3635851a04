/*
 * Loads a report page into a WebView, taking its address from the intent extra other_report_url,
 * with JavaScript, zoom, caching and storage turned on. A missing or empty address closes the
 * screen before anything loads. The back key and the header back icon both ask for confirmation
 * first. Choosing yes finishes this screen and starts BoltReportsActivity as a new task.
 */
package in.talvivio.bolt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;

import java.lang.reflect.Method;

/**
 * Activity which load the other reports in webview.
 */

public class OtherReportActivity extends AppCompatActivity {

    // Butter knife view binding
    @BindView(R.id.webview_otherReports)
    WebView myWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_reports);

        ButterKnife.bind(this);
        // Null when the starting intent has no such extra.
        String url = getIntent().getStringExtra("other_report_url");
        myWebView.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        myWebView.getSettings().setAllowFileAccess(true);
        myWebView.getSettings().setAppCacheEnabled(true);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setSupportZoom(true);
        myWebView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom works through the built-in controls, while the on-screen zoom buttons stay
        // hidden.
        myWebView.getSettings().setDisplayZoomControls(false);
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // The settings above are applied before this check, so they run even when the screen then
        // closes; return stops the rest of onCreate.
        if (url == null || url.isEmpty()) {
            finish();
            return;
        }
        // Enables DOM storage, database and app cache through reflection.
        try {
            // Each setter is looked up by name with getMethod and called with invoke. If a lookup
            // or call throws, the setters after it are skipped and the error is logged, but the
            // page still loads below.
            WebSettings ws = myWebView.getSettings();
            Class<?> webSettings = WebSettings.class;
            Method m1 = webSettings.getMethod("setDomStorageEnabled", new Class[]{Boolean.TYPE});
            m1.invoke(ws, true);
            Method m2 = webSettings.getMethod("setDatabaseEnabled", new Class[]{Boolean.TYPE});
            m2.invoke(ws, true);
            Method m3 = webSettings.getMethod("setDatabasePath", new Class[]{String.class});
            m3.invoke(ws, "/data/data/" + getPackageName() + "/databases/");
            Method m5 = webSettings.getMethod("setAppCacheMaxSize", new Class[]{long.class});
            // 1024 * 1024 * 8 is 8,388,608 bytes.
            m5.invoke(ws, 1024 * 1024 * 8);
            Method m6 = webSettings.getMethod("setAppCachePath", new Class[]{String.class});
            m6.invoke(ws, "/data/data/" + getPackageName() + "/cache/");
            Method m7 = webSettings.getMethod("setAppCacheEnabled", new Class[]{boolean.class});
            m7.invoke(ws, true);

        } catch (Exception e) {
            Log.e("TAG", "fail", e);

        }
        myWebView.loadUrl(url);
    }

    @OnClick(R.id.img_goBackOtherReports)
    void onClickOtherReports() {
        exitConformation();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it only opens the confirmation dialog.
        exitConformation();
    }

    private void exitConformation() {
        // Cancelable, so tapping outside the dialog or pressing back dismisses it and the user
        // stays on the report.
        new AlertDialog.Builder(OtherReportActivity.this)
                .setCancelable(true)
                .setTitle("Exit Other reports").setMessage(getResources().getString(R.string.alert_are_you_sure))
                .setPositiveButton(getResources().getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        moveToReportActivity();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // No only closes the dialog; the loaded page stays as it is.
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void moveToReportActivity() {
        // Finishes first so this screen is not left behind the reports screen.
        finish();
        Intent intent   = new Intent(OtherReportActivity.this, BoltReportsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
