package com.vl.coaching.models;

/**
 * The chat participant of the core models under this package's name; CallParticipant takes
 * either type.
 */
public class ChatParticipant extends com.ellator.core.models.ChatParticipant {
}
