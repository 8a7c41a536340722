/*
 * Pairs a Status with an optional message, from LOADED, LOADING or error(msg).
 */
package com.ellator.core.net

data class NetworkState private constructor(
        val status: Status,
        val msg: String? = null
) {
    companion object {
        val LOADED = NetworkState(Status.SUCCESS)
        val LOADING = NetworkState(Status.RUNNING)
        fun error(msg: String?) = NetworkState(Status.FAILED, msg)
    }
}
