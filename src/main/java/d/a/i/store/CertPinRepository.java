package d.a.i.store;

import android.content.Context;

import com.lanrilor.storage.dao.CertificateRecordDao;
import com.lanrilor.storage.dao.HostRecordDao;
import com.lanrilor.storage.databases.UnSecureDB;

import d.a.pinning.CertificatePin;
import d.a.pinning.PinnedHost;

import java.util.Arrays;
import java.util.List;

/**
 * The pinned hosts and their pins, kept in the unsecured database (CertificatePinningHost and
 * CertificatePinningKeys).
 */
public class CertPinRepository {

    public final Context context;

    public CertPinRepository(Context context) {
        this.context = context;
    }

    public HostRecordDao hosts() {
        // The database is looked up on every call; no DAO is kept.
        return UnSecureDB.getInstance(context).getHostRecordDao();
    }

    public CertificateRecordDao pins() {
        return UnSecureDB.getInstance(context).getCertificateRecordDao();
    }

    public List<PinnedHost> getAllRecords() {
        return hosts().getAllHosts();
    }

    public PinnedHost findByHostname(String host) {
        return hosts().findHostByName(host);
    }

    public List<PinnedHost> findRecordsByHosts(String[] hostNames) {
        // A null array throws; an empty one is passed on as an empty list.
        return hosts().findHostsByList(Arrays.asList(hostNames));
    }

    public long insertRecord(PinnedHost host) {
        return hosts().insertHost(host);
    }

    /** Removes the host together with its pins. */
    public void deleteRecord(PinnedHost host) {
        // Pins first, then the host, so no pin is left with the id of a removed host.
        pins().deletePinsByHostId(host.getRecordId());
        hosts().deleteHost(host);
    }

    /** Removes the pins of the host with this record id; the host stays. */
    public void deleteById(long hostId) {
        pins().deletePinsByHostId(hostId);
    }

    public long insertPin(CertificatePin pin) {
        return pins().insertPin(pin);
    }

    public int updatePin(CertificatePin pin) {
        return pins().updatePin(pin);
    }

    public List<CertificatePin> findPinsByValues(String pin) {
        return pins().findPinsByValue(pin);
    }

    public List<CertificatePin> findPinsByIds(long hostId) {
        return pins().findPinsByHostId(hostId);
    }

    public List<String> getPinValuesForHosts(String host) {
        return pins().getPinValuesForHost(host);
    }

    public void clear() {
        // Same order as deleteRecord: pins before hosts.
        pins().deleteAll();
        hosts().deleteAll();
    }
}
