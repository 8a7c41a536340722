/*
 * Mutable bean filled through setters after the no-argument constructor. Nothing is validated, so
 * each string stays null and the id stays 0 until set.
 */
package com.ellator.videocalling;

/**
 * The other party of a call, as the call screen shows it.
 */
public class CallParticipant {

  /**
   * Stays 0 until setId is called, so an unfilled participant reads as id 0.
   */
  private int id;
  private String username;
  private String firstName;
  private String lastName;
  private String occupation;
  /**
   * Stored as given; nothing checks that it is a well-formed URL.
   */
  private String avatarUrl;

  public CallParticipant() {
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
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

  public String getOccupation() {
    return occupation;
  }

  public void setOccupation(String occupation) {
    this.occupation = occupation;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }
}
