/*
 * Abstract binding for community_post_details_fragment. It exposes the fifteen views of the layout
 * as final fields, set once in the constructor, and has no bindable variables. Callers reach views
 * such as the toolbar, the RecyclerView and the edit text through these fields. They create the
 * binding with the static inflate and bind overloads, which pass
 * R.layout.community_post_details_fragment to ViewDataBinding. When no component is given, these
 * overloads use DataBindingUtil.getDefaultComponent().
 */
package com.ellator.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ellator.community.R;

public abstract class CommunityPostDetailsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText addComment;

  @NonNull
  public final LinearLayout addCommentLayout;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final ImageView commentAttachedImage;

  @NonNull
  public final CardView commentAttachedImageLayout;

  @NonNull
  public final RecyclerView commentsRecycler;

  @NonNull
  public final ImageView dismissAttachedImage;

  /**
   * The root LinearLayout of the layout; the Impl fills it from slot 0.
   */
  @NonNull
  public final LinearLayout layout_2;

  /**
   * Typed as ConstraintLayout; the Impl fills it from slot 6 of the mapped views.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ImageView userImage;

  /**
   * The parameters are in alphabetical order by field, not by slot. The Impl's cast list must
   * follow this order exactly, or views land in the wrong fields or the casts throw.
   */
  protected CommunityPostDetailsFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatEditText addComment, LinearLayout addCommentLayout,
      ImageView cameraIcon, ImageView cancel, ImageView commentAttachedImage,
      CardView commentAttachedImageLayout, RecyclerView commentsRecycler,
      ImageView dismissAttachedImage, LinearLayout layout_2, ConstraintLayout linearLayout,
      ProgressBar progress, ImageView sendButton, Toolbar toolbar, TextView toolbarTitle,
      ImageView userImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addComment = addComment;
    this.addCommentLayout = addCommentLayout;
    this.cameraIcon = cameraIcon;
    this.cancel = cancel;
    this.commentAttachedImage = commentAttachedImage;
    this.commentAttachedImageLayout = commentAttachedImageLayout;
    this.commentsRecycler = commentsRecycler;
    this.dismissAttachedImage = dismissAttachedImage;
    this.layout_2 = layout_2;
    this.linearLayout = linearLayout;
    this.progress = progress;
    this.sendButton = sendButton;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.userImage = userImage;
  }

  @NonNull
  public static CommunityPostDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommunityPostDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommunityPostDetailsFragmentBinding>inflateInternal(inflater, R.layout.community_post_details_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CommunityPostDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommunityPostDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the returned root is not attached.
    return ViewDataBinding.<CommunityPostDetailsFragmentBinding>inflateInternal(inflater, R.layout.community_post_details_fragment, null, false, component);
  }

  @NonNull
  public static CommunityPostDetailsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommunityPostDetailsFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view resolves to this layout; through DataBinderMapperImpl, a
    // root tag other than "layout/community_post_details_fragment_0" throws.
    return (CommunityPostDetailsFragmentBinding)bind(component, view, R.layout.community_post_details_fragment);
  }
}
