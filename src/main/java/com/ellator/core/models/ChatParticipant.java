package com.ellator.core.models;

import android.text.TextUtils;

/**
 * A member of a chat: the current user (type 1), a coach in the dialog (2), the chat bot (3) or a
 * coach outside the dialog (4). id is the chat user id; idWL is the platform user id.
 */
public class ChatParticipant {
    private int id;
    private int idWL;
    private String userName;
    private String firstName;
    private String lastName;
    private String avatarUrl;
    private String occupation;
    private int type;
    private int chatStatus;

    public ChatParticipant() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdWL() {
        return idWL;
    }

    public void setIdWL(int idWL) {
        this.idWL = idWL;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * First and last name joined with a space; the user name when neither is known.
     */
    public String getUserFullName() {
        if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
            return userName;
        }
        if (TextUtils.isEmpty(lastName)) {
            return firstName;
        }
        if (TextUtils.isEmpty(firstName)) {
            return lastName;
        }
        return firstName + " " + lastName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChatStatus() {
        return chatStatus;
    }

    public void setChatStatus(int chatStatus) {
        this.chatStatus = chatStatus;
    }

    @Override
    public String toString() {
        return "ChatParticipant{" +
                "id=" + id +
                ", idWL=" + idWL +
                ", userName='" + userName + '\'' +
                ", type=" + type +
                ", chatStatus=" + chatStatus +
                '}';
    }
}
