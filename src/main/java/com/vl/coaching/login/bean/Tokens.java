/*
 * Holds the AuthToken and SessionToken strings that Gson binds from a Tokens JSON object. The
 * accessors pass them through unchanged, and either value is null when its key is absent.
 */
package com.vl.coaching.login.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tokens {
	
	@SerializedName("AuthToken")
	@Expose
	private String AuthToken;
	@SerializedName("SessionToken")
	@Expose
	private String SessionToken;

	/**
	 * 
	 * @return
	 *     The AuthToken
	 */
	public String getAuthToken() {
		return AuthToken;
	}

	/**
	 * 
	 * @param AuthToken
	 *     The AuthToken
	 */
	public void setAuthToken(String AuthToken) {
		this.AuthToken = AuthToken;
	}

	/**
	 * 
	 * @return
	 *     The SessionToken
	 */
	public String getSessionToken() {
		return SessionToken;
	}

	/**
	 * 
	 * @param SessionToken
	 *     The SessionToken
	 */
	public void setSessionToken(String SessionToken) {
		this.SessionToken = SessionToken;
	}

	@Override
	public String toString() {
		// Writes both token values out verbatim, with an unset one printing as null.
		return "Tokens [AuthToken=" + AuthToken + ", SessionToken=" + SessionToken + "]";
	}
	
}
