/*
 * Declares the typed handle for the player screen layout: fourteen final view references fixed at
 * construction, plus static helpers that either inflate that layout or attach to a view already
 * inflated from it. Each inflate and bind overload without a component fetches DataBindingUtil's
 * default component and delegates to its deprecated counterpart. That counterpart calls the
 * ViewDataBinding base with R.layout.m_activity_player and casts the result. The concrete object
 * is an MActivityPlayerBindingImpl, which the app's DataBinderMapperImpl creates once the layout
 * root's tag matches.
 */
package com.my.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public abstract class MActivityPlayerBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layoutTouch;

  @NonNull
  public final LinearLayout liveVideoBar;

  @NonNull
  public final ImageButton liveVideoBarTakePicture;

  @NonNull
  public final TextView msgTxt;

  @NonNull
  public final LinearLayout playerContainer;

  @NonNull
  public final ImageView playerImageCap;

  @NonNull
  public final ImageView playerImageRecord;

  @NonNull
  public final RelativeLayout playerLayoutRemoteControl;

  @NonNull
  public final RelativeLayout playerLayoutTitle;

  @NonNull
  public final RelativeLayout playerLl;

  @NonNull
  public final TextView playerTextName;

  @NonNull
  public final RelativeLayout renderFl;

  @NonNull
  public final FrameLayout renderHolder;

  @NonNull
  public final TextView streamBps;

  /**
   * Subclasses pass in the views they have already found in the inflated tree. _localFieldCount
   * tells the base class how many observable fields to track. Each argument lands in the field of
   * the same name, so callers must keep the exact parameter order.
   */
  protected MActivityPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout layoutTouch, LinearLayout liveVideoBar, ImageButton liveVideoBarTakePicture,
      TextView msgTxt, LinearLayout playerContainer, ImageView playerImageCap,
      ImageView playerImageRecord, RelativeLayout playerLayoutRemoteControl,
      RelativeLayout playerLayoutTitle, RelativeLayout playerLl, TextView playerTextName,
      RelativeLayout renderFl, FrameLayout renderHolder, TextView streamBps) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutTouch = layoutTouch;
    this.liveVideoBar = liveVideoBar;
    this.liveVideoBarTakePicture = liveVideoBarTakePicture;
    this.msgTxt = msgTxt;
    this.playerContainer = playerContainer;
    this.playerImageCap = playerImageCap;
    this.playerImageRecord = playerImageRecord;
    this.playerLayoutRemoteControl = playerLayoutRemoteControl;
    this.playerLayoutTitle = playerLayoutTitle;
    this.playerLl = playerLl;
    this.playerTextName = playerTextName;
    this.renderFl = renderFl;
    this.renderHolder = renderHolder;
    this.streamBps = streamBps;
  }

  @NonNull
  public static MActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters; a null root leaves the tree detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because this layout's mapper returns an MActivityPlayerBindingImpl; a root
    // tag other than the expected one makes that mapper throw instead.
    return (MActivityPlayerBinding)inflateInternal(inflater, R.layout.m_activity_player, root, attachToRoot, component);
  }

  @NonNull
  public static MActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and attachToRoot false, so the returned root has no parent and gets no
    // layout parameters from one.
    return (MActivityPlayerBinding)inflateInternal(inflater, R.layout.m_activity_player, null, false, component);
  }

  /**
   * Unlike inflate, this wraps an existing view, which must be the tagged root of an
   * m_activity_player layout.
   */
  public static MActivityPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MActivityPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // Goes through the registered mappers with this layout ID; an untagged view makes the app's
    // mapper throw a RuntimeException.
    return (MActivityPlayerBinding)bind(component, view, R.layout.m_activity_player);
  }
}
