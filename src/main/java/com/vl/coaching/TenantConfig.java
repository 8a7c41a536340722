/*
 * Abstract per-tenant settings keyed by an environment int; getTenantBaseUrl simply forwards to
 * the subclass's getBaseUrl.
 */
package com.vl.coaching;

public abstract class TenantConfig {
    public String getTenantBaseUrl(final int environment) {
        return getBaseUrl(environment);
    }

    public abstract int getTenantId(final int environment);

    public abstract String getBaseUrl(final int environment);

    public abstract String getHumanAPIClientId(final int environment);

}
