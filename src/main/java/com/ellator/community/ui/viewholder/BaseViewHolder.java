/*
 * Abstract RecyclerView holder that keeps a data-binding object and its root view's Context, and
 * leaves filling the views from one data item to each subclass's bind.
 */
package com.ellator.community.ui.viewholder;

import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<BindingT extends ViewDataBinding, DataT>
        extends RecyclerView.ViewHolder {

    protected BindingT mBinding;
    protected Context context;

    protected BaseViewHolder(BindingT mBinding) {
        super(mBinding.getRoot());
        this.mBinding = mBinding;
        context = mBinding.getRoot().getContext();
    }

    /**
     * This constructor leaves mBinding and context null, so subclasses built through it must not
     * use either field.
     */
    protected BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(DataT data);
}
