package com.lanvidor.youthsecure.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Exposes the settings screen views. SettingsBinding passes them by position, so this argument
 * order must match its casts.
 */
public abstract class BaseSettingsBinding extends ViewDataBinding {
  public final RelativeLayout accessibilityLayout;

  public final RelativeLayout contractLayout;

  public final RelativeLayout openSourceLayout;

  public final LinearLayout serialLayout;

  public final RelativeLayout versionLayout;

  public final TextView serialNumberText;

  /**
   * Takes the five row layouts followed by the serial number text.
   */
  protected BaseSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout accessibilityLayout, RelativeLayout contractLayout,
      RelativeLayout openSourceLayout, LinearLayout serialLayout, RelativeLayout versionLayout,
      TextView serialNumberText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accessibilityLayout = accessibilityLayout;
    this.contractLayout = contractLayout;
    this.openSourceLayout = openSourceLayout;
    this.serialLayout = serialLayout;
    this.versionLayout = versionLayout;
    this.serialNumberText = serialNumberText;
  }
}
