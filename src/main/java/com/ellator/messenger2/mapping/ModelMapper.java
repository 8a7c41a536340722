/*
 * Converts app models for chat use: it tags chat participants with a type code based on whether
 * their id is in an id list, and it builds a QuickBlox user from a User.
 */
package com.ellator.messenger2.mapping;

import com.quickblox.users.model.QBUser;
import com.ellator.core.models.ChatParticipant;
import com.ellator.messenger2.model.User;

import java.util.List;

public class ModelMapper {

  public static List<ChatParticipant> filterParticipantList(List<ChatParticipant> participants,
      List<Integer> assembliesIdList) {
    for (ChatParticipant participant : participants) {
      int id = participant.getId();

      // A null id list gives every participant type 4. The list is changed in place and then
      // returned.
      if ((assembliesIdList == null) || !assembliesIdList.contains(id)) {
        participant.setType(4);
      } else {
        participant.setType(2);
      }
    }

    return participants;
  }

  public static QBUser toQbUser(User user) {
    QBUser qbUser = new QBUser(user.getLogin(), user.getPassword());
    qbUser.setId(user.getId());

    return qbUser;
  }
}
