/*
 * Builds the request body for saving a medication. It copies the arguments into an org.json
 * JSONObject under the server's key names, logs the string form with L.d and returns it.
 */
package com.vl.coaching.tracker.medication;

import com.vl.coaching.util.L;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackerEngine {

    /**
     * Builds the JSON body for saving a medication.
     */
    public static String saveMedicationJson(int savetype, int MedicationTrackID, String selectedDay,
            String medication, String dose, String strength, int formation, int dosage, int frequency,
            String dosageText, String formCodeText, String route, String startdate, String enddate, String notes,
            boolean refillreminder, boolean smsreminderstate, String time1, String time2, String time3) {

        // One catch covers all the puts. If a put fails midway, the method returns whatever keys
        // were already added instead of throwing.
        JSONObject jsonObject = new JSONObject();
        try {

            // MedicationTrackID is sent under "CampaignID". On Android, put with a null value
            // removes the key, so a null date, time, route or note is simply absent from the
            // output.
            jsonObject.put("CampaignID", MedicationTrackID);
            jsonObject.put("DayList", selectedDay);
            jsonObject.put("Form", formation);
            jsonObject.put("Dosage", dosage);
            jsonObject.put("Frequency", frequency);
            jsonObject.put("RouteText", route);
            jsonObject.put("EndDate", enddate);
            jsonObject.put("StartDate", startdate);
            jsonObject.put("Medication", medication);
            // dose and strength are written as JSON strings, not numbers.
            jsonObject.put("Quantity", dose);
            jsonObject.put("Strength", strength);
            jsonObject.put("Notes", notes);
            jsonObject.put("SMSRefillReminderYN", refillreminder);

            jsonObject.put("Time1", time1);
            jsonObject.put("Time2", time2);
            jsonObject.put("Time3", time3);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonday = jsonObject.toString();
        L.d(jsonday);
        return jsonday;
    }

}
