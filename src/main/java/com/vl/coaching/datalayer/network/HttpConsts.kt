/*
 * Shared integer constants for response handling; 402 and 406 are HTTP 4xx codes.
 */
package com.vl.coaching.datalayer.network

const val USER_IS_ON_HOLD_GENERIC_LOGIN = 402
const val USER_ON_HOLD_SMS_LOGIN = 5
const val HTTP_ACC_LOCKED = 406
