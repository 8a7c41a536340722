/*
 * Shows category filters as tappable rows and keeps the set of selected category ids across
 * rebinds. Each row's view carries its category id as a tag, and the adapter itself is the click
 * listener: a tap toggles that id in the set and repaints the tapped row at once, while populate
 * repaints a row from the set whenever it is bound. The highlight color starts as a resource color
 * and is replaced by the brand color from the resource provider when one is defined.
 */
package com.vl.coaching.medialibrary.v2

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vl.coaching.App
import com.vl.coaching.R
import com.vl.coaching.medialibrary.v2.model.MediaCategoryModel
import com.vl.coaching.util.Res

import timber.log.Timber

class FiltersAdapter(val context: Context) : RecyclerView.Adapter<FiltersAdapter.MyViewHolder>(),
    View.OnClickListener {
    /**
     * Selected ids survive setData, so a selection can name ids that are no longer listed.
     */
    private val selectedCategories = hashSetOf<Int>()
    private var folders: List<MediaCategoryModel> = arrayListOf()
    /**
     * Highlight color handed to each holder when it is created.
     */
    private var selectedColor = Res.getColor(R.color.media_library_selected_item)

    init {
        val color = App.get().resourceProvider().colorByKey("HomePage", "PrimaryBrandColor")
        if (color != null) {
            selectedColor = color
        }
    }

    /**
     * Replaces the rows but keeps the selection.
     */
    fun setData(folders: List<MediaCategoryModel>) {
        this.folders = folders
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            context,
            LayoutInflater.from(context).inflate(R.layout.horizontal_cell, parent, false),
            selectedColor,
            this
        )
    }

    override fun getItemCount(): Int {
        return folders.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.populate(folders[position].id, folders[position].name, selectedCategories)
    }

    override fun getItemId(position: Int): Long {
        return folders[position].id.toLong()
    }

    /**
     * The tag is the category id set in populate; only the tapped view is repainted, without
     * notifying the adapter.
     */
    override fun onClick(v: View?) {
        Timber.tag(TAG).d("onClick with selectedCategories $selectedCategories")
        val componentId = v?.tag as Int
        if (!selectedCategories.contains(componentId)) {
            selectedCategories.add(componentId)
            v.findViewById<TextView>(R.id.filterName).setTextColor(selectedColor)
            v.findViewById<View>(R.id.filterCheck).visibility = View.VISIBLE
        } else {
            selectedCategories.remove(componentId)
            v.findViewById<TextView>(R.id.filterName)
                .setTextColor(Res.getColor(R.color.media_library_filter_color))
            v.findViewById<View>(R.id.filterCheck).visibility = View.INVISIBLE
        }

    }

    class MyViewHolder(
        private val context: Context,
        private val view: View,
        private val selectedColor: Int,
        val onClick: View.OnClickListener
    ) : RecyclerView.ViewHolder(view) {
        fun populate(tag: Int, tagName: String, selectedCatogiries: Set<Int>) {
            this.view.findViewById<TextView>(R.id.filterName).text = tagName
            this.view.tag = tag
            this.view.setOnClickListener(onClick)
            this.view.findViewById<ImageView>(R.id.filterCheck)
                .imageTintList =
                ColorStateList.valueOf(selectedColor)
            Timber.tag(TAG).d("MyViewHolder populate with key $tag ")
            // Both branches set color and visibility because a recycled view keeps the look of the
            // row it showed before.
            if (selectedCatogiries.contains(tag)) {
                this.view.findViewById<TextView>(R.id.filterName).setTextColor(selectedColor)
                this.view.findViewById<View>(R.id.filterCheck).visibility = View.VISIBLE
            } else {
                this.view.findViewById<TextView>(R.id.filterName)
                    .setTextColor(Res.getColor(R.color.media_library_filter_color))
                view.findViewById<View>(R.id.filterCheck).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Returns a copy in HashSet order, so ids come back in no fixed order.
     */
    fun getSelected() = selectedCategories.toList()

    fun clearSelection() {
        selectedCategories.clear()
        notifyDataSetChanged()
    }

    /**
     * Replaces the whole selection, then rebinds so every row repaints from it.
     */
    fun setSelected(selectedCategories: List<Int>) {
        this.selectedCategories.clear()
        this.selectedCategories.addAll(selectedCategories)
        notifyDataSetChanged()
    }

    /**
     * Re-reads the brand color, keeping the current one when none is defined, and rebinds all
     * rows.
     */
    fun updateResource() {
        val color = App.get().resourceProvider().colorByKey("HomePage", "PrimaryBrandColor")
        if (color != null) {
            selectedColor = color
        }
        notifyDataSetChanged()
    }
}
