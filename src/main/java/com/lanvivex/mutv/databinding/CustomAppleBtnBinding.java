/*
 * Exposes the apple button layout's container, label and icon as public fields, and creates the
 * binding by inflating custom_apple_btn or by attaching to an already inflated view. The overloads
 * without a component argument pass DataBindingUtil's default component to the deprecated ones,
 * which call into ViewDataBinding.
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

public abstract class CustomAppleBtnBinding extends ViewDataBinding {

  @NonNull
  public final RelativeLayout appleBtn;

  @NonNull
  public final FontTextView appleBtnText;

  @NonNull
  public final ImageView appleIcon;

  /**
   * Stores the views located by the subclass and passes the observed field count on to
   * ViewDataBinding.
   */
  protected CustomAppleBtnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout appleBtn, FontTextView appleBtnText, ImageView appleIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appleBtn = appleBtn;
    this.appleBtnText = appleBtnText;
    this.appleIcon = appleIcon;
  }

  @NonNull
  public static CustomAppleBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomAppleBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<CustomAppleBtnBinding>inflateInternal(inflater, R.layout.custom_apple_btn, root, attachToRoot, component);
  }

  @NonNull
  public static CustomAppleBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomAppleBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false returns the inflated view detached, without layout
    // parameters from a container.
    return ViewDataBinding.<CustomAppleBtnBinding>inflateInternal(inflater, R.layout.custom_apple_btn, null, false, component);
  }

  public static CustomAppleBtnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomAppleBtnBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view already inflated from custom_apple_btn and casts the binding found for it to
    // this type.
    return (CustomAppleBtnBinding)bind(component, view, R.layout.custom_apple_btn);
  }
}
