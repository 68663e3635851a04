/*
 * Binds the FASTag vehicle list. The constructor sets the RecyclerView field and routes back-image
 * taps to onClickBack through a debouncing listener. It also attaches a TextWatcher to the search
 * field that forwards each change to the activity's onTextChanged. unbind clears the field, the
 * click listener and the watcher, and throws if called again.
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

public class BoltFastagVehicleListActivity_ViewBinding implements Unbinder {
  private BoltFastagVehicleListActivity target;

  private View view7f0a02ca;

  private View view7f0a016c;

  /**
   * The watcher instance is kept because removeTextChangedListener needs the same object that was
   * added.
   */
  private TextWatcher view7f0a016cTextWatcher;

  public BoltFastagVehicleListActivity_ViewBinding(BoltFastagVehicleListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoltFastagVehicleListActivity_ViewBinding(final BoltFastagVehicleListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mVehicleList = Utils.findRequiredViewAsType(source, R.id.list_vehicleListFastag, "field 'mVehicleList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_goBackVehicleListFastag, "method 'onClickBack'");
    view7f0a02ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // The search field is found as a plain View and cast to TextView when the watcher is added, so
    // any TextView subclass in the layout works.
    view = Utils.findRequiredView(source, R.id.edt_searchVehicleListFastag, "method 'onTextChanged'");
    view7f0a016c = view;
    view7f0a016cTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view7f0a016cTextWatcher);
  }

  @Override
  public void unbind() {
    BoltFastagVehicleListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVehicleList = null;

    view7f0a02ca.setOnClickListener(null);
    view7f0a02ca = null;
    ((TextView) view7f0a016c).removeTextChangedListener(view7f0a016cTextWatcher);
    // The watcher is removed before its field is nulled, because removal needs that reference.
    view7f0a016cTextWatcher = null;
    view7f0a016c = null;
  }
}
