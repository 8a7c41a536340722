/*
 * Parcelable holder for one call's state: the other user's details, the room name, SID and token,
 * the log id, the audio-only flag, direction and status. It is filled piecewise, from a
 * CallParameter for the room and from a CallParticipant for the user. It is passed between
 * components through intents, as CallForegroundService does. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.ellator.videocalling;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CallInfo implements Parcelable {

  /**
   * Defaults to 0, which is none of the CallStatus values, until setStatus is called.
   */
  @CallStatus
  private int status;
  private long startTime;
  private int qbUserId;
  private int userId;
  private String userName;
  private String userFirstName;
  private String userLastName;
  private String occupation;
  private String token;
  private String roomSid;
  private String roomName;
  private int dBTwilioLogID;
  private boolean audioOnly;
  /**
   * Defaults to true, so an instance built without setIncomingCall counts as incoming.
   */
  private boolean isIncomingCall = true;


  public CallInfo() {

  }

  public long getStartTime() {
    return startTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public int getQbUserId() {
    return qbUserId;
  }

  public void setQbUserId(int qbUserId) {
    this.qbUserId = qbUserId;
  }

  public int getUserId() {
    return userId;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getUserFirstName() {
    return userFirstName;
  }

  public void setUserFirstName(String userFirstName) {
    this.userFirstName = userFirstName;
  }

  public String getUserLastName() {
    return userLastName;
  }

  public void setUserLastName(String userLastName) {
    this.userLastName = userLastName;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getRoomSid() {
    return roomSid;
  }

  public void setRoomSid(String roomSid) {
    this.roomSid = roomSid;
  }

  public String getRoomName() {
    return roomName;
  }

  public void setRoomName(String roomName) {
    this.roomName = roomName;
  }

  public int getdBTwilioLogID() {
    return dBTwilioLogID;
  }

  public void setdBTwilioLogID(int dBTwilioLogID) {
    this.dBTwilioLogID = dBTwilioLogID;
  }

  public boolean isAudioOnly() {
    return audioOnly;
  }

  public void setAudioOnly(boolean audioOnly) {
    this.audioOnly = audioOnly;
  }

  public void setOccupation(String occupation) {
    this.occupation = occupation;
  }

  /**
   * True when the token or the room name is null or empty, the same test as CallParameter.isEmpty.
   */
  public boolean isEmpty() {
    return TextUtils.isEmpty(token) || TextUtils.isEmpty(roomName);
  }

  @CallStatus
  public int getStatus() {
    return status;
  }

  public void setStatus(@CallStatus int status) {
    this.status = status;
  }

  @Override
  public String toString() {
    // Leaves out the token, first and last names, occupation, start time, status and direction.
    return "CallInfo{" +
          "qbUserId=" + qbUserId +
          ", userId=" + userId +
          ", userName='" + userName + '\'' +
          ", roomSid='" + roomSid + '\'' +
          ", roomName='" + roomName + '\'' +
          ", dBTwilioLogID=" + dBTwilioLogID +
          ", audioOnly=" + audioOnly +
          '}';
  }

  @Override
  public int describeContents() {
    // Returns 0 because no file descriptors are written to the parcel.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order here is the wire format. The Parcel constructor reads in exactly this sequence, so
    // adding or moving a field means changing both places.
    dest.writeLong(this.startTime);
    dest.writeInt(this.qbUserId);
    dest.writeInt(this.userId);
    dest.writeString(this.userName);
    dest.writeString(this.userFirstName);
    dest.writeString(this.userLastName);
    dest.writeString(this.token);
    dest.writeString(this.roomSid);
    dest.writeString(this.roomName);
    dest.writeInt(this.dBTwilioLogID);
    // Booleans are written as one byte, 1 or 0, and read back as true for any nonzero byte.
    dest.writeByte(this.audioOnly ? (byte) 1 : (byte) 0);
    dest.writeString(this.occupation);
    dest.writeByte(this.isIncomingCall ? (byte) 1 : (byte) 0);
    dest.writeInt(this.status);
  }

  /**
   * Reads fields in writeToParcel's order; a mismatch would shift every later value.
   */
  protected CallInfo(Parcel in) {
    this.startTime = in.readLong();
    this.qbUserId = in.readInt();
    this.userId = in.readInt();
    this.userName = in.readString();
    this.userFirstName = in.readString();
    this.userLastName = in.readString();
    this.token = in.readString();
    this.roomSid = in.readString();
    this.roomName = in.readString();
    this.dBTwilioLogID = in.readInt();
    this.audioOnly = in.readByte() != 0;
    this.occupation = in.readString();
    this.isIncomingCall = in.readByte() != 0;
    this.status = in.readInt();
  }

  public boolean isIncomingCall() {
    return isIncomingCall;
  }

  public void setIncomingCall(boolean incomingCall) {
    isIncomingCall = incomingCall;
  }

  public String getOccupation() {
    return occupation;
  }

  public void updateCallInfo(CallParameter callParameter) {
    // A null parameter changes nothing. Otherwise the five room fields are overwritten, even with
    // null values, and the other party token is not kept.
    if (callParameter != null) {
      setAudioOnly(callParameter.isAudioOnly());
      setdBTwilioLogID(callParameter.getDBTwilioLogID());
      setRoomName(callParameter.getRoomName());
      setRoomSid(callParameter.getRoomSid());
      setToken(callParameter.getToken());
    }
  }

  public void updateCallInfo(CallParticipant participant) {
    // A null participant changes nothing, and qbUserId is not set here.
    if (participant != null) {
      setUserName(participant.getUsername());
      setUserFirstName(participant.getFirstName());
      setUserLastName(participant.getLastName());
      setOccupation(participant.getOccupation());
      setUserId(participant.getId());
    }
  }

  /**
   * The Parcel framework finds this creator by the field name CREATOR.
   */
  public static final Parcelable.Creator<CallInfo> CREATOR = new Parcelable.Creator<CallInfo>() {
    @Override
    public CallInfo createFromParcel(Parcel source) {
      return new CallInfo(source);
    }

    @Override
    public CallInfo[] newArray(int size) {
      return new CallInfo[size];
    }
  };
}
