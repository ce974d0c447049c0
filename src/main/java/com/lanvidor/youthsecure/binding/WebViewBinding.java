package com.lanvidor.youthsecure.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvidor.youthsecure.seoul.R;

/**
 * Binding for a root LinearLayout holding one WebView, with no bound variables.
 */
public class WebViewBinding extends BaseWebViewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  private final LinearLayout rootLayout;

  /**
   * -1 marks everything dirty until the first executeBindings.
   */
  private long mDirtyFlags = -1;

  public WebViewBinding(DataBindingComponent bindingComponent, View root) {
    // 2 is the view count: the root at index 0 plus the one id mapped below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private WebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Index 1 matches the webView entry in sViewsWithIds.
    super(bindingComponent, root, 0, (WebView) bindings[1]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    this.invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (this.mDirtyFlags != 0L) {
        return true;
      }
    }

    return false;
  }

  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value keeps hasPendingBindings true until executeBindings sets it back to 0.
      this.mDirtyFlags = 2L;
    }

    requestRebind();
  }

  static {
    sViewsWithIds.put(R.id.webView, 1);
  }
}
