/*
 * Turns coach records into chat participants and indexes a participant list by id for lookup.
 */
package com.vl.coaching.models.mapper;

import android.util.SparseArray;

import com.ellator.core.models.ChatParticipant;
import com.ellator.messenger2.model.Coach;

import java.util.ArrayList;
import java.util.List;

public class ModelMapper {

    /**
     * Copies each coach's two ids, names, occupation and image into a new participant, then
     * appends one bot participant when chatBotId is zero or more; a negative id adds no bot. The
     * capacity of size plus one leaves room for that bot. For two coaches and chatBotId 5 the
     * result has three entries, with the bot last.
     */
    public static List<ChatParticipant> mapToChatParticiopant(List<Coach> coachList, int chatBotId) {
        List<ChatParticipant> participants = new ArrayList<>(coachList.size() + 1);

        ChatParticipant chatParticipant;
        for (Coach coach : coachList) {
            chatParticipant = new ChatParticipant();
            chatParticipant.setId(coach.getQBUserID());
            chatParticipant.setIdWL(coach.getUserID());
            chatParticipant.setUserName(coach.getUserName());
            chatParticipant.setOccupation(coach.getOccupation());
            chatParticipant.setAvatarUrl(coach.getImageUrl());
            chatParticipant.setFirstName(coach.getFirstName());
            chatParticipant.setLastName(coach.getLastName());
            participants.add(chatParticipant);
        }
        if (chatBotId >= 0) {
            chatParticipant = new ChatParticipant();
            chatParticipant.setId(chatBotId);
            // participant type of the chat bot
            chatParticipant.setType(3);
            participants.add(chatParticipant);
        }

        return participants;
    }

    /**
     * Keys each participant by getId; when two share an id, the later one in the list wins, since
     * SparseArray.put overwrites an existing key.
     */
    public static SparseArray<ChatParticipant> map(List<ChatParticipant> chatParticipants) {
        SparseArray<ChatParticipant> participantSparseArray = new SparseArray<>(chatParticipants.size() + 1);
        for (ChatParticipant participant : chatParticipants) {
            participantSparseArray.put(participant.getId(), participant);
        }
        return participantSparseArray;
    }

}
