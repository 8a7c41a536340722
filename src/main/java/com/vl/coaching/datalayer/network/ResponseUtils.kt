/*
 * Helpers that read the HTTP status from a Volley error and the Message field from a JSON error
 * body.
 */
package com.vl.coaching.datalayer.network

import com.android.volley.VolleyError

import org.json.JSONObject

object ResponseUtils {

    @JvmStatic
    fun parseErrorStatus(error: VolleyError): Int {
        // -1 is returned when Volley supplied no network response.
        var dataCode = -1
        if (error.networkResponse != null) {
            dataCode = error.networkResponse.statusCode
        }

        return dataCode
    }

    @JvmStatic
    fun parseErrorMessage(errorString: String): String {
        return if (errorString.isNotEmpty()) {
            // Non-JSON text, or JSON without Message, makes this throw JSONException.
            val result = JSONObject(errorString)
            result.getString("Message")
        } else {
            ""
        }
    }
}
