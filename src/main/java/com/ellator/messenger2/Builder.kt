/*
 * A fluent builder that records a user and polling timing values; each setter stores its argument
 * and returns the same instance so calls can be chained.
 */
package com.ellator.messenger2

import com.ellator.core.models.ChatParticipant

class Builder {

    /**
     * Readable from outside but set only through the setters below; the defaults are null and 0.
     */
    var user: ChatParticipant? = null
        private set
    var minInterval: Int = 0
        private set
    var maxInterval: Int = 0
        private set
    var step: Int = 0
        private set

    fun user(user: ChatParticipant): Builder {
        this.user = user
        return this
    }

    fun minInterval(minInterval: Int): Builder {
        this.minInterval = minInterval
        return this
    }

    fun maxInterval(maxInterval: Int): Builder {
        this.maxInterval = maxInterval
        return this
    }

    fun step(step: Int): Builder {
        this.step = step
        return this
    }
}
