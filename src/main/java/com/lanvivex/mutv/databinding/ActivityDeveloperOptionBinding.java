package com.lanvivex.mutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanvivex.mutv.R;
import com.lanvivex.mutv.layout.FontTextView;

/**
 * Generated view holder for R.layout.activity_developer_option; each field is the view with the
 * matching id, marked non-null and assigned once in the constructor.
 */
public abstract class ActivityDeveloperOptionBinding extends ViewDataBinding {

  @NonNull
  public final FontTextView headerTitle;

  @NonNull
  public final ImageView signUpClose;

  @NonNull
  public final TextView tvAirshipId;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvEnv;

  @NonNull
  public final TextView tvPushToken;

  @NonNull
  public final TextView tvUrl;

  /**
   * _localFieldCount is the number of observable fields this binding watches; the Impl passes 0.
   */
  protected ActivityDeveloperOptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FontTextView headerTitle, ImageView signUpClose, TextView tvAirshipId,
      TextView tvAppVersion, TextView tvDeviceId, TextView tvEnv, TextView tvPushToken,
      TextView tvUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerTitle = headerTitle;
    this.signUpClose = signUpClose;
    this.tvAirshipId = tvAirshipId;
    this.tvAppVersion = tvAppVersion;
    this.tvDeviceId = tvDeviceId;
    this.tvEnv = tvEnv;
    this.tvPushToken = tvPushToken;
    this.tvUrl = tvUrl;
  }

  /**
   * Inflates with the default binding component; the root is attached only when attachToRoot is
   * true and root is non-null.
   */
  @NonNull
  public static ActivityDeveloperOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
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
  public static ActivityDeveloperOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDeveloperOptionBinding>inflateInternal(inflater, R.layout.activity_developer_option, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root is never attached and takes no layout params from a parent.
   */
  @NonNull
  public static ActivityDeveloperOptionBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ActivityDeveloperOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDeveloperOptionBinding>inflateInternal(inflater, R.layout.activity_developer_option, null, false, component);
  }

  /**
   * The view must be the root of an activity_developer_option layout; the result is cast to this
   * type.
   */
  public static ActivityDeveloperOptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * @Deprecated Use DataBindingUtil.bind(View, DataBindingComponent)
   */
  @Deprecated
  public static ActivityDeveloperOptionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityDeveloperOptionBinding)bind(component, view, R.layout.activity_developer_option);
  }
}
