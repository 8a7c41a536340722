/*
 * Int constants for call state, checked by lint through @IntDef. Source retention means the
 * annotation is not kept at runtime.
 */
package com.ellator.videocalling;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({CallStatus.OutgoingCall, CallStatus.IncomingCall,
   CallStatus.CallEnded, CallStatus.CallInProgress})
public @interface CallStatus {
  int CallInProgress = 4;
  int CallEnded = 3;
  int IncomingCall = 2;
  int OutgoingCall = 1;
}
