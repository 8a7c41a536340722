/*
 * Maps the activity log module's layouts to their binding classes in both directions. A layout
 * resource id plus the root view's tag yields a new binding, a tag string yields the layout id,
 * and a BR id yields a variable name. Layout ids first pass through INTERNAL_LAYOUT_ID_LOOKUP to
 * small local ids, which the switch in getDataBinder branches on. The tag check rejects a view
 * inflated from a different layout. Lookups for layouts or ids this module does not own return
 * null or 0.
 */
package com.ellator.activitylog;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellator.activitylog.databinding.FooterBindingImpl;
import com.ellator.activitylog.databinding.FragmentLogBindingImpl;
import com.ellator.activitylog.databinding.ItemLogBindingImpl;
import com.ellator.activitylog.databinding.RowFilterBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Routes the activity log module's binding layouts (footer, fragment_log, item_log, row_filter)
 * to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a layout missing from the
   * lookup, and 0 means this mapper does not handle it.
   */
  private static final int LAYOUT_FOOTER = 1;

  private static final int LAYOUT_FRAGMENTLOG = 2;

  private static final int LAYOUT_ITEMLOG = 3;

  private static final int LAYOUT_ROWFILTER = 4;

  /**
   * Filled once in the static block below; the capacity matches the four layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.footer, LAYOUT_FOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_log, LAYOUT_FRAGMENTLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_log, LAYOUT_ITEMLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_filter, LAYOUT_ROWFILTER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout from another module is absent from the lookup, so get yields 0, the check below
    // fails and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FOOTER: {
          // Equality against the exact expected tag means a view carrying another layout's tag,
          // even a valid one, is rejected instead of bound with the wrong class.
          if ("layout/footer_0".equals(tag)) {
            return new FooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for footer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOG: {
          if ("layout/fragment_log_0".equals(tag)) {
            return new FragmentLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_log is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOG: {
          if ("layout/item_log_0".equals(tag)) {
            return new ItemLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_log is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWFILTER: {
          if ("layout/row_filter_0".equals(tag)) {
            return new RowFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_filter is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout only the first view's tag is checked, and every path then ends in the
      // null return below.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    // Reverses the checks in getDataBinder: the tag "layout/item_log_0" yields R.layout.item_log.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id with no entry, such as BR.coach, which is not in
    // InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The variables this module's layouts declare, keyed by their ids in this module's BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.clickListener, "clickListener");
      sKeys.put(BR.filter, "filter");
      sKeys.put(BR.icon, "icon");
      sKeys.put(BR.log, "log");
      sKeys.put(BR.longClickListener, "longClickListener");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  /**
   * Maps tag strings to layout ids; its entries mirror the four tags accepted in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/footer_0", R.layout.footer);
      sKeys.put("layout/fragment_log_0", R.layout.fragment_log);
      sKeys.put("layout/item_log_0", R.layout.item_log);
      sKeys.put("layout/row_filter_0", R.layout.row_filter);
    }
  }
}
