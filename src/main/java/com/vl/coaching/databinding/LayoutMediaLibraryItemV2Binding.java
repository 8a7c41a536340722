/*
 * Holds typed references to the views of a media library item card and the Task shown in it. The
 * views are an arrow, a banner image with an overlay view, a title and a subtitle. The static
 * inflate overloads build the views from R.layout.layout_media_library_item_v2, and the bind
 * overloads wrap a view that is already inflated. Both use DataBindingUtil.getDefaultComponent()
 * when no component is given. The Task is held in mViewModel, which a subclass sets in
 * setViewModel and reads when it rebinds the views.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vl.coaching.R;
import com.vl.coaching.models.Task;

public abstract class LayoutMediaLibraryItemV2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final View bannerOverlay;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView itemSubtitle;

  @NonNull
  public final TextView itemTitle;

  @Bindable
  protected Task mViewModel;

  protected LayoutMediaLibraryItemV2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView arrow, ImageView banner, View bannerOverlay, CardView cardView,
      TextView itemSubtitle, TextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.banner = banner;
    this.bannerOverlay = bannerOverlay;
    this.cardView = cardView;
    this.itemSubtitle = itemSubtitle;
    this.itemTitle = itemTitle;
  }

  /**
   * The implementation in LayoutMediaLibraryItemV2BindingImpl stores the Task, marks the binding
   * dirty and requests a rebind. The views therefore update on a later pass rather than within the
   * call.
   */
  public abstract void setViewModel(@Nullable Task viewModel);

  @Nullable
  public Task getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LayoutMediaLibraryItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMediaLibraryItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing attachToRoot true adds the card to root right away; with false the caller places it
    // later.
    return ViewDataBinding.<LayoutMediaLibraryItemV2Binding>inflateInternal(inflater, R.layout.layout_media_library_item_v2, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMediaLibraryItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMediaLibraryItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the card is inflated unattached and the caller must place the returned root.
    return ViewDataBinding.<LayoutMediaLibraryItemV2Binding>inflateInternal(inflater, R.layout.layout_media_library_item_v2, null, false, component);
  }

  public static LayoutMediaLibraryItemV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMediaLibraryItemV2Binding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutMediaLibraryItemV2Binding)bind(component, view, R.layout.layout_media_library_item_v2);
  }
}
