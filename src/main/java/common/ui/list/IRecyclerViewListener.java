/*
 * Callback that reports the position of a clicked list item.
 */
package common.ui.list;

public interface IRecyclerViewListener {
    void onItemClick(int position);
}
