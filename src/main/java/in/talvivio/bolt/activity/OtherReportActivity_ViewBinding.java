/*
 * Connects OtherReportActivity's WebView field to its view under a root view and routes taps on
 * the back icon to onClickOtherReports. unbind clears the field and the listener, and may run only
 * once.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class OtherReportActivity_ViewBinding implements Unbinder {
  private OtherReportActivity target;

  private View view7f0a02b7;

  public OtherReportActivity_ViewBinding(OtherReportActivity target) {
    // The decor view is the root, so setContentView must run before this binding is made.
    this(target, target.getWindow().getDecorView());
  }

  public OtherReportActivity_ViewBinding(final OtherReportActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout or its view is not a WebView.
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.webview_otherReports, "field 'myWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.img_goBackOtherReports, "method 'onClickOtherReports'");
    view7f0a02b7 = view;
    // Repeat taps are dropped until the current one has been handled, so one tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOtherReports();
      }
    });
  }

  @Override
  public void unbind() {
    OtherReportActivity target = this.target;
    // Fails on a second call, since target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebView = null;

    view7f0a02b7.setOnClickListener(null);
    view7f0a02b7 = null;
  }
}
