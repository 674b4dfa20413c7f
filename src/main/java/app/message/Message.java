/*
 * Models one routed message: its type code, origin and destination ids and application ids,
 * correlation id, delivery settings and an untyped payload. Both constructors give each new
 * message a random UUID string as its id, mark it durable, and set life and priority to zero.
 * Other fields start unset and are filled through the public fields or the setters. Messages order
 * by id, and clone gives a shallow copy.
 */
package app.message;

import java.util.UUID;

public class Message implements Comparable<Message>, Cloneable
{

    /**
     * Marked transient, so serializers that honour the modifier leave it out; it is not read by
     * the constructors, clone or toString beyond the copy made by clone.
     */
    public transient boolean authenticated;

    /**
     * Holds the numeric code of a message type, compared against type codes elsewhere to classify
     * the message.
     */
    public int type;

    public String authentication;

    public String correlationuuid;

    public boolean durable;

    public String destinationapplicationid;

    public String destinationuuid;

    public long life;

    public String messageid;

    public String originapplicationid;

    public String originuuid;

    /**
     * Untyped; it may hold an envelope, a stream id or a text string, depending on the message
     * type.
     */
    public Object payload;

    public int priority;

    // ========== Constructors ==========

    public Message(final int type, final String originuuid, final String destinationuuid)
    {
        // A fresh random UUID per instance, so two messages built with the same arguments still
        // get distinct ids unless setMessageid overwrites one.
        this.messageid = UUID.randomUUID().toString();
        this.durable = true;
        this.life = 0;
        this.priority = 0;
        this.type = type;
        this.originuuid = originuuid;
        this.destinationuuid = destinationuuid;
    }

    /**
     * Same defaults as the three-argument constructor, which leaves payload null.
     */
    public Message(final int type, final String originuuid, final String destinationuuid, Object payload)
    {
        this.messageid = UUID.randomUUID().toString();
        this.durable = true;
        this.life = 0;
        this.priority = 0;
        this.type = type;
        this.originuuid = originuuid;
        this.destinationuuid = destinationuuid;
        this.payload = payload;
    }

    // ========== Getters and Setters ==========

    public boolean getAuthenticated()
    {
        return authenticated;
    }

    public String getAuthentication()
    {
        return authentication;
    }

    public String getCorrelationuuid()
    {
        return correlationuuid;
    }

    public String getDestinationApplicationid()
    {
        return destinationapplicationid;
    }

    public String getDestinationuuid()
    {
        return destinationuuid;
    }

    public long getLife()
    {
        return life;
    }

    public String getMessageid()
    {
        return messageid;
    }

    public String getOriginApplicationid()
    {
        return originapplicationid;
    }

    public String getOriginuuid()
    {
        return originuuid;
    }

    public Object getPayload()
    {
        return payload;
    }

    public int getPriority()
    {
        return priority;
    }

    public int getType()
    {
        return type;
    }

    public boolean isDurable()
    {
        return durable;
    }

    public void setAuthenticated(boolean authenticated)
    {
        this.authenticated = authenticated;
    }

    public void setAuthentication(String authentication)
    {
        this.authentication = authentication;
    }

    public void setCorrelationuuid(String correlationuuid)
    {
        this.correlationuuid = correlationuuid;
    }

    public void setDestinationApplicationid(String destinationapplicationid)
    {
        this.destinationapplicationid = destinationapplicationid;
    }

    public void setDestinationuuid(String destinationuuid)
    {
        this.destinationuuid = destinationuuid;
    }

    public void setDurable(boolean durable)
    {
        this.durable = durable;
    }

    public void setLife(long life)
    {
        this.life = life;
    }

    public void setMessageid(String messageid)
    {
        this.messageid = messageid;
    }

    public void setOriginApplicationid(String originapplicationid)
    {
        this.originapplicationid = originapplicationid;
    }

    public void setOriginuuid(String originuuid)
    {
        this.originuuid = originuuid;
    }

    public void setPayload(Object payload)
    {
        this.payload = payload;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    // ========== Overridden Methods ==========

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone copies fields one by one, so the clone shares the same payload object with
        // the source; changes inside a mutable payload show through both.
        return super.clone();
    }

    @Override
    public int compareTo(final Message another)
    {
        // The comparison is reversed, so sorting puts larger ids first: a message with id "a"
        // compared to one with id "b" returns "b".compareTo("a"), which is positive, so "a" sorts
        // after "b". Since ids are random UUIDs, this order says nothing about creation time.
        return another.messageid.compareTo(messageid);
    }

    @Override
    public String toString()
    {
        // The authenticated flag is not part of the text; payload is printed through its own
        // toString.
        return String.format("messageid: %s, type: %d, originuuid: %s, destinationuuid: %s,  payload: %s, durable: %s, " +
                             "life: %d, priority: %d, correlationuuid: %s, originapplicationid: %s, " +
                             "destinationapplicationid: %s, authentication: %s", messageid, type, originuuid,
                             destinationuuid, payload, durable, life, priority, correlationuuid, originapplicationid,
                             destinationapplicationid, authentication);
    }
}
