/*
 * A title-less progress dialog that shows its own layout on a transparent window, and whose
 * dismiss and cancel do nothing once the owning Activity is destroyed.
 */
package in.talvivio.bolt.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;

import in.talvivio.bolt.R;

public class BoltProgressDialog extends Dialog {

    public Context mcontext;

    public BoltProgressDialog(@NonNull Context context) {
        super(context);
        this.mcontext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_progress);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showCancelable() {

        show();
    }

    public void showNonCancelable() {

        setCancelable(false);
        show();
    }

    @Override
    public void dismiss() {

        // The context must be an Activity, or this cast throws.
        if (!((Activity) mcontext).isDestroyed())
            super.dismiss();
    }

    @Override
    public void cancel() {

        if (!((Activity) mcontext).isDestroyed())
            super.cancel();
    }
}
