/*
 * Builds one tree row per node from an IconTreeItem: the row layout is inflated, the item's text
 * fills the label, its icon fills the indicator, and isSelected picks the checked or unchecked
 * circle. IconTreeItem carries an icon resource, a label, a user id and a selection flag.
 * SelectableHeaderHolder reuses this item type for its rows.
 */
package in.talvivio.bolt.branchView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.unnamed.b.atv.model.TreeNode;

import in.talvivio.bolt.R;

public class MyHolder extends TreeNode.BaseNodeViewHolder<MyHolder.IconTreeItem> {
    public MyHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The row is inflated without a parent and returned unattached, so the caller places it in
        // the tree.
        final View view = inflater.inflate(R.layout.new_item_row_child_user, null, false);
        TextView tvValue = view.findViewById(R.id.text_childUserName);
        ImageView imageView = view.findViewById(R.id.group_childIndicator);
        AppCompatImageView childSelector = view.findViewById(R.id.group_childSelector);
        tvValue.setText(value.text);
        if (value.isSelected)
            childSelector.setImageResource(R.drawable.ic_circle_checked);
        else
            childSelector.setImageResource(R.drawable.ic_circle_unchecked);
        imageView.setImageResource(value.icon);

        return view;
    }

    public static class IconTreeItem {
        public int icon;
        public String text;
        public String userId;
        /**
         * Defaults to false, so items built with the three-argument constructor start unchecked.
         */
        public boolean isSelected = false;

        public IconTreeItem(int icon, String text, String userId, boolean isSelected) {
            this.icon = icon;
            this.text = text;
            this.userId = userId;
            this.isSelected = isSelected;
        }

        /**
         * Leaves isSelected at its default false, so rows made this way show the unchecked circle.
         */
        public IconTreeItem(int icon, String text, String userId) {
            this.icon = icon;
            this.text = text;
            this.userId = userId;
        }

    }
}
