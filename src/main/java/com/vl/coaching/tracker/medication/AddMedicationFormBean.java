/*
 * Holds a Gson-parsed server reply: the fields inherited from Response, plus a "List" array of
 * AddFormBean entries, each one an int Code paired with a String Value.
 */
package com.vl.coaching.tracker.medication;

import com.google.gson.annotations.SerializedName;
import com.vl.coaching.util.Response;

import java.io.Serializable;
import java.util.ArrayList;

public class AddMedicationFormBean extends Response implements Serializable {
	
	private static final long serialVersionUID = -5525691023147313361L;

    @SerializedName("List")
	public ArrayList<AddFormBean> List;


	public class AddFormBean implements Serializable{
		private static final long serialVersionUID = -8451496461107328458L;

        @SerializedName("Code")
		public int Code;
        @SerializedName("Value")
		public String Value;



	}
	
}
