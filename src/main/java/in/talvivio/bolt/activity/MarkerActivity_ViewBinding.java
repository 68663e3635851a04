/*
 * Connects MarkerActivity to its layout: it looks up the five views the activity keeps as fields
 * and attaches click listeners that call its five click handlers. Every lookup is required, so a
 * layout lacking one of these ids fails when binding. unbind reverses both steps and may run only
 * once.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class MarkerActivity_ViewBinding implements Unbinder {
  private MarkerActivity target;

  /**
   * Each clicked view is kept so unbind can detach its listener.
   */
  private View view2131362551;
  private View view2131362438;
  private View view2131361985;
  private View view2131361971;
  private View view2131362479;

  public MarkerActivity_ViewBinding(MarkerActivity target) {
    // With no root given, views are searched for in the window's decor view, which covers the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public MarkerActivity_ViewBinding(final MarkerActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing or the view has
    // another type.
    target.table_layout = Utils.findRequiredViewAsType(source, R.id.table_layout, "field 'table_layout'", TableLayout.class);
    target.headerText = Utils.findRequiredViewAsType(source, R.id.text_headerDefault, "field 'headerText'", TextView.class);
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.img_headerDefault, "field 'headerImage'", AppCompatImageView.class);
    target.edt_titleMarker = Utils.findRequiredViewAsType(source, R.id.edt_titleMarker, "field 'edt_titleMarker'", EditText.class);
    target.edt_descMarker = Utils.findRequiredViewAsType(source, R.id.edt_descMarker, "field 'edt_descMarker'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_removeImage, "method 'onClickRemoveImage'");
    view2131362551 = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRemoveImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_addImage, "method 'onClickAddImage'");
    view2131362438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_saveMarker, "method 'onClickSave'");
    view2131361985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancelMarker, "method 'onClickCancel'");
    view2131361971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_goBackDefault, "method 'onClickGoBack'");
    view2131362479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBack();
      }
    });
  }

  @Override
  public void unbind() {
    MarkerActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are set to null so the activity no longer holds references to its views.
    target.table_layout = null;
    target.headerText = null;
    target.headerImage = null;
    target.edt_titleMarker = null;
    target.edt_descMarker = null;

    // Each listener is removed before the reference is dropped, so the views no longer call back
    // into the activity.
    view2131362551.setOnClickListener(null);
    view2131362551 = null;
    view2131362438.setOnClickListener(null);
    view2131362438 = null;
    view2131361985.setOnClickListener(null);
    view2131361985 = null;
    view2131361971.setOnClickListener(null);
    view2131361971 = null;
    view2131362479.setOnClickListener(null);
    view2131362479 = null;
  }
}
