/*
 * Builds expandable branch rows over MyHolder.IconTreeItem values and keeps one selected branch in
 * SessionManager. A row whose user id is a key of the super-user map shows an arrow and acts as a
 * parent: a tap only flips the arrow and adds or removes its sub-user rows, while a long press
 * also toggles its selection and the node. Other rows select on tap. Selecting stores the branch
 * list as JSON and the child id, unchecks built rows, checks this row and posts an
 * UpdateDeviceListEvent. Child rows use this same holder, so the tree opens level by level.
 */
package in.talvivio.bolt.branchView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.Gson;
import com.unnamed.b.atv.model.TreeNode;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.SubUserPojo;
import in.talvivio.bolt.eventBus.UpdateDeviceListEvent;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class SelectableHeaderHolder extends TreeNode.BaseNodeViewHolder<MyHolder.IconTreeItem> {

    public SelectableHeaderHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, MyHolder.IconTreeItem value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.new_item_row_child_user, null, false);
        TextView tvValue = view.findViewById(R.id.text_childUserName);
        ImageView imageView = view.findViewById(R.id.group_childIndicator);
        AppCompatImageView childSelector = view.findViewById(R.id.group_childSelector);
        imageView.setImageResource(value.icon);
        tvValue.setText(value.text);
        SessionManager sessionManager = SessionManager.getInstance(context);

        // The map is read once per row build, and both listeners use this snapshot, so their
        // parent test matches the arrow visibility set here.
        LinkedHashMap<String, ArrayList<String>> idsAgainstSuperUsers = sessionManager.getIdsAgainstSuperUsers();
        if (idsAgainstSuperUsers.containsKey(value.userId))
            imageView.setVisibility(View.VISIBLE);
        else
            imageView.setVisibility(View.GONE);


        if (value.isSelected)
            childSelector.setImageResource(R.drawable.ic_circle_checked);
        else
            childSelector.setImageResource(R.drawable.ic_circle_unchecked);

        // A tap selects a leaf branch; parent branches only toggle expansion
        node.setClickListener((node1, value1) -> {
            // On parent rows a tap never changes selection. The arrow flips between -90 and 90
            // degrees, and any other angle goes to -90 first: starting from 0, a tap gives -90,
            // the next gives 90 and the one after gives -90 again.
            if (idsAgainstSuperUsers.containsKey(value.userId)) {
                Toast.makeText(context, "Press and hold to select/deselect parent branch.", Toast.LENGTH_SHORT).show();
                if (imageView.getRotation() == -90f)
                    imageView.animate().rotation(90f).setDuration(150);
                else
                    imageView.animate().rotation(-90f).setDuration(150);
            } else {
                // On leaf rows, selection goes ahead only when this user has at least one device.
                // Otherwise a toast is shown and nothing is stored.
                String uname = ((MyHolder.IconTreeItem) value1).text;
                String unameId = ((MyHolder.IconTreeItem) value1).userId;
                ArrayList<String> selectedBranchList = sessionManager.getSelectedBranchList();

                if (sessionManager.getDeviceIdListAgainstUsername(uname).size() > 0) {
                    if (selectedBranchList.contains(uname)) {
                        // Tapping the row that is already selected clears the list and stores an
                        // empty child id, so no branch stays selected.
                        selectedBranchList.clear();
                        sessionManager.saveSelectedChildId("");
                        childSelector.setImageResource(R.drawable.ic_circle_unchecked);
                    } else {
                        // The list is cleared before adding, so after a tap it holds at most one
                        // name. uncheckRows runs before this row is checked, because walking from
                        // the root would otherwise uncheck this row too.
                        selectedBranchList.clear();
                        selectedBranchList.add(uname);
                        sessionManager.saveSelectedChildId(unameId);
                        uncheckRows(node1.getRoot());
                        childSelector.setImageResource(R.drawable.ic_circle_checked);
                    }
                    // Both outcomes persist the list and post the event with the session's device
                    // id list and the tapped name.
                    sessionManager.saveSelectedBranchList(new Gson().toJson(selectedBranchList));
                    EventBus.getDefault().post(new UpdateDeviceListEvent(sessionManager.getDeviceIdListAgainstUsernameList(), uname));
                } else {
                    Toast.makeText(context, context.getString(R.string.toast_no_device_against_user), Toast.LENGTH_SHORT).show();
                }
            }
            // Children are rebuilt on every expand instead of being kept. A collapsed parent gets
            // one row per sub user, each checked when its name is in the stored branch list, and
            // an expanded node loses all its children.
            if (!node1.isExpanded()) {
                if (idsAgainstSuperUsers.containsKey(((MyHolder.IconTreeItem) value1).userId)) {
                    ArrayList<SubUserPojo> subUserListFromId = sessionManager.getSubUserListFromId(((MyHolder.IconTreeItem) value1).userId);
                    ArrayList<String> selectedBranchList = sessionManager.getSelectedBranchList();
                    for (int i = 0; i < subUserListFromId.size(); i++) {
                        TreeNode node2 = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_back, subUserListFromId.get(i).getUserName(), subUserListFromId.get(i).getSubUserId(),
                                selectedBranchList.contains(subUserListFromId.get(i).getUserName()))).setViewHolder(new SelectableHeaderHolder(context));
                        getTreeView().addNode(node1, node2);
                    }
                }
            } else {
                // Deleting from the last index down keeps each remaining index valid while the
                // child list shrinks.
                for (int i = node1.getChildren().size() - 1; i >= 0; i--) {
                    node1.deleteChild(node1.getChildren().get(i));
                }
            }
        });

        // A long press selects a parent branch
        node.setLongClickListener((node1, value1) -> {
            // The long press changes selection only on parent rows, with the same rules as a leaf
            // tap. The child rebuild below runs for any row.
            if (idsAgainstSuperUsers.containsKey(value.userId)) {
                if (imageView.getRotation() == -90f)
                    imageView.animate().rotation(90f).setDuration(150);
                else
                    imageView.animate().rotation(-90f).setDuration(150);
                String uname = ((MyHolder.IconTreeItem) value1).text;
                String unameId = ((MyHolder.IconTreeItem) value1).userId;
                ArrayList<String> selectedBranchList = sessionManager.getSelectedBranchList();

                if (sessionManager.getDeviceIdListAgainstUsername(uname).size() > 0) {
                    if (selectedBranchList.contains(uname)) {
                        selectedBranchList.clear();
                        sessionManager.saveSelectedChildId("");
                        childSelector.setImageResource(R.drawable.ic_circle_unchecked);
                    } else {
                        selectedBranchList.clear();
                        selectedBranchList.add(uname);
                        sessionManager.saveSelectedChildId(unameId);
                        uncheckRows(node1.getRoot());
                        childSelector.setImageResource(R.drawable.ic_circle_checked);
                    }
                    sessionManager.saveSelectedBranchList(new Gson().toJson(selectedBranchList));
                    EventBus.getDefault().post(new UpdateDeviceListEvent(sessionManager.getDeviceIdListAgainstUsernameList(), uname));
                } else {
                    Toast.makeText(context, context.getString(R.string.toast_no_device_against_user), Toast.LENGTH_SHORT).show();
                }
            }
            if (!node1.isExpanded()) {
                if (idsAgainstSuperUsers.containsKey(((MyHolder.IconTreeItem) value1).userId)) {
                    ArrayList<SubUserPojo> subUserListFromId = sessionManager.getSubUserListFromId(((MyHolder.IconTreeItem) value1).userId);
                    ArrayList<String> selectedBranchList = sessionManager.getSelectedBranchList();
                    for (int i = 0; i < subUserListFromId.size(); i++) {
                        TreeNode node2 = new TreeNode(new MyHolder.IconTreeItem(R.drawable.ic_back, subUserListFromId.get(i).getUserName(), subUserListFromId.get(i).getSubUserId(),
                                selectedBranchList.contains(subUserListFromId.get(i).getUserName()))).setViewHolder(new SelectableHeaderHolder(context));
                        getTreeView().addNode(node1, node2);
                    }
                }
            } else {
                for (int i = node1.getChildren().size() - 1; i >= 0; i--) {
                    node1.deleteChild(node1.getChildren().get(i));
                }
            }
            // Unlike the tap handler, the long press toggles the node itself, after its children
            // have been added or removed.
            getTreeView().toggleNode(node1);
            return true;
        });
        return view;
    }

    /**
     * Shows every row built under node as unchecked, as the one branch stored is replaced by the
     * row checked next.
     */
    private static void uncheckRows(TreeNode node) {
        for (TreeNode child : node.getChildren()) {
            // Rows whose holder reports not initialized are skipped, but their children are still
            // visited.
            if (child.getViewHolder().isInitialized())
                ((ImageView) child.getViewHolder().getView().findViewById(R.id.group_childSelector)).setImageResource(R.drawable.ic_circle_unchecked);
            uncheckRows(child);
        }
    }
}
