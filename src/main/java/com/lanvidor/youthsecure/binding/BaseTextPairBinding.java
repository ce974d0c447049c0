package com.lanvidor.youthsecure.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a two-text layout. The TextViews arrive description first.
 */
public abstract class BaseTextPairBinding extends ViewDataBinding {

  protected BaseTextPairBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDesc, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
