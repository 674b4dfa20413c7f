package app.solleno;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Entity(foreignKeys = {@ForeignKey(childColumns = {"hostId"}, entity = SSLPinningFailureHostRecord.class, parentColumns = {"_id"})}, tableName = "sslPinningFailureTimeTable")
public final class SslPinningFailureTimeRecord {
    public final long hostId;
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    public final long id;
    public final long time;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SslPinningFailureTimeRecord)) {
            return false;
        }
        SslPinningFailureTimeRecord that = (SslPinningFailureTimeRecord) obj;
        if (this.hostId == that.hostId && this.time == that.time && this.id == that.id) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the field hashes with multiplier 31 in the order hostId, time, id, which stays
        // consistent with equals.
        return (((Long.hashCode(this.hostId) * 31) + Long.hashCode(this.time)) * 31) + Long.hashCode(this.id);
    }

    @Override
    public String toString() {
        return "SSLPinningFailureTimeRecord(hostId=" + this.hostId + ", time=" + this.time + ", id=" + this.id + ")";
    }

    // An id of 0 marks a record not yet stored; the insert query turns it into a generated id.
    public SslPinningFailureTimeRecord(long hostId, long time, long id) {
        this.hostId = hostId;
        this.time = time;
        this.id = id;
    }

    public final long getId() {
        return this.id;
    }

    // Bit 4 of the mask makes the id default to 0, letting the database generate it.
    public SslPinningFailureTimeRecord(long hostId, long time, long id, int defaults, DefaultConstructorMarker marker) {
        // With defaults 4, an id of 9 becomes 0; with defaults 0, it stays 9.
        this(hostId, time, (defaults & 4) != 0 ? 0 : id);
    }

    public final long getHostId() {
        return this.hostId;
    }

    public final long getTime() {
        return this.time;
    }
}
