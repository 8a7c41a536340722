/*
 * Declares two reactive calls: one posts a message built from request parameters and returns the
 * raw response body, the other loads group members.
 */
package com.ellator.messenger2.api;

import com.ellator.core.models.ChatParticipant;
import com.ellator.messenger2.model.SendMessageRequestInputParams;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

public interface ChatRepositoy {
    Observable<ResponseBody> sendDuplicateChatMessage(SendMessageRequestInputParams sendMessageRequestInputParams);

    Observable<List<ChatParticipant>> loadGroupMembers();
}
