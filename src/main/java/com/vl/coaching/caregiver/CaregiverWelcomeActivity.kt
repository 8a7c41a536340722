/*
 * Shows a welcome screen to a caregiver, filling the title with the stored caregiver's name and
 * the body with the patient's first name from Prefs, and closes itself when the start button is
 * tapped.
 */
package com.vl.coaching.caregiver

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.vl.coaching.R
import com.vl.coaching.caregiver.repository.Caregiver
import com.vl.coaching.util.Prefs

class CaregiverWelcomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_caregiver_welcome)

        val patientName = Prefs.getString("First Name", "")
        // With no stored caregiver the name is empty rather than null.
        val caregiverName = Prefs.getCaregiver()?.name ?: ""

        findViewById<TextView>(R.id.welcomeTitle).text = getString(R.string.sms_login_caregiver_welcome_title, caregiverName)
        // The body string takes the patient name in two format arguments.
        findViewById<TextView>(R.id.subtitle).text = getString(R.string.sms_login_caregiver_welcome_body, patientName, patientName)
        findViewById<Button>(R.id.letStartButton).setOnClickListener {
            finish()
        }
    }
}
