/*
 * Finds the OTP screen's six views under a root view and stores them in the activity's fields;
 * unbind sets them back to null. No click listeners are set here, because the activity attaches
 * its own in onCreate. A second unbind call throws.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltOtpActivity_ViewBinding implements Unbinder {
    private BoltOtpActivity target;

    /**
     * Uses the decor view as root, so every id must be in the activity's content.
     */
    public BoltOtpActivity_ViewBinding(BoltOtpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BoltOtpActivity_ViewBinding(BoltOtpActivity target, View source) {
        this.target = target;

        // Each lookup throws at once if its id is missing or the view has a different type.
        target.text_SendOtpAgain = Utils.findRequiredViewAsType(source, R.id.text_SendOtpAgain, "field 'text_SendOtpAgain'", TextView.class);
        target.loginwithotp = Utils.findRequiredViewAsType(source, R.id.loginwithotp, "field 'loginwithotp'", ImageView.class);
        target.editcode1 = Utils.findRequiredViewAsType(source, R.id.edt_code1, "field 'editcode1'", EditText.class);
        target.editcode2 = Utils.findRequiredViewAsType(source, R.id.edt_code2, "field 'editcode2'", EditText.class);
        target.editcode3 = Utils.findRequiredViewAsType(source, R.id.edt_code3, "field 'editcode3'", EditText.class);
        target.editcode4 = Utils.findRequiredViewAsType(source, R.id.edt_code4, "field 'editcode4'", EditText.class);
    }

    @Override
    public void unbind() {
        BoltOtpActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text_SendOtpAgain = null;
        target.loginwithotp = null;
        target.editcode1 = null;
        target.editcode2 = null;
        target.editcode3 = null;
        target.editcode4 = null;
    }
}
