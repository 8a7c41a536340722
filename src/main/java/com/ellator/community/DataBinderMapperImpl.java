/*
 * Maps layout resource ids and root view tags to the binding classes for two layouts,
 * comment_layout and community_post_details_fragment. getDataBinder first turns a resource id into
 * a small local id through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against
 * the expected "_0" tag and builds the matching Impl. getLayoutId goes the other way, from tag to
 * resource id, using InnerLayoutIdLookup, and convertBrIdToString reads names from InnerBrLookup.
 * collectDependencies adds the library's base adapters mapper.
 */
package com.ellator.community;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellator.community.databinding.CommentLayoutBindingImpl;
import com.ellator.community.databinding.CommunityPostDetailsFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_COMMENTLAYOUT = 1;

  private static final int LAYOUT_COMMUNITYPOSTDETAILSFRAGMENT = 2;

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 reads as a
   * layout this mapper does not handle.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment_layout, LAYOUT_COMMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.community_post_details_fragment, LAYOUT_COMMUNITYPOSTDETAILSFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: an unknown layoutId gives 0, skips the block and returns null, while
    // R.layout.comment_layout gives 1 and reaches the first case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root without a tag cannot be matched to a layout variant, so this throws rather than
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_COMMENTLAYOUT: {
          if ("layout/comment_layout_0".equals(tag)) {
            return new CommentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for comment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMUNITYPOSTDETAILSFRAGMENT: {
          if ("layout/community_post_details_fragment_0".equals(tag)) {
            return new CommunityPostDetailsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for community_post_details_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * For a layout with several root views, only the first view's tag is checked, and no case here
   * builds a binding, so every path returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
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
    // A null tag and a tag missing from the table both give 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0 and 7, since only those two are in the table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(7, "commentModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      // The keys are the root view tags that getDataBinder compares against.
      sKeys.put("layout/comment_layout_0", com.ellator.community.R.layout.comment_layout);
      sKeys.put("layout/community_post_details_fragment_0", com.ellator.community.R.layout.community_post_details_fragment);
    }
  }
}
