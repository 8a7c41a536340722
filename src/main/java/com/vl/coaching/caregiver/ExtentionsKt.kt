/*
 * Shows a yes/no confirmation dialog inflated from a custom rounded layout, with the caller's
 * message, positive button label and callback. The callback runs only when the positive button is
 * tapped, before the dialog is dismissed; the negative button only dismisses.
 */
@file:JvmName("ExtentionsKt")

package com.vl.coaching.caregiver

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.vl.coaching.R

fun showConfirmation(context: Context, message: String, positiveMessage: String, onConfirmed: () -> Unit) {

    val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_rounded, null)

    val deleteDialog = AlertDialog.Builder(context, R.style.RoundedDialogStyle).create();
    deleteDialog.setView(dialogView)

    dialogView.findViewById<TextView>(R.id.message).text = message
    dialogView.findViewById<Button>(R.id.positive).text = positiveMessage

    dialogView.findViewById<Button>(R.id.positive).setOnClickListener {
        onConfirmed()
        deleteDialog.dismiss()
    }
    dialogView.findViewById<Button>(R.id.negative)
        .setOnClickListener {
            deleteDialog.dismiss()
        }

    deleteDialog.show()
}
