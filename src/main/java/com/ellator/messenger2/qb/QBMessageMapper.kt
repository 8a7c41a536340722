/*
 * Converts QuickBlox chat messages and attachments to and from the app's Message and
 * ChatAttachment models. fillMessageFromQBMessage changes a given Message in place: it derives the
 * type when unset, rescales the send time and maps attachments through
 * chatAttachmentsFromQBAttachments. QbMessageFromMessage builds a new QBChatMessage from a Message
 * and converts attachments back with qbAttachmentFromChatAttachment. URLs of incoming attachments
 * are built or rewritten so they carry the current QuickBlox session token.
 */
package com.ellator.messenger2.qb

import android.net.Uri
import android.text.TextUtils

import com.quickblox.auth.session.QBSessionManager
import com.quickblox.auth.session.QBSettings
import com.quickblox.chat.model.QBAttachment
import com.quickblox.chat.model.QBChatMessage
import com.vl.coaching.util.Utils
import com.ellator.messenger2.model.ChatAttachment
import com.ellator.messenger2.model.Message

object QBMessageMapper {

    private const val ATTACHMENT_PHOTO_URL_TEMPLATE_URL = "%s/blobs/%s/download?token=%s"
    private const val ATTACHMENT_IMAGE_URL_TEMPLATE_URL = "%s/blobs/%s?token=%s"

    fun fillMessageFromQBMessage(curUserId: Int, message: QBChatMessage, rmdyMessage: Message) {

        // type 0 means not yet set: derive it from sender and attachments
        if (rmdyMessage.type == 0) {
            val hasAttachments = message.attachments != null && !message.attachments.isEmpty()
            val senderId = message.senderId
            // Own messages get type 2, or 4 with attachments; messages from others, or with no
            // sender id, get type 1, or 3 with attachments.
            if (senderId != null && curUserId == senderId.toInt()) {
                rmdyMessage.type = if (hasAttachments) 4 else 2
            } else {
                rmdyMessage.type = if (hasAttachments) 3 else 1
            }
        }

        var messageText = message.body
        if (!TextUtils.isEmpty(messageText)) {
            messageText = messageText.replace("\\r", "") // drops escaped carriage return sequences
                    .replace("\\n", "\n") // turns escaped newline sequences into real newlines
        }

        rmdyMessage.id = message.id
        rmdyMessage.dialogId = message.dialogId

        // Multiplies the QuickBlox time by 1000, and QbMessageFromMessage divides it back, so 5
        // becomes 5000 and then 5 again.
        rmdyMessage.dateSent = message.dateSent * 1000

        rmdyMessage.text = messageText

        // A message counts as read only when the current user's id is among the read ids.
        rmdyMessage.isRead = message.readIds.contains(curUserId)
        rmdyMessage.readIds = message.readIds
        rmdyMessage.deliveredIds = message.deliveredIds

        rmdyMessage.senderId = message.senderId.toInt()
        if (message.recipientId != null) {
            rmdyMessage.recipientId = message.recipientId.toInt()
        }

        rmdyMessage.properties = message.properties

        // A null attachment list maps to an empty list, not to null.
        rmdyMessage.attachments = chatAttachmentsFromQBAttachments(message.attachments ?: emptyList())
    }

    fun QbMessageFromMessage(message: Message): QBChatMessage {
        val qbMessage = QBChatMessage()

        message.attachments?.forEach {
            qbMessage.addAttachment(qbAttachmentFromChatAttachment(it))
        }

        // An empty id is left unset on the outgoing message.
        if (!TextUtils.isEmpty(message.id)) {
            qbMessage.id = message.id
        }
        qbMessage.dialogId = message.dialogId
        qbMessage.dateSent = message.dateSent / 1000
        qbMessage.body = message.text
        qbMessage.senderId = message.senderId
        qbMessage.recipientId = message.recipientId
        qbMessage.deliveredIds = message.deliveredIds
        qbMessage.readIds = message.readIds

        message.properties?.let {
            for ((key, value) in it) {
                qbMessage.setProperty(key, value)
            }
        }
        return qbMessage
    }

    // ------------ Attachments ------------
    fun chatAttachmentFromQBAttachment(attachment: QBAttachment): ChatAttachment {
        val mediaAttachment = ChatAttachment()
        mediaAttachment.name = attachment.name
        mediaAttachment.id = attachment.id
        val token = QBSessionManager.getInstance().token
        val attachmentUrl: String
        // When no URL is stored, one is built from the API endpoint, the attachment id and the
        // token; image attachments use the blob path without /download.
        if (TextUtils.isEmpty(attachment.url)) {
            attachmentUrl = if (attachment.type == "image") {
                String.format(ATTACHMENT_IMAGE_URL_TEMPLATE_URL, QBSettings.getInstance().apiEndpoint, attachment.id, token)
            } else {
                String.format(ATTACHMENT_PHOTO_URL_TEMPLATE_URL, QBSettings.getInstance().apiEndpoint, attachment.id, token)
            }
            mediaAttachment.url = attachmentUrl
        } else {
            val attachmentUri = Uri.parse(attachment.url)
            // Only URLs on the API endpoint get their token parameter replaced with the current
            // session token; other URLs are kept as they are.
            if (isApiEndpointUri(attachmentUri)) {
                val newUrl = Utils.replaceUriParameter(attachmentUri, "token", token).toString()
                mediaAttachment.url = newUrl
            } else {
                mediaAttachment.url = attachment.url
            }
        }
        // The mapped type is set to photo whatever the QuickBlox type was.
        mediaAttachment.type = "photo"
        mediaAttachment.size = attachment.size
        mediaAttachment.contentType = attachment.contentType
        return mediaAttachment
    }

    private fun isApiEndpointUri(uri: Uri): Boolean {
        val endpoint = Uri.parse(QBSettings.getInstance().apiEndpoint)
        // A URI without a host never matches; otherwise host and scheme are compared ignoring
        // case, and the ports must be equal.
        val host = uri.host ?: return false
        return host.equals(endpoint.host, ignoreCase = true) &&
                uri.scheme.equals(endpoint.scheme, ignoreCase = true) &&
                uri.port == endpoint.port
    }

    fun qbAttachmentFromChatAttachment(attachment: ChatAttachment): QBAttachment {
        val qbAttachment = QBAttachment(attachment.type)
        qbAttachment.id = attachment.id
        qbAttachment.name = attachment.name
        qbAttachment.contentType = attachment.contentType
        qbAttachment.size = attachment.size
        qbAttachment.url = attachment.url
        return qbAttachment
    }

    fun chatAttachmentsFromQBAttachments(attachments: Collection<QBAttachment>): List<ChatAttachment> {
        // Keeps the input order and maps each element, so an empty collection gives an empty list.
        val mediaAttachments = ArrayList<ChatAttachment>(attachments.size)
        for (attachment in attachments) {
            mediaAttachments.add(chatAttachmentFromQBAttachment(attachment))
        }
        return mediaAttachments
    }
}
