/*
 * Holds the community module's settings in a singleton that init fills. Every lateinit field
 * throws if it is read before init runs, and fragmentContainerId stays 0 until then.
 */
package com.ellator.community.config

import com.ellator.community.repo.CommunityApi
import com.ellator.community.repo.CommunityRepo
import com.ellator.core.models.ChatParticipant

object CommunityConfig {

    lateinit var baseUrl: String
    lateinit var userData: ChatParticipant
    lateinit var communityId: String
    var fragmentContainerId: Int = 0
    lateinit var listener: CommunityListener

    fun init(
        baseUrl: String,
        chatParticipant: ChatParticipant,
        communityApi: CommunityApi,
        communityId: String,
        fragmentContainerId: Int,
        communityListener: CommunityListener,
    ) {
        this.baseUrl = baseUrl
        this.userData = chatParticipant
        this.communityId = communityId
        this.fragmentContainerId = fragmentContainerId
        this.listener = communityListener
        // init also hands the API object to CommunityRepo, so repository calls depend on this init
        // having run.
        CommunityRepo.api = communityApi
    }
}
