/*
 * Connects BoltChatFragment's annotated fields and handlers to views in an inflated layout. The
 * constructor looks up each required view by id and stores it in the fragment. It attaches a click
 * listener that calls sendChatMessage and a TextWatcher that calls textChangeListener. The fields
 * view7f0a0300 and view7f0a0129 keep those two views so unbind can detach the listeners after
 * nulling the fragment's fields.
 */
package in.talvivio.bolt.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltChatFragment_ViewBinding implements Unbinder {
  private BoltChatFragment target;

  private View view7f0a0300;

  private View view7f0a0129;

  private TextWatcher view7f0a0129TextWatcher;

  public BoltChatFragment_ViewBinding(final BoltChatFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws at once, and the quoted text names the field
    // in the error message.
    target.chatList = Utils.findRequiredViewAsType(source, R.id.list_boltChat, "field 'chatList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_sendChat, "field 'sendButtonImage' and method 'sendChatMessage'");
    target.sendButtonImage = Utils.castView(view, R.id.img_sendChat, "field 'sendButtonImage'", AppCompatImageView.class);
    view7f0a0300 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself, so
    // a rapid double tap calls sendChatMessage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendChatMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.editText_chat, "field 'editText' and method 'textChangeListener'");
    target.editText = Utils.castView(view, R.id.editText_chat, "field 'editText'", EditText.class);
    view7f0a0129 = view;
    view7f0a0129TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.textChangeListener();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a0129TextWatcher);
    target.typingTextView = Utils.findRequiredViewAsType(source, R.id.text_userTypingStatus, "field 'typingTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BoltChatFragment target = this.target;
    // A second unbind throws instead of passing silently, which is why the fragment nulls its
    // unbinder once it has used it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatList = null;
    target.sendButtonImage = null;
    target.editText = null;
    target.typingTextView = null;

    view7f0a0300.setOnClickListener(null);
    view7f0a0300 = null;
    ((TextView) view7f0a0129).removeTextChangedListener(view7f0a0129TextWatcher);
    view7f0a0129TextWatcher = null;
    view7f0a0129 = null;
  }
}
