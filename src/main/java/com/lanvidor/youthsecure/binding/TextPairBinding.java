package com.lanvidor.youthsecure.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvidor.youthsecure.seoul.R;

public class TextPairBinding extends BaseTextPairBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1;

  public TextPairBinding(DataBindingComponent bindingComponent, View root) {
    // 3 views: the root at 0, the title at 1 and the description at 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private TextPairBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The description is bindings[2] and the title bindings[1], matching the id map below and the
    // base's parameter order.
    super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[1]);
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
      // Any nonzero value marks bindings pending until executeBindings resets it to 0.
      this.mDirtyFlags = 1L;
    }

    requestRebind();
  }

  static {
    // Indices must agree with the casts in the private constructor.
    sViewsWithIds.put(R.id.tvTitle, 1);
    sViewsWithIds.put(R.id.tvDesc, 2);
  }
}
