/*
 * Holds two constant string keys, one for an invitation id and one for a tenant id.
 */
package com.vl.coaching.projectconfigs

object DynamicLinkKeys {

    const val INVITATION_ID = "vid"
    const val TENANT_ID = "tenantId"
}
