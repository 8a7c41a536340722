/*
 * Copies call participant data into chat participant models, one per input and in the same order,
 * taking the coach name and coach status fields.
 */
package com.ellator.messenger2.internal.mapper;

import com.ellator.core.models.ChatParticipant;
import com.ellator.messenger2.model.CallParticipant;

import java.util.ArrayList;
import java.util.List;

public class RMDYCoachMapper {

    /**
     * callPatients must not be null, because size() is read first to size the result list.
     */
    public static List<ChatParticipant> map(List<CallParticipant> callPatients) {
        List<ChatParticipant> patients = new ArrayList<>(callPatients.size());
        for (CallParticipant callPatient : callPatients) {
            patients.add(map(callPatient));
        }
        return patients;
    }

    public static ChatParticipant map(CallParticipant callPatient) {
        ChatParticipant chatCoach = new ChatParticipant();
        chatCoach.setId(callPatient.getUserID());
        chatCoach.setUserName(callPatient.getCoachFullName());
        chatCoach.setAvatarUrl(callPatient.getImageUrl());
        chatCoach.setChatStatus(callPatient.getCoachStatus());
        return chatCoach;
    }
}
