/*
 * Shows a list of chat messages. Each message goes on the right when its sender id equals the
 * current user id from SessionManager, and on the left otherwise. Every bind hides one side's
 * layout and shows the other, so a recycled row never shows both. The list is kept by reference,
 * so the rows reflect later changes to it only after the adapter is notified.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.ChatPojo;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

public class BoltChatAdapter extends RecyclerView.Adapter<BoltChatAdapter.ViewHolder> {
    private ArrayList<ChatPojo> chatList;
    private Context mContext;
    private SessionManager mSessionManager;

    public BoltChatAdapter(Context context, ArrayList<ChatPojo> chatList) {
        mContext = context;
        this.chatList = chatList;
        // The session manager is fetched once here; the user id is read from it again on every
        // bind.
        mSessionManager = SessionManager.getInstance(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        View inflatedView = LayoutInflater.from(mContext)
                .inflate(R.layout.new_item_row_chat, parent, false);
        return new ViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatPojo chatPojo = chatList.get(position);
        // equals is called on the sender id, so it must not be null; a null user id only means
        // that every message goes to the left.
        if (chatPojo.getSenderID().equals(mSessionManager.getUserId())) {
            //This is for me or rather the current user.
            holder.layoutLeft.setVisibility(View.GONE);
            holder.layoutRight.setVisibility(View.VISIBLE);
            holder.messageRight.setText(chatPojo.getText());
            holder.timeRight.setText(chatPojo.getTime());
        } else {
            //This is for a different user.
            holder.layoutRight.setVisibility(View.GONE);
            holder.layoutLeft.setVisibility(View.VISIBLE);
            holder.senderName.setText(chatPojo.getSenderName());
            holder.messageLeft.setText(chatPojo.getText());
            holder.timeLeft.setText(chatPojo.getTime());
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list size, and onBindViewHolder indexes that same
        // list.
        return chatList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_messageRight)
        TextView messageRight;
        @BindView(R.id.text_messageTimeRight)
        TextView timeRight;
        @BindView(R.id.text_messageLeft)
        TextView messageLeft;
        @BindView(R.id.text_messageTimeLeft)
        TextView timeLeft;
        @BindView(R.id.text_senderNameLeft)
        TextView senderName;
        @BindView(R.id.layout_messagesLeft)
        LinearLayout layoutLeft;
        @BindView(R.id.layout_messageRight)
        LinearLayout layoutRight;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
