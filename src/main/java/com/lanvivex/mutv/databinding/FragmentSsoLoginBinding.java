/*
 * Declares the typed view holder for the SSO login fragment layout. Each public final field holds
 * either one view or the binding of one included layout, and a concrete subclass constructor fills
 * every field once. The static inflate and bind methods create a binding for
 * R.layout.fragment_sso_login or attach one to an existing tree. The six included bindings are
 * registered as children, so they are refreshed along with this one.
 */
package com.lanvivex.mutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.layout.FontTextView;

public abstract class FragmentSsoLoginBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout backBtn;

  @NonNull
  public final FontTextView forgotPasswordBtn;

  @NonNull
  public final FontTextView getCloser;

  @NonNull
  public final CustomAppleBtnBinding layoutAppleBtn;

  @NonNull
  public final CustomFbButtonBinding layoutFbBtn;

  @NonNull
  public final CustomGoogleButtonBinding layoutGoogleBtn;

  @NonNull
  public final CustomDarkRedPillButtonBinding layoutLoginBtn;

  @NonNull
  public final LayoutEdittextEmailBinding loginEmail;

  @NonNull
  public final LayoutEdittextPasswordBinding loginPassword;

  @NonNull
  public final Toolbar loginTopBar;

  @NonNull
  public final FontTextView mergedMUTVacc;

  @NonNull
  public final LinearLayout signUpContainer;

  @NonNull
  public final FontTextView subscribeLink;

  @NonNull
  public final FontTextView txtDescription;

  @NonNull
  public final FontTextView txtOr;

  /**
   * Subclasses pass in views already found in the inflated tree. _localFieldCount is the number of
   * observable slots the base class reserves for change tracking.
   */
  protected FragmentSsoLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout backBtn, FontTextView forgotPasswordBtn, FontTextView getCloser,
      CustomAppleBtnBinding layoutAppleBtn, CustomFbButtonBinding layoutFbBtn,
      CustomGoogleButtonBinding layoutGoogleBtn, CustomDarkRedPillButtonBinding layoutLoginBtn,
      LayoutEdittextEmailBinding loginEmail, LayoutEdittextPasswordBinding loginPassword,
      Toolbar loginTopBar, FontTextView mergedMUTVacc, LinearLayout signUpContainer,
      FontTextView subscribeLink, FontTextView txtDescription, FontTextView txtOr) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.forgotPasswordBtn = forgotPasswordBtn;
    this.getCloser = getCloser;
    this.layoutAppleBtn = layoutAppleBtn;
    // Registering each included binding as contained makes this binding its parent. A rebind the
    // child requests is then handled through this binding instead of being scheduled on its own.
    setContainedBinding(this.layoutAppleBtn);
    this.layoutFbBtn = layoutFbBtn;
    setContainedBinding(this.layoutFbBtn);
    this.layoutGoogleBtn = layoutGoogleBtn;
    setContainedBinding(this.layoutGoogleBtn);
    this.layoutLoginBtn = layoutLoginBtn;
    setContainedBinding(this.layoutLoginBtn);
    this.loginEmail = loginEmail;
    setContainedBinding(this.loginEmail);
    this.loginPassword = loginPassword;
    setContainedBinding(this.loginPassword);
    // Plain views need no registration; only the six included bindings above are contained.
    this.loginTopBar = loginTopBar;
    this.mergedMUTVacc = mergedMUTVacc;
    this.signUpContainer = signUpContainer;
    this.subscribeLink = subscribeLink;
    this.txtDescription = txtDescription;
    this.txtOr = txtOr;
  }

  @NonNull
  public static FragmentSsoLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSsoLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the returned view stays
    // detached from it.
    return ViewDataBinding.<FragmentSsoLoginBinding>inflateInternal(inflater, R.layout.fragment_sso_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSsoLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSsoLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent without attaching, so the new root gets no layout parameters from a
    // parent.
    return ViewDataBinding.<FragmentSsoLoginBinding>inflateInternal(inflater, R.layout.fragment_sso_login, null, false, component);
  }

  public static FragmentSsoLoginBinding bind(@NonNull View view) {
    // Uses the default component for binding an already inflated view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSsoLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The library resolves the binding class from the layout id. The cast holds only when view is
    // the root of a fragment_sso_login tree.
    return (FragmentSsoLoginBinding)bind(component, view, R.layout.fragment_sso_login);
  }
}
