package com.lanvidor.youthsecure.model;

import com.lanvidor.youthsecure.util.device.Logger;

import java.util.ArrayList;

public class ItemData implements Cloneable {
    private ArrayList<CharSequence> items;
    private long timestamp = 0L;
    private String label = null;
    private String category = "app";

    public ItemData(String category, String label, boolean sorted, ArrayList<CharSequence> items, long timestamp) {
        this.category = category;
        this.label = label;
        // Copies the list so later changes to the caller's list are not seen here. The elements
        // themselves are shared, and null stays null.
        this.items = items != null ? (ArrayList<CharSequence>)items.clone() : null;
        this.timestamp = timestamp;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<CharSequence> getItems() {
        return items;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public Object clone() {
        try {
            ItemData ret = (ItemData)super.clone();
            // Copies the list so the clone and the original can be changed independently. The
            // elements stay shared.
            ret.setItems(this.items != null ? (ArrayList)this.items.clone() : null);
            return ret;
        } catch (CloneNotSupportedException e) {
            Logger.logException(e);
            return null;
        }
    }

    public String getCategory() {
        return this.category;
    }

    /**
     * Stores the reference without copying, unlike the constructor.
     */
    public void setItems(ArrayList<CharSequence> items) {
        this.items = items;
    }
}
