package com.lanvidor.youthsecure.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a title and description layout. The two TextViews arrive description first.
 */
public abstract class BaseTitleDescBinding extends ViewDataBinding {
  protected BaseTitleDescBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvDesc, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
