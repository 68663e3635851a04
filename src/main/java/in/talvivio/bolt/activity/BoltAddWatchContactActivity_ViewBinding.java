/*
 * Connects the add-watch-contact screen's views to its activity: it looks up a contacts list,
 * three number inputs and three tappable controls by id. It stores the list and the inputs in the
 * activity's fields and routes input and clicks to its handler methods. Edits in the three inputs
 * reach the activity through per-field text watchers, and clicks go through debounced click
 * listeners. Both the inputs and the listeners stay attached until unbind, which clears the
 * activity's fields and detaches each listener, so it must run once, after construction and before
 * the activity is discarded.
 */
package in.talvivio.bolt.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltAddWatchContactActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind; null here means the bindings are already
   * cleared, which is how a second unbind is detected.
   */
  private BoltAddWatchContactActivity target;

  /**
   * Each raw view is kept beside the activity's own field so unbind can still reach it to detach
   * its watcher after the activity field is nulled.
   */
  private View adminNumber1View;

  private TextWatcher adminNumber1TextWatcher;

  private View adminNumber2View;

  private TextWatcher adminNumber2TextWatcher;

  private View sosNumberView;

  private TextWatcher sosNumberTextWatcher;

  /**
   * Views that have only a click binding and no activity field; they are kept just so unbind can
   * remove their listeners.
   */
  private View view2132017276;

  private View view2132017264;

  private View view2132017266;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set, or every required lookup below fails.
   */
  public BoltAddWatchContactActivity_ViewBinding(BoltAddWatchContactActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public BoltAddWatchContactActivity_ViewBinding(final BoltAddWatchContactActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws an IllegalStateException whose message
    // includes the quoted description; if a later lookup fails, the bindings made before it stay
    // in place.
    target.watchContactsRecycler = Utils.findRequiredViewAsType(source, R.id.list_watchContacts, "field 'watchContactsRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.edt_watchAdminOne, "field 'adminNumber1' and method 'onAfterTextChangedAdminOne'");
    target.adminNumber1 = Utils.castView(view, R.id.edt_watchAdminOne, "field 'adminNumber1'", EditText.class);
    adminNumber1View = view;
    // Only afterTextChanged forwards, passing the whole Editable; Android also calls it when the
    // activity sets the text from code.
    adminNumber1TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onAfterTextChangedAdminOne(editable);
      }
    };
    ((TextView) view).addTextChangedListener(adminNumber1TextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_watchAdminTwo, "field 'adminNumber2' and method 'onAfterTextChangedAdminTwo'");
    target.adminNumber2 = Utils.castView(view, R.id.edt_watchAdminTwo, "field 'adminNumber2'", EditText.class);
    adminNumber2View = view;
    adminNumber2TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onAfterTextChangedAdminTwo(editable);
      }
    };
    ((TextView) view).addTextChangedListener(adminNumber2TextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_watchSOSNumber, "field 'sosNumber' and method 'onAfterTextChangedSOS'");
    target.sosNumber = Utils.castView(view, R.id.edt_watchSOSNumber, "field 'sosNumber'", EditText.class);
    sosNumberView = view;
    sosNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onAfterTextChangedSOS(editable);
      }
    };
    ((TextView) view).addTextChangedListener(sosNumberTextWatcher);
    view = Utils.findRequiredView(source, R.id.img_goBackAddWatchContact, "method 'onClickGoBackAddWatchContact'");
    view2132017276 = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickGoBackAddWatchContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addMoreWatchContactsDetails, "method 'onClickAddMoreContacts'");
    view2132017264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickAddMoreContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_saveAllWatchContactsDetails, "method 'onClickSaveContactsDetails'");
    view2132017266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSaveContactsDetails();
      }
    });
  }

  @Override
  public void unbind() {
    BoltAddWatchContactActivity target = this.target;
    // Unbind may run only once; the second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.watchContactsRecycler = null;
    target.adminNumber1 = null;
    target.adminNumber2 = null;
    target.sosNumber = null;

    ((TextView) adminNumber1View).removeTextChangedListener(adminNumber1TextWatcher);
    // Once the watcher is removed, typing in the input no longer calls into the activity after it
    // is unbound.
    adminNumber1TextWatcher = null;
    adminNumber1View = null;

    ((TextView) adminNumber2View).removeTextChangedListener(adminNumber2TextWatcher);
    adminNumber2TextWatcher = null;
    adminNumber2View = null;

    ((TextView) sosNumberView).removeTextChangedListener(sosNumberTextWatcher);
    sosNumberTextWatcher = null;
    sosNumberView = null;

    // Clearing each click listener stops the released views from calling back into a discarded
    // activity.
    view2132017276.setOnClickListener(null);
    view2132017276 = null;
    view2132017264.setOnClickListener(null);
    view2132017264 = null;
    view2132017266.setOnClickListener(null);
    view2132017266 = null;
  }
}
