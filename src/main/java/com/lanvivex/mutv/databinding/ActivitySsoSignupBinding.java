/*
 * Holds typed references to the views of the SSO sign-up layout, plus the bindings of the layouts
 * it includes, such as text, email and password fields, spinners, tooltips and social sign-in
 * buttons. The static inflate methods create an instance from the layout resource, and bind
 * attaches one to a view that is already inflated. The protected constructor receives every
 * reference and registers each included binding with this one.
 */
package com.lanvivex.mutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.layout.FontTextView;

public abstract class ActivitySsoSignupBinding extends ViewDataBinding {

  @NonNull
  public final RelativeLayout backBtn;

  @NonNull
  public final FontTextView changePreferencesText;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final FontTextView countryRegionSpinnerHeader;

  /**
   * Typed as the included layout's own binding, not as a view: its root view comes from getRoot()
   * and its inner views from its own fields.
   */
  @NonNull
  public final CustomMaterialSpinnerBinding countrySpinnerContainer;

  @NonNull
  public final FontTextView dateOfBirthHeader;

  /**
   * This is one of four CustomMaterialSpinnerBinding fields, with countrySpinnerContainer,
   * monthSpinnerContainer and yearSpinnerContainer. They share one layout, so the same inner id
   * occurs in each, and each must be reached through the right field rather than by a search from
   * the activity root.
   */
  @NonNull
  public final CustomMaterialSpinnerBinding dateSpinnerContainer;

  @NonNull
  public final RelativeLayout dobMoreInfoBtn;

  /**
   * dobMoreInfoMsg and emailMoreInfoMsg are two instances of the same tooltip layout, told apart
   * only by these fields.
   */
  @NonNull
  public final CustomTooltipMessageBoxBinding dobMoreInfoMsg;

  @NonNull
  public final LinearLayout dobSpinnerContainer;

  /**
   * Same layout type as layoutEdittextPassword: the confirm and main password inputs differ only
   * by which field holds them.
   */
  @NonNull
  public final LayoutEdittextPasswordBinding editTextConfirmPassword;

  /**
   * editTextFirstName and editTextSurname likewise share LayoutEdittextTextBinding.
   */
  @NonNull
  public final LayoutEdittextTextBinding editTextFirstName;

  @NonNull
  public final LayoutEdittextTextBinding editTextSurname;

  @NonNull
  public final RelativeLayout emailMoreInfoBtn;

  @NonNull
  public final CustomTooltipMessageBoxBinding emailMoreInfoMsg;

  @NonNull
  public final FontTextView haveAccText;

  /**
   * layoutAppleBtn, layoutFbBtn and layoutGoogleBtn each hold a button layout's binding, not the
   * clickable view itself.
   */
  @NonNull
  public final CustomAppleBtnBinding layoutAppleBtn;

  @NonNull
  public final LayoutEdittextEmailBinding layoutEdittextEmail;

  @NonNull
  public final LayoutEdittextPasswordBinding layoutEdittextPassword;

  @NonNull
  public final CustomFbButtonBinding layoutFbBtn;

  @NonNull
  public final CustomGoogleButtonBinding layoutGoogleBtn;

  @NonNull
  public final CustomMaterialSpinnerBinding monthSpinnerContainer;

  @NonNull
  public final RelativeLayout nonePreferenceCentreContainer;

  @NonNull
  public final LinearLayout passwordContainer;

  @NonNull
  public final CustomDarkRedPillButtonBinding signUpButton;

  @NonNull
  public final FontTextView signupTitle;

  @NonNull
  public final Toolbar signupTopBar;

  @NonNull
  public final RadioGroup stayUpdatedContainer;

  @NonNull
  public final RadioButton stayUpdatedNo;

  @NonNull
  public final FontTextView stayUpdatedText;

  @NonNull
  public final RadioButton stayUpdatedYes;

  @NonNull
  public final RelativeLayout textOr;

  @NonNull
  public final FontTextView tncText;

  @NonNull
  public final LinearLayout topLoginContainer;

  @NonNull
  public final FontTextView topbarTitle;

  @NonNull
  public final FontTextView txtOr;

  @NonNull
  public final CustomMaterialSpinnerBinding yearSpinnerContainer;

  /**
   * Parameters follow the field order. Two of the same type, such as the two RadioButtons or any
   * two FontTextViews, can be passed swapped without a compile error and would land in the wrong
   * fields.
   */
  protected ActivitySsoSignupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout backBtn, FontTextView changePreferencesText, RelativeLayout containerLayout,
      FontTextView countryRegionSpinnerHeader, CustomMaterialSpinnerBinding countrySpinnerContainer,
      FontTextView dateOfBirthHeader, CustomMaterialSpinnerBinding dateSpinnerContainer,
      RelativeLayout dobMoreInfoBtn, CustomTooltipMessageBoxBinding dobMoreInfoMsg,
      LinearLayout dobSpinnerContainer, LayoutEdittextPasswordBinding editTextConfirmPassword,
      LayoutEdittextTextBinding editTextFirstName, LayoutEdittextTextBinding editTextSurname,
      RelativeLayout emailMoreInfoBtn, CustomTooltipMessageBoxBinding emailMoreInfoMsg,
      FontTextView haveAccText, CustomAppleBtnBinding layoutAppleBtn,
      LayoutEdittextEmailBinding layoutEdittextEmail,
      LayoutEdittextPasswordBinding layoutEdittextPassword, CustomFbButtonBinding layoutFbBtn,
      CustomGoogleButtonBinding layoutGoogleBtn, CustomMaterialSpinnerBinding monthSpinnerContainer,
      RelativeLayout nonePreferenceCentreContainer, LinearLayout passwordContainer,
      CustomDarkRedPillButtonBinding signUpButton, FontTextView signupTitle, Toolbar signupTopBar,
      RadioGroup stayUpdatedContainer, RadioButton stayUpdatedNo, FontTextView stayUpdatedText,
      RadioButton stayUpdatedYes, RelativeLayout textOr, FontTextView tncText,
      LinearLayout topLoginContainer, FontTextView topbarTitle, FontTextView txtOr,
      CustomMaterialSpinnerBinding yearSpinnerContainer) {
    // _localFieldCount tells the superclass how many observable fields it must track.
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.changePreferencesText = changePreferencesText;
    this.containerLayout = containerLayout;
    this.countryRegionSpinnerHeader = countryRegionSpinnerHeader;
    this.countrySpinnerContainer = countrySpinnerContainer;
    // setContainedBinding makes this binding the child's container, so a rebind the child requests
    // is routed here and runs with this binding's pending bindings.
    setContainedBinding(this.countrySpinnerContainer);
    this.dateOfBirthHeader = dateOfBirthHeader;
    this.dateSpinnerContainer = dateSpinnerContainer;
    setContainedBinding(this.dateSpinnerContainer);
    this.dobMoreInfoBtn = dobMoreInfoBtn;
    this.dobMoreInfoMsg = dobMoreInfoMsg;
    setContainedBinding(this.dobMoreInfoMsg);
    this.dobSpinnerContainer = dobSpinnerContainer;
    this.editTextConfirmPassword = editTextConfirmPassword;
    setContainedBinding(this.editTextConfirmPassword);
    this.editTextFirstName = editTextFirstName;
    setContainedBinding(this.editTextFirstName);
    this.editTextSurname = editTextSurname;
    setContainedBinding(this.editTextSurname);
    this.emailMoreInfoBtn = emailMoreInfoBtn;
    this.emailMoreInfoMsg = emailMoreInfoMsg;
    setContainedBinding(this.emailMoreInfoMsg);
    this.haveAccText = haveAccText;
    this.layoutAppleBtn = layoutAppleBtn;
    setContainedBinding(this.layoutAppleBtn);
    this.layoutEdittextEmail = layoutEdittextEmail;
    setContainedBinding(this.layoutEdittextEmail);
    this.layoutEdittextPassword = layoutEdittextPassword;
    setContainedBinding(this.layoutEdittextPassword);
    this.layoutFbBtn = layoutFbBtn;
    setContainedBinding(this.layoutFbBtn);
    this.layoutGoogleBtn = layoutGoogleBtn;
    setContainedBinding(this.layoutGoogleBtn);
    this.monthSpinnerContainer = monthSpinnerContainer;
    setContainedBinding(this.monthSpinnerContainer);
    this.nonePreferenceCentreContainer = nonePreferenceCentreContainer;
    this.passwordContainer = passwordContainer;
    this.signUpButton = signUpButton;
    setContainedBinding(this.signUpButton);
    this.signupTitle = signupTitle;
    this.signupTopBar = signupTopBar;
    this.stayUpdatedContainer = stayUpdatedContainer;
    this.stayUpdatedNo = stayUpdatedNo;
    this.stayUpdatedText = stayUpdatedText;
    this.stayUpdatedYes = stayUpdatedYes;
    this.textOr = textOr;
    this.tncText = tncText;
    this.topLoginContainer = topLoginContainer;
    this.topbarTitle = topbarTitle;
    this.txtOr = txtOr;
    this.yearSpinnerContainer = yearSpinnerContainer;
    // All fifteen included-binding fields are registered this way. A new included field left
    // unregistered would schedule its own rebinds instead of running with this one.
    setContainedBinding(this.yearSpinnerContainer);
  }

  @NonNull
  public static ActivitySsoSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)
   */
  @NonNull
  @Deprecated
  public static ActivitySsoSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.<ActivitySsoSignupBinding>inflateInternal(inflater, R.layout.activity_sso_signup, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySsoSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, DataBindingComponent, boolean)
   */
  @NonNull
  @Deprecated
  public static ActivitySsoSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root element's layout_ attributes have nothing to resolve against and
    // are dropped, so the caller sizes the view when adding it.
    return ViewDataBinding.<ActivitySsoSignupBinding>inflateInternal(inflater, R.layout.activity_sso_signup, null, false, component);
  }

  public static ActivitySsoSignupBinding bind(@NonNull View view) {
    // For a view already inflated from activity_sso_signup, e.g. by setContentView; nothing is
    // inflated here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.bind(View, DataBindingComponent)
   */
  @Deprecated
  public static ActivitySsoSignupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of this layout, and the library refuses a view
    // from another layout.
    return (ActivitySsoSignupBinding)bind(component, view, R.layout.activity_sso_signup);
  }
}
