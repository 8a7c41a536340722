/*
 * Int constants for how a call ended, checked by lint through @IntDef on annotated int values.
 * None is -1 and Unknown is 0.
 */
package com.ellator.videocalling;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({CallCompleteType.None, CallCompleteType.Unknown, CallCompleteType.Reject, CallCompleteType.HangUp, CallCompleteType.Timeout})
public @interface CallCompleteType {
  int None = -1;
  int Unknown = 0;
  int Reject = 1;
  int HangUp = 2;
  int Timeout = 3;
}
