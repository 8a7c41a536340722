/*
 * Shows the coach list passed to create in an alert dialog holding a vertical RecyclerView with
 * dividers. The list travels through the fragment arguments as a Serializable, so onCreateDialog
 * rebuilds it from them, also after the fragment is recreated. The listener is a plain field and
 * is not kept in the arguments. It must be set before the dialog is created and is null on a
 * recreated instance.
 */
package com.vl.coaching.appointment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellator.core.utils.ui.HorizontalItemDivider
import com.vl.coaching.R
import com.vl.coaching.models.CoachAcuityAppointment

private const val ARG_DATA = "ARG_DATA"

class CoachAcuityDialog : DialogFragment() {

    companion object {
        /**
         * The list goes in as an ArrayList because putSerializable needs a Serializable value.
         */
        fun create(list: ArrayList<CoachAcuityAppointment>): CoachAcuityDialog {
            return CoachAcuityDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_DATA, list)
                }
            }
        }
    }

    lateinit var coaches: ArrayList<CoachAcuityAppointment>
    var listener: CoachAcuityAdapter.OnCoachClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: AlertDialog
        activity?.let { activity ->
            val builder = AlertDialog.Builder(activity)
            // arguments!! throws if the dialog was built without create.
            coaches = arguments!!.getSerializable(ARG_DATA) as ArrayList<CoachAcuityAppointment>
            val view = View.inflate(context, R.layout.fragment_dialog_coach_acuity, null)
            // Dividers separate list items and are inset by margin_half on both sides.
            val dividerBuilder = HorizontalItemDivider.Builder(resources)
            dividerBuilder.listSeparator(true).paddingRight(
                resources.getDimensionPixelSize(R.dimen
                    .margin_half)).paddingLeft(resources.getDimensionPixelSize(R.dimen
                .margin_half))
            val adapter = CoachAcuityAdapter(coaches, listener)
            view.findViewById<RecyclerView>(com.vl.ferro.R.id.recyclerView).apply {
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(dividerBuilder.build())
                this.adapter = adapter
            }
            builder.setView(view)
            dialog = builder.create()
            return dialog
        }
        // Reached only when the fragment has no activity, because the let block always returns.
        throw IllegalStateException("Activity cannot be null")
    }
}
