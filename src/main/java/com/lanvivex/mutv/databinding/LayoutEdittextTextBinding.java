/*
 * Holds typed references to the three views of the layout_edittext_text layout, namely the edit
 * field, its header text and the root RelativeLayout, and offers the static ways to create or
 * attach the binding. The inflate overloads end in ViewDataBinding.inflateInternal and the bind
 * overloads in ViewDataBinding.bind, both with R.layout.layout_edittext_text.
 * DataBindingUtil.getDefaultComponent() is used whenever no component is passed.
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
import com.lanvivex.mutv.layout.FontEditText;
import com.lanvivex.mutv.layout.FontTextView;

public abstract class LayoutEdittextTextBinding extends ViewDataBinding {
  @NonNull
  public final FontEditText edittext;

  @NonNull
  public final RelativeLayout edittextContainer;

  @NonNull
  public final FontTextView headerText;

  /**
   * Arguments come in the order edit field, container, header, and the subclass passes slots 2, 0
   * and 1 to match.
   */
  protected LayoutEdittextTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontEditText edittext, RelativeLayout edittextContainer, FontTextView headerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edittext = edittext;
    this.edittextContainer = edittextContainer;
    this.headerText = headerText;
  }

  @NonNull
  public static LayoutEdittextTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutEdittextTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutEdittextTextBinding>inflateInternal(inflater, R.layout.layout_edittext_text, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutEdittextTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutEdittextTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the tree is returned unattached and gets no
    // layout parameters from a parent.
    return ViewDataBinding.<LayoutEdittextTextBinding>inflateInternal(inflater, R.layout.layout_edittext_text, null, false, component);
  }

  @NonNull
  public static LayoutEdittextTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutEdittextTextBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the bind call producing a binding for layout_edittext_text from the given
    // view.
    return (LayoutEdittextTextBinding)bind(component, view, R.layout.layout_edittext_text);
  }
}
