/*
 * Plain Gson body. All four fields are marked @Expose, so they are written even when Gson is set
 * to skip fields without that annotation.
 */
package com.ellator.videocalling;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson body of a complete-call request: how the call ended (a CallCompleteType), the other party
 * and the Twilio room.
 */
public class CallFinishParameter {

  @SerializedName("CompleteType")
  @Expose
  @CallCompleteType
  private int completeType;
  @SerializedName("UserID")
  @Expose
  private int userId;
  @SerializedName("RoomName")
  @Expose
  private String roomName;
  /**
   * Has only a setter; it is written into the body but never read back here.
   */
  @SerializedName("RoomSid")
  @Expose
  private String roomSid;

  public int getCompleteType() {
    return completeType;
  }

  public void setCompleteType(@CallCompleteType int completeType) {
    this.completeType = completeType;
  }

  public int getUserId() {
    return userId;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  public String getRoomName() {
    return roomName;
  }

  public void setRoomName(String roomName) {
    this.roomName = roomName;
  }

  public void setRoomSid(String roomSid) {
    this.roomSid = roomSid;
  }
}
