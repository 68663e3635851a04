/*
 * Connects BoltMobilizedVehicleFragment to its layout. It assigns the recycler view and sends
 * clicks on the immobilize-all image to onClickMobilizeAllVehicles. Typing in the search field
 * reaches onTextChanged. unbind detaches both listeners and clears the fragment's field.
 */
package in.talvivio.bolt.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltMobilizedVehicleFragment_ViewBinding implements Unbinder {
  private BoltMobilizedVehicleFragment target;

  /**
   * The clicked and watched views are kept so unbind can remove their listeners.
   */
  private View view2131362516;

  private View view2131362150;

  private TextWatcher view2131362150TextWatcher;

  public BoltMobilizedVehicleFragment_ViewBinding(final BoltMobilizedVehicleFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field or method in the exception thrown when the id is
    // absent from the layout.
    target.mMobilizedVehicleRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_mobilizeVehicleList, "field 'mMobilizedVehicleRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_immobilizeAllVehicles, "method 'onClickMobilizeAllVehicles'");
    view2131362516 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which limits repeat
    // triggers of the immobilize-all flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMobilizeAllVehicles();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_searchMobilizedVehicle, "method 'onTextChanged'");
    view2131362150 = view;
    // Only onTextChanged forwards anything; the other two TextWatcher callbacks are left empty.
    view2131362150TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131362150TextWatcher);
  }

  @Override
  public void unbind() {
    BoltMobilizedVehicleFragment target = this.target;
    // Binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMobilizedVehicleRecyclerView = null;

    view2131362516.setOnClickListener(null);
    view2131362516 = null;
    ((TextView) view2131362150).removeTextChangedListener(view2131362150TextWatcher);
    view2131362150TextWatcher = null;
    view2131362150 = null;
  }
}
