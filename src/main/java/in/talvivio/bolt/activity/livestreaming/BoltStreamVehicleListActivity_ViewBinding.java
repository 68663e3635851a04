/*
 * Connects the stream-list activity to its layout: it stores the RecyclerView in the activity,
 * sends back-image clicks to onClickGoBackStreamList, and forwards each change in the search
 * field's text to onTextChanged. unbind undoes all three. A second unbind call throws, because the
 * target field is cleared on the first.
 */
package in.talvivio.bolt.activity.livestreaming;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltStreamVehicleListActivity_ViewBinding implements Unbinder {
  private BoltStreamVehicleListActivity target;

  private View goBackStreamVehicleListView;

  private View searchStreamVehicleListView;

  /**
   * The same watcher instance must be passed to removeTextChangedListener in unbind, so it is kept
   * here.
   */
  private TextWatcher searchTextWatcher;

  public BoltStreamVehicleListActivity_ViewBinding(BoltStreamVehicleListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoltStreamVehicleListActivity_ViewBinding(final BoltStreamVehicleListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mVehicleList = Utils.findRequiredViewAsType(source, R.id.list_vehicleStreamList, "field 'mVehicleList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_goBackStreamVehicleList, "method 'onClickGoBackStreamList'");
    goBackStreamVehicleListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickGoBackStreamList();
      }
    });
    // The search view is found as a plain View and cast to TextView below, so the layout's search
    // widget must be a TextView subclass.
    view = Utils.findRequiredView(source, R.id.edt_searchStreamVehicleList, "method 'onTextChanged'");
    searchStreamVehicleListView = view;
    // Only onTextChanged forwards the text to the activity; the other two callbacks do nothing.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
  }

  @Override
  public void unbind() {
    BoltStreamVehicleListActivity target = this.target;
    // A null target means unbind already ran, and a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVehicleList = null;

    // Listeners are removed before their view fields are nulled, because those fields are the only
    // way to reach the views.
    goBackStreamVehicleListView.setOnClickListener(null);
    goBackStreamVehicleListView = null;
    ((TextView) searchStreamVehicleListView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    searchStreamVehicleListView = null;
  }
}
