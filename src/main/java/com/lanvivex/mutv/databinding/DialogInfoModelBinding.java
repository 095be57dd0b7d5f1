/*
 * Offers typed fields for the six views of the dialog_info_model layout, which are a banner image,
 * a ConstraintLayout named layoutImage, a title, a description and two text buttons, and static
 * factories that inflate that layout or bind to a view inflated from it. The overloads lacking a
 * component pass DataBindingUtil's default component to the deprecated overloads, which give
 * R.layout.dialog_info_model to ViewDataBinding to get a binding with these fields set.
 */
package com.lanvivex.mutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.layout.FontTextView;

public abstract class DialogInfoModelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageBanner;

  @NonNull
  public final ConstraintLayout layoutImage;

  @NonNull
  public final FontTextView textButtonFirst;

  @NonNull
  public final FontTextView textButtonSecond;

  @NonNull
  public final FontTextView textDescription;

  @NonNull
  public final FontTextView textTitle;

  protected DialogInfoModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageBanner, ConstraintLayout layoutImage, FontTextView textButtonFirst,
      FontTextView textButtonSecond, FontTextView textDescription, FontTextView textTitle) {
    // Each reference is fixed at construction; _localFieldCount is passed to the base class as the
    // number of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageBanner = imageBanner;
    this.layoutImage = layoutImage;
    this.textButtonFirst = textButtonFirst;
    this.textButtonSecond = textButtonSecond;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
  }

  @NonNull
  public static DialogInfoModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static DialogInfoModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated content joins root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<DialogInfoModelBinding>inflateInternal(inflater, R.layout.dialog_info_model, root, attachToRoot, component);
  }

  @NonNull
  public static DialogInfoModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static DialogInfoModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false give a detached tree with no layout parameters from a parent.
    return ViewDataBinding.<DialogInfoModelBinding>inflateInternal(inflater, R.layout.dialog_info_model, null, false, component);
  }

  public static DialogInfoModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static DialogInfoModelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a dialog_info_model tree.
    return (DialogInfoModelBinding)bind(component, view, R.layout.dialog_info_model);
  }
}
