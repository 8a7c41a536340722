/*
 * Runs the chat screen on top of AbsChatFragment, driving its inherited views from callbacks of
 * the shared Messenger obtained through Messenger.get. Listeners for state, exceptions, new and
 * updated messages, participants and connection are added in onCreateView and removed in
 * onDestroyView. The message-request and typing listeners live only between onStart and onStop.
 * When the messenger reports state 0, connectToChat takes the message history, initAdapter fetches
 * participants off the main thread, and setAdapter fills the list and shows the input controls.
 * Connection callbacks keep isChatConnected current and refresh the send, attach and call buttons
 * from it.
 */
package com.vl.coaching.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ellator.core.models.ChatParticipant;
import com.ellator.messenger2.exception.ChatException;
import com.ellator.messenger2.model.ChatAttachment;
import com.ellator.messenger2.model.Message;
import com.ellator.messenger2.ui.AbsMessagesAdapter;
import com.vl.coaching.App;
import com.vl.coaching.R;
import com.vl.coaching.fcm.FCMService;
import com.vl.coaching.messenger.Messenger;
import com.vl.coaching.ui.adapter.MessagesAdapter;
import com.vl.coaching.ui.dialog.ChatParticipantsDialog;
import com.vl.coaching.ui.fragment.chat.AbsChatFragment;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Prefs;
import com.ellator.core.utils.attachments.TakePhoto;
import com.vl.coaching.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class ChatFragment extends AbsChatFragment implements
        Messenger.ReceiveNewMessageListener,
        Messenger.MessagesListener,
        Messenger.UserIsTypingListener,
        Messenger.MessengerStateChangedListener,
        Messenger.MessengerExceptionListener,
        Messenger.OnMessageUpdatedListener,
        Messenger.ChatParticipantsListChangedListener,
        Messenger.ChatConnectionListener,
        TakePhoto.OnPhotoTakenListener,
        AbsMessagesAdapter.OnMessageClickListener {

    private final static String TAG = ChatFragment.class.getSimpleName();
    /**
     * Passed as the second argument when older messages are requested in loadMessagesHistory.
     */
    private static final int DEFAULT_OFFSET = 100;

    public static ChatFragment create(){
        return new ChatFragment();
    }

    protected Messenger messenger;
    private SparseArray<ChatParticipant> participants;
    private MessagesAdapter messageAdapter;
    /**
     * Holds the participant subscriptions started by initAdapter. They are cleared in
     * onDestroyView so their results stop arriving once the view is gone.
     */
    private final CompositeDisposable participantsDisposables = new CompositeDisposable();

    public ChatFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        Messenger messenger = Messenger.get(App.get());
        // Seeds the connection flag before any connection callback arrives, so the buttons start
        // in a state that matches the messenger.
        ChatFragment.this.isChatConnected = messenger.isConnected();

        messenger.retryChatInit();
        messenger.addMessengerStateChangedListener(this);
        messenger.addMessengerExceptionListener(this);
        messenger.addReceiveNewMessageListener(this);
        messenger.addMessageUpdatedListener(this);
        messenger.addChatParticipantsListChangedListener(this);
        messenger.addConnectionListener(this);
        // Issued only after every listener above is added, so any callback it triggers reaches
        // this fragment.
        messenger.requestChatParticipantsUpdate();

        registerForSoftKeyboardVisibilityChange();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Messenger messenger = Messenger.get(App.get());
        messenger.addMessagesRequestListener(this);
        messenger.addUserIsTypingListener(this);

        // A messenger that is offline while the device has network is still connecting. The
        // spinner shows and the list and inputs stay hidden until a state change reveals them.
        if(!Messenger.get(App.get()).isOnline() && Utils.hasInternetConnection()){
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            inputMessage.setVisibility(View.GONE);
            buttonSend.setVisibility(View.GONE);
            buttonAttach.setVisibility(View.GONE);
        }
        // Chat notifications are cleared each time this screen starts.
        FCMService.deleteChatNotifications(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Messenger.get(App.get()).removeMessagesRequestListener(this);
        Messenger.get(App.get()).removeUserIsTypingListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the subscriptions stops pending participant results from reaching setAdapter
        // after the view is destroyed.
        participantsDisposables.clear();
        Messenger messenger = Messenger.get(App.get());
        messenger.removeMessengerStateChangedListener(this);
        messenger.removeMessengerExceptionListener(this);
        messenger.removeReceiveNewMessageListener(this);
        messenger.removeMessageUpdatedListener(this);
        messenger.removeChatParticipantsListChangedListener(this);
        messenger.removeConnectionListener(this);
    }

    @Override
    protected void onCreateAdapter() {
        adapter = new MessagesAdapter((AppCompatActivity)getActivity(), this);
        // Typed copy of the inherited adapter, so MessagesAdapter methods can be called without
        // casting each time.
        messageAdapter = ((MessagesAdapter)adapter);
    }

    @Override
    protected void refreshContent() {
    }

    @Override
    protected void showCallParticipantsDialogs() {

        // The fragment is the lifecycle owner, so results are delivered only while it is active.
        // Every response with a non-null body opens a new participants dialog in the child
        // fragment manager.
        App.get().getRepositoryProvider().provideRepository().getContacts().observe(this, response -> {
            if(response != null && response.body != null) {
                ChatParticipantsDialog.create((ArrayList)response.body)
                    .show(getChildFragmentManager(), null);
            }
        });

    }

    @Override
    protected String getChartData(Message message) {
        // Reads the ChartData property of the message; the cast requires that value to be a String
        // or null.
        return (String) message.getProperties().get("ChartData");
    }

    @Override
    public void onMessengerStateChanged(int state) {
        Timber.tag(TAG).d("onMessengerStateChanged=" + state);
        switch (state){

            // State 0 shows the list, restores a saved draft into an empty input, then loads the
            // history through connectToChat.
            case 0:
                progressBar.setVisibility(View.GONE);
                errorMessage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A draft is restored only when the input is empty, so typed text is never
                // overwritten. The stored draft is cleared afterwards, so it is used at most once.
                if (TextUtils.isEmpty(inputMessage.getText().toString())) {
                    String text = Prefs.getString("chat_message_draft", null);
                    if (!TextUtils.isEmpty(text)) {
                        inputMessage.setText(text);
                        inputMessage.setSelection(text.length());
                        // Send stays disabled when the chat is not yet connected, even after text
                        // is restored.
                        buttonSend.setEnabled(isChatConnected);
                    }
                    Prefs.putString("chat_message_draft", null);
                }
                connectToChat();
                break;

            // State 1 hides the list and the inputs, then shows the spinner if the device has
            // network and the network error text if it does not. Any other state changes nothing.
            case 1:
                if(Utils.hasInternetConnection()) {
                    progressBar.setVisibility(View.VISIBLE);
                    errorMessage.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    errorMessage.setVisibility(View.VISIBLE);
                    errorMessage.setText(R.string.network_error_alert_body);
                }
                Utils.hideKeyboard(inputMessage);
                inputMessage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                buttonSend.setVisibility(View.GONE);
                buttonAttach.setVisibility(View.GONE);
                panelAddAttachment.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onException(ChatException exception) {
        exception.getExceptionType();
    }

    @Override
    public void onReceiveNewMessage(final Message message) {
        if (messageAdapter != null && message != null) {
            // An incoming message forces the list visible even if it was showing the empty-chat or
            // error state.
            if (recyclerView.getVisibility() != View.VISIBLE) {
                recyclerView.setVisibility(View.VISIBLE);
                errorMessage.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
            messageAdapter.addMessage(message);
            int itemCount = adapter.getItemCount();
            // Scrolls to the newest item: with 5 items it goes to position 4, and an empty adapter
            // goes to 0 instead of -1.
            layoutManager.scrollToPosition(itemCount == 0? 0 : itemCount - 1);
            Messenger.get(App.get()).markMessageAsRead(message);
        }
    }

    @Override
    public void onRequestedMessagesReceived(
            List<Message> messages
            , int offset
    ) {
        // Clearing isLoading lets the next history page be requested. The horizontal progress bar
        // hides even when messages is null.
        this.isLoading = false;
        horizontalProgressBar.setVisibility(View.GONE);
        if (messageAdapter != null && messages != null) {
            messageAdapter.insertMessages(messages);
        }
        // The list is passed on as received, null included.
        Messenger.get(getActivity()).markMessagesAsRead(messages);
    }

    @Override
    public void onMessagesHistoryLoaded(
            final List<Message> messages
            , boolean historyAvailable
    ) {
        // With no adapter yet, initAdapter loads participants and setAdapter shows the messages
        // later. With an adapter, only the input controls are revealed before the messages are
        // replaced below.
        if (messageAdapter == null){
            initAdapter(messages);
        } else {
            showSendButtons();
        }
        if (messageAdapter != null) {
            messageAdapter.setMessages(messages);
        }
        Messenger.get(getActivity()).markMessagesAsRead(messages);
    }

    @Override
    public void onUserTypingStatusChanged(int userId, int status) {
        // 1 means the user started typing
        if (status == 1) {
            String name = null;
            if (participants != null) {
                ChatParticipant chatParticipant = participants.get(userId, null);
                if (chatParticipant != null) name = chatParticipant.getUserName();
            }

            if (TextUtils.isEmpty(name)) {
                name = getString(R.string.label_unknown_user);
            }
        }
    }

    @Override
    protected boolean isOnline() {
        return Messenger.get(App.get()).isOnline();
    }

    private void connectToChat() {
        Timber.tag(TAG).d("connectToChat");

        // Takes the messenger's stored history instead of requesting it, then builds the list and
        // marks those messages read.
        List<Message> messages = Messenger.get(App.get()).getMessageHistory();
        initAdapter(messages);
        Messenger.get(getActivity()).markMessagesAsRead(messages);
    }

    @Override
    protected void initAdapter(final List<Message> messages){
        // The spinner shows until setAdapter runs on the main thread with the participants. If
        // fetching them fails, the cached participants are used so the messages still appear.
        progressBar.setVisibility(View.VISIBLE);
        participantsDisposables.add(Messenger.get(App.get()).getChatParticipants()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(participants -> {
                    setAdapter(messages, participants);
                }, error -> {
                    error.printStackTrace();
                    setAdapter(messages, Messenger.get(App.get()).getCachedChatParticipants());
                }));
    }

    @Override
    protected void setAdapter(List<Message> messages, SparseArray<ChatParticipant> participants){
        Timber.tag(TAG).d("setAdapter");
        if(progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        // A null list view means the view is gone, so nothing more is updated.
        if(recyclerView == null)
            return;
        // With no messages, the list is hidden and the empty-chat text is shown. The input
        // controls below are still revealed, so the first message can be sent.
        if(messages == null || messages.isEmpty()){
            recyclerView.setVisibility(View.GONE);
            errorMessage.setVisibility(View.VISIBLE);
            errorMessage.setText(R.string.personal_chat_no_messages);
        } else {
            // Null participants leave whatever participants the adapter already holds.
            if (participants != null) {
                messageAdapter.setParticipants(participants);
            }
            messageAdapter.setMessages(messages);

            recyclerView.setVisibility(View.VISIBLE);
            errorMessage.setVisibility(View.GONE);
            // Scrolls to the last message, for example position 11 of 12.
            layoutManager.scrollToPosition(adapter.getItemCount() - 1);
        }

        inputMessage.setVisibility(View.VISIBLE);
        buttonSend.setVisibility(View.VISIBLE);
        buttonAttach.setVisibility(View.VISIBLE);
    }

    @Override
    protected void sendMessage() {
        Messenger messenger = Messenger.get(App.get());
        // When offline, nothing is sent and the typed text stays in the input.
        if(!messenger.isOnline()){
            return;
        }
        // The text is trimmed and the input is cleared before the message is sent.
        String text = inputMessage.getText().toString().trim();
        inputMessage.setText(null);
        messenger.sendMessage(text, false);
    }

    @Override
    protected void sendMessage(Message message) {
    }

    @Override
    protected void markMessageAsRead(List<Message> messages) {
        Messenger.get(getActivity()).markMessagesAsRead(messages);
    }

    @Override
    protected void sendIsTypingNotification(int status) {
        Messenger.get(getActivity()).sendIsTypingNotification(status);
    }

    @Override
    protected void loadMessagesHistory() {
        // Pages in older history. The offset is the number of messages already shown (for example
        // 40), and DEFAULT_OFFSET (100) is the second argument.
        Messenger.get(App.get()).requestMessagesWithOffset(adapter.getItemCount(), DEFAULT_OFFSET);
    }

    private void updateUiOnConnectionStateChanged() {
        // Refreshes the send button from the trimmed input, then the attach and call buttons from
        // isChatConnected.
        updateSendButton(inputMessage.getText().toString().trim());
        buttonAttach.setEnabled(isChatConnected);
        updateCallMenuButtons();
    }

    @Override
    public void onChatParticipantsListChanged(SparseArray<ChatParticipant> participants) {
        messageAdapter.setParticipants(participants);
    }

    @Override
    protected void sendPhotoDialog(String type, final File photo) {
        // A one-element array lets the upload callback store the message that the dialog's OK
        // handler reads later.
        final Message[] messagePhoto = {null};
        final Button butOk = showAttachmentDialog(type, photo, (dialog, which) -> {
            // The OK handler sends only while the messenger is online; otherwise nothing is sent.
            if (Messenger.get(App.get()).isOnline()) {
                Messenger.get(App.get()).sendMessage(messagePhoto[0], false);
            }
        }).getButton(DialogInterface.BUTTON_POSITIVE);
        // OK stays disabled until the upload succeeds, and onSuccess stores the message before
        // enabling it, so the OK handler does not run while messagePhoto is still null.
        butOk.setEnabled(false);
        Messenger.get(App.get()).uploadAttachment(photo, "photo", new Messenger.AttachmentUploadListener() {
            @Override
            public void onSuccess(ChatAttachment attachItem) {
                // The uploaded attachment is wrapped in a new Message that carries only that
                // attachment.
                Message message = new Message();
                message.setAttachments(Collections.singletonList(attachItem));
                messagePhoto[0] = message;
                butOk.setEnabled(true);
                progressLoadPhoto.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception exception) {
                // After a failure, OK stays disabled, the photo progress hides and the user is told.
                L.e(exception);
                progressLoadPhoto.setVisibility(View.GONE);
                Toast.makeText(App.get(), R.string.network_error_alert_body, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showSendButtons() {
        inputMessage.setVisibility(View.VISIBLE);
        buttonSend.setVisibility(View.VISIBLE);
        buttonAttach.setVisibility(View.VISIBLE);
    }

    @Override
    public void connected(boolean joined) {
        ChatFragment.this.isChatConnected = joined;
        updateUiOnConnectionStateChanged();
    }

    @Override
    public void authenticated(boolean joined, boolean resumed) {
        // Only joined drives the flag; the resumed value does not change it.
        ChatFragment.this.isChatConnected = joined;
        updateUiOnConnectionStateChanged();
    }

    @Override
    public void joinedToDialog(boolean joined) {
        // Unlike the other connection callbacks, a failed join updates the flag without refreshing
        // the buttons.
        ChatFragment.this.isChatConnected = joined;
        if (isChatConnected) {
            updateUiOnConnectionStateChanged();
        }
    }

    @Override
    public void connectionClosed() {
        // Closing, whether normal or on error, marks the chat disconnected and refreshes the
        // dependent buttons from that.
        ChatFragment.this.isChatConnected = false;
        updateUiOnConnectionStateChanged();
    }

    @Override
    public void connectionClosedOnError(Exception exception) {
        ChatFragment.this.isChatConnected = false;
        updateUiOnConnectionStateChanged();
    }

    @Override
    public void reconnectionSuccessful(boolean joined) {
        ChatFragment.this.isChatConnected = joined;
        updateUiOnConnectionStateChanged();
    }

    @Override
    public void reconnectingIn(int seconds) {
        // Any reconnection delay counts as disconnected until a reconnect succeeds.
        ChatFragment.this.isChatConnected = false;
        updateUiOnConnectionStateChanged();
    }

    @Override
    public void reconnectionFailed(Exception exception) {
        ChatFragment.this.isChatConnected = false;
        updateUiOnConnectionStateChanged();
    }

    @Override
    public void onMessageUpdated(Message message) {

    }
}
