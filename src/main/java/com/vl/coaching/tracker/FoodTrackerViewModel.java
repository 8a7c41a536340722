/*
 * Backs the food tracker screen with two LiveData streams: one for the result of saving a log and
 * one for uploaded chat attachments. addLog hands the log to the data loader and posts LogAdded or
 * LogNotAdded. sendMessageToChat sends a food summary as a tracker message, then the attachment if
 * one is given. uploadAttachmnt keeps at most one upload subscription, cancelling the previous one
 * first. onCleared cancels whatever is still running.
 */
package com.vl.coaching.tracker;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ellator.core.utils.RxUtils;
import com.ellator.core.utils.attachments.TakePhoto;
import com.ellator.messenger2.model.ChatAttachment;
import com.ellator.messenger2.model.Message;
import com.vl.coaching.App;
import com.vl.coaching.messenger.MessengerManager;
import com.vl.coaching.models.logs.FoodLog;

import io.reactivex.disposables.Disposable;

import java.io.File;

public class FoodTrackerViewModel extends AndroidViewModel {

    private MutableLiveData<TrackerViewModel.Event> trackerEventsData = new MutableLiveData<>();
    private MutableLiveData<ChatAttachment> uploadAttachData = new MutableLiveData<>();
    /**
     * Subscription of the running upload, if any; it is replaced on each new upload and disposed
     * when the view model is cleared.
     */
    Disposable attachmentDisposal;

    public MutableLiveData<TrackerViewModel.Event> getTrackerEventsData() {
        return trackerEventsData;
    }

    public MutableLiveData<ChatAttachment> getUploadAttachData() {
        return uploadAttachData;
    }

    public FoodTrackerViewModel(Application application) {
        super(application);
    }

    public void addLog(FoodLog foodLog) {
        App.getDataLoaderManager().addFoodLog(foodLog, addFoodLogResponse -> postTrackerEvent(TrackerViewModel.TrackerEvent.LogAdded), error -> postTrackerEvent(TrackerViewModel.TrackerEvent.LogNotAdded));
    }

    protected void postTrackerEvent(int e) {
        // setValue must run on the main thread, per LiveData, so callers must call it from there.
        trackerEventsData.setValue(new TrackerViewModel.Event(e));
    }

    public void sendMessageToChat(int servings, String unitsName, String mealType, String note, ChatAttachment attachment) {
        String msg = Message.bodyfromFood(servings, unitsName, mealType, note);
        MessengerManager.get().sendTrackerMessage(msg, "Food");

        if(attachment != null) {
            MessengerManager.get().sendAttachmentMessage(attachment);
        }
    }

    public void uploadAttachmnt(File file, String photoType) {
        // Cancelling the previous upload stops an older upload's result from arriving after a
        // newer one.
        disposeUploadAttachments();
        attachmentDisposal = RxUtils.observe(MessengerManager.get().uploadAttachment(file, photoType))
                .subscribe(item -> uploadAttachData.setValue(item), e -> {
                    e.printStackTrace();
                    // On failure the error is appended to the photo report and recorded in
                    // Crashlytics. Observers receive null, which stands for a failed upload.
                    TakePhoto.getInstance().getReport().append("FoodTrackerViewModel: Attachments request failed! - ").append(e.getMessage());
                    uploadAttachData.setValue(null);
                    FirebaseCrashlytics.getInstance().log("upload attachment error");
                    FirebaseCrashlytics.getInstance().recordException(e);
                });
    }

    private void disposeUploadAttachments() {
        if (attachmentDisposal != null && !attachmentDisposal.isDisposed()) {
            attachmentDisposal.dispose();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposeUploadAttachments();
    }
}
