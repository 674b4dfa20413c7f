/*
 * Builds messages of each protocol type and classifies and filters them, working on the Message
 * fields and the type codes of the imported message type enum. Factory methods set type, origin,
 * destination and correlation ids so replies can be routed back; acks and failures usually target
 * the request's origin and carry its id as correlation. Predicates split traffic by which
 * destination is set: a destination uuid marks channel-bound traffic, a destination application id
 * with no uuid marks app-bound traffic. Envelope messages carry an envelope in their payload,
 * parsed back through TransformerFactory when a predicate must inspect the first inner message.
 * Filter methods scan an envelope's messages in order and return matches as a new array.
 */
package app.message;

import com.lanrilor.awcm.message.AWCMMessageType;

import app.logging.MethodTraceLogger;
import app.transport.envelope.TransformerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.lanrilor.awcm.message.AWCMMessageType.*;

public class MessageUtils
{

    public static Message createAckMessageForLocalReach(final Message originalMessage)
    {
        // A local reach message stores the original sender's uuid in its correlation id, so the
        // ack is addressed back to that sender.
        return createDeliveryAckMessage(originalMessage.getCorrelationuuid());
    }

    public static Message createAppBroadCastMessage(final String originuuid, final String destinationApplicationID)
    {
        // An empty destination uuid makes this an app-bound broadcast: isAppBoundBroadCast is true
        // and isChannelBoundBroadCast false.
        Message message = new Message(APP_BROADCAST.type, originuuid, "");
        message.setDestinationApplicationid(destinationApplicationID);
        return message;
    }

    public static Message createDeliveryAckMessage(final Message requestMessage)
    {
        // The ack gets its own random origin, goes to the request's origin, and ties back to the
        // request through its message id.
        Message message = new Message(DELIVERYACK.type, UUID.randomUUID().toString(), requestMessage.getOriginuuid());
        message.setCorrelationuuid(requestMessage.getMessageid());
        return message;
    }

    public static Message createEnvelopMessage(final Envelope envelope)
    {
        // The envelope rides as payload with blank origin and destination; getEnvelopeFromMessage
        // reads it back.
        return new Message(ENVELOPE.type, "", "", envelope);
    }

    public static Message createErrorMessage(final String destinationuuid)
    {
        // Carries no payload and no correlation id.
        return new Message(FAILURE.type, "", destinationuuid);
    }

    public static Message createErrorMessageForLocalReach(final Message originalMessage)
    {
        // Uses the same correlation id to origin-uuid mapping as createAckMessageForLocalReach.
        return createErrorMessage(originalMessage.getCorrelationuuid());
    }

    public static Message createFetchRemoteStreamMessage(final String streamuuid)
    {
        // Typed FETCH_LOCAL_STREAM, so isFetchLocalStreamMessage matches it; the stream uuid is
        // the payload.
        return new Message(FETCH_LOCAL_STREAM.type, UUID.randomUUID().toString(), "", streamuuid);
    }

    public static Message createLocalReachMessage(final Message message)
    {
        // Addressed to the incoming message's destination uuid, while its correlation id keeps the
        // incoming origin so later acks and failures can find their way back.
        Message localReachMessage = new Message(LOCAL_REACH.type, UUID.randomUUID().toString(), message.getDestinationuuid());
        localReachMessage.setCorrelationuuid(message.getOriginuuid());
        localReachMessage.setDestinationApplicationid(message.getDestinationApplicationid());
        return localReachMessage;
    }

    public static Message createQueryMessage(final String originuuid, final String destinationuuid)
    {
        return new Message(QUERY.type, originuuid, destinationuuid);
    }

    public static Message createReachMessage(final String originuuid, final String destinationuuid)
    {
        return new Message(REACH.type, originuuid, destinationuuid);
    }

    public static Message createSaveErrorMessage(final String destinationuuid)
    {
        String payload = String.format("Save to queue failed");
        return new Message(FAILURE.type, "", destinationuuid, payload);
    }

    public static Message createSendInviteMessage(final Message message)
    {
        // Sent back to the requester's uuid, aimed at the application the request came from.
        Message inviteMessage = new Message(SEND_INVITE.type, UUID.randomUUID().toString(), message.getOriginuuid());
        inviteMessage.setDestinationApplicationid(message.getOriginApplicationid());
        return inviteMessage;
    }

    public static Message createSuccesfulSaveMessage(final String destinationuuid, final String correlationid)
    {
        Message message = new Message(DELIVERYACK.type, "", destinationuuid);
        // The correlation id replaces the random message id rather than being stored in
        // correlationuuid, which stays null.
        message.setMessageid(correlationid);
        return message;
    }

    public static Message createTransferOutMessage(final Envelope envelope)
    {
        // The envelope must hold at least one message; its first message supplies both destination
        // uuid and destination application id.
        Message transferEnvelopeMessage =
                new Message(TRANSFER_OUT.type, UUID.randomUUID().toString(), envelope.getFirstMessage().getDestinationuuid(), envelope);
        transferEnvelopeMessage.setDestinationApplicationid(envelope.getFirstMessage().getDestinationApplicationid());
        return transferEnvelopeMessage;
    }

    public static Message createUnavailableStreamMessage(final String streamuuid, final String originuuid)
    {
        String payload = String.format("Streamed content unavailable for origin uuid: %s, streamuuid: %s ",
                                       originuuid, streamuuid);
        return new Message(FAILURE.type, "", originuuid, payload);
    }

    public static Message createUndefinedOperationMessage(final Message requestMessage)
    {
        // The type code is an int, so the text shows the raw number.
        String payload = String.format("An operation for unknown message type: %s was attempted", requestMessage.getType());
        Message message = new Message(FAILURE.type, "", requestMessage.getOriginuuid(), payload);
        message.setCorrelationuuid(requestMessage.getMessageid());
        return message;
    }

    public static Message createUnreachableDestinationMessage(final Message requestMessage)
    {
        // getDestination reports the application id for app-bound requests and the uuid otherwise.
        String payload = String.format("The destination : %s couldnt be reached!", getDestination(requestMessage));
        Message message = new Message(FAILURE.type, "", requestMessage.getOriginuuid(), payload);
        message.setCorrelationuuid(requestMessage.getMessageid());
        return message;
    }

    public static Message createValidationErrorMessage(final String destinationuuid)
    {
        String payload = String.format("Message is Invalid");
        return new Message(FAILURE.type, "", destinationuuid, payload);
    }

    // utils
    public static Envelope envelopeMessage(final Message messages)
    {
        // Wraps the single message in a one-element array, so the array overload's null and empty
        // checks do not reject it.
        return envelopeMessage(new Message[]{messages});
    }

    public static Message[] getAckMessages(final Envelope envelope)
    {
        return getMessagesForType(envelope, DELIVERYACK);
    }

    public static Message[] getAppBoundBroadcastMessages(final Envelope envelope)
    {
        List<Message> messageList = new ArrayList<Message>();

        for (Message message : envelope.getMessages())
        {
            // Broadcasts reaching here have no destination uuid, since isAppBoundMessage rejects
            // channel-bound broadcasts.
            if (isAppBoundMessage(message) && isBroadCastMessage(message))
            {
                messageList.add(message);
            }
        }

        return messageList.toArray(new Message[0]);
    }

    public static Message[] getAppBoundMessages(final Envelope envelope)
    {
        List<Message> messageList = new ArrayList<Message>();

        for (Message message : envelope.getMessages())
        {
            if (isAppBoundMessage(message))
            {
                messageList.add(message);
            }
        }

        return messageList.toArray(new Message[0]);
    }

    public static Message[] getAppBoundNonBroadcastMessages(final Envelope envelope)
    {
        List<Message> messageList = new ArrayList<Message>();

        for (Message message : envelope.getMessages())
        {
            if (isAppBoundMessage(message) && !isBroadCastMessage(message))
            {
                messageList.add(message);
            }
        }

        return messageList.toArray(new Message[0]);
    }

    public static Message[] getBroadCastMessages(final Envelope envelope)
    {
        return getMessagesForType(envelope, APP_BROADCAST);
    }

    public static Message[] getChannelBoundBroadcastMessages(final Envelope envelope)
    {
        List<Message> messageList = new ArrayList<Message>();

        for (Message message : envelope.getMessages())
        {
            if (isChannelBoundBroadCast(message))
            {
                messageList.add(message);
            }
        }

        return messageList.toArray(new Message[0]);
    }

    public static Message[] getChannelBoundMessages(final Envelope envelope)
    {
        List<Message> messageList = new ArrayList<Message>();

        for (Message message : envelope.getMessages())
        {
            // Everything not app-bound lands here, including messages with neither a destination
            // uuid nor an application id.
            if (!isAppBoundMessage(message))
            {
                messageList.add(message);
            }
        }

        return messageList.toArray(new Message[0]);
    }

    public static Message[] getChannelBoundNonBroadcastMessages(final Envelope envelope)
    {
        List<Message> messageList = new ArrayList<Message>();

        for (Message message : envelope.getMessages())
        {
            if (!isAppBoundMessage(message) && !isBroadCastMessage(message))
            {
                messageList.add(message);
            }
        }

        return messageList.toArray(new Message[0]);
    }

    public static String getDestination(final Message message)
    {
        // Mirrors isAppBoundMessage: for example a message with blank uuid and application id
        // "app1" yields "app1".
        if (isAppBoundMessage(message)) return message.getDestinationApplicationid();
        else return message.getDestinationuuid();
    }

    public static Envelope getEnvelopeFromMessage(final Message message)
    {
        // Returns null for any other type; callers check isEnvelopeMessage before dereferencing
        // the result.
        if (!isEnvelopeMessage(message)) return null;

        // Parses the payload anew on every call, so predicates that inspect envelopes pay this
        // cost each time.
        return TransformerFactory.create().parseEnvelope(message.getPayload());
    }

    public static Message[] getFailureMessages(final Envelope envelope)
    {
        return getMessagesForType(envelope, FAILURE);
    }

    public static Message[] getMessagesForType(final Envelope envelope, final AWCMMessageType messageType)
    {
        List<Message> messageList = new ArrayList<Message>();

        for (Message message : envelope.getMessages())
        {
            // Matches on the numeric code only; order follows the envelope, and no match gives an
            // empty array, not null.
            if (messageType.type == message.getType())
            {
                messageList.add(message);
            }
        }

        return messageList.toArray(new Message[0]);
    }

    public static String getOrigin(final Message message)
    {
        if (isAppOriginatedMessage(message)) return message.getOriginApplicationid();
        else return message.getOriginuuid();
    }

    public static Message[] getPushMessages(final Envelope envelope)
    {
        return getMessagesForType(envelope, PUSH);
    }

    public static Message[] getQueryMessages(final Envelope envelope)
    {
        return getMessagesForType(envelope, QUERY);
    }

    public static Message[] getSingleDestinationBoundMessages(final Envelope envelope)
    {
        List<Message> messageList = new ArrayList<Message>();

        for (Message message : envelope.getMessages())
        {
            // Drops only app-bound broadcasts; channel-bound broadcasts count as
            // single-destination and stay.
            if (!isAppBoundBroadCast(message))
            {
                messageList.add(message);
            }
        }

        return messageList.toArray(new Message[0]);
    }

    public static boolean isAckMessage(final Message message)
    {
        return DELIVERYACK.type == message.getType();
    }

    public static boolean isAckNeeded(final Message message)
    {
        // Only PUSH messages ask for an ack.
        return isPushMessage(message);
    }

    public static boolean isAppBoundBroadCast(final Message message)
    {
        // For an envelope message, the first inner message decides; the wrapper's own fields are
        // ignored.
        if (isEnvelopeMessage(message))
        {
            Message firstMessage = getEnvelopeFromMessage(message).getFirstMessage();
            return isBroadCastMessage(firstMessage) && isEmptyString(firstMessage.getDestinationuuid());
        }
        else
        {
            return isBroadCastMessage(message) && isEmptyString(message.getDestinationuuid());
        }
    }

    public static boolean isAppBoundEnvelope(final Envelope envelope)
    {
        // A null or empty envelope is never app-bound, which keeps getFirstMessage from being
        // called on it.
        if (envelope == null || envelope.isEmpty()) return false;
        Message firstMessage = envelope.getFirstMessage();
        return isAppBoundMessage(firstMessage);
    }

    public static boolean isAppBoundMessage(final Message message)
    {
        // Checked first so a broadcast carrying an envelope bound for a channel is rejected before
        // its own blank uuid could make it look app-bound.
        if (isChannelBoundBroadCast(message)) return false;

        // Any non-blank destination uuid means channel-bound, even if an application id is also
        // set.
        if (!isEmptyString(message.getDestinationuuid())) return false;

        return !isEmptyString(message.getDestinationApplicationid());
    }

    public static boolean isAppBroadCastMessage(final Message message)
    {
        return isBroadCastMessage(message) && !isEmptyString(message.getDestinationApplicationid());
    }

    public static boolean isAppOriginatedIdler(final Message message)
    {
        return isAppOriginatedMessage(message) && isIdleMessage(message);
    }

    public static boolean isAppOriginatedMessage(final Message message)
    {
        return !isEmptyString(message.getOriginApplicationid());
    }

    public static boolean isAuthenticated(final Message message)
    {
        // Looks only at the authentication string; the transient authenticated flag is not
        // consulted.
        return !isEmptyString(message.getAuthentication());
    }

    public static boolean isAuthenticationNeeded(final Message message)
    {
        // For example, a PUSH with destination application id "app1" and blank destination uuid is
        // app-bound, so authentication is needed; the same PUSH with a destination uuid and no
        // origin application id returns false here.
        boolean appinitiated = isAppBoundMessage(message) || isAppOriginatedMessage(message);
        if (!appinitiated) return false;

        return isPushMessage(message) || isQueryMessage(message) ||
                isBroadCastMessage(message) || isIdleMessage(message);
    }

    public static boolean isBroadCastMessage(final Message message)
    {
        return APP_BROADCAST.type == message.getType();
    }

    public static boolean isChannelBoundBroadCast(final Message message)
    {
        if (isEnvelopeMessage(message))
        {
            Message firstMessage = getEnvelopeFromMessage(message).getFirstMessage();
            return isBroadCastMessage(firstMessage) && !isEmptyString(firstMessage.getDestinationuuid());
        }
        else
        {
            return isBroadCastMessage(message) && !isEmptyString(message.getDestinationuuid());
        }
    }

    public static boolean isChannelBoundBroadCastEnvelope(final Message message)
    {
        // A non-envelope message returns false even if it is itself a channel-bound broadcast; use
        // isChannelBoundBroadCast for that.
        if (!isEnvelopeMessage(message)) return false;

        Envelope envelope = getEnvelopeFromMessage(message);
        return isChannelBoundBroadCast(envelope.getFirstMessage());
    }

    public static boolean isEmptyString(final String string)
    {
        // Null, empty and whitespace-only strings all count as empty, since the value is trimmed
        // first.
        return string == null || string.trim().length() == 0 ? true : false;
    }

    public static boolean isEnvelopeMessage(final Message message)
    {
        return ENVELOPE.type == message.getType();
    }

    public static boolean isErrorMessage(final Message message)
    {
        return FAILURE.type == message.getType();
    }

    public static boolean isFetchLocalStreamMessage(final Message message)
    {
        return FETCH_LOCAL_STREAM.type == message.getType();
    }

    public static boolean isIdleMessage(final Message message)
    {
        return IDLE.type == message.getType();
    }

    public static boolean isLocalReachMessage(final Message message)
    {
        return LOCAL_REACH.type == message.getType();
    }

    public static boolean isPushMessage(final Message message)
    {
        return PUSH.type == message.getType();
    }

    public static boolean isQueryMessage(final Message message)
    {
        return QUERY.type == message.getType();
    }

    public static boolean isReachMessage(final Message message)
    {
        return REACH.type == message.getType();
    }

    public static boolean isRecvInviteMessage(final Message message)
    {
        return RECV_INVITE.type == message.getType();
    }

    public static boolean isSendInviteMessage(final Message message)
    {
        return SEND_INVITE.type == message.getType();
    }

    public static boolean isShutDownMessage(final Message message)
    {
        return SHUTDOWN.type == message.getType();
    }

    public static boolean isShutDownMessagePresent(final Envelope envelope)
    {
        for (Message message : envelope.getMessages())
        {
            // Stops at the first SHUTDOWN found; the envelope must not be null.
            if (isShutDownMessage(message)) return true;
        }

        return false;
    }

    public static boolean isTransferOutMessage(final Message message)
    {
        return TRANSFER_OUT.type == message.getType();
    }

    // --------- utils -------------
    public static Envelope envelopeMessage(final Message[] messages)
    {
        MethodTraceLogger logger = MethodTraceLogger.getInstance(MessageUtils.class);
        logger.logEnter("envelopeMessage");
        try
        {
            // A null or empty array gives null rather than an empty envelope, so callers must
            // check the result.
            if (messages == null)
            {
                logger.info("attempted to create an envelop with a null array - exiting");
                return null;
            }

            if (messages.length == 0)
            {
                logger.info("attempted to create an envelop with an empty array - exiting");
                return null;
            }

            return new Envelope(messages);
        }
        finally
        {
            // Runs on every return path, so each logEnter is paired with a logExit.
            logger.logExit("envelopeMessage");
        }
    }

    public static Message createDeliveryAckMessage(final String destinationuuid)
    {
        // Unlike the overload taking a message, this ack carries no correlation id.
        return new Message(DELIVERYACK.type, UUID.randomUUID().toString(), destinationuuid);
    }

}
