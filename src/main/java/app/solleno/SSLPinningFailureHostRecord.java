package app.solleno;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Objects;

@Entity(
        tableName = "sslPinningFailureHostTable",
        indices = {
                @Index(
                        unique = true,
                        value = {"hostName", "port"}
                )
        }
)
public final class SSLPinningFailureHostRecord
{

    public final String hostName;

    @ColumnInfo(
            name = "_id"
    )
    @PrimaryKey(
            autoGenerate = true
    )
    public final long id;

    public final int port;

    public SSLPinningFailureHostRecord(String hostName, int port, long id)
    {
        this.hostName = hostName;
        this.port = port;
        this.id = id;
    }

    // Default-argument constructor: bit 4 of the mask selects the default id 0
    public SSLPinningFailureHostRecord(String hostName, int port, long id, int mask, DefaultConstructorMarker marker)
    {
        // For example, a mask of 6 has that bit set (6 & 4 = 4), so id becomes 0, while a mask of
        // 3 keeps the passed id.
        this(hostName, port, (mask & 4) != 0 ? 0L : id);
    }

    public final String getHostName()
    {
        return this.hostName;
    }

    public final long getId()
    {
        return this.id;
    }

    public final int getPort()
    {
        return this.port;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this != other)
        {
            if (other instanceof SSLPinningFailureHostRecord)
            {
                SSLPinningFailureHostRecord that = (SSLPinningFailureHostRecord) other;
                // The id takes part in equality, so a record built with id 0 does not equal the
                // stored row it produced once that row has a non-zero id.
                if (Objects.equals(this.hostName, that.hostName) && this.port == that.port && this.id == that.id)
                {
                    return true;
                }
            }

            return false;
        } else
        {
            return true;
        }
    }

    @Override
    public int hashCode()
    {
        String hostName = this.hostName;
        // Example: hostName null, port 443 and id 0 give (0 * 31 + 443) * 31 + 0 = 13733.
        int result = (hostName != null ? hostName.hashCode() : 0) * 31 + Integer.hashCode(this.port);
        return result * 31 + Long.hashCode(this.id);
    }

    @Override
    public String toString()
    {
        return "SSLPinningFailureHostRecord(hostName=" + this.hostName + ", port=" + this.port +", id=" + this.id + ")";
    }
}
