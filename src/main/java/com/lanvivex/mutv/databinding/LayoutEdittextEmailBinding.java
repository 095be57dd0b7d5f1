/*
 * Holds typed references to the four id-bearing views of the layout_edittext_email layout and
 * offers the static ways to create or attach such a binding. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.layout_edittext_email, and every bind overload
 * ends in ViewDataBinding.bind with that same layout id. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent(). The abstract class is instantiated through
 * its subclass, which maps the views and hands them to the protected constructor.
 */
package com.lanvivex.mutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.layout.FontEditText;
import com.lanvivex.mutv.layout.FontTextView;

public abstract class LayoutEdittextEmailBinding extends ViewDataBinding {
  @NonNull
  public final FontEditText edittextEmail;

  @NonNull
  public final FontTextView emailInvalidMsg;

  @NonNull
  public final FontTextView headerText;

  @NonNull
  public final ImageView textInvalidIcon;

  /**
   * The views arrive already cast by the caller and are stored in final fields, so each binding
   * refers to one fixed view tree for its whole life.
   */
  protected LayoutEdittextEmailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontEditText edittextEmail, FontTextView emailInvalidMsg, FontTextView headerText,
      ImageView textInvalidIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edittextEmail = edittextEmail;
    this.emailInvalidMsg = emailInvalidMsg;
    this.headerText = headerText;
    this.textInvalidIcon = textInvalidIcon;
  }

  @NonNull
  public static LayoutEdittextEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutEdittextEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutEdittextEmailBinding>inflateInternal(inflater, R.layout.layout_edittext_email, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutEdittextEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutEdittextEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated layout is returned on its own
    // without being added to any view group.
    return ViewDataBinding.<LayoutEdittextEmailBinding>inflateInternal(inflater, R.layout.layout_edittext_email, null, false, component);
  }

  @NonNull
  public static LayoutEdittextEmailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutEdittextEmailBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutEdittextEmailBinding)bind(component, view, R.layout.layout_edittext_email);
  }
}
