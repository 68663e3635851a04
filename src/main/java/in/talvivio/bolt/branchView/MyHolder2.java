/*
 * Builds a tree row from a user record of email, numeric id and name. The name fills the label,
 * and isSelected picks the checked or unchecked circle. The indicator image view is looked up but
 * given no image. SelectableHeaderHolder2 creates and reads these items.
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

public class MyHolder2 extends TreeNode.BaseNodeViewHolder<MyHolder2.IconTreeItem> {

    public MyHolder2(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.new_item_row_child_user, null, false);
        TextView tvValue = view.findViewById(R.id.text_childUserName);
        ImageView imageView = view.findViewById(R.id.group_childIndicator);
        AppCompatImageView childSelector = view.findViewById(R.id.group_childSelector);

        if (value.isSelected)
            childSelector.setImageResource(R.drawable.ic_circle_checked);
        else
            childSelector.setImageResource(R.drawable.ic_circle_unchecked);
        tvValue.setText(value.name);

        return view;
    }

    public static class IconTreeItem {
        /**
         * email, id and name are package-private. SelectableHeaderHolder2 reads them directly from
         * the same package, and hasChildWithId compares id as a string.
         */
        String email;
        int id;
        String name;


        public boolean isSelected = false;

        /**
         * All four fields are set here, and this is the only constructor, so every item states its
         * selection explicitly.
         */
        public IconTreeItem(String email, int id, String name, boolean isSelected) {
            this.email = email;
            this.id = id;
            this.name = name;
            this.isSelected = isSelected;
        }
    }

}
