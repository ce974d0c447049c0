/*
 * Stand-in for androidx.databinding.ViewDataBinding (data binding runtime, not served by a registry
 * here): only the members the app's binding classes call.
 */
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    /** Layouts included with &lt;include&gt;; the app's layouts have none. */
    public static class IncludedLayouts {
    }

    /**
     * Ignores all arguments; the library stores the component and root and allocates
     * localFieldCount observers.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    /** Bindings run at once here, not on the next frame. */
    protected void requestRebind() {
        executeBindings();
    }

    /** Nothing reads the binding back from its root view, so nothing is stored. */
    protected void setRootTag(View root) {
    }

    /**
     * The views of the tree by binding index: the root, tagged "layout/NAME_N", at N, and views
     * whose id viewsWithIds names at that index.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        // Unlike the library, views tagged "binding_N" and included layouts are not mapped.
        if (isRoot && tag instanceof String && ((String) tag).startsWith("layout")) {
            String s = (String) tag;
            bindings[Integer.parseInt(s.substring(s.lastIndexOf('_') + 1))] = view;
        } else if (viewsWithIds != null && viewsWithIds.get(view.getId(), -1) >= 0) {
            bindings[viewsWithIds.get(view.getId())] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }
}
