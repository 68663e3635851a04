/*
 * Shows a list of watch contacts as editable rows, each with a name field and a phone-number
 * field, and reports every edit to a delegate. Each bind records the contact's non-empty starting
 * values in two maps keyed by position. The row's text watchers compare typed text against these
 * to tell the delegate whether the row differs from that baseline. Edits are written straight into
 * the shared contact objects, and the whole list is passed to the delegate on each change.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltWatchContactsPojo;
import in.talvivio.bolt.interfaces.WatchContactEditedDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class BoltAddWatchContactAdapter extends RecyclerView.Adapter<BoltAddWatchContactAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<BoltWatchContactsPojo> contactsList;
    /**
     * These maps hold the baseline name and number for each bound position, set only when the
     * value is non-empty. Watchers pass false to the delegate when the text returns to it.
     */
    private HashMap<Integer, String> numberHashMap;
    private HashMap<Integer, String> nameHashMap;
    private WatchContactEditedDelegate delegate;

    public BoltAddWatchContactAdapter(Context mContext, ArrayList<BoltWatchContactsPojo> contactsList, WatchContactEditedDelegate delegate) {
        this.mContext = mContext;
        this.contactsList = contactsList;
        this.delegate = delegate;
        numberHashMap = new HashMap<>();
        nameHashMap = new HashMap<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_watch_contact_details, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final BoltWatchContactsPojo contactsPojo = contactsList.get(holder.getAdapterPosition());
        // Removing the previous watchers first stops the setText calls below from firing them and
        // writing this contact's text into a contact bound earlier to the recycled holder.
        holder.nameEdittext.removeTextChangedListener(holder.nameWatcher);
        holder.numberEdittext.removeTextChangedListener(holder.numberWatcher);
        // This is a one-based display index, so adapter position 2 gives the labels "Phone number
        // 3" and "Name 3".
        final int iCount = holder.getAdapterPosition() + 1;
        holder.numberLabel.setText("Phone number " + iCount);
        holder.nameLabel.setText("Name " + iCount);
        // A baseline is recorded only for a non-empty name. An empty name clears any text left
        // from recycling and shows a hint instead. A rebind stores whatever the pojo holds at that
        // moment.
        if (!contactsPojo.getName().isEmpty()) {
            holder.nameEdittext.setText(contactsPojo.getName());
            nameHashMap.put(position, contactsPojo.getName());
        } else {
            holder.nameEdittext.setText("");
            holder.nameEdittext.setHint("Name " + iCount);
        }

        if (!contactsPojo.getMobileNumber().isEmpty()) {
            holder.numberEdittext.setText(contactsPojo.getMobileNumber());
            numberHashMap.put(position, contactsPojo.getMobileNumber());
        } else {
            holder.numberEdittext.setText("");
            holder.numberEdittext.setHint("Phone number " + iCount);
        }

        holder.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty or whitespace-only text is ignored, so the contact keeps its previous
                // name.
                if (!s.toString().trim().isEmpty()) {
                    // Text that matches the baseline after trimming, such as "Alice " for a stored
                    // "Alice", counts as unedited whatever its length.
                    if (nameHashMap.containsKey(position) && Objects.requireNonNull(nameHashMap.get(position)).equals(s.toString().trim())) {
                        contactsPojo.setName(s.toString().trim());
                        delegate.isEdited(false, contactsList);
                    } else if (s.toString().trim().length() <= 10) {
                        contactsPojo.setName(s.toString().trim());
                        delegate.isEdited(true, contactsList);
                    } else {
                        Toast.makeText(mContext, "Only 10 characters are allowed for name", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.nameEdittext.addTextChangedListener(holder.nameWatcher);

        holder.numberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().isEmpty()) {
                    // The number has no length limit and is stored before the baseline check, so
                    // any non-empty text updates the contact.
                    contactsPojo.setMobileNumber(s.toString().trim());
                    if (numberHashMap.containsKey(position) && Objects.requireNonNull(numberHashMap.get(position)).equals(s.toString().trim())) {
                        delegate.isEdited(false, contactsList);
                    } else {
                        delegate.isEdited(true, contactsList);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.numberEdittext.addTextChangedListener(holder.numberWatcher);
    }

    @Override
    public int getItemCount() {
        return contactsList.size();
    }

    /**
     * Holds the row views bound by ButterKnife and the current watchers. onBindViewHolder keeps
     * the watchers here so it can remove them on the next bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_watchContactPhoneNumberLabel)
        TextView numberLabel;
        @BindView(R.id.text_watchContactNameLabel)
        TextView nameLabel;
        @BindView(R.id.edt_watchContactPhoneNumber)
        EditText numberEdittext;
        @BindView(R.id.edt_watchContactName)
        EditText nameEdittext;
        TextWatcher nameWatcher;
        TextWatcher numberWatcher;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }


}
