/*
 * Holds typed references to the three views of the custom_fb_button layout, which are the
 * container, its text and its icon, and supplies static inflate and bind entry points for that
 * layout. The non-deprecated overloads look up DataBindingUtil's default component and delegate to
 * the overloads that accept one, and those hand R.layout.custom_fb_button to ViewDataBinding,
 * which returns an instance of the concrete subclass with these fields set.
 */
package com.lanvivex.mutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.layout.FontTextView;

public abstract class CustomFbButtonBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout fbBtn;

  @NonNull
  public final FontTextView fbBtnText;

  @NonNull
  public final ImageView fbIcon;

  protected CustomFbButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout fbBtn, FontTextView fbBtnText, ImageView fbIcon) {
    // The subclass supplies the views after mapping the tree; _localFieldCount is forwarded as the
    // number of observed fields, which the concrete class passes as 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.fbBtn = fbBtn;
    this.fbBtnText = fbBtnText;
    this.fbIcon = fbIcon;
  }

  @NonNull
  public static CustomFbButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static CustomFbButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomFbButtonBinding>inflateInternal(inflater, R.layout.custom_fb_button, root, attachToRoot, component);
  }

  @NonNull
  public static CustomFbButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static CustomFbButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a detached tree without parent layout
    // parameters.
    return ViewDataBinding.<CustomFbButtonBinding>inflateInternal(inflater, R.layout.custom_fb_button, null, false, component);
  }

  public static CustomFbButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static CustomFbButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of a tree inflated from custom_fb_button, since the result
    // is cast to this type.
    return (CustomFbButtonBinding)bind(component, view, R.layout.custom_fb_button);
  }
}
