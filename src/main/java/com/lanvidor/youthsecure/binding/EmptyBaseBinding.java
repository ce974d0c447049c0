package com.lanvidor.youthsecure.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for layouts with no view fields, where only the root is bound.
 */
public abstract class EmptyBaseBinding extends ViewDataBinding {

  protected EmptyBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
