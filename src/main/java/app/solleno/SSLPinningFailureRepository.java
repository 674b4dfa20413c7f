package app.solleno;

import com.lanrilor.storage.databases.UnSecureDB;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@Metadata(
        bv = {1, 0, 3},
        k = 1,
        d1 = {"\0B\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010!\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\0\u0018\0 \u00162\u00020\u0001:\u0001\u0016B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0007\u001a\u00020\bJ\u0014\u0010\t\u001a\u00020\b2\f\u0010\n\u001a\b\u0012\u0004\u0012\u00020\f0\u000bJ\u000e\u0010\r\u001a\u00020\b2\u0006\u0010\u000e\u001a\u00020\u000fJ\f\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\f0\u0011J\u000e\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u0015R\u0014\u0010\u0003\u001a\u00020\u00048BX\u0082\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0017"},
        d2 = {"Lcom/lanrilor/solleno/SSLPinningFailureRepository;", "", "()V", "unSecureDB", "Lcom/lanrilor/storage/databases/UnSecureDB;", "getUnSecureDB", "()Lcom/lanrilor/storage/databases/UnSecureDB;", "clear", "", "deleteSSLPinningFailureEvents", "pendingEvents", "", "Lcom/lanrilor/solleno/SSLPinningFailureEvent;", "deleteSSLPinningOlderEvents", "days", "", "getPendingEvents", "", "insertSSLPinningFailureEvent", "", "sslPinningFailureHostRecord", "Lcom/lanrilor/solleno/SSLPinningFailureHostRecord;", "Companion", "AWFramework_release"},
        mv = {1, 1, 16}
)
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
        timeDao.deleteTimeRecordsOlderThan(System.currentTimeMillis() - days * 86400000L);
    }

    public final void deleteSSLPinningFailureEvents(List<SSLPinningFailureEvent> pendingEvents)
    {
        Intrinsics.checkParameterIsNotNull(pendingEvents,"pendingEvents");
        SSLPinningFailureTimeDao dao = this.getUnSecureDB().getSSLPinningFailureTimeDao();
        List<Long> deletedIds = new ArrayList<>();
        Iterator<SSLPinningFailureEvent> eventIterator = pendingEvents.iterator();

        while (eventIterator.hasNext()) {
            Iterable<SslPinningFailureTimeRecord> timeRecords = eventIterator.next().getTime();
            Collection<Long> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(timeRecords, 10));
            Iterator<SslPinningFailureTimeRecord> recordIterator = timeRecords.iterator();

            while (recordIterator.hasNext()) {
                SslPinningFailureTimeRecord timeRecord = recordIterator.next();
                Long id = timeRecord.getId();
                ids.add(id);
            }

            deletedIds.addAll(ids);
        }

        dao.deleteTimeRecordsByIds(deletedIds);
    }

    public final boolean insertSSLPinningFailureEvent(SSLPinningFailureHostRecord sslPinningFailureHostRecord)
    {
        Intrinsics.checkParameterIsNotNull(sslPinningFailureHostRecord,"sslPinningFailureHostRecord");
        SSLPinningFailureHostDao hostDao = this.getUnSecureDB().getSSLPinningFailureHostDao();
        SSLPinningFailureTimeDao timeDao = this.getUnSecureDB().getSSLPinningFailureTimeDao();
        SSLPinningFailureHostRecord hostRecord = hostDao.findHostRecord(sslPinningFailureHostRecord.getHostName(), sslPinningFailureHostRecord.getPort());
        boolean result = false;
        if (hostRecord == null)
        {
            long hostIndex = hostDao.insertHostRecord(sslPinningFailureHostRecord);
            if (hostIndex <= 0L){
                return result;
            }
            long timeRecord = timeDao.insertTimeRecord(new SslPinningFailureTimeRecord(hostIndex, System.currentTimeMillis(), 0, 4, null));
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
