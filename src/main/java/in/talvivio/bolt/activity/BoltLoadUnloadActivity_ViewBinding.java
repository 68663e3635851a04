/*
 * Binds the load/unload screen's layout views to fields on the activity and routes clicks on the
 * start/stop, OK and go-back views to its handler methods. The constructor does all lookups at
 * once; unbind later clears the activity's fields and the click listeners. The three clickable
 * views are kept in fields here because the activity has no field for the go-back view, and unbind
 * needs each of them to remove its listener.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltLoadUnloadActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared; a second unbind call then throws.
     */
    private BoltLoadUnloadActivity target;

    private View btnStartStopView;
    private View btnOkView;
    private View goBackView;

    public BoltLoadUnloadActivity_ViewBinding(BoltLoadUnloadActivity target) {
        // Looks up views under the window's decor view, so the content view must already be set or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public BoltLoadUnloadActivity_ViewBinding(BoltLoadUnloadActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout or the view has a
        // different type; the quoted text names the field in that error.
        target.watchTime = Utils.findRequiredViewAsType(source, R.id.text_loadingWatchTime, "field 'watchTime'", TextView.class);
        target.startTime = Utils.findRequiredViewAsType(source, R.id.text_loadingStartTime, "field 'startTime'", TextView.class);
        target.stopTime = Utils.findRequiredViewAsType(source, R.id.text_loadingStopTime, "field 'stopTime'", TextView.class);
        target.totalTime = Utils.findRequiredViewAsType(source, R.id.text_loadingTotalTime, "field 'totalTime'", TextView.class);
        target.loadUnloadHeader = Utils.findRequiredViewAsType(source, R.id.text_loadUnloadHeader, "field 'loadUnloadHeader'", TextView.class);
        // The start/stop button is fetched once as a plain View so the same instance serves both
        // the field cast and the listener.
        view = Utils.findRequiredView(source, R.id.btn_loadingStartStop, "field 'btnStartStop' and method 'onClickStartStop'");
        target.btnStartStop = Utils.castView(view, R.id.btn_loadingStartStop, "field 'btnStartStop'", Button.class);
        btnStartStopView = view;
        // DebouncingOnClickListener drops a repeat click that arrives while an earlier one is
        // still being handled, so a quick double tap calls onClickStartStop once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStartStop();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_loadingOk, "field 'btnOk' and method 'onClickOk'");
        target.btnOk = Utils.castView(view, R.id.btn_loadingOk, "field 'btnOk'", Button.class);
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOk();
            }
        });
        target.loadUnloadGroup = Utils.findRequiredViewAsType(source, R.id.radiogroup_loadUnload, "field 'loadUnloadGroup'", RadioGroup.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.radiobutton_loading, "field 'loading'", RadioButton.class);
        target.unloading = Utils.findRequiredViewAsType(source, R.id.radiobutton_unloading, "field 'unloading'", RadioButton.class);
        target.previousLoadingType = Utils.findRequiredViewAsType(source, R.id.text_loadingPreviousType, "field 'previousLoadingType'", TextView.class);
        target.previousLoadingStartTime = Utils.findRequiredViewAsType(source, R.id.text_loadingPreviousStartTime, "field 'previousLoadingStartTime'", TextView.class);
        target.previousLoadingStopTime = Utils.findRequiredViewAsType(source, R.id.text_loadingPreviousStopTime, "field 'previousLoadingStopTime'", TextView.class);
        target.previousLoadingTotalTime = Utils.findRequiredViewAsType(source, R.id.text_loadingPreviousTotalTime, "field 'previousLoadingTotalTime'", TextView.class);
        target.previousDetailsLayout = Utils.findRequiredViewAsType(source, R.id.layout_loadingPreviousDetails, "field 'previousDetailsLayout'", LinearLayout.class);
        // Only a listener is bound here; the go-back view is stored solely so unbind can detach
        // it.
        view = Utils.findRequiredView(source, R.id.img_goBackLoadUnload, "method 'onClickGoBack'");
        goBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGoBack();
            }
        });
    }

    @Override
    public void unbind() {
        BoltLoadUnloadActivity target = this.target;
        // Guards against double unbinding, since the second call would find target already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field nulling so the binding no longer refers to the activity once
        // unbind returns.
        this.target = null;

        target.watchTime = null;
        target.startTime = null;
        target.stopTime = null;
        target.totalTime = null;
        target.loadUnloadHeader = null;
        target.btnStartStop = null;
        target.btnOk = null;
        target.loadUnloadGroup = null;
        target.loading = null;
        target.unloading = null;
        target.previousLoadingType = null;
        target.previousLoadingStartTime = null;
        target.previousLoadingStopTime = null;
        target.previousLoadingTotalTime = null;
        target.previousDetailsLayout = null;

        // Listeners are detached as well, because each anonymous listener holds a reference to the
        // activity through target.
        btnStartStopView.setOnClickListener(null);
        btnStartStopView = null;
        btnOkView.setOnClickListener(null);
        btnOkView = null;
        goBackView.setOnClickListener(null);
        goBackView = null;
    }
}
