/*
 * Runs the chat screen. Messages are loaded from RealmManager into a list, edits in the text box
 * push a typing flag through BoltFirebaseHandler, and the send button hands the text to that same
 * handler. EventBus events clear the input after a send and show or hide the other side's typing
 * label; they reach the fragment only while it is registered, between onStart and onStop. Views
 * are bound in onCreateView and released in onDestroyView. Whenever the list is laid out again
 * while the fragment is visible, it scrolls to its last item.
 */
package in.talvivio.bolt.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltChatAdapter;
import in.talvivio.bolt.boltPojos.ChatPojo;
import in.talvivio.bolt.eventBus.ChatSentEvent;
import in.talvivio.bolt.eventBus.UserTypingStatus;
import in.talvivio.bolt.helper.BoltFirebaseHandler;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoltChatFragment extends Fragment implements View.OnLayoutChangeListener {

    @BindView(R.id.list_boltChat)
    RecyclerView chatList;
    @BindView(R.id.img_sendChat)
    AppCompatImageView sendButtonImage;
    @BindView(R.id.editText_chat)
    EditText editText;
    @BindView(R.id.text_userTypingStatus)
    TextView typingTextView;

    private Context mContext;
    private BoltChatAdapter adapter;
    private ArrayList<ChatPojo> messages;

    private SessionManager mSessionManager;
    private Unbinder unbinder;


    public BoltChatFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is stored here so it already exists when onCreateView builds the adapter and
        // when the send and typing handlers look up BoltFirebaseHandler.
        mContext = context;
        mSessionManager = SessionManager.getInstance(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.new_fragment_chat, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound views and the click and text
        // listeners.
        unbinder = ButterKnife.bind(this, v);
        chatList.setLayoutManager(new LinearLayoutManager(mContext));
        messages = new ArrayList<>();
        // The adapter is built on whatever list RealmManager returns here; later updates come
        // through refreshMessageList, which swaps in a new adapter.
        messages= RealmManager.getChatMessages();
        adapter = new BoltChatAdapter(mContext, messages);
        chatList.setAdapter(adapter);
        // Listening to the list's own layout changes lets onLayoutChange keep the newest message
        // in view each time the list is laid out again.
        chatList.addOnLayoutChangeListener(this);
        return v;
    }

    @OnClick(R.id.img_sendChat)
    public void sendChatMessage() {
        // Text that is empty or exactly one space is not sent; two spaces, or " hi", still go
        // through.
        if (!editText.getText().toString().equals("") && !editText.getText().toString().equals(" ")) {
            // The sender name comes from SessionManager, and delivery is left to
            // BoltFirebaseHandler.
            BoltFirebaseHandler.getInstance(mContext).sendChat(mSessionManager.getName(), editText.getText().toString());
            // Clearing the box also fires textChangeListener, which then reports typing as false.
            editText.setText("");
            hideKeyboard();
        }
    }

    @OnTextChanged(value = R.id.editText_chat, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void textChangeListener() {
        // Any non-empty text, even a single space, counts as typing, and the flag is sent on every
        // change, not only when it flips.
        if (!editText.getText().toString().equals("")) {
            BoltFirebaseHandler.getInstance(mContext).updateTypingStatus(true);
        } else {
            BoltFirebaseHandler.getInstance(mContext).updateTypingStatus(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatSentEvent(ChatSentEvent event) {
        // Only events carrying CHAT_SENT_EVENT clear the box and hide the keyboard; other values
        // are ignored.
        if (event.getEvent() == MyConstants.CHAT_SENT_EVENT) {
            editText.setText("");
            this.hideKeyboard();
        }
    }

    /**
     * A new adapter replaces the old one, so the list passed in becomes the data source;
     * onLayoutChange reads the count from whichever adapter is current.
     */
    public void refreshMessageList(ArrayList<ChatPojo> list) {
        adapter = new BoltChatAdapter(mContext, list);
        chatList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void typingEvent(UserTypingStatus status) {
        // The label is shown while the other side reports typing; otherwise it is set to GONE, so
        // it takes no space in the layout.
        if (status.isTyping()) {
            typingTextView.setVisibility(View.VISIBLE);
        } else {
            typingTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check prevents a second register call, which EventBus rejects for a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is nulled after use so a repeated call does not reach unbind again, since a
        // second unbind throws.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getActivity().getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(getActivity());
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Hidden fragments do not scroll. With 5 items the list scrolls to index 4.
        if (isVisible()) {
            if (chatList.getAdapter().getItemCount() > 0) {
                chatList.smoothScrollToPosition(chatList.getAdapter().getItemCount() - 1);
            }
        }
    }
}
