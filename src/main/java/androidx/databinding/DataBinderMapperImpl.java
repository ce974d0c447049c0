package androidx.databinding;

import android.view.View;

import com.lanvidor.youthsecure.binding.SettingsBinding;
import com.lanvidor.youthsecure.binding.WebPageBinding;
import com.lanvidor.youthsecure.binding.WebViewBinding;
import com.lanvidor.youthsecure.seoul.R;

/**
 * What the data binding toolchain generates: the binding class of each bound layout, whose root
 * must carry the layout's tag.
 */
public class DataBinderMapperImpl {
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_info:
                checkTag(view, "activity_info");
                return new SettingsBinding(component, view);
            case R.layout.activity_contract:
                checkTag(view, "activity_contract");
                return new WebPageBinding(component, view);
            case R.layout.activity_open_source:
                checkTag(view, "activity_open_source");
                return new WebViewBinding(component, view);
            default:
                return null;
        }
    }

    private static void checkTag(View view, String layout) {
        if (!("layout/" + layout + "_0").equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for " + layout + " is invalid. Received: " + view.getTag());
        }
    }
}
