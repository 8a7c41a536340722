/*
 * Wraps one registration reply as the user, metrics and tokens objects that Gson binds from the
 * JSON keys User, Metrics and Tokens, alongside whatever Response carries. The accessors pass
 * references through unchanged, and any part whose key is absent stays null.
 */
package com.vl.coaching.login.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.util.Response;

@Deprecated
public class RegistrationBean extends Response {

	@SerializedName("User")
	@Expose
	private User User;
	@SerializedName("Metrics")
	@Expose
	private Metrics Metrics;
	@SerializedName("Tokens")
	@Expose
	private Tokens Tokens;

	/**
	 * 
	 * @return
	 *     The User
	 */
	public User getUser() {
		return User;
	}

	/**
	 * 
	 * @param User
	 *     The User
	 */
	public void setUser(User User) {
		this.User = User;
	}

	/**
	 * 
	 * @return
	 *     The Metrics
	 */
	public Metrics getMetrics() {
		return Metrics;
	}

	/**
	 * 
	 * @param Metrics
	 *     The Metrics
	 */
	public void setMetrics(Metrics Metrics) {
		this.Metrics = Metrics;
	}

	/**
	 * 
	 * @return
	 *     The Tokens
	 */
	public Tokens getTokens() {
		return Tokens;
	}

	/**
	 * 
	 * @param Tokens
	 *     The Tokens
	 */
	public void setTokens(Tokens Tokens) {
		this.Tokens = Tokens;
	}

	@Override
	public String toString() {
		// Each part renders through its own toString, and an absent part prints as null; inherited
		// Response state is left out.
		return "RegistrationBean [User=" + User + ", Metrics=" + Metrics + ", Tokens=" + Tokens + "]";
	}

}
