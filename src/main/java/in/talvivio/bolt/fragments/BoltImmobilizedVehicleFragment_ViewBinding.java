/*
 * Binds the fragment's RecyclerView field to a view found in the source view when constructed, and
 * unbind later clears both that field and this binding's target, so the binding can be unbound
 * only once.
 */
package in.talvivio.bolt.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Wires the vehicle list to the fragment. This binding sets no listeners.
 */
public class BoltImmobilizedVehicleFragment_ViewBinding implements Unbinder {
  private BoltImmobilizedVehicleFragment target;

  public BoltImmobilizedVehicleFragment_ViewBinding(BoltImmobilizedVehicleFragment target, View source) {
    this.target = target;

    // ButterKnife throws if no view with this id exists or it is not a RecyclerView; the quoted
    // field name appears in that error.
    target.mImmobilizedVehicleRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_immobilizedVehicleList, "field 'mImmobilizedVehicleRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BoltImmobilizedVehicleFragment target = this.target;
    // Target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImmobilizedVehicleRecyclerView = null;
  }
}
