/*
 * Gson model for call setup data that maps the JSON keys Token, OtherPartyToken, RoomSid,
 * RoomName, DBTwilioLogID and AudioOnly to fields. CallInfo.updateCallInfo copies all of them
 * except the other party token into a CallInfo.
 */
package com.ellator.videocalling;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallParameter {

  @SerializedName("Token")
  @Expose
  private String token;
  @SerializedName("OtherPartyToken")
  @Expose
  private String otherPartyToken;
  @SerializedName("RoomSid")
  @Expose
  private String roomSid;
  @SerializedName("RoomName")
  @Expose
  private String roomName;
  /**
   * Reads 0, and the flag below reads false, when the key is missing from the JSON.
   */
  @SerializedName("DBTwilioLogID")
  @Expose
  private int dBTwilioLogID;
  @SerializedName("AudioOnly")
  @Expose
  private boolean audioOnly;

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getOtherPartyToken() {
    return otherPartyToken;
  }

  public void setOtherPartyToken(String otherPartyToken) {
    this.otherPartyToken = otherPartyToken;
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

  public int getDBTwilioLogID() {
    return dBTwilioLogID;
  }

  public void setDBTwilioLogID(int dBTwilioLogID) {
    this.dBTwilioLogID = dBTwilioLogID;
  }

  public boolean isAudioOnly() {
    return audioOnly;
  }

  public void setAudioOnly(boolean audioOnly) {
    this.audioOnly = audioOnly;
  }

  /**
   * True when either the token or the room name is null or empty; the other fields are not
   * checked.
   */
  public boolean isEmpty() {
    return TextUtils.isEmpty(token) || TextUtils.isEmpty(roomName);
  }
}
