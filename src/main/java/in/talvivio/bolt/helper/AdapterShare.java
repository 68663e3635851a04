/*
 * Adapts a list of ShareIntentItems to a list-style view, showing each item's name and drawable in
 * an item_share row. getView inflates a row only when no recycled one is offered, and stores a
 * ViewHolder in the row's tag so a reused row skips the view lookups. It then fills the holder
 * from the item at that position.
 */
package in.talvivio.bolt.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;

import java.util.List;

public class AdapterShare extends BaseAdapter {
    private List<ShareIntentItems> items;
    private LayoutInflater mInflater;

    public AdapterShare(Context c, List<ShareIntentItems> otherItems) {
        mInflater = LayoutInflater.from(c);
        // The list is kept by reference, so the next getCount or getView reads any changes made to
        // the caller's list.
        items = otherItems;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever its place in the list
        // changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_share, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // These keyed tags store the views next to the unkeyed holder tag that the else branch
            // reads back.
            convertView.setTag(R.id.txtView,holder.name);
            convertView.setTag(R.id.imageShareView,holder.logo);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each view is tagged with its current position, which is rewritten whenever the row is
        // reused.
        holder.name.setTag(position);
        holder.logo.setTag(position);
        holder.name.setText(items.get(position).getName());
        holder.logo.setImageDrawable(items.get(position).getImageName());
        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.txtView)
        TextView name;
        @BindView(R.id.imageShareView)
        ImageView logo;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
