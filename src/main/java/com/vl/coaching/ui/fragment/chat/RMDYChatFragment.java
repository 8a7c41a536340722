/*
 * Shows the chat with the current messenger. Each emission of the messenger's message data is
 * mapped to Message objects and pushed into the adapter, and the newest message may reveal chatbot
 * reply buttons after a delay. refreshContent pulls new messages; it runs on resume, after each
 * send and on each push callback from FCMService, and it may start auto-refresh when message
 * notifications are off. The isNewMessage flag is set by refreshContent and cleared by
 * loadMessagesHistory, and it decides whether the next emission may show buttons. onCreateView
 * must run before onActivityCreated, because observeData reads the messenger field that
 * onCreateView sets.
 */
package com.vl.coaching.ui.fragment.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.lifecycle.Transformations;

import com.ellator.core.CoreApp;
import com.ellator.core.models.ChatParticipant;
import com.ellator.core.models.DialogRefreshIntervals;
import com.ellator.core.utils.RxUtils;
import com.ellator.messenger2.Messenger;
import com.ellator.messenger2.model.ChatbotButtonsModel;
import com.ellator.messenger2.model.ChatbotDataModel;
import com.ellator.messenger2.model.Message;
import com.ellator.messenger2.ui.AbsMessagesAdapter;
import com.vl.coaching.R;
import com.vl.coaching.fcm.FCMService;
import com.vl.coaching.messenger.MessengerManager;
import com.vl.coaching.messenger.model.MessageMapper;
import com.vl.coaching.ui.adapter.BaseMessagesAdapter;
import com.vl.coaching.ui.adapter.RMDYMessageAdapter;
import com.vl.coaching.util.Prefs;
import com.vl.coaching.util.TenantSettings;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class RMDYChatFragment extends AbsChatFragment implements FCMService.ChatMessageListener {

    private static final String TAG = RMDYChatFragment.class.getSimpleName();

    private Messenger messenger;
    /**
     * Holds the in-flight new-message request. While it is not disposed, refreshContent returns at
     * once, so requests never overlap.
     */
    private Disposable refreshDisposal;
    /**
     * Set when auto-refresh has been started, so that onStop stops it only in that case.
     */
    private boolean isRefreshEnabled;
    /**
     * True while data emissions follow a new-message request and false after a history load. Only
     * a true value lets chatbot buttons appear.
     */
    private boolean isNewMessage=false;

    public static RMDYChatFragment create() {
        return new RMDYChatFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observeData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The current messenger is cast to Messenger, and its refresh bounds and step come from
        // tenant settings, in seconds.
        messenger = (Messenger) MessengerManager.get().getCurrentMessenger().reveal();
        DialogRefreshIntervals dialogRefreshIntervals = TenantSettings.getDialogRefreshIntervals();
        messenger.setRefreshIntervals(dialogRefreshIntervals.getMinSeconds(), dialogRefreshIntervals.getMaxSeconds(), dialogRefreshIntervals.getStepSeconds());
        isChatConnected = true;
        return root;
    }

    private void observeData() {
        Timber.tag(TAG).d("observeData");
        // The mapped data is observed with the view's lifecycle owner, so updates stop once the
        // view is destroyed.
        Transformations
                .map(messenger.getMessagesData(), MessageMapper::map)
                .observe(getViewLifecycleOwner(), (List<Message> messages) -> {

                    // Buttons are handled before the list is set. Participants are passed as null,
                    // so setAdapter leaves them unchanged.
                    handleChatbotButtons(messages);
                    setAdapter(messages, null);
                });
    }

    private void handleChatbotButtons(List<Message> messages) {
        //only for new received messages, skip for already stored messages
        if (!isNewMessage) {
            return;
        }

        if (messages.isEmpty()) {
            return;
        }
        // Only the newest message is checked for reply buttons.
        Message lastMessage = messages.get(messages.size() - 1);

        if (lastMessage.shouldReplayWithChatbotButtons()) {
            // Example: an animation duration of 3000 ms gives a 5000 ms delay, or 0 when the
            // adapter's last animated id equals this message's id.
            long delay = lastMessage.getChatbotData()
                    .getAnimationDuration();
            //Animate small latent between the full animation of chatbot text and buttons
            delay = delay + 2000;
            //If the message is the already animated there is no delay
            if (AbsMessagesAdapter.lastAnimatedMessage.equals(lastMessage.getId())) {
                delay = 0;
            }

            // The posted task shows the button strip and hides the attachment panel and input
            // layer. It then loads the reply options and passes the same chatbot data on for
            // follow-up handling.
            new Handler().postDelayed(() -> {
                chatBotButtonsRecycler.setVisibility(View.VISIBLE);
                panelAddAttachment.setVisibility(View.INVISIBLE);
                //hide the layer under the chatbot answers
                changeStatusOfTheInputPanel(false);
                ChatbotDataModel cbd = lastMessage.getChatbotData();
                ArrayList<ChatbotButtonsModel> options = cbd.getReplayOptions()
                        .getOptions();
                chatbotButtonsAdapter.changeAdapterData(options);
                handleFollowUpMessages(cbd);
            }, delay);
        }
    }

    @Override
    protected void onCreateAdapter() {
        adapter = new RMDYMessageAdapter(getBaseActivity(), this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getChartData(Message message) {
        // The "Data" property is cast to String, so a value of any other type throws
        // ClassCastException.
        return (String) message.getProperties().get("Data");
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.tag(TAG).d("onResume");
        // The push listener is added here and removed in onStop, so pushes only trigger refreshes
        // between these two calls.
        FCMService.addChatMessageListener(this);
        refreshContent();
    }

    @Override
    protected void refreshContent() {
        if (refreshDisposal != null && !refreshDisposal.isDisposed()) {
            return;
        }
        // Marks the coming emission as new, so chatbot buttons may be shown for it.
        isNewMessage = true;

        // onErrorComplete turns a failed request into completion, so the auto-refresh check runs
        // after failures as well as successes. Auto-refresh starts only when the Messages
        // notification setting is off.
        refreshDisposal = RxUtils.observe(Completable.fromObservable(messenger.requestNewMessages()))
                .onErrorComplete()
                .subscribe(() -> {
                    if (!Prefs.getNotificationSettings().Messages) {
                        isRefreshEnabled = true;
                        messenger.startAutoRefresh();
                    }
                });
    }


    @Override
    public void onStop() {
        super.onStop();
        FCMService.removeChatMessageListener(this);
        // After disposal, the next refreshContent call can start a fresh request.
        if (refreshDisposal != null) {
            refreshDisposal.dispose();
        }
        if (isRefreshEnabled) {
            messenger.stopAutoRefresh();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void markMessageAsRead(List<Message> messages) {
    }

    @Override
    protected boolean isOnline() {
        // Always reports online. Both send methods check messenger.isOnline() themselves.
        return true;
    }

    @Override
    protected void sendMessage() {
        // When offline, the method returns silently and the typed text stays in the input.
        if (!messenger.isOnline()) {
            return;
        }

        progressSendMessage.setVisibility(View.VISIBLE); //show progress

        String message = inputMessage.getText().toString().trim();

        // The input is cleared before the request, so if the send fails, a toast is shown but the
        // text is not restored.
        inputMessage.setText(null);

        // On success the progress bar is hidden and new messages are pulled, which also marks the
        // next emission as new.
        RxUtils.observe(messenger.sendMessage(message)).subscribe(() -> {
            hideSendMessageProgressBar();
            refreshContent();
        }, throwable -> {
            onErrorMessageSend(throwable);
            hideSendMessageProgressBar();
        });
    }

    @Override
    protected void sendMessage(Message message) {
        // Follows the same flow as the text send, but for a prebuilt message such as an uploaded
        // photo.
        if (!messenger.isOnline()) {
            return;
        }

        progressSendMessage.setVisibility(View.VISIBLE); //show progress
        RxUtils.observe(messenger.sendMessage(message)).subscribe(() -> {
            hideSendMessageProgressBar();
            refreshContent();
        }, throwable -> {
            onErrorMessageSend(throwable);
            hideSendMessageProgressBar();
        });
    }

    private void onErrorMessageSend(Throwable throwable) {
        Timber.tag(TAG).d("onErrorMeesageSend" + throwable);
        Toast.makeText(CoreApp.get()
                .getApplicationContext(), R.string.network_error_alert_body, Toast.LENGTH_SHORT)
                .show();
    }

    private void hideSendMessageProgressBar() {
        // The null check covers a callback that arrives when the progress view is absent.
        if (progressSendMessage != null) {
            progressSendMessage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setAdapter(List<Message> messages, SparseArray<ChatParticipant> participants) {
        progressBar.setVisibility(View.INVISIBLE);
        // A null or empty list shows the no-messages text instead of the list.
        if (messages == null || messages.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            errorMessage.setVisibility(View.VISIBLE);
            errorMessage.setText(R.string.personal_chat_no_messages);
        } else {
            if (participants != null) {
                ((BaseMessagesAdapter) getAdapter()).setParticipants(participants);
            }
            Timber.tag(TAG).d("messages=" + messages.size());
            Timber.tag(TAG).d("messages=" + messages);
            ((BaseMessagesAdapter) getAdapter()).setData(messages);

            recyclerView.setVisibility(View.VISIBLE);
            errorMessage.setVisibility(View.GONE);

            // The list scrolls to the bottom on the first load, or when the size changed by
            // exactly one while the old last item was visible. Example: 10 then 11 messages with
            // position 9 visible scrolls to position 10. A jump from 10 to 30 after a history load
            // only clears the loading state.
            if (this.messages != null && (Math.abs(this.messages.size() - messages.size()) != 1 || layoutManager.findLastVisibleItemPosition() != this.messages.size() - 1)) {
                horizontalProgressBar.setVisibility(View.GONE);
                isLoading = false;
            } else {
                layoutManager.scrollToPosition(adapter.getItemCount() - 1);
            }

            // A copy is kept, so the next call compares sizes against this snapshot.
            this.messages = new ArrayList<>(messages);
            markMessageAsRead(messages);
        }

        // The input controls become visible whether or not there are messages.
        inputMessage.setVisibility(View.VISIBLE);
        buttonSend.setVisibility(View.VISIBLE);
        buttonAttach.setVisibility(View.VISIBLE);
    }

    @Override
    protected void sendIsTypingNotification(int typing) {
        // Errors are only logged, and the typing signal is not retried.
        RxUtils.observe(messenger.sendIsTypingNotification(typing))
                .subscribe(() -> {
                }, throwable -> Timber.tag(TAG).d("sendIsTypingNotification error " + throwable));
    }

    @Override
    protected void loadMessagesHistory() {
        // Cleared so that the emission caused by the history load does not show chatbot buttons.
        isNewMessage = false;
        Timber.tag(TAG).d("loadMessagesHistory");
        RxUtils.observe(messenger.requestMessagesHistory())
                .subscribe(isMoreExists -> {
                    // The horizontal spinner stays while more history exists. It is cancelled when
                    // none remains or when the request fails.
                    if (!isMoreExists) {
                        cancelHorizontalProgress();
                    }
                }, throwable -> {
                    cancelHorizontalProgress();
                });
    }

    @Override
    protected void sendPhotoDialog(String type, final File file) {
        // A one-element array lets the dialog's lambda read the message that the upload callback
        // assigns later.
        final Message[] message = {null};
        Button positiveButton = showAttachmentDialog(type, file, (dialog1, which) -> sendMessage(message[0]))
                .getButton(DialogInterface.BUTTON_POSITIVE);
        // The send button stays disabled until the upload succeeds. If the upload fails, it stays
        // disabled and a toast is shown.
        positiveButton.setEnabled(false);
        RxUtils.observe(messenger.uploadAttachment(file, "photo")).subscribe(attachment -> {

            Timber.tag(TAG).d("uploadAttachment succes" + attachment.getId());
            Message messagePhoto = new Message();
            messagePhoto.setAttachments(Collections.singletonList(attachment));
            message[0] = messagePhoto;
            positiveButton.setEnabled(true);
            progressLoadPhoto.setVisibility(View.GONE);
        }, throwable -> {
            progressLoadPhoto.setVisibility(View.GONE);
            onErrorMessageSend(throwable);
        });

    }

    @Override
    public void onReceiveNewMessage(String message) {
        Timber.tag(TAG).d("onReceiveNewMessage");
        // The push payload is ignored, and the refresh pulls the new message from the messenger
        // instead.
        refreshContent();
    }
}
