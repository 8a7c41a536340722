/*
 * Shows the chat participants in an alert dialog and starts a voice or video call to the one
 * picked. The contacts travel in the fragment arguments set by create, so they survive the
 * fragment being recreated; onCreateDialog fails hard when they are absent. When the participants
 * adapter reports a call request, the dialog closes, then asks the hosting CoreActivity for the
 * microphone permission, and for video the camera permission after that, before launching
 * VideoCallActivity.
 */
package com.vl.coaching.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellator.core.CoreActivity;
import com.ellator.core.utils.permissions.SnackBarExplanator;
import com.ellator.videocalling.VideoCallActivity;
import com.vl.coaching.R;
import com.ellator.core.utils.ui.HorizontalDivider;
import com.vl.coaching.models.contacts.Contact;
import com.vl.coaching.ui.adapter.ChatParticipantsAdapter;

import java.util.ArrayList;

public class ChatParticipantsDialog extends DialogFragment implements ChatParticipantsAdapter.OnCallUserListener {

    private static final String CALL_PARTICIPANTS_ARG = "CALL_PARTICIPANTS_ARG";

    /**
     * The way to get a usable instance: one made with the plain constructor has no arguments and
     * throws in onCreateDialog.
     */
    public static ChatParticipantsDialog create(ArrayList<Contact> participants) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(CALL_PARTICIPANTS_ARG, participants);
        ChatParticipantsDialog instance = new ChatParticipantsDialog();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        ArrayList<Contact> contactArray = null;
        if (getArguments() != null) {
            contactArray = getArguments().getParcelableArrayList(CALL_PARTICIPANTS_ARG);
        }

        // Missing arguments, such as an instance not made through create, end here with an
        // AssertionError rather than an empty list.
        if (contactArray == null) {
            throw new AssertionError("Error!");
        }

        View rootView = View.inflate(getContext(), R.layout.dialog_caht_participants, null);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new HorizontalDivider(getResources(), true));
        // This dialog is the adapter's call listener, so a tap on a contact comes back to
        // callUser.
        recyclerView.setAdapter(new ChatParticipantsAdapter(contactArray, this));
        builder.setView(rootView);

        return builder.create();
    }

    @Override
    public void callUser(final int contactId, final boolean voiceOnly) {
        // The activity is captured before dismiss, so the permission callbacks, which run after
        // the dialog is gone, hold a reference that does not depend on this fragment.
        Activity fragmentActivity = getActivity();
        // A detached dialog has no activity to request permissions from or start a call with, so
        // the request is dropped.
        if (fragmentActivity == null) {
            return;
        }
        dismiss();
        if (fragmentActivity instanceof CoreActivity) {
            ((CoreActivity) fragmentActivity).requestRuntimePermission(
                    android.Manifest.permission.RECORD_AUDIO,
                    isGranted -> {
                        if (isGranted) {
                            // Voice calls need only the microphone; video asks for the camera only
                            // once the microphone is granted, so denying either one ends the flow
                            // without a call.
                            if (voiceOnly) {
                                VideoCallActivity.callUser(fragmentActivity, contactId);
                            } else {
                                ((CoreActivity) fragmentActivity).requestRuntimePermission(android.Manifest.permission.CAMERA,
                                        isGranted1 -> {
                                            if (isGranted1) {
                                                VideoCallActivity.callUserWithVideo(fragmentActivity, contactId);
                                            }
                                        },
                                        new SnackBarExplanator(fragmentActivity.getWindow().getDecorView(), R.string.permission_video_call_camera_explanation), null);
                            }
                        }
                    },
                    new SnackBarExplanator(fragmentActivity.getWindow().getDecorView(), R.string.permission_record_audio_explanation), null);
        } else {
            // Permission requests go through CoreActivity's helper, so hosting this dialog in any
            // other activity type is treated as a programming error.
            throw new AssertionError("Error! activity should be instance of CoreActivity");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
