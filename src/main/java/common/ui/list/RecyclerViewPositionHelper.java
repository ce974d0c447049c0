/*
 * Finds the adapter position at the start or end of the screen by walking the layout manager's
 * attached children along its scroll axis and testing each child's decorated edges against the
 * padded viewport. One private scan serves every public lookup; its two flags choose the direction
 * of the walk and whether a child must fit wholly or only overlap.
 */
package common.ui.list;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter positions of the rows a RecyclerView shows, for any layout manager, read along its
 * scrolling axis; RecyclerView.NO_POSITION when no row qualifies.
 */
public class RecyclerViewPositionHelper {
    private final RecyclerView recyclerView;

    private RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
        return new RecyclerViewPositionHelper(recyclerView);
    }

    /** Any part of the row showing counts. */
    public int findFirstVisibleItemPosition() { return findFirstPartiallyVisibleItemPosition(); }

    public int findFirstPartiallyVisibleItemPosition() { return findPosition(true, false); }

    public int findLastCompletelyVisibleItemPosition() { return findPosition(false, true); }

    private int findPosition(boolean fromStart, boolean completely) {
        // Read on each call: the layout manager may be set after the helper is created.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) return RecyclerView.NO_POSITION;
        // A manager that cannot scroll vertically is measured horizontally, and that includes one
        // that scrolls in neither direction.
        OrientationHelper orientation = lm.canScrollVertically() ? OrientationHelper.createVerticalHelper(lm)
                                                                 : OrientationHelper.createHorizontalHelper(lm);
        final int start = orientation.getStartAfterPadding(), end = orientation.getEndAfterPadding();
        final int count = lm.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = lm.getChildAt(fromStart ? i : count - 1 - i);
            int childStart = orientation.getDecoratedStart(child), childEnd = orientation.getDecoratedEnd(child);
            // With a viewport of 0..100, a child at 90..120 overlaps but does not fit, and a child
            // at -20..0 only touches the start, so it counts as neither.
            boolean shown = completely ? (childStart >= start && childEnd <= end)
                                       : (childStart < end && childEnd > start);
            // The first child that matches ends the scan, and its adapter position is returned as
            // the RecyclerView reports it.
            if (shown) return recyclerView.getChildAdapterPosition(child);
        }
        return RecyclerView.NO_POSITION;
    }
}
