/*
 * Lists media categories as rows, and on bind each row hosts its own horizontal list built by a
 * MediaCategoryContainer. setData fills a master list, which the Filter narrows by a list of
 * category ids into the list actually shown. performFiltering copies a locked snapshot of the
 * master list on the filter's worker thread, and publishResults swaps in the result on the main
 * thread. A single RecycledViewPool is shared by every row's inner list.
 */
package com.vl.coaching.medialibrary.v2

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.vl.coaching.R
import com.vl.coaching.databinding.MediaCategoryHorizontalListItemBinding
import com.vl.coaching.medialibrary.OnLibraryClickListener
import com.vl.coaching.medialibrary.v2.model.MediaLibraryBaseCategoryModel

class MediaCategoryAdapter(
    val fragment: MediaLibraryV2Fragment,
    val clickCallback: OnLibraryClickListener
) : RecyclerView.Adapter<MediaCategoryAdapter.ViewHolder>(), Filterable {

    private val viewPool = RecyclerView.RecycledViewPool()
    private val categories = mutableListOf<MediaLibraryBaseCategoryModel>()

    /**
     * What the adapter displays; after setData it is the same list object as categories, so
     * clear() also empties it until a filter publishes a separate list.
     */
    private var contactListFiltered: List<MediaLibraryBaseCategoryModel> = ArrayList()

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults? {
                // An empty constraint shows every category; the master list itself is returned,
                // not a copy.
                var moviesList: MutableList<MediaLibraryBaseCategoryModel> = categories
                if (!TextUtils.isEmpty(charSequence)) {
                    // constraint is a ", "-separated list of category ids
                    val array =
                        TextUtils.split(charSequence.toString(), ", ")
                    moviesList = mutableListOf()
                    val snapshot = synchronized(categories) { ArrayList(categories) }
                    // Rows keep master-list order: for the constraint "3, 7" the result holds the
                    // rows with id 3 and 7, and a repeated id adds its row twice. Each token must
                    // parse as an Int.
                    for (row in snapshot) {
                        for (s in array) {
                            if (row.id == s.toInt()) {
                                moviesList.add(row)
                            }
                        }
                    }
                }
                val filterResults = FilterResults()
                filterResults.values = moviesList
                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence?,
                filterResults: FilterResults?
            ) {
                // The cast holds because both branches of performFiltering build ArrayList
                // instances.
                contactListFiltered = filterResults?.values as java.util.ArrayList<MediaLibraryBaseCategoryModel>
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: MediaCategoryHorizontalListItemBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(fragment.context),
                R.layout.media_category_horizontal_list_item,
                parent,
                false
            )
        return ViewHolder(viewPool, binding)
    }

    override fun getItemCount() = contactListFiltered.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(contactListFiltered[position], fragment)
    }

    fun getItem(position: Int): MediaLibraryBaseCategoryModel {
        return contactListFiltered[position]
    }

    fun setData(items: List<MediaLibraryBaseCategoryModel>) {
        // Locked so the filter's snapshot never copies a half-filled list.
        synchronized(categories) {
            categories.clear()
            categories.addAll(items)
        }
        contactListFiltered = categories
        notifyDataSetChanged()
    }

    fun clear() {
        synchronized(categories) {
            categories.clear()
        }
        notifyDataSetChanged()
    }

    inner class ViewHolder(
        val pool: RecyclerView.RecycledViewPool,
        val binding: MediaCategoryHorizontalListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {


        fun bind(
            item: MediaLibraryBaseCategoryModel,
            fragment: MediaLibraryV2Fragment
        ) {
            binding.category = item
            binding.executePendingBindings()
            // Attaches the shared pool before the container sets up the inner list's adapter.
            binding.listItems.setRecycledViewPool(pool)
            // The flag tells the container whether the adapter currently shows exactly one row; a
            // new container is built on every bind.
            val categoryContainer =
                MediaCategoryContainer(item, fragment, binding, itemCount == 1, clickCallback)
            categoryContainer.onCreateView()
            categoryContainer.initAdapter()

        }
    }

}
