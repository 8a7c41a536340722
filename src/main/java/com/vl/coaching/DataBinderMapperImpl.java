/*
 * Maps this module's layout resource ids and root-view tags to their binding classes for the
 * Android data binding library. A layout id first goes through INTERNAL_LAYOUT_ID_LOOKUP to a
 * small local id from 1 to 29. The switch in getDataBinder then checks the root view's tag string
 * and builds the matching binding class. getLayoutId runs the other way, from tag to layout id,
 * through InnerLayoutIdLookup, and convertBrIdToString names a bindable id through InnerBrLookup.
 * The three tables are static and are filled once at class initialization. collectDependencies
 * hands back the mappers of three other packages, which cover layouts this one does not know.
 */
package com.vl.coaching;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.databinding.ActivityTourBindingImpl;
import com.vl.coaching.databinding.BgChartPopupBindingImpl;
import com.vl.coaching.databinding.ChartGeneralPopupRowBindingImpl;
import com.vl.coaching.databinding.DialogSimpleListBindingImpl;
import com.vl.coaching.databinding.FragmentAboutBindingImpl;
import com.vl.coaching.databinding.FragmentGroupCommentBindingImpl;
import com.vl.coaching.databinding.FragmentMediaCategorySearchBindingImpl;
import com.vl.coaching.databinding.FragmentMediaFoldersBindingImpl;
import com.vl.coaching.databinding.FragmentMediaSearchBindingImpl;
import com.vl.coaching.databinding.FragmentTourBindingImpl;
import com.vl.coaching.databinding.FragmentVerifyInfoBindingImpl;
import com.vl.coaching.databinding.GeneralChartPopupBindingImpl;
import com.vl.coaching.databinding.GoalChartPopupBindingImpl;
import com.vl.coaching.databinding.HomeFragmentNewBindingImpl;
import com.vl.coaching.databinding.ItemBleDeviceBindingImpl;
import com.vl.coaching.databinding.ItemDialogCoachAcuityBindingImpl;
import com.vl.coaching.databinding.LayoutDateSelectorBindingImpl;
import com.vl.coaching.databinding.LayoutFilterDataPopupBindingImpl;
import com.vl.coaching.databinding.LayoutMediaLibraryItemV2BindingImpl;
import com.vl.coaching.databinding.LayoutSeedLabelBindingImpl;
import com.vl.coaching.databinding.LayoutSeedValueBindingImpl;
import com.vl.coaching.databinding.LayoutTrackerGraphBindingImpl;
import com.vl.coaching.databinding.MediaCategoryHorizontalListItemBindingImpl;
import com.vl.coaching.databinding.MediaLibraryItemBindingImpl;
import com.vl.coaching.databinding.RowGroupCommentBindingImpl;
import com.vl.coaching.databinding.RowTaskActionListBindingImpl;
import com.vl.coaching.databinding.RowTaskCardBindingImpl;
import com.vl.coaching.databinding.RowTaskItemDividerBindingImpl;
import com.vl.coaching.databinding.ViewholderSimpleListItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the library's DataBinderMapper. Every table here is static, so all instances share them
 * and an instance holds no state of its own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run densely from 1 to 29, one per layout, and each is a case label in getDataBinder.
   * Zero is never used because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * reads any value above 0 as a known layout.
   */
  private static final int LAYOUT_ACTIVITYTOUR = 1;

  private static final int LAYOUT_BGCHARTPOPUP = 2;

  private static final int LAYOUT_CHARTGENERALPOPUPROW = 3;

  private static final int LAYOUT_DIALOGSIMPLELIST = 4;

  private static final int LAYOUT_FRAGMENTABOUT = 5;

  private static final int LAYOUT_FRAGMENTGROUPCOMMENT = 6;

  private static final int LAYOUT_FRAGMENTMEDIACATEGORYSEARCH = 7;

  private static final int LAYOUT_FRAGMENTMEDIAFOLDERS = 8;

  private static final int LAYOUT_FRAGMENTMEDIASEARCH = 9;

  private static final int LAYOUT_FRAGMENTTOUR = 10;

  private static final int LAYOUT_FRAGMENTVERIFYINFO = 11;

  private static final int LAYOUT_GENERALCHARTPOPUP = 12;

  private static final int LAYOUT_GOALCHARTPOPUP = 13;

  private static final int LAYOUT_HOMEFRAGMENTNEW = 14;

  private static final int LAYOUT_ITEMBLEDEVICE = 15;

  private static final int LAYOUT_ITEMDIALOGCOACHACUITY = 16;

  private static final int LAYOUT_LAYOUTDATESELECTOR = 17;

  private static final int LAYOUT_LAYOUTFILTERDATAPOPUP = 18;

  private static final int LAYOUT_LAYOUTMEDIALIBRARYITEMV2 = 19;

  private static final int LAYOUT_LAYOUTSEEDLABEL = 20;

  private static final int LAYOUT_LAYOUTSEEDVALUE = 21;

  private static final int LAYOUT_LAYOUTTRACKERGRAPH = 22;

  private static final int LAYOUT_MEDIACATEGORYHORIZONTALLISTITEM = 23;

  private static final int LAYOUT_MEDIALIBRARYITEM = 24;

  private static final int LAYOUT_ROWGROUPCOMMENT = 25;

  private static final int LAYOUT_ROWTASKACTIONLIST = 26;

  private static final int LAYOUT_ROWTASKCARD = 27;

  private static final int LAYOUT_ROWTASKITEMDIVIDER = 28;

  private static final int LAYOUT_VIEWHOLDERSIMPLELISTITEM = 29;

  /**
   * Keys are R.layout resource ids and values are the local ids above. The capacity of 29 equals
   * the number of puts in the static block, and nothing else writes to this private table.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

  static {
    // Each put must pair a layout with its own constant. A wrong pairing would send the view to
    // another layout's case, where the tag would not match and IllegalArgumentException would be
    // thrown.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tour, LAYOUT_ACTIVITYTOUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bg_chart_popup, LAYOUT_BGCHARTPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chart_general_popup_row, LAYOUT_CHARTGENERALPOPUPROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_simple_list, LAYOUT_DIALOGSIMPLELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_group_comment, LAYOUT_FRAGMENTGROUPCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_media_category_search, LAYOUT_FRAGMENTMEDIACATEGORYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_media_folders, LAYOUT_FRAGMENTMEDIAFOLDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_media_search, LAYOUT_FRAGMENTMEDIASEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tour, LAYOUT_FRAGMENTTOUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_verify_info, LAYOUT_FRAGMENTVERIFYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.general_chart_popup, LAYOUT_GENERALCHARTPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.goal_chart_popup, LAYOUT_GOALCHARTPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_fragment_new, LAYOUT_HOMEFRAGMENTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ble_device, LAYOUT_ITEMBLEDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dialog_coach_acuity, LAYOUT_ITEMDIALOGCOACHACUITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_date_selector, LAYOUT_LAYOUTDATESELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_filter_data_popup, LAYOUT_LAYOUTFILTERDATAPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_media_library_item_v2, LAYOUT_LAYOUTMEDIALIBRARYITEMV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_seed_label, LAYOUT_LAYOUTSEEDLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_seed_value, LAYOUT_LAYOUTSEEDVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tracker_graph, LAYOUT_LAYOUTTRACKERGRAPH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_category_horizontal_list_item, LAYOUT_MEDIACATEGORYHORIZONTALLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.media_library_item, LAYOUT_MEDIALIBRARYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_group_comment, LAYOUT_ROWGROUPCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_task_action_list, LAYOUT_ROWTASKACTIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_task_card, LAYOUT_ROWTASKCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_task_item_divider, LAYOUT_ROWTASKITEMDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.viewholder_simple_list_item, LAYOUT_VIEWHOLDERSIMPLELISTITEM);
  }

  /**
   * Builds the binding for a single root view. An unregistered layoutId gives local id 0, skips
   * the whole block and returns null, which marks the layout as not owned by this mapper.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_tour gives 10, which selects the LAYOUT_FRAGMENTTOUR case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to this mapper, so an untagged view of a
      // foreign layout still gets null instead of an exception.
      final Object tag = view.getTag();
      if(tag == null) {
        // An untagged root view of a registered layout is a hard failure rather than a null
        // result, so a caller cannot mistake it for a layout this mapper does not own.
        throw new RuntimeException("view must have a tag");
      }
      // Every local id stored in the lookup has a case here. A known id therefore always ends in a
      // returned binding or a thrown exception, and never falls through to the null return.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYTOUR: {
          // The tag must equal this string exactly. A root view tagged "layout/activity_tour_0"
          // gets a new ActivityTourBindingImpl, while any other string, or a non-String tag for
          // which equals is false, throws below.
          if ("layout/activity_tour_0".equals(tag)) {
            return new ActivityTourBindingImpl(component, view);
          }
          // The message carries the received tag, so a mismatched root view shows what it was
          // actually tagged with.
          throw new IllegalArgumentException("The tag for activity_tour is invalid. Received: " + tag);
        }
        case  LAYOUT_BGCHARTPOPUP: {
          if ("layout/bg_chart_popup_0".equals(tag)) {
            return new BgChartPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bg_chart_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_CHARTGENERALPOPUPROW: {
          if ("layout/chart_general_popup_row_0".equals(tag)) {
            return new ChartGeneralPopupRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chart_general_popup_row is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSIMPLELIST: {
          if ("layout/dialog_simple_list_0".equals(tag)) {
            return new DialogSimpleListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_simple_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUT: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new FragmentAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGROUPCOMMENT: {
          if ("layout/fragment_group_comment_0".equals(tag)) {
            return new FragmentGroupCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_group_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEDIACATEGORYSEARCH: {
          if ("layout/fragment_media_category_search_0".equals(tag)) {
            return new FragmentMediaCategorySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_media_category_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEDIAFOLDERS: {
          if ("layout/fragment_media_folders_0".equals(tag)) {
            return new FragmentMediaFoldersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_media_folders is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEDIASEARCH: {
          if ("layout/fragment_media_search_0".equals(tag)) {
            return new FragmentMediaSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_media_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOUR: {
          if ("layout/fragment_tour_0".equals(tag)) {
            return new FragmentTourBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tour is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVERIFYINFO: {
          if ("layout/fragment_verify_info_0".equals(tag)) {
            return new FragmentVerifyInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_verify_info is invalid. Received: " + tag);
        }
        case  LAYOUT_GENERALCHARTPOPUP: {
          if ("layout/general_chart_popup_0".equals(tag)) {
            return new GeneralChartPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for general_chart_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_GOALCHARTPOPUP: {
          if ("layout/goal_chart_popup_0".equals(tag)) {
            return new GoalChartPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for goal_chart_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEFRAGMENTNEW: {
          if ("layout/home_fragment_new_0".equals(tag)) {
            return new HomeFragmentNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_fragment_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBLEDEVICE: {
          if ("layout/item_ble_device_0".equals(tag)) {
            return new ItemBleDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ble_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDIALOGCOACHACUITY: {
          if ("layout/item_dialog_coach_acuity_0".equals(tag)) {
            return new ItemDialogCoachAcuityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dialog_coach_acuity is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDATESELECTOR: {
          if ("layout/layout_date_selector_0".equals(tag)) {
            return new LayoutDateSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_date_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFILTERDATAPOPUP: {
          if ("layout/layout_filter_data_popup_0".equals(tag)) {
            return new LayoutFilterDataPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_filter_data_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMEDIALIBRARYITEMV2: {
          if ("layout/layout_media_library_item_v2_0".equals(tag)) {
            return new LayoutMediaLibraryItemV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_media_library_item_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSEEDLABEL: {
          if ("layout/layout_seed_label_0".equals(tag)) {
            return new LayoutSeedLabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_seed_label is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSEEDVALUE: {
          if ("layout/layout_seed_value_0".equals(tag)) {
            return new LayoutSeedValueBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_seed_value is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTRACKERGRAPH: {
          if ("layout/layout_tracker_graph_0".equals(tag)) {
            return new LayoutTrackerGraphBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tracker_graph is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIACATEGORYHORIZONTALLISTITEM: {
          if ("layout/media_category_horizontal_list_item_0".equals(tag)) {
            return new MediaCategoryHorizontalListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_category_horizontal_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIALIBRARYITEM: {
          if ("layout/media_library_item_0".equals(tag)) {
            return new MediaLibraryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for media_library_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWGROUPCOMMENT: {
          if ("layout/row_group_comment_0".equals(tag)) {
            return new RowGroupCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_group_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWTASKACTIONLIST: {
          if ("layout/row_task_action_list_0".equals(tag)) {
            return new RowTaskActionListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_task_action_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWTASKCARD: {
          if ("layout/row_task_card_0".equals(tag)) {
            return new RowTaskCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_task_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWTASKITEMDIVIDER: {
          if ("layout/row_task_item_divider_0".equals(tag)) {
            return new RowTaskItemDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_task_item_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERSIMPLELISTITEM: {
          // The tag string in each case must equal the key for the same layout in
          // InnerLayoutIdLookup, or getLayoutId and this check would disagree about which tag
          // belongs to which layout.
          if ("layout/viewholder_simple_list_item_0".equals(tag)) {
            return new ViewholderSimpleListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_simple_list_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Overload for a layout whose inflated result is several root views. A null or empty array
   * returns null before any lookup is done.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout only the first view's tag is checked. A missing tag throws, and any
      // present tag falls through to return null, so no layout of this mapper yields a binding
      // from this overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Same RuntimeException as the single-view overload, so a known layout with an untagged
        // first view fails the same way in both.
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: it turns a root-view tag string into its R.layout
   * id, so "layout/row_task_card_0" gives R.layout.row_task_card. A null tag or an unknown string
   * gives 0, the same "no layout" value the local lookup uses.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The Integer is unboxed only after the null test on the next line, because unboxing a missing
    // key directly would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a bindable property id into its name through InnerBrLookup, so 14 gives "task" and 18
   * gives "viewModel". SparseArray.get returns null for any id outside 0 to 18, and that null is
   * passed straight back.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the mappers of three other packages, so that layouts bound there can be resolved as
   * well. A new dependency with its own layouts would need its mapper added here. The list and its
   * mappers are created fresh on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ellator.activitylog.DataBinderMapperImpl());
    result.add(new com.ellator.community.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: its table is built the first time convertBrIdToString reads sKeys, not when the
   * outer class loads. Ids 0 to 18 are dense, with 0 mapped to "_all", and the capacity of 19
   * equals the entry count.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(19);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "aboutInfo");
      sKeys.put(2, "binding");
      sKeys.put(3, "category");
      sKeys.put(4, "clickListener");
      sKeys.put(5, "coach");
      sKeys.put(6, "comment");
      sKeys.put(7, "commentModel");
      sKeys.put(8, "device");
      sKeys.put(9, "filter");
      sKeys.put(10, "icon");
      sKeys.put(11, "log");
      sKeys.put(12, "longClickListener");
      sKeys.put(13, "post");
      sKeys.put(14, "task");
      sKeys.put(15, "tour");
      sKeys.put(16, "uiModel");
      sKeys.put(17, "versionName");
      sKeys.put(18, "viewModel");
    }
  }

  /**
   * Holder for the tag-to-layout table, used only by getLayoutId and filled on first access like
   * InnerBrLookup. Its 29 keys must match the tag strings tested in getDataBinder, and its values
   * must match the layouts in INTERNAL_LAYOUT_ID_LOOKUP. Adding a layout therefore means updating
   * all three places.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(29);

    static {
      sKeys.put("layout/activity_tour_0", R.layout.activity_tour);
      sKeys.put("layout/bg_chart_popup_0", R.layout.bg_chart_popup);
      sKeys.put("layout/chart_general_popup_row_0", R.layout.chart_general_popup_row);
      sKeys.put("layout/dialog_simple_list_0", R.layout.dialog_simple_list);
      sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
      sKeys.put("layout/fragment_group_comment_0", R.layout.fragment_group_comment);
      sKeys.put("layout/fragment_media_category_search_0", R.layout.fragment_media_category_search);
      sKeys.put("layout/fragment_media_folders_0", R.layout.fragment_media_folders);
      sKeys.put("layout/fragment_media_search_0", R.layout.fragment_media_search);
      sKeys.put("layout/fragment_tour_0", R.layout.fragment_tour);
      sKeys.put("layout/fragment_verify_info_0", R.layout.fragment_verify_info);
      sKeys.put("layout/general_chart_popup_0", R.layout.general_chart_popup);
      sKeys.put("layout/goal_chart_popup_0", R.layout.goal_chart_popup);
      sKeys.put("layout/home_fragment_new_0", R.layout.home_fragment_new);
      sKeys.put("layout/item_ble_device_0", R.layout.item_ble_device);
      sKeys.put("layout/item_dialog_coach_acuity_0", R.layout.item_dialog_coach_acuity);
      sKeys.put("layout/layout_date_selector_0", R.layout.layout_date_selector);
      sKeys.put("layout/layout_filter_data_popup_0", R.layout.layout_filter_data_popup);
      sKeys.put("layout/layout_media_library_item_v2_0", R.layout.layout_media_library_item_v2);
      sKeys.put("layout/layout_seed_label_0", R.layout.layout_seed_label);
      sKeys.put("layout/layout_seed_value_0", R.layout.layout_seed_value);
      sKeys.put("layout/layout_tracker_graph_0", R.layout.layout_tracker_graph);
      sKeys.put("layout/media_category_horizontal_list_item_0", R.layout.media_category_horizontal_list_item);
      sKeys.put("layout/media_library_item_0", R.layout.media_library_item);
      sKeys.put("layout/row_group_comment_0", R.layout.row_group_comment);
      sKeys.put("layout/row_task_action_list_0", R.layout.row_task_action_list);
      sKeys.put("layout/row_task_card_0", R.layout.row_task_card);
      sKeys.put("layout/row_task_item_divider_0", R.layout.row_task_item_divider);
      sKeys.put("layout/viewholder_simple_list_item_0", R.layout.viewholder_simple_list_item);
    }
  }
}
