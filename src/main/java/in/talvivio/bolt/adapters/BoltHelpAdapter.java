/*
 * Shows contact entries as underlined rows and reports a tapped row's position to the delegate
 * given to the constructor. Entries containing @ are shown unchanged; all others are treated as
 * phone numbers and may get a prefix.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.graphics.Paint;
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
import in.talvivio.bolt.interfaces.RecyclerViewItemTouchDelegate;

import java.util.ArrayList;

public class BoltHelpAdapter extends RecyclerView.Adapter<BoltHelpAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> contactList;
    private RecyclerViewItemTouchDelegate delegate;

    public BoltHelpAdapter(Context context, ArrayList<String> contactList, RecyclerViewItemTouchDelegate delegate) {
        mContext = context;
        this.contactList = contactList;
        this.delegate = delegate;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.new_item_row_help, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String contact = contactList.get(position);
        if (contact.contains("@")) {
            //Email
            holder.contactDetails.setText(contact);
        } else {
            //Phone
            if (contact.startsWith("1") || contact.startsWith("0")) {
                holder.contactDetails.setText(contact);
            } else {
                holder.contactDetails.setText("+91 - " + contact);
            }
        }
        // OR-ing the underline into the existing flags keeps any other paint flags, and repeating
        // this on a recycled holder changes nothing.
        holder.contactDetails.setPaintFlags(holder.contactDetails.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.helpMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delegate receives the position captured at this bind.
                delegate.onItemTouch(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_contactDetails)
        TextView contactDetails;

        @BindView(R.id.layout_mainHelp)
        LinearLayout helpMain;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
