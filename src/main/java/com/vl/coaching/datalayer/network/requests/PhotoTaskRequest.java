/*
 * Reports a photo task through a PUT request. Everything the request needs is packed into the URL;
 * the response handling comes from the boolean base class.
 */
package com.vl.coaching.datalayer.network.requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.vl.coaching.models.responses.BooleanResultResponse;
import com.vl.coaching.projectconfigs.APIs;
import com.vl.coaching.util.Prefs;

import java.net.URLEncoder;

public class PhotoTaskRequest extends AbsBooleanRequest {

    public PhotoTaskRequest(int attachmentId,
                            String link,
                            Response.Listener<BooleanResultResponse> responseListener,
                            Response.ErrorListener errorListener) {
        // The template takes the attachment id, the literal "photoTask", and the stored user name
        // joined to the link by an underscore. Name and link are URL-encoded separately so the
        // underscore stays literal. With no stored name the last part starts with the underscore.
        super(Request.Method.PUT,
                String.format(APIs.getPhotoTask(),
                        attachmentId,
                        "photoTask",
                        URLEncoder.encode(Prefs.getString("user name", "")) + "_" + URLEncoder.encode(link)),
                responseListener,
                errorListener);

    }

}
