/*
 * Extends the header/footer adapter with a single placeholder row that takes the place of the item
 * list whenever it has no items. The row is added by raising the count by one and relabelling the
 * TYPE_ITEM slot as TYPE_EMPTY, and creation and binding then send that type and position to the
 * empty-view hooks that subclasses override. It also holds a loading flag and a Glide request
 * manager for subclasses to use.
 */
package common.ui.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

public abstract class HeaderEmptyRecyclerAdapter<VH extends RecyclerView.ViewHolder, H, T, F> extends HeaderRecyclerViewAdapter {
    protected static final int TYPE_EMPTY = -4;
    protected boolean isLoading = false;
    protected RequestManager glide = null;

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setGlideManager(RequestManager glide) {
        this.glide = glide;
    }

    @Override public int getItemViewType(int position) {
        final int type = super.getItemViewType(position);

        // The superclass footer check reads this class's count, so with a header, a footer and no
        // items the rows are 0 header, 1 empty, 2 footer.
        return (type == TYPE_ITEM && getOnlyItemCount() == 0) ? TYPE_EMPTY : type;
    }

    @Override public int getItemCount() {
        return (getOnlyItemCount() == 0) ? super.getItemCount() + 1 : super.getItemCount();
    }

    protected boolean isEmptyViewType(int viewType) { return (viewType == TYPE_EMPTY); }

    /**
     * Matches the row getItemViewType marks as empty: index 1 after a header, otherwise index 0.
     */
    protected boolean isEmptyViewPosition(int position) {
        return (getOnlyItemCount() == 0) ? (hasHeader() ? (position == 1) : (position == 0)) : false;
    }

    protected boolean hasEmptyView() { return (getOnlyItemCount() == 0); }

    protected VH onCreateEmptyViewHolder(ViewGroup parent, int viewType) { return null; }
    protected void onBindEmptyViewHolder(VH holder, int position) { }

    /**
     * The casts are needed because the superclass is extended as a raw type, so its creation hooks
     * return plain view holders.
     */
    @Override public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH holder = null;
        if(isHeaderType(viewType)) {
            holder = (VH) onCreateHeaderViewHolder(parent, viewType);
        } else if(isFooterType(viewType)) {
            holder = (VH) onCreateFooterViewHolder(parent, viewType);
        } else if(isEmptyViewType(viewType)) {
            holder = onCreateEmptyViewHolder(parent, viewType);
        } else {
            holder = (VH) onCreateItemViewHolder(parent, viewType);
        }

        return holder;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(isHeaderPosition(position)) {
            onBindHeaderViewHolder((VH) holder, position);
        } else if(isFooterPosition(position)) {
            onBindFooterViewHolder((VH) holder, position);
        } else if(isEmptyViewPosition(position)) {
            onBindEmptyViewHolder((VH) holder, position);
        } else {
            onBindItemViewHolder((VH) holder, position);
        }
    }
}
