/*
 * Shows coaches in a RecyclerView, one data-bound item per coach, and passes taps to an optional
 * listener. Each Holder binds its coach and sets itself as the layout's click listener. On a tap
 * it looks the coach up again by adapterPosition, so it reads the current list entry.
 */
package com.vl.coaching.appointment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.vl.coaching.R
import com.vl.coaching.databinding.ItemDialogCoachAcuityBinding
import com.vl.coaching.models.CoachAcuityAppointment

/**
 * With a null listener, taps on items do nothing.
 */
class CoachAcuityAdapter(private val coaches: List<CoachAcuityAppointment>, private val listener: OnCoachClickListener?) : RecyclerView.Adapter<CoachAcuityAdapter.Holder>() {
    override fun getItemCount() = coaches.size

    fun getValue(position: Int) = coaches[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = DataBindingUtil.inflate<ItemDialogCoachAcuityBinding>(LayoutInflater.from(parent.context), R.layout.item_dialog_coach_acuity, parent, false)
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(getValue(position))
    }

    interface OnCoachClickListener {
        fun onCoachClick(coach: CoachAcuityAppointment)
    }

    inner class Holder(val binding: ItemDialogCoachAcuityBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        override fun onClick(v: View?) {
            listener?.onCoachClick(getValue(adapterPosition))
        }

        fun bind(coach: CoachAcuityAppointment) {
            binding.coach = coach
            binding.clickListener = this
            // Applies the coach now instead of on the next frame, so a recycled view does not
            // briefly show the previous coach.
            binding.executePendingBindings()
        }
    }
}
