/*
 * Checked exception for chat operations that carries an ExceptionType code and its own retry
 * budget. Callers may call retry() before repeating a failed operation; it grants a bounded number
 * of attempts per exception instance, and getMessage reports how many were used.
 */
package com.ellator.messenger2.exception;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChatException extends Exception {
    private static final int MAX_RETRIES_COUNT = 2;
	private @ExceptionType int exceptionType;
	private int retriesCount = 0;

	public ChatException(@ExceptionType int exceptionType, String message) {
        super(message);
        setExceptionType(exceptionType);
	}

	public ChatException(@ExceptionType int exceptionType, Throwable throwable) {
		super(throwable);
		setExceptionType(exceptionType);
	}

	public int getExceptionType() {
		return exceptionType;
	}

	public void setExceptionType(int exceptionType) {
		this.exceptionType = exceptionType;
	}

	/**
	 * Grants a retry and counts it while fewer than MAX_RETRIES_COUNT have been used. With the
	 * limit of 2, the first two calls return true (count 0 to 1, then 1 to 2), and every later
	 * call returns false without changing the count.
	 */
	public boolean retry() {
	    if (retriesCount < MAX_RETRIES_COUNT) {
            retriesCount++;
	        return true;
        }
        return false;
    }

    /**
     * Prefixes the retry count, e.g. "RetriesCount: 1; Error while loading attachment". When the
     * exception is built from a Throwable, the base message is that Throwable's toString().
     */
    @Override
    public String getMessage() {
        return "RetriesCount: " + retriesCount + "; " + super.getMessage();
    }

    /**
     * Source retention means this IntDef only lets lint check that callers pass one of these
     * codes; at runtime the field is a plain int.
     */
    @IntDef
        ({
                ExceptionType.SESSION_TOKEN_MISSED_EXCEPTION,
                ExceptionType.CHAT_AUTHENTICATION_EXCEPTION,
                ExceptionType.CHAT_LOGIN_EXCEPTION,
                ExceptionType.CHAT_LOGOUT_EXCEPTION,
                ExceptionType.DIALOGS_EXCEPTION,
                ExceptionType.GROUP_CHAT_JOIN_EXCEPTION,
                ExceptionType.API_EXCEPTION,
                ExceptionType.PARSE_EXCEPTION,
                ExceptionType.GET_USERS_EXCEPTION,
                ExceptionType.GET_MESSAGES_EXCEPTION,
                ExceptionType.SEND_MESSAGE_EXCEPTION,
                ExceptionType.MESSAGE_READ_STATE_EXCEPTION,
                ExceptionType.IS_TYPING_NOTIFICATION_EXCEPTION
        })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExceptionType {
        int SESSION_TOKEN_MISSED_EXCEPTION = 0;
        int CHAT_AUTHENTICATION_EXCEPTION = 1;
        int CHAT_LOGIN_EXCEPTION = 2;
        int CHAT_LOGOUT_EXCEPTION = 3;
        int DIALOGS_EXCEPTION = 4;
        int GROUP_CHAT_JOIN_EXCEPTION = 5;
        int API_EXCEPTION = 6;
        int PARSE_EXCEPTION = 7;
        int GET_USERS_EXCEPTION = 8;
        int GET_MESSAGES_EXCEPTION = 9;
        int SEND_MESSAGE_EXCEPTION = 10;
        int MESSAGE_READ_STATE_EXCEPTION = 12;
        int IS_TYPING_NOTIFICATION_EXCEPTION = 11;
    }
}
