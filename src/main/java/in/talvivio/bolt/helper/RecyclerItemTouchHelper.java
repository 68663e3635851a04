/*
 * Turns ItemTouchHelper's swipe callback into a listener call that also gets the row's adapter
 * position; the caller's drag and swipe directions go straight to SimpleCallback.
 */
package in.talvivio.bolt.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes a swiped row, its direction and its adapter position to the listener. Rows are not moved
 * by dragging.
 */
public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {
    private RecyclerItemTouchHelperListener listener;

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false for every proposed target leaves ItemTouchHelper no move to apply, even
        // when drag directions were passed in.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read when the swipe ends and may be RecyclerView.NO_POSITION.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }
}
