/*
 * Stand-in for androidx.databinding.DataBindingUtil (data binding runtime, not served by a registry
 * here): only the members the app calls.
 */
package androidx.databinding;

import android.app.Activity;
import android.view.ViewGroup;

public class DataBindingUtil {
    /**
     * Sets the layout as the activity's content and binds its root through DataBinderMapperImpl.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Binds child 0 only; the library binds every added child view.
        return (T) new DataBinderMapperImpl().getDataBinder(null, content.getChildAt(0), layoutId);
    }
}
