/*
 * Call operations exposed as RxJava streams. The Observables deliver a participant, call
 * parameters or a boolean result, while the two Completables signal only success or failure.
 */
package com.ellator.videocalling;

import com.ellator.core.models.BooleanResult;

import io.reactivex.Completable;
import io.reactivex.Observable;

public interface CallsRepository {

  Observable<CallParticipant> getCallParticipant(int userId);

  Observable<CallParameter> callUser(int userId, boolean isAudio);

  Observable<BooleanResult> sendCallMissedByUser(int userId);
  Observable<BooleanResult> completeCall(CallFinishParameter callFinishParameter);

  Completable reportCallAccepted(String roomName, String roomSid);

  Completable hangUpCall(int userId, String roomName);
}
