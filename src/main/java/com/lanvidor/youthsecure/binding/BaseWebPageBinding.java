package com.lanvidor.youthsecure.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the WebView that the generated subclass finds under the webView id.
 */
public abstract class BaseWebPageBinding extends ViewDataBinding {
  public final WebView webView;

  protected BaseWebPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }
}
