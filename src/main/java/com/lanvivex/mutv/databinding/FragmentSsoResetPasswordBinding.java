/*
 * Holds typed, final references to views of the SSO reset-password layout, including the bindings
 * of its two included layouts. Every inflate overload ends in inflateInternal with this layout id.
 * The overloads without a component pass DataBindingUtil's default component to the deprecated
 * ones. bind attaches to a view that is already inflated and casts the result to this type.
 */
package com.lanvivex.mutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvivex.mutv.R;

/**
 * Shared base for both variants of R.layout.fragment_sso_reset_password. Each field is set once
 * from the slot its subclass chooses and never changes afterwards.
 */
public abstract class FragmentSsoResetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout backBtn;

  @NonNull
  public final LayoutEdittextEmailBinding layoutEdittextEmail;

  @NonNull
  public final CustomDarkRedPillButtonBinding layoutResetPasswordBtn;

  @NonNull
  public final LinearLayout resetPwdTextContainer;

  protected FragmentSsoResetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout backBtn, LayoutEdittextEmailBinding layoutEdittextEmail,
      CustomDarkRedPillButtonBinding layoutResetPasswordBtn, LinearLayout resetPwdTextContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.layoutEdittextEmail = layoutEdittextEmail;
    // The included layouts' bindings are contained by this one, which runs their pending work.
    setContainedBinding(this.layoutEdittextEmail);
    this.layoutResetPasswordBtn = layoutResetPasswordBtn;
    setContainedBinding(this.layoutResetPasswordBtn);
    this.resetPwdTextContainer = resetPwdTextContainer;
  }

  @NonNull
  public static FragmentSsoResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSsoResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The concrete subclass returned depends on which variant of the layout the resource
    // resolves to.
    return ViewDataBinding.<FragmentSsoResetPasswordBinding>inflateInternal(inflater, R.layout.fragment_sso_reset_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSsoResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root gets no layout params from a
    // container until it is added to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSsoResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach match the two-argument form.
    return ViewDataBinding.<FragmentSsoResetPasswordBinding>inflateInternal(inflater, R.layout.fragment_sso_reset_password, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_sso_reset_password layout.
   */
  public static FragmentSsoResetPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSsoResetPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here tells the binding lookup which layout the view must have been
    // inflated from.
    return (FragmentSsoResetPasswordBinding)bind(component, view, R.layout.fragment_sso_reset_password);
  }
}
