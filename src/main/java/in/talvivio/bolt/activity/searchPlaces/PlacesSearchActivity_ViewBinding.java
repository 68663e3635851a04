/*
 * Connects PlacesSearchActivity's annotated fields and handlers to the views of its layout, and
 * detaches them again. The constructor finds each view by id, with findRequiredView and castView
 * failing on a missing or mistyped view, and assigns it to the activity's field. It installs click
 * listeners and a text watcher that forward to onClickCancelSearch, onClickResetSearch and
 * onTextChanged. The fields view7f0a0295, view7f0a02fa and view7f0a0158 keep the views that carry
 * listeners so unbind can remove exactly those, and unbind may run only once.
 */
package in.talvivio.bolt.activity.searchPlaces;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class PlacesSearchActivity_ViewBinding implements Unbinder {
  private PlacesSearchActivity target;

  private View view7f0a0295;

  private View view7f0a02fa;

  private View view7f0a0158;

  private TextWatcher view7f0a0158TextWatcher;

  @UiThread
  public PlacesSearchActivity_ViewBinding(PlacesSearchActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole inflated
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlacesSearchActivity_ViewBinding(final PlacesSearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_cancelPlaceSearch, "field 'img_cancelPlaceSearch' and method 'onClickCancelSearch'");
    target.img_cancelPlaceSearch = Utils.castView(view, R.id.img_cancelPlaceSearch, "field 'img_cancelPlaceSearch'", AppCompatImageView.class);
    view7f0a0295 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not run the
    // handler twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_resetPlaceSearch, "field 'img_resetPlaceSearch' and method 'onClickResetSearch'");
    target.img_resetPlaceSearch = Utils.castView(view, R.id.img_resetPlaceSearch, "field 'img_resetPlaceSearch'", AppCompatImageView.class);
    view7f0a02fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResetSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_placesSearch, "field 'edt_placesSearch' and method 'onTextChanged'");
    target.edt_placesSearch = Utils.castView(view, R.id.edt_placesSearch, "field 'edt_placesSearch'", EditText.class);
    view7f0a0158 = view;
    // Only onTextChanged forwards, passing just the new text; start, before and count are dropped,
    // and the other two callbacks do nothing.
    view7f0a0158TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view7f0a0158TextWatcher);
    // These two views have no handlers, so they are only assigned and no reference to them is kept
    // here.
    target.list_searchedPlaces = Utils.findRequiredViewAsType(source, R.id.list_searchedPlaces, "field 'list_searchedPlaces'", RecyclerView.class);
    target.progress_placesSearch = Utils.findRequiredViewAsType(source, R.id.progress_placesSearch, "field 'progress_placesSearch'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlacesSearchActivity target = this.target;
    // Clearing target first marks the binding as released, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_cancelPlaceSearch = null;
    target.img_resetPlaceSearch = null;
    target.edt_placesSearch = null;
    target.list_searchedPlaces = null;
    target.progress_placesSearch = null;

    // Removing the listeners drops the anonymous objects that hold target, so the views stop
    // referring to the activity.
    view7f0a0295.setOnClickListener(null);
    view7f0a0295 = null;
    view7f0a02fa.setOnClickListener(null);
    view7f0a02fa = null;
    ((TextView) view7f0a0158).removeTextChangedListener(view7f0a0158TextWatcher);
    view7f0a0158TextWatcher = null;
    view7f0a0158 = null;
  }
}
