/*
 * Converts between the app's Contact model and two participant types. A Contact becomes a
 * video-calling participant for the call screens, and lists of messenger participants returned by
 * the server become lists of Contact. All members are static, and the private constructor keeps
 * the class from being instantiated.
 */
package com.vl.coaching.repository;

import com.ellator.videocalling.CallParticipant;
import com.vl.coaching.models.contacts.Contact;

import java.util.ArrayList;
import java.util.List;

final class DataMapper {

    private DataMapper() {
    }

    /**
     * Copies six fields across. The username is filled from the coach's full name and the avatar
     * URL from the image URL; no other Contact field is carried over.
     */
    static CallParticipant convertModel(Contact contact){
        CallParticipant callParticipant = new CallParticipant();
        callParticipant.setId(contact.getUserID());
        callParticipant.setFirstName(contact.getFirstName());
        callParticipant.setLastName(contact.getLastName());
        callParticipant.setOccupation(contact.getOccupation());
        callParticipant.setUsername(contact.getCoachFullName());
        callParticipant.setAvatarUrl(contact.getImageUrl());
        return callParticipant;
    }

    /**
     * Preallocates to the input size and keeps the input order, so an empty list gives an empty
     * list; a null list throws at size().
     */
    static ArrayList<Contact> fromCallParticipants(List<com.ellator.messenger2.model.CallParticipant> contacts) {
        ArrayList<Contact> contactArrayList = new ArrayList<>(contacts.size());
        for (com.ellator.messenger2.model.CallParticipant contact : contacts) {
            contactArrayList.add(fromCallParticipant(contact));
        }
        return contactArrayList;
    }

    /**
     * Passes twelve participant fields by position, so their order must match the Contact
     * constructor's parameter order.
     */
    private static Contact fromCallParticipant(com.ellator.messenger2.model.CallParticipant callParticipant) {
        return new Contact(callParticipant.getUserID(), callParticipant.getFirstName(), callParticipant.getLastName(),
                callParticipant.getOccupation(), callParticipant.getLogTwilioID(),
                callParticipant.getUserName(), callParticipant.getLastActivities(),
                callParticipant.getCoachFullName(), callParticipant.getPhotoID(),
                callParticipant.getImageUrl(), callParticipant.getCoachStatus(),
                callParticipant.getCoachStatusText());
    }
}
