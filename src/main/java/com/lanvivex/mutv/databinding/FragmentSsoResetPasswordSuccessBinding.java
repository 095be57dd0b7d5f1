/*
 * Declares the typed view fields that every variant of the reset-password success layout fills,
 * and the static helpers that inflate or bind that layout. The overloads without a component
 * supply the default binding component and delegate to the deprecated overloads or to
 * inflateInternal. bind passes this layout id to the library's bind and casts the result to this
 * type. Subclasses give the base constructor the views picked from their slot arrays.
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

/**
 * Shared base for both variants of R.layout.fragment_sso_reset_password_success. Each field is set
 * once from the slot its subclass chooses and never changes afterwards.
 */
public abstract class FragmentSsoResetPasswordSuccessBinding extends ViewDataBinding {
  /**
   * Back button container, taken from slot 3 by the shown subclasses.
   */
  @NonNull
  public final RelativeLayout backBtn;

  /**
   * Binding of the included pill button, whose root view sits inside this layout.
   */
  @NonNull
  public final CustomDarkRedPillButtonBinding layoutReturnToLoginBtn;

  /**
   * Text view for the success message, taken from slot 4 by the shown subclasses.
   */
  @NonNull
  public final FontTextView resetPwdSuccessText;

  /**
   * _localFieldCount is the number of fields the subclass observes. The shown subclasses pass 1,
   * for the button include.
   */
  protected FragmentSsoResetPasswordSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout backBtn, CustomDarkRedPillButtonBinding layoutReturnToLoginBtn,
      FontTextView resetPwdSuccessText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.layoutReturnToLoginBtn = layoutReturnToLoginBtn;
    // The included button's binding is contained by this one, which runs its pending work.
    setContainedBinding(this.layoutReturnToLoginBtn);
    this.resetPwdSuccessText = resetPwdSuccessText;
  }

  @NonNull
  public static FragmentSsoResetPasswordSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so any app-wide component is applied.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSsoResetPasswordSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The concrete subclass returned depends on which variant of the layout the resource
    // resolves to.
    return ViewDataBinding.<FragmentSsoResetPasswordSuccessBinding>inflateInternal(inflater, R.layout.fragment_sso_reset_password_success, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSsoResetPasswordSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent, so the caller must attach its root to a view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSsoResetPasswordSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the root's layout params are not resolved
    // against any container.
    return ViewDataBinding.<FragmentSsoResetPasswordSuccessBinding>inflateInternal(inflater, R.layout.fragment_sso_reset_password_success, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_sso_reset_password_success layout.
   */
  public static FragmentSsoResetPasswordSuccessBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSsoResetPasswordSuccessBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the concrete binding for the view's layout variant. The cast then gives
    // this base type.
    return (FragmentSsoResetPasswordSuccessBinding)bind(component, view, R.layout.fragment_sso_reset_password_success);
  }
}
