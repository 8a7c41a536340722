/*
 * The three load phases that NetworkState reports.
 */
package com.ellator.core.net

enum class Status {
    RUNNING,
    SUCCESS,
    FAILED
}
