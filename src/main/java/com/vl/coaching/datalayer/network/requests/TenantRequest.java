/*
 * Loads a tenant's configuration with a cached GET and parses the JSON reply into a TenantBean.
 * The URL is built by formatting the tenant id into the tenant URL template. Which headers are
 * sent depends on the tokens stored in Prefs. A helper derives a daily token from the UTC date and
 * the tenant id.
 */
package com.vl.coaching.datalayer.network.requests;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.vl.coaching.models.TenantBean;
import com.vl.coaching.projectconfigs.APIs;
import com.vl.coaching.util.Cryptographer;
import com.vl.coaching.util.Prefs;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;
import org.threeten.bp.LocalDate;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;

//Signed request that falls back to the AbsAuthRequest headers
//when no auth or session token is stored.
public class TenantRequest extends AbsSignedRequest<TenantBean>
{
    private static final String TENANT_REQUEST_TOKEN_KEY = "ReqToken";

    private int tenantId;
    public TenantRequest(final int tenantId, final Response.Listener<TenantBean> responseListener,
                         final Response.ErrorListener listener)
    {
        // String.format substitutes tenantId into the template, so the template must carry one
        // matching placeholder such as %d.
        super(Request.Method.GET, String.format(APIs.getTenantUrl(), tenantId), responseListener, listener);
        this.tenantId = tenantId;
        setShouldCache(true);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // One empty token is enough to switch; the superclass headers are used only when both are
        // present.
        if (TextUtils.isEmpty(Prefs.getAuthToken()) ||  TextUtils.isEmpty(Prefs.getSessionToken())){
            return AbsAuthRequest.getAuthHeaders();
        }
        return super.getHeaders();
    }

    /**
     * Hashes today's UTC date, written as yyyy-MM-dd, with SHA-256, then hashes that digest with
     * the tenant id appended as decimal text; tenant 7 gives sha256(digest + "7"). The value
     * changes at UTC midnight and differs per tenant. If the first digest is null or empty it is
     * returned unchanged.
     */
    private String getReqToken() {
        final String dateTime = LocalDate.from(OffsetDateTime.now(ZoneOffset.UTC))
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        final String dailySHA = Cryptographer.sha256(dateTime);
        String requestToken = dailySHA;
        if (!StringUtils.isNullOrEmpty(dailySHA)) {
            requestToken = Cryptographer.sha256(dailySHA + tenantId);
        }

        return requestToken;
    }

    @Override
    public TenantBean parseResponse(final NetworkResponse response)
            throws UnsupportedEncodingException, JsonSyntaxException
    {
        final String json = getResponseString(response);
        return getGson().fromJson(json, TenantBean.class);
    }

    @Override
    protected String getRequestBody()
    {
        return "";
    }
}
