/*
 * Resolves layout IDs and tags to binding objects for this module's one bound layout, the player
 * screen, and names three further mappers from other modules for the binding framework to consult.
 * A layout ID is first turned into a local constant, and then the root view's tag is checked
 * before the concrete binding is built. Tag strings map back to layout IDs through a nested holder
 * class that Java initializes only on first access.
 */
package com.my.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.my.app.databinding.MActivityPlayerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_MACTIVITYPLAYER = 1;

  /**
   * Keys are R.layout IDs and values are local constants starting at 1, so the 0 that
   * SparseIntArray.get returns for an absent key means the layout is not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.my.app.R.layout.m_activity_player, LAYOUT_MACTIVITYPLAYER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A missing tag is an error, not a miss: callers get the exception rather than a null
      // binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_MACTIVITYPLAYER: {
          // Only the variant tagged with the _0 suffix is accepted; any other tag on this layout's
          // root throws instead of falling through to null.
          if ("layout/m_activity_player_0".equals(tag)) {
            return new MActivityPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for m_activity_player is invalid. Received: " + tag);
        }
      }
    }
    // Reached for every layout ID not in the lookup, so the caller can treat that ID as unknown to
    // this mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null; otherwise only the first view's tag is checked, and null
    // is returned for every layout ID.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // For example, "layout/m_activity_player_0" returns R.layout.m_activity_player; a null tag or
    // any other string returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for unregistered IDs; only ID 0 maps to "_all".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below, which are returned in this order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new org.easydarwin.easyplayer.DataBinderMapperImpl());
    result.add(new org.easydarwin.easypusher.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/m_activity_player_0", com.my.app.R.layout.m_activity_player);
    }
  }
}
