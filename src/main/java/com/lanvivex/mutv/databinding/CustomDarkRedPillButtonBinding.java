/*
 * Gives typed access to the two views of the custom_dark_red_pill_button layout and offers static
 * factories that either inflate that layout or wrap a view already inflated from it. Each overload
 * without a component argument fetches DataBindingUtil's default component and forwards to the
 * deprecated overload that takes one, which passes the layout id to ViewDataBinding; the base
 * class then builds the concrete subclass that fills the fields. The fields are final, so a
 * binding instance always refers to the views it was created with.
 */
package com.lanvivex.mutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.layout.FontTextView;

public abstract class CustomDarkRedPillButtonBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView buttonText;

  @NonNull
  public final RelativeLayout darkRedBtn;

  protected CustomDarkRedPillButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView buttonText, RelativeLayout darkRedBtn) {
    // _localFieldCount goes to the base class as the number of observed fields; the views arrive
    // already resolved from the inflated tree.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonText = buttonText;
    this.darkRedBtn = darkRedBtn;
  }

  @NonNull
  public static CustomDarkRedPillButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static CustomDarkRedPillButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, a non-null root only supplies layout parameters and the tree is
    // returned unattached.
    return ViewDataBinding.<CustomDarkRedPillButtonBinding>inflateInternal(inflater, R.layout.custom_dark_red_pill_button, root, attachToRoot, component);
  }

  @NonNull
  public static CustomDarkRedPillButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static CustomDarkRedPillButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CustomDarkRedPillButtonBinding>inflateInternal(inflater, R.layout.custom_dark_red_pill_button, null, false, component);
  }

  public static CustomDarkRedPillButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static CustomDarkRedPillButtonBinding bind(@NonNull View view, @Nullable Object component) {
    return (CustomDarkRedPillButtonBinding)bind(component, view, R.layout.custom_dark_red_pill_button);
  }
}
