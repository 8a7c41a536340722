/*
 * Binds a list row that shows a network state. The progress bar is visible only while the status
 * is RUNNING, and the error text is visible only when a message exists. create inflates the row
 * layout against its parent without attaching it, which leaves attachment to the RecyclerView.
 */
package com.vl.coaching.medialibrary.v2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ellator.core.net.NetworkState
import com.ellator.core.net.Status
import com.vl.coaching.R

/**
 * A View Holder that shows a loading indicator or an error message
 * for a network state.
 */
class NetworkStateItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
    private val errorMsg = view.findViewById<TextView>(R.id.error_msg)

    fun bindTo(networkState: NetworkState?) {
        // A null state hides both views. A RUNNING state that also carries a message shows both.
        progressBar.visibility = toVisibility(networkState?.status == Status.RUNNING)
        errorMsg.visibility = toVisibility(networkState?.msg != null)
        errorMsg.text = networkState?.msg
    }

    companion object {
        fun create(parent: ViewGroup): NetworkStateItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.network_state_item, parent, false)
            return NetworkStateItemViewHolder(view)
        }

        /**
         * Uses GONE rather than INVISIBLE, so hidden views take up no space in the row.
         */
        fun toVisibility(constraint: Boolean): Int {
            return if (constraint) View.VISIBLE else View.GONE
        }
    }
}
