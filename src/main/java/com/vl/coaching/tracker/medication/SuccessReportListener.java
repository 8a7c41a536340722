/*
 * Callback that receives a campaign ID and a tracker list position after a report update.
 */
package com.vl.coaching.tracker.medication;

public interface SuccessReportListener {
    void updatedReport(int campaignID, int medicatinTrackerPosition);

}
