/*
 * Gives typed access to the twenty views of the fragment_group_comment layout, among them a
 * toolbar, a RecyclerView, an EditText and two ProgressBars. Three bindable variables hold a click
 * listener, a post and a comment list view model. Subclasses implement the setters, and each
 * getter here returns what was last stored. Views are passed once through the protected
 * constructor into final fields, and the static inflate and bind methods create or attach the
 * binding for this one layout.
 */
package com.vl.coaching.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vl.coaching.R;
import com.vl.coaching.ui.groupchat.CommentListViewModel;
import com.vl.coaching.ui.groupchat.DiscussionPost;
import com.vl.coaching.ui.groupchat.GroupCommentFragment;

public abstract class FragmentGroupCommentBinding extends ViewDataBinding {
  @NonNull
  public final TextView addAttachmentCamera;

  @NonNull
  public final TextView addAttachmentGallery;

  @NonNull
  public final LinearLayout addAttachmentPanel;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView buttonAttach;

  @NonNull
  public final ImageView buttonSend;

  @NonNull
  public final ImageView circleCoach;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar horizontalProgressBar;

  @NonNull
  public final ImageView image;

  @NonNull
  public final EditText inputMessage;

  @NonNull
  public final TextView numberComments;

  @NonNull
  public final RelativeLayout panelInputMessage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar sendingProgressbar;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textUserName;

  @NonNull
  public final Toolbar toolbar;

  /**
   * These fields are written only through the abstract setters, so each getter below returns the
   * stored reference, or null until its setter has run.
   */
  @Bindable
  protected GroupCommentFragment mClickListener;

  @Bindable
  protected DiscussionPost mPost;

  @Bindable
  protected CommentListViewModel mViewModel;

  /**
   * Parameters are in alphabetical order of field name, and each is assigned to the field of the
   * same name. A subclass that passes views in a different order puts the wrong view in a field.
   */
  protected FragmentGroupCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addAttachmentCamera, TextView addAttachmentGallery, LinearLayout addAttachmentPanel,
      ImageView avatar, ImageView buttonAttach, ImageView buttonSend, ImageView circleCoach,
      ImageView close, TextView dateTime, View divider, ProgressBar horizontalProgressBar,
      ImageView image, EditText inputMessage, TextView numberComments,
      RelativeLayout panelInputMessage, RecyclerView recyclerView, ProgressBar sendingProgressbar,
      TextView text, TextView textUserName, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addAttachmentCamera = addAttachmentCamera;
    this.addAttachmentGallery = addAttachmentGallery;
    this.addAttachmentPanel = addAttachmentPanel;
    this.avatar = avatar;
    this.buttonAttach = buttonAttach;
    this.buttonSend = buttonSend;
    this.circleCoach = circleCoach;
    this.close = close;
    this.dateTime = dateTime;
    this.divider = divider;
    this.horizontalProgressBar = horizontalProgressBar;
    this.image = image;
    this.inputMessage = inputMessage;
    this.numberComments = numberComments;
    this.panelInputMessage = panelInputMessage;
    this.recyclerView = recyclerView;
    this.sendingProgressbar = sendingProgressbar;
    this.text = text;
    this.textUserName = textUserName;
    this.toolbar = toolbar;
  }

  /**
   * The setter takes the GroupCommentFragment instance itself as the click listener, not a
   * separate listener interface.
   */
  public abstract void setClickListener(@Nullable GroupCommentFragment clickListener);

  @Nullable
  public GroupCommentFragment getClickListener() {
    return mClickListener;
  }

  public abstract void setPost(@Nullable DiscussionPost post);

  @Nullable
  public DiscussionPost getPost() {
    return mPost;
  }

  /**
   * This class only declares the setter; whether a new view model marks anything dirty or triggers
   * a rebind is up to the implementation.
   */
  public abstract void setViewModel(@Nullable CommentListViewModel viewModel);

  @Nullable
  public CommentListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentGroupCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGroupCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed to fragment_group_comment, and root and attachToRoot are passed
    // through with the meaning they have in LayoutInflater.
    return ViewDataBinding.<FragmentGroupCommentBinding>inflateInternal(inflater, R.layout.fragment_group_comment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGroupCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGroupCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving it to the caller to place the
    // returned root.
    return ViewDataBinding.<FragmentGroupCommentBinding>inflateInternal(inflater, R.layout.fragment_group_comment, null, false, component);
  }

  @NonNull
  public static FragmentGroupCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGroupCommentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_group_comment.
    return (FragmentGroupCommentBinding)bind(component, view, R.layout.fragment_group_comment);
  }
}
