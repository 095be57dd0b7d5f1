/*
 * Holds typed references to the twenty-one views of the layout_edittext_password layout. These are
 * the password field, its header, show and hide controls, the root container, two status icons,
 * four status texts, and a green and a red LinearLayout for each of five named criteria. The
 * inflate overloads all reach ViewDataBinding.inflateInternal with
 * R.layout.layout_edittext_password, and the bind overloads reach ViewDataBinding.bind with the
 * same id, using DataBindingUtil.getDefaultComponent() when no component is given. The class sets
 * no visibility or text itself: it only exposes the views, which its subclass supplies through the
 * protected constructor.
 */
package com.lanvivex.mutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.layout.FontEditText;
import com.lanvivex.mutv.layout.FontTextView;

public abstract class LayoutEdittextPasswordBinding extends ViewDataBinding {
  @NonNull
  public final FontEditText editTextPassword;

  @NonNull
  public final FontTextView headerPassword;

  @NonNull
  public final FontTextView hidePasswordBtn;

  /**
   * Filled from slot 0 of the mapped views, which is the root of the layout, unlike every other
   * field here.
   */
  @NonNull
  public final RelativeLayout layoutEdittextPasswordContainer;

  /**
   * The criterion views come in pairs, one named Green and one named Red for the same rule (min 8,
   * lowercase, number, special character, uppercase), and the two members of each pair are
   * separate, independent views.
   */
  @NonNull
  public final LinearLayout min8Green;

  @NonNull
  public final LinearLayout min8Red;

  @NonNull
  public final LinearLayout oneLowercaseGreen;

  @NonNull
  public final LinearLayout oneLowercaseRed;

  @NonNull
  public final LinearLayout oneNumberGreen;

  @NonNull
  public final LinearLayout oneNumberRed;

  @NonNull
  public final LinearLayout oneSpecialCharGreen;

  @NonNull
  public final LinearLayout oneSpecialCharRed;

  @NonNull
  public final LinearLayout oneUppercaseGreen;

  @NonNull
  public final LinearLayout oneUppercaseRed;

  @NonNull
  public final ImageView passwordInvalidIcon;

  @NonNull
  public final FontTextView pwdCompleteRequirements;

  @NonNull
  public final FontTextView pwdConfirmFailureText;

  @NonNull
  public final FontTextView pwdCriterionFailureText;

  @NonNull
  public final FontTextView pwdCriterionSuccessText;

  @NonNull
  public final ImageView pwdSuccessIcon;

  @NonNull
  public final FontTextView showPasswordBtn;

  /**
   * Parameters follow the alphabetical order of the field names, not the order of the views in the
   * layout. The subclass must pass its mapped views in exactly this order; many share a type, so a
   * swap would still compile but assign the wrong view.
   */
  protected LayoutEdittextPasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FontEditText editTextPassword, FontTextView headerPassword,
      FontTextView hidePasswordBtn, RelativeLayout layoutEdittextPasswordContainer,
      LinearLayout min8Green, LinearLayout min8Red, LinearLayout oneLowercaseGreen,
      LinearLayout oneLowercaseRed, LinearLayout oneNumberGreen, LinearLayout oneNumberRed,
      LinearLayout oneSpecialCharGreen, LinearLayout oneSpecialCharRed,
      LinearLayout oneUppercaseGreen, LinearLayout oneUppercaseRed, ImageView passwordInvalidIcon,
      FontTextView pwdCompleteRequirements, FontTextView pwdConfirmFailureText,
      FontTextView pwdCriterionFailureText, FontTextView pwdCriterionSuccessText,
      ImageView pwdSuccessIcon, FontTextView showPasswordBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editTextPassword = editTextPassword;
    this.headerPassword = headerPassword;
    this.hidePasswordBtn = hidePasswordBtn;
    this.layoutEdittextPasswordContainer = layoutEdittextPasswordContainer;
    this.min8Green = min8Green;
    this.min8Red = min8Red;
    this.oneLowercaseGreen = oneLowercaseGreen;
    this.oneLowercaseRed = oneLowercaseRed;
    this.oneNumberGreen = oneNumberGreen;
    this.oneNumberRed = oneNumberRed;
    this.oneSpecialCharGreen = oneSpecialCharGreen;
    this.oneSpecialCharRed = oneSpecialCharRed;
    this.oneUppercaseGreen = oneUppercaseGreen;
    this.oneUppercaseRed = oneUppercaseRed;
    this.passwordInvalidIcon = passwordInvalidIcon;
    this.pwdCompleteRequirements = pwdCompleteRequirements;
    this.pwdConfirmFailureText = pwdConfirmFailureText;
    this.pwdCriterionFailureText = pwdCriterionFailureText;
    this.pwdCriterionSuccessText = pwdCriterionSuccessText;
    this.pwdSuccessIcon = pwdSuccessIcon;
    this.showPasswordBtn = showPasswordBtn;
  }

  @NonNull
  public static LayoutEdittextPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutEdittextPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutEdittextPasswordBinding>inflateInternal(inflater, R.layout.layout_edittext_password, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutEdittextPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutEdittextPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated tree unattached, leaving the
    // caller to add it to a parent.
    return ViewDataBinding.<LayoutEdittextPasswordBinding>inflateInternal(inflater, R.layout.layout_edittext_password, null, false, component);
  }

  @NonNull
  public static LayoutEdittextPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutEdittextPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view tree that was already inflated; the cast assumes the underlying bind call
    // returns this binding type for the given layout id.
    return (LayoutEdittextPasswordBinding)bind(component, view, R.layout.layout_edittext_password);
  }
}
