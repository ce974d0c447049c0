/*
 * Adapter that lays out an optional header row, then the item list, then an optional footer row. A
 * header appears whenever one is set; a footer appears when one is set and showFooter is true.
 * Each position is classified from those rules and the current count, and that classification
 * picks both the view type and which create and bind hook runs; subclasses supply the holders and
 * must bind items.
 */
package common.ui.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class HeaderRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, H, T, F> extends RecyclerView.Adapter<VH> {
    protected static final int TYPE_FOOTER = -3;
    protected static final int TYPE_HEADER = -2;
    protected static final int TYPE_ITEM = -1;
    protected H header = null;
    protected List<T> items = null;
    protected F footer = null;
    protected boolean showFooter = true;

    public H getHeader() { return header; }
    /**
     * Unlike setItem, setting the header or footer sends no change notification, so the new row
     * shows after the next refresh.
     */
    public void setHeader(H header) { this.header = header; }

    public void setItem(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public F getFooter() { return footer; }
    public void setFooter(F footer) { this.footer = footer; }

    public void showFooter() {
        this.showFooter = true;
        notifyDataSetChanged();
    }
    public void hideFooter() {
        this.showFooter = false;
        notifyDataSetChanged();
    }

    /**
     * Counts list items alone, without header or footer; a null list counts as zero.
     */
    public int getOnlyItemCount() { return (items == null) ? 0 : items.size(); }

    @Override public int getItemCount() {
        return ((items == null)? 0 : items.size()) +
                          (hasHeader() ? 1 : 0) +
                          (hasFooter() ? 1 : 0);
    }

    @Override public int getItemViewType(int position) {
        int type = TYPE_ITEM;
        if(isHeaderPosition(position)) {
            type = TYPE_HEADER;
        } else if(isFooterPosition(position)) {
            type = TYPE_FOOTER;
        }

        return type;
    }

    protected boolean hasHeader() { return (header != null); }
    protected boolean hasFooter() { return (footer != null) && showFooter; }

    protected boolean isHeaderType(int viewType) { return (viewType == TYPE_HEADER); }
    protected boolean isFooterType(int viewType) { return (viewType == TYPE_FOOTER); }

    protected boolean isHeaderPosition(int position) { return hasHeader() && (position == 0); }
    /**
     * Depends on getItemCount, so a subclass that adds rows to the count also moves the footer to
     * the new last index.
     */
    protected boolean isFooterPosition(int position) { return hasFooter() && (position == getItemCount()-1); }

    protected VH onCreateHeaderViewHolder(ViewGroup parent, int viewType) { return null; }
    protected VH onCreateItemViewHolder(ViewGroup parent, int viewType) { return null; }
    protected VH onCreateFooterViewHolder(ViewGroup parent, int viewType) { return null; }

    @Override public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH holder = null;
        if(isHeaderType(viewType)) {
            holder = onCreateHeaderViewHolder(parent, viewType);
        } else if(isFooterType(viewType)) {
            holder = onCreateFooterViewHolder(parent, viewType);
        } else {
            holder = onCreateItemViewHolder(parent, viewType);
        }

        return holder;
    }

    protected void onBindHeaderViewHolder(VH holder, int position) { }
    protected abstract void onBindItemViewHolder(VH holder, int position);
    protected void onBindFooterViewHolder(VH holder, int position) { }

    /**
     * Header and footer checks run before the item case, so with neither present every position
     * goes to onBindItemViewHolder.
     */
    @Override public void onBindViewHolder(VH holder, int position) {
        if(isHeaderPosition(position)) {
            onBindHeaderViewHolder(holder, position);
        } else if(isFooterPosition(position)) {
            onBindFooterViewHolder(holder, position);
        } else {
            onBindItemViewHolder(holder, position);
        }
    }

    /**
     * Call only for item positions once items is set; with a header, position 3 reads
     * items.get(2).
     */
    public T getItem(int position) {
        return items.get(getItemPosition(position));
    }

    public int getItemPosition(int position) {
        return (hasHeader() ? (position-1) : position);
    }
}
