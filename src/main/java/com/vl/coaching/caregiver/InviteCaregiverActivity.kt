/*
 * onCreate wires the three fields, the invite button and the view model together. A shared text
 * watcher keeps the button's enabled state in step with the fields, and a click sends the trimmed
 * values to the view model. The view model's state stream then drives the progress dialog, the
 * result and the error alert. Whether a caregiver extra is present decides between the replace
 * call and the plain invite call.
 */
package com.vl.coaching.caregiver

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.vl.coaching.R
import com.vl.coaching.caregiver.repository.Caregiver
import com.vl.coaching.tracker.ViewModelFactory
import com.vl.coaching.ui.TextWatcherAdapter
import com.vl.coaching.util.Dialogs

/**
 * Invites a caregiver by first name, last name and phone number. Started with a current
 * caregiver, it replaces that one: the current caregiver is removed before the new one is added.
 * On success the screen closes with RESULT_OK.
 */
class InviteCaregiverActivity : AppCompatActivity() {

    /**
     * Created on first use through the application-wide factory. ViewModelProvider keeps it across
     * configuration changes, so a running request survives rotation.
     */
    val viewModel: InviteCaregiverViewModel by lazy { ViewModelProvider(this, ViewModelFactory.getInstance(application)).get(InviteCaregiverViewModel::class.java) }

    /**
     * Built on the first Loading state, then reused for later shows and dismisses.
     */
    private val processDialog by lazy { Dialogs.progressDialog(this, getString(R.string.general_please_wait)) }

    private lateinit var firstName: EditText
    private lateinit var lastName: EditText
    private lateinit var phoneNumber: EditText
    private lateinit var inviteButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_caregiver)
        setTitle(R.string.options_side_menu_invite_caregiver_title)

        // Present only when replacing the current caregiver.
        val caregiver = intent.getSerializableExtra(ARG_CAREGIVER) as? Caregiver

        firstName = findViewById(R.id.firstName)
        lastName = findViewById(R.id.lastName)
        phoneNumber = findViewById(R.id.phone_number)
        inviteButton = findViewById(R.id.inviteButton)

        // The button is enabled only while every field holds text.
        val watcher = object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                updateInviteButton()
            }
        }
        firstName.addTextChangedListener(watcher)
        lastName.addTextChangedListener(watcher)
        phoneNumber.addTextChangedListener(watcher)
        // Watchers fire only on changes, so this sets the button state for the initial, possibly
        // restored, field contents.
        updateInviteButton()

        inviteButton.setOnClickListener {
            // The trimmed values are never empty here, because the button is enabled only while no
            // field is blank.
            val first = firstName.text.toString().trim()
            val last = lastName.text.toString().trim()
            val phone = phoneNumber.text.toString().trim()
            if (caregiver != null) {
                viewModel.replaceCaregiver(caregiver.id, first, last, phone)
            } else {
                viewModel.inviteCaregiver(first, last, phone)
            }
        }

        // Lifecycle-bound: state changes reach handleEvent only while the activity is started, and
        // the latest state is delivered again after recreation.
        viewModel.state.observe(this, ::handleEvent)
    }

    private fun updateInviteButton() {
        inviteButton.isEnabled = listOf(firstName, lastName, phoneNumber).all { it.text.toString().isNotBlank() }
    }

    private fun handleEvent(state: State?) {
        when (state) {
            is State.Loading -> processDialog.show()
            is State.Done -> {
                processDialog.dismiss()
                setResult(Activity.RESULT_OK)
                // Reaches the caller's onActivityResult only when the screen was opened through
                // startForResult; with start, the result is dropped.
                finish()
            }
            is State.Error -> {
                processDialog.dismiss()
                // The fields keep their text, so the user can tap invite again.
                Dialogs.alert(this, getString(R.string.failure_alert_body))
            }
            // The LiveData holds null until a state is set; there is nothing to show then.
            null -> {}
        }
    }

    companion object {
        /**
         * The key is prefixed with the class name to keep it apart from other extras.
         */
        private val ARG_CAREGIVER = InviteCaregiverActivity::class.java.simpleName + ".argCaregiver"
        private const val REQUEST_INVITE_CAREGIVER = 2301

        @JvmStatic
        fun start(context: Context) {
            // No caregiver extra is added, so a click takes the plain invite path.
            context.startActivity(Intent(context, InviteCaregiverActivity::class.java))
        }

        /**
         * Opens the screen to replace the given caregiver; the caller gets RESULT_OK in
         * onActivityResult once the new caregiver is added.
         */
        @JvmStatic
        fun startForResult(activity: Activity, caregiver: Caregiver) {
            val intent = Intent(activity, InviteCaregiverActivity::class.java)
            intent.putExtra(ARG_CAREGIVER, caregiver)
            activity.startActivityForResult(intent, REQUEST_INVITE_CAREGIVER)
        }
    }
}
