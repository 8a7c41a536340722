package com.ellator.community.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Author of a post or comment. Serializable because it travels inside WallPostModel.
 */
public class OwnerModel implements Serializable {

    @SerializedName("UserID")
    private int userID;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("AvatarUrl")
    private String avatarUrl;

    /**
     * 1 patient, 2 coach (WallPostViewHolder.RoleType).
     */
    @SerializedName("RoleType")
    private int roleType;

    public int getUserID() {
        return userID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getRoleType() {
        return roleType;
    }

    /**
     * First and last name joined by a space; a missing part is left out.
     */
    public String getFullName() {
        StringBuilder fullName = new StringBuilder();
        if (firstName != null) {
            fullName.append(firstName);
        }
        if (lastName != null && !lastName.isEmpty()) {
            if (fullName.length() > 0) {
                fullName.append(' ');
            }
            fullName.append(lastName);
        }
        return fullName.toString();
    }
}
