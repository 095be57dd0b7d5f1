/*
 * Provides typed fields for the four views of the custom_material_spinner layout, which are its
 * container, a text field, a focus border and an arrow icon, plus the static inflate and bind
 * factories for that layout. Overloads without a component use DataBindingUtil's default component
 * and delegate to the deprecated overloads taking one; those pass R.layout.custom_material_spinner
 * to ViewDataBinding, which returns the concrete subclass with all four fields set.
 */
package com.lanvivex.mutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.layout.FontTextView;

public abstract class CustomMaterialSpinnerBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView editText;

  @NonNull
  public final TextView focusBorder;

  @NonNull
  public final RelativeLayout materialSpinnerContainer;

  @NonNull
  public final ImageView spinnerArrowIcon;

  protected CustomMaterialSpinnerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView editText, TextView focusBorder, RelativeLayout materialSpinnerContainer,
      ImageView spinnerArrowIcon) {
    // Parameters follow field name order, so the subclass must pass slots 2, 1, 0 and 3 in that
    // sequence.
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.focusBorder = focusBorder;
    this.materialSpinnerContainer = materialSpinnerContainer;
    this.spinnerArrowIcon = spinnerArrowIcon;
  }

  @NonNull
  public static CustomMaterialSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static CustomMaterialSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to a non-null root; false only borrows root's layout
    // parameters.
    return ViewDataBinding.<CustomMaterialSpinnerBinding>inflateInternal(inflater, R.layout.custom_material_spinner, root, attachToRoot, component);
  }

  @NonNull
  public static CustomMaterialSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static CustomMaterialSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CustomMaterialSpinnerBinding>inflateInternal(inflater, R.layout.custom_material_spinner, null, false, component);
  }

  public static CustomMaterialSpinnerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static CustomMaterialSpinnerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects view to be the root of a custom_material_spinner tree.
    return (CustomMaterialSpinnerBinding)bind(component, view, R.layout.custom_material_spinner);
  }
}
