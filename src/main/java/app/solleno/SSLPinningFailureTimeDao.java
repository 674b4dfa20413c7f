/*
 * Room access to failure time records: insert returns the new row id, lookup lists all records for
 * one host id, and deletes go either by id list or by a time cutoff that includes records stamped
 * exactly at the cutoff.
 */
package app.solleno;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SSLPinningFailureTimeDao
{
    @Insert
    long insertTimeRecord(SslPinningFailureTimeRecord sslPinningFailureTimeRecord);

    @Query("SELECT * FROM sslPinningFailureTimeTable WHERE hostId = :hostID")
    List<SslPinningFailureTimeRecord> findTimeRecordsByHost(long hostID);

    @Query("DELETE FROM sslPinningFailureTimeTable WHERE time <= :time")
    void deleteTimeRecordsOlderThan(long time);

    @Query("DELETE FROM sslPinningFailureTimeTable WHERE _id IN (:pendingEvents)")
    void deleteTimeRecordsByIds(List<Long> pendingEvents);
}
