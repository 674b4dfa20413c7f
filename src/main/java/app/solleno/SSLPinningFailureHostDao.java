/*
 * Room access to the failure host table: insert returns the new row id, lookup matches the host
 * name case-insensitively with an exact port and yields null when nothing matches, and bulk delete
 * takes a list of row ids.
 */
package app.solleno;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SSLPinningFailureHostDao
{
    @Insert
    long insertHostRecord(SSLPinningFailureHostRecord sslPinningFailureHostRecord);

    @Query("SELECT * FROM sslPinningFailureHostTable WHERE lower(hostName) = lower(:hostname) AND port = :port")
    SSLPinningFailureHostRecord findHostRecord(String hostname, int port);

    @Query("SELECT * FROM sslPinningFailureHostTable")
    List<SSLPinningFailureHostRecord> getAllHostRecords();

    @Query("DELETE FROM sslPinningFailureHostTable WHERE _id IN (:pendingEvents)")
    void deleteHostRecordsByIds(List<Long> pendingEvents);
}
