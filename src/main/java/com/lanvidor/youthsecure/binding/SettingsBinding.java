package com.lanvidor.youthsecure.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvidor.youthsecure.seoul.R;

public class SettingsBinding extends BaseSettingsBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1;

  public SettingsBinding(DataBindingComponent bindingComponent, View root) {
    // 7 views: the root at index 0 plus the six ids mapped below, at indices 1 to 6.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Indices follow sViewsWithIds, not the parameter order: accessibility 5, contract 3, open
    // source 4, serial 1, version 6, serial text 2.
    super(bindingComponent, root, 0, (RelativeLayout) bindings[5], (RelativeLayout) bindings[3], (RelativeLayout) bindings[4], (LinearLayout) bindings[1], (RelativeLayout) bindings[6], (TextView) bindings[2]);
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the root layout's tag before setRootTag tags the root with this binding.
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
    // Each value is the slot in the array that the private constructor reads.
    sViewsWithIds.put(R.id.laySerial, 1);
    sViewsWithIds.put(R.id.txtSerialNumber, 2);
    sViewsWithIds.put(R.id.layContract, 3);
    sViewsWithIds.put(R.id.layOpenSource, 4);
    sViewsWithIds.put(R.id.layAccessiblity, 5);
    sViewsWithIds.put(R.id.layVersion, 6);
  }
}
