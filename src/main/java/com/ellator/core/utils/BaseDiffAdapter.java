/*
 * RecyclerView adapter base that replaces its list and tells the view exactly what changed. The
 * first setData installs the list directly and announces every row as inserted. Later calls
 * compute a DiffUtil result on the computation scheduler, then on the main thread swap in the new
 * list and forward each insert, remove, move and change to the adapter's notify methods. The
 * constructor's Differentiable decides item identity and content equality. Pending diff work is
 * dropped when a newer setData arrives or the adapter is detached.
 */
package com.ellator.core.utils;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public abstract class BaseDiffAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    /**
     * Stays null until the first setData, and getItemCount reports 0 meanwhile.
     */
    protected List<T> listData = null;
    private Differentiable<T> diff;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    public BaseDiffAdapter(Differentiable<T> differentiable) {
        this.diff = differentiable;
    }

    @Override
    public int getItemCount() {
        return listData == null ? 0 : listData.size();
    }

    /**
     * Has no null or bounds check, so calling it before the first setData throws a
     * NullPointerException.
     */
    public T getItem(int position) {
        return this.listData.get(position);
    }

    public void setData(List<T> newList) {
        // The first call needs a non-null list, because its size is read to announce every row as
        // inserted.
        if (this.listData == null) {
            this.listData = newList;
            this.notifyItemRangeInserted(0, newList.size());
        } else {
            // Disposing the pending diff first means only the latest request is applied, so a
            // slower diff for an older list cannot land after a newer one.
            compositeDisposable.clear();
            // The callable reads the current list when it runs on the computation thread. Errors
            // are logged and leave the adapter unchanged.
            Disposable disposable = Observable.fromCallable(() -> calculateDifference(this.listData, newList))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(diffResult -> setDataInternal(newList, diffResult), Timber::e);
            compositeDisposable.add(disposable);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // clear rather than dispose keeps the container usable if the adapter is attached again.
        compositeDisposable.clear();
    }

    private void setDataInternal(final List<T> newList, final DiffUtil.DiffResult diffResult) {
        // Captured before the swap so that onInserted can compare insertion positions with the old
        // length.
        final int oldSize = this.listData.size();
        this.listData = newList;
        diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                Log.e("DIFF", String.format("onInsterted(position: %d, count: %d)", position, count));
                BaseDiffAdapter.this.notifyItemRangeInserted(position, count);
                // Fires the hook when rows land at or past the old end. With an old size of 3, an
                // insert at position 3 passes because 3 > 2, and with an empty old list every
                // insert passes.
                if (position > oldSize - 1) {
                    onItemsInsertedToTheBeginning();
                }
            }

            @Override
            public void onRemoved(int position, int count) {
                Log.e("DIFF", String.format("onRemoved(position: %d, count: %d)", position, count));
                BaseDiffAdapter.this.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                Log.e("DIFF", String.format("onMoved(fromPosition: %d, toPosition: %d)", fromPosition, toPosition));
                BaseDiffAdapter.this.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                Log.e("DIFF", String.format("onChanged(position: %d, count: %d)", position, count));
                BaseDiffAdapter.this.notifyItemRangeChanged(position, count, payload);
            }
        });
    }

    private DiffUtil.DiffResult calculateDifference(final List<T> oldList, final List<T> newList) {
        DiffUtil.Callback callback = new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return diff.areTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return diff.areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
            }
        };
        // Move detection is on, so reordered items arrive as onMoved calls rather than as a remove
        // plus an insert.
        return DiffUtil.calculateDiff(callback, true);
    }

    /**
     * Empty by default; subclasses override it to react to the insertions selected in onInserted.
     */
    protected void onItemsInsertedToTheBeginning() {

    }

    /**
     * Differentiable provided to adapter so that it knows how to compare items
     *
     * @param <T> - entity type
     */
    public interface Differentiable<T> {
        /**
         * Checks whether items are the same
         *
         * @param oldItem - old item
         * @param newItem - new item
         * @return - true if they are the same
         */
        boolean areTheSame(T oldItem, T newItem);

        /**
         * Checks whether items have the same content
         *
         * @param oldItem - old item
         * @param newItem - new item
         * @return - true if they are the same
         */
        boolean areContentsTheSame(T oldItem, T newItem);
    }

    public T getLastItem() {
        // Returns null both before the first setData and for an empty list.
        if (listData != null && !listData.isEmpty()) {
            return listData.get(listData.size() - 1);
        } else {
            return null;
        }
    }
}
