/*
 * Builds the player screen binding by gathering its views into one array and handing them to the
 * abstract parent. It tracks pending rebinds in a dirty-flag word guarded by the object's own
 * lock. Because the layout declares no variables, setting variables, field changes and executing
 * bindings change no views and only manage the flag.
 */
package com.my.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.my.app.R;

public class MActivityPlayerBindingImpl extends MActivityPlayerBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view ID to its slot in the array that mapBindings fills; slot 0 is the root, which
    // has no entry here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.player_layout_title, 1);
    sViewsWithIds.put(R.id.player_text_name, 2);
    sViewsWithIds.put(R.id.player_layout_remote_control, 3);
    sViewsWithIds.put(R.id.render_fl, 4);
    sViewsWithIds.put(R.id.render_holder, 5);
    sViewsWithIds.put(R.id.layout_touch, 6);
    sViewsWithIds.put(R.id.live_video_bar, 7);
    sViewsWithIds.put(R.id.stream_bps, 8);
    sViewsWithIds.put(R.id.live_video_bar_take_picture, 9);
    sViewsWithIds.put(R.id.player_image_record, 10);
    sViewsWithIds.put(R.id.player_image_cap, 11);
    sViewsWithIds.put(R.id.player_container, 12);
    sViewsWithIds.put(R.id.msg_txt, 13);
  }

  /**
   * Starts at -1, with every bit set, so hasPendingBindings reports true before the first
   * executeBindings.
   */
  private long mDirtyFlags = -1L;

  public MActivityPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 slots: the root at 0 plus the 13 IDs above at slots 1 through 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private MActivityPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observable fields. Each slot is cast to the parent's parameter type in the parent's
    // order; for example, slot 0, the root, becomes playerLl, and slot 6 becomes layoutTouch.
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[6]
        , (LinearLayout) bindings[7]
        , (ImageButton) bindings[9]
        , (TextView) bindings[13]
        , (LinearLayout) bindings[12]
        , (ImageView) bindings[11]
        , (ImageView) bindings[10]
        , (RelativeLayout) bindings[3]
        , (RelativeLayout) bindings[1]
        , (RelativeLayout) bindings[0]
        , (TextView) bindings[2]
        , (RelativeLayout) bindings[4]
        , (FrameLayout) bindings[5]
        , (TextView) bindings[8]
        );
    // Clears the layout tag that mapping read from the root, then setRootTag stores this binding
    // on the root so DataBindingUtil.getBinding can find it.
    this.playerLl.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets bit 0 and then requests a rebind, which schedules executeBindings, and that call
        // clears the bit again.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts every variable ID, ignores the value and always reports success.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Never requests a rebind, since no observables are registered.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reads and clears the flags under the lock, so an invalidateAll that runs after this point
      // sets them again; no views are updated afterwards.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
