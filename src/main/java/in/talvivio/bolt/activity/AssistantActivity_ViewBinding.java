/*
 * Binds AssistantActivity to its layout. It looks up three required views into the activity's
 * fields and attaches debouncing click listeners to four views that call the activity's handler
 * methods. unbind detaches all of them and can run only once.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class AssistantActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private AssistantActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners; each field pairs with one
   * handler below.
   */
  private View view7f0a0345;

  private View view7f0a02cc;

  private View view7f0a03a9;

  private View view7f0a02f2;

  public AssistantActivity_ViewBinding(AssistantActivity target) {
    // Searches the whole window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public AssistantActivity_ViewBinding(final AssistantActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // description names the field in that error.
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.text_assitantUser, "field 'userNameText'", AppCompatTextView.class);
    target.edt_mailIdAssistant = Utils.findRequiredViewAsType(source, R.id.edt_mailIdAssistant, "field 'edt_mailIdAssistant'", EditText.class);
    target.text_selectedVehicleAssistant = Utils.findRequiredViewAsType(source, R.id.text_selectedVehicleAssistant, "field 'text_selectedVehicleAssistant'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_assistantInfo, "method 'onClickAssistantInfo'");
    view7f0a0345 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAssistantInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_goBack_google_ai, "method 'onClickGoBackAssittance'");
    view7f0a02cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBackAssittance();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_selectVehicleAssistance, "method 'onClickSelectVehicle'");
    view7f0a03a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectVehicle();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_proceedAssistant, "method 'onClickProceedFurther'");
    view7f0a02f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProceedFurther();
      }
    });
  }

  @Override
  public void unbind() {
    AssistantActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameText = null;
    target.edt_mailIdAssistant = null;
    target.text_selectedVehicleAssistant = null;

    // Removing the listeners stops the views from keeping the activity reachable through the click
    // closures.
    view7f0a0345.setOnClickListener(null);
    view7f0a0345 = null;
    view7f0a02cc.setOnClickListener(null);
    view7f0a02cc = null;
    view7f0a03a9.setOnClickListener(null);
    view7f0a03a9 = null;
    view7f0a02f2.setOnClickListener(null);
    view7f0a02f2 = null;
  }
}
