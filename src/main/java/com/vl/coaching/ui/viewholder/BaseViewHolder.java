/*
 * Generic RecyclerView holder base: the binding constructor stores the binding and its context,
 * the View constructor leaves both null, and subclasses render one item through bind.
 */
package com.vl.coaching.ui.viewholder;

import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<BindingT extends ViewDataBinding, DataT> extends RecyclerView.ViewHolder {

    protected BindingT mBinding;
    protected Context context;

    protected BaseViewHolder(BindingT mBinding) {
        super(mBinding.getRoot());
        this.mBinding = mBinding;
        this.context = mBinding.getRoot().getContext();
    }

    protected BaseViewHolder(View view) {
        super(view);
    }

    public abstract void bind(DataT data);
}
