/*
 * Builds an attachment's post URL by appending its id to the community base URL.
 */
@file:JvmName("ApiUtils")
@file:JvmMultifileClass

package com.ellator.community.util

import com.ellator.community.config.CommunityConfig

fun getAttachmentPostUrl(attachmentId: Int) =
        CommunityConfig.baseUrl + "Community/Attachment/$attachmentId"
