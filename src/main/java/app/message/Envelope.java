/*
 * Holds a Message array and treats a null or zero-length array as empty, so the first-message
 * lookup and toString need no null checks.
 */
package app.message;

public class Envelope
{

    public Message[] messages = null;

    public Envelope(final Message[] messages)
    {
        this.messages = messages;
    }

    public Message getFirstMessage()
    {
        // Callers get null here when the envelope is empty.
        if (isEmpty()) {return null;};

        return messages[0];
    }

    public Message[] getMessages()
    {
        return messages;
    }

    public boolean isEmpty()
    {
        return this.messages == null || this.messages.length == 0;
    }

    public void setMessages(Message[] messages)
    {
        this.messages = messages;
    }

    // ========== Overridden Methods ===========

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        // Each message is preceded by a platform line separator, so two messages give "\nA\nB"; an
        // empty envelope gives "".
        if (!isEmpty()) for(Message m : getMessages()) sb.append(String.format("%n%s", m));
        return sb.toString();
    }

}
