/*
 * Constants for analytics: a tenant property key, a two-value format template, event type labels
 * and property names.
 */
package com.vl.coaching.app.analytic

const val TENANT_ID_KEY = "TenantID"

const val EVENT_TEMPLATE: String = "%s %s"

const val PAGE_TYPE: String = "page"
const val CLICK_TYPE: String = "Click"
const val HELP_TYPE: String = "Help"

const val EVENT_TYPE: String = "Event type"

const val EVENT_DESCRIPTION: String = "Event Description"
