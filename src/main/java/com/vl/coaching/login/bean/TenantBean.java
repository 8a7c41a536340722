package com.vl.coaching.login.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vl.coaching.util.Response;

/**
 * This is the tenant bean that is populated with details regarding a tenant
 */
public class TenantBean extends Response {

	/**
	 * Fixed value; it is not derived from the fields declared here.
	 */
	private static final long serialVersionUID = -6641613815314477633L;

	// this is the tenant allow mobile flag
	@Expose
	@SerializedName("AllowMobile")
	public Boolean AllowMobile;

	// this is the tenant Registration Types
	@Expose
	@SerializedName("TypeRegistration")
	public Integer TypeRegistration;

	/**
	 * Prints only the two fields declared here; anything inherited from Response is left out.
	 */
	@Override
	public String toString() {
		return "TenantBean [AllowMobile=" + AllowMobile + ", TypeRegistration=" + TypeRegistration + "]";
	}

}
