/*
 * Keeps SSL pinning failure history in two tables of the UnSecureDB, resolved from Koin on every
 * call: one host row per name and port, and one time row per recorded failure pointing at its host
 * id. insertSSLPinningFailureEvent reuses or creates the host row and adds a time row stamped with
 * the current time. getPendingEvents groups time rows under their hosts and also deletes host rows
 * left without any time rows. That is how hosts emptied by deleteSSLPinningFailureEvents or
 * deleteSSLPinningOlderEvents get removed.
 */
package app.solleno;

import com.lanrilor.storage.databases.UnSecureDB;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class SSLPinningFailureRepository
{

    static
    {
        new SSLPinningFailureRepository.Companion(null);
    }

    public final List<SSLPinningFailureEvent> getPendingEvents()
    {
        SSLPinningFailureHostDao hostDao = this.getUnSecureDB().getSSLPinningFailureHostDao();
        SSLPinningFailureTimeDao timeDao = this.getUnSecureDB().getSSLPinningFailureTimeDao();
        List<SSLPinningFailureEvent> events = new ArrayList<>();
        List<SSLPinningFailureHostRecord> hostRecords = hostDao.getAllHostRecords();
        ArrayList<Long> toBeDeletedHosts = new ArrayList<>();
        for (SSLPinningFailureHostRecord hostRecord : hostRecords)
        {
            List<SslPinningFailureTimeRecord> timeRecordList = timeDao.findTimeRecordsByHost(hostRecord.getId());
            if (!timeRecordList.isEmpty())
            {
                events.add(new SSLPinningFailureEvent(hostRecord, timeRecordList));
            } else {
                // Empty hosts are collected rather than deleted inside the loop, so one delete
                // call covers them all; the check below skips that call when there are none.
                toBeDeletedHosts.add(hostRecord.getId());
            }
        }
        if(!toBeDeletedHosts.isEmpty()){
            hostDao.deleteHostRecordsByIds(toBeDeletedHosts);
        }
        return events;
    }

    public final void deleteSSLPinningOlderEvents(int days)
    {
        SSLPinningFailureTimeDao timeDao = this.getUnSecureDB().getSSLPinningFailureTimeDao();
        // The L suffix makes the product a long, so large day counts do not overflow int. Example:
        // days 7 gives a cutoff 604,800,000 ms before now, and rows stamped at or before it are
        // deleted; days 0 removes every row stamped up to now.
        timeDao.deleteTimeRecordsOlderThan(System.currentTimeMillis() - days * 86400000L);
    }

    public final void deleteSSLPinningFailureEvents(List<SSLPinningFailureEvent> pendingEvents)
    {
        // A null list is rejected with an exception before any database work.
        Intrinsics.checkParameterIsNotNull(pendingEvents,"pendingEvents");
        SSLPinningFailureTimeDao dao = this.getUnSecureDB().getSSLPinningFailureTimeDao();
        List<Long> deletedIds = new ArrayList<>();
        Iterator<SSLPinningFailureEvent> eventIterator = pendingEvents.iterator();

        while (eventIterator.hasNext()) {
            Iterable<SslPinningFailureTimeRecord> timeRecords = eventIterator.next().getTime();
            // Presized to the record count when the time list is a collection, otherwise to 10.
            Collection<Long> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(timeRecords, 10));
            Iterator<SslPinningFailureTimeRecord> recordIterator = timeRecords.iterator();

            while (recordIterator.hasNext()) {
                SslPinningFailureTimeRecord timeRecord = recordIterator.next();
                Long id = timeRecord.getId();
                ids.add(id);
            }

            deletedIds.addAll(ids);
        }

        // Only time rows are deleted here; their host rows stay until getPendingEvents finds them
        // empty. An empty event list still reaches the DAO, as an empty id list.
        dao.deleteTimeRecordsByIds(deletedIds);
    }

    public final boolean insertSSLPinningFailureEvent(SSLPinningFailureHostRecord sslPinningFailureHostRecord)
    {
        Intrinsics.checkParameterIsNotNull(sslPinningFailureHostRecord,"sslPinningFailureHostRecord");
        SSLPinningFailureHostDao hostDao = this.getUnSecureDB().getSSLPinningFailureHostDao();
        SSLPinningFailureTimeDao timeDao = this.getUnSecureDB().getSSLPinningFailureTimeDao();
        // The lookup ignores case, so "Alpha" on port 443 reuses a host row stored as "alpha" on
        // 443.
        SSLPinningFailureHostRecord hostRecord = hostDao.findHostRecord(sslPinningFailureHostRecord.getHostName(), sslPinningFailureHostRecord.getPort());
        boolean result = false;
        if (hostRecord == null)
        {
            long hostIndex = hostDao.insertHostRecord(sslPinningFailureHostRecord);
            // A non-positive id from either insert makes the method return false.
            if (hostIndex <= 0L){
                return result;
            }
            long timeRecord = timeDao.insertTimeRecord(new SslPinningFailureTimeRecord(hostIndex, System.currentTimeMillis(), 0, 4, null));
            // If the host row was just inserted but this time insert returns a non-positive id,
            // the new host row stays until the next getPendingEvents removes it as empty.
            if(timeRecord <= 0L){
                return result;
            }
        } else {
            long timeRecord = timeDao.insertTimeRecord(new SslPinningFailureTimeRecord(hostRecord.getId(), System.currentTimeMillis(), 0, 4, null));
            if(timeRecord<=0L){
                return result;
            }
        }
        return true;
    }

    public final UnSecureDB getUnSecureDB()
    {
        return KoinJavaComponent.get(UnSecureDB.class, null, null);
    }

    public static final class Companion
    {
        public Companion()
        {
        }

        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }
    }
}
