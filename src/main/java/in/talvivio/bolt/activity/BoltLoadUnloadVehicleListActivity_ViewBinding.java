/*
 * Connects the vehicle list screen's views to its activity: it fills the RecyclerView field, sends
 * back-icon clicks to onClickLoadUnloadList, and forwards each change to the search field's text
 * to the activity's onTextChanged. Both listeners are stored in fields, and unbind removes them
 * using those references.
 */
package in.talvivio.bolt.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltLoadUnloadVehicleListActivity_ViewBinding implements Unbinder {
    private BoltLoadUnloadVehicleListActivity target;

    private View goBackView;
    private View searchView;
    /**
     * Kept so unbind can remove this exact watcher instance; removal works by identity.
     */
    private TextWatcher searchTextWatcher;

    public BoltLoadUnloadVehicleListActivity_ViewBinding(BoltLoadUnloadVehicleListActivity target) {
        // Searches the decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous listeners below capture it.
     */
    public BoltLoadUnloadVehicleListActivity_ViewBinding(final BoltLoadUnloadVehicleListActivity target, View source) {
        this.target = target;

        View view;
        target.mVehicleList = Utils.findRequiredViewAsType(source, R.id.list_vehicleLoadUnloadList, "field 'mVehicleList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.img_goBackVehicleLoadUnloadList, "method 'onClickLoadUnloadList'");
        goBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLoadUnloadList();
            }
        });
        view = Utils.findRequiredView(source, R.id.edt_searchVehicleLoadUnloadList, "method 'onTextChanged'");
        searchView = view;
        // Only onTextChanged is forwarded, passing the new text; the before and after callbacks do
        // nothing.
        searchTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(searchTextWatcher);
    }

    @Override
    public void unbind() {
        BoltLoadUnloadVehicleListActivity target = this.target;
        // A second unbind call throws, since target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVehicleList = null;

        goBackView.setOnClickListener(null);
        goBackView = null;
        ((TextView) searchView).removeTextChangedListener(searchTextWatcher);
        searchTextWatcher = null;
        searchView = null;
    }
}
