/*
 * Shows the caregiver passed in the starting Intent and lets the user remove or replace them.
 * Removal asks for confirmation through showConfirmation, then calls MyCaregiverViewModel, whose
 * State updates drive a progress dialog, an error alert, or a move to InviteCaregiverActivity.
 * Replacing opens InviteCaregiverActivity for a result, and a RESULT_OK return closes this screen.
 * Without a Caregiver extra the activity finishes at once.
 */
package com.vl.coaching.caregiver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.vl.coaching.R
import com.vl.coaching.caregiver.repository.Caregiver
import com.vl.coaching.tracker.ViewModelFactory
import com.vl.coaching.util.Dialogs

class MyCaregiverActivity : AppCompatActivity() {

    val viewModel: MyCaregiverViewModel by lazy { ViewModelProvider(this, ViewModelFactory.getInstance(application)).get(MyCaregiverViewModel::class.java) }

    private val processDialog by lazy { Dialogs.progressDialog(this, getString(R.string.general_please_wait)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_caregiver)

        val intent = intent
        // as? gives null when the extra is missing or is not a Caregiver, which leads to the
        // finish branch below.
        val caregiver = intent.getSerializableExtra(ARG_CAREGIVER) as? Caregiver


        if(caregiver != null) {
            findViewById<TextView>(R.id.caregiverName).text = caregiver.name

            findViewById<TextView>(R.id.removeCaregiverLabel).setOnClickListener {
                showConfirmation(this,
                    getString(R.string.invite_caregiver_remove_warning, caregiver.name), getString(R.string.general_yes)) {
                        viewModel.removeCaregiver(caregiver.id)
                    }
                }

            findViewById<Button>(R.id.newCaregiverButton).setOnClickListener {
                InviteCaregiverActivity.startForResult(this, caregiver)
            }

            // State is observed only when a caregiver was passed, and only while this activity's
            // lifecycle allows.
            viewModel.state.observe(this, ::handleEvent)
        } else {
            finish()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code is accepted; only the result code decides whether to close.
        if(resultCode == RESULT_OK) {
            finish()
        }
    }

    private fun handleEvent(state: State?) {
        when(state) {
            is State.Loading -> showLoading(true)
            is State.Done -> {
                showLoading(false)
                // After a successful removal, the user goes straight to the invite screen to add
                // someone new.
                startActivity(Intent(this, InviteCaregiverActivity::class.java))
                finish()
            }

            is State.Error -> {
                showLoading(false)
                displayError()
            }
            // State is nullable, so when must also cover null; nothing is shown for it.
            null -> {}
        }
    }

    private fun showLoading(show: Boolean) {
        if (show) processDialog.show() else processDialog.dismiss()
    }

    private fun displayError() {
        Dialogs.alert(this, getString(R.string.failure_alert_body))
    }

    companion object {
        /**
         * The extra key is the class's simple name with a suffix, giving
         * "MyCaregiverActivity.argCaregiver".
         */
        private val ARG_CAREGIVER = MyCaregiverActivity::class.java.simpleName + ".argCaregiver"

        @JvmStatic
        fun start(context: Context, caregiver: Caregiver) {
            val intent = Intent(context, MyCaregiverActivity::class.java)
            intent.putExtra(ARG_CAREGIVER, caregiver)
            context.startActivity(intent)
        }
    }
}
