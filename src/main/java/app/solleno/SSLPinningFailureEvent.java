/*
 * Pairs one stored failure host with the failure time records found for it, as built by
 * SSLPinningFailureRepository.getPendingEvents and passed back to deleteSSLPinningFailureEvents.
 * Equality and hash use both fields, with null hashing to 0, so two events match only when the
 * host record, including its id, and the time list contents all match.
 */
package app.solleno;

import java.util.List;
import java.util.Objects;

public final class SSLPinningFailureEvent
{
    public final SSLPinningFailureHostRecord hostRecord;

    public final List<SslPinningFailureTimeRecord> time;

    public SSLPinningFailureEvent(SSLPinningFailureHostRecord hostRecord, List<SslPinningFailureTimeRecord> time)
    {
        this.hostRecord = hostRecord;
        this.time = time;
    }

    public final List<SslPinningFailureTimeRecord> getTime()
    {
        return time;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }

        if (!(other instanceof SSLPinningFailureEvent))
        {
            return false;
        }

        SSLPinningFailureEvent that = (SSLPinningFailureEvent) other;
        return Objects.equals(this.hostRecord, that.hostRecord) && Objects.equals(this.time, that.time);
    }

    @Override
    public int hashCode()
    {
        SSLPinningFailureHostRecord hostRecord = this.hostRecord;
        int hostHash = hostRecord != null? hostRecord.hashCode(): 0;
        List<SslPinningFailureTimeRecord> time = this.time;
        int timeHash = time != null? time.hashCode(): 0;
        return (hostHash * 31) + timeHash;
    }

    @Override
    public String toString()
    {
        return "SSLPinningFailureEvent(hostRecord=" + hostRecord + ", time=" + time + ")";
    }
}
