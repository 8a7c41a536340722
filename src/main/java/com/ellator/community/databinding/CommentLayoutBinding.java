/*
 * Abstract binding for comment_layout. It holds the six views as final fields, set once in the
 * constructor, and the bound CommentModel, which the subclass writes through setCommentModel. All
 * static inflate and bind overloads end in ViewDataBinding with R.layout.comment_layout. The
 * overloads that take no component pass DataBindingUtil.getDefaultComponent().
 */
package com.ellator.community.databinding;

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

import com.ellator.community.R;
import com.ellator.community.model.CommentModel;

public abstract class CommentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView authorImage;

  @NonNull
  public final TextView commentBody;

  @NonNull
  public final CardView commentCard;

  @NonNull
  public final ImageView commentImage;

  @NonNull
  public final TextView commentOwner;

  @NonNull
  public final TextView recencyText;

  /**
   * Null until setCommentModel runs; getCommentModel returns it as stored.
   */
  @Bindable
  protected CommentModel mCommentModel;

  protected CommentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView authorImage, TextView commentBody, CardView commentCard, ImageView commentImage,
      TextView commentOwner, TextView recencyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorImage = authorImage;
    this.commentBody = commentBody;
    this.commentCard = commentCard;
    this.commentImage = commentImage;
    this.commentOwner = commentOwner;
    this.recencyText = recencyText;
  }

  public abstract void setCommentModel(@Nullable CommentModel commentModel);

  @Nullable
  public CommentModel getCommentModel() {
    return mCommentModel;
  }

  @NonNull
  public static CommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommentLayoutBinding>inflateInternal(inflater, R.layout.comment_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is not attached to any
    // view group.
    return ViewDataBinding.<CommentLayoutBinding>inflateInternal(inflater, R.layout.comment_layout, null, false, component);
  }

  @NonNull
  public static CommentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view resolves to a CommentLayoutBinding; when the lookup
    // reaches DataBinderMapperImpl, a root tag other than "layout/comment_layout_0" makes
    // getDataBinder throw.
    return (CommentLayoutBinding)bind(component, view, R.layout.comment_layout);
  }
}
