package com.lanrilor.storage.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import d.a.pinning.PinnedHost;

import java.util.List;

/**
 * Pinned hosts in the CertificatePinningHost table (implemented by CertificatePinningHostDaoImpl).
 */
@Dao
public interface HostRecordDao {

    @Insert
    long insertHost(PinnedHost pinnedHost);

    /**
     * Case-insensitive, unlike the UNIQUE constraint on host; if two rows differ only in case, the
     * first is returned.
     */
    @Query("SELECT * FROM CertificatePinningHost WHERE lower(host) = lower(:host)")
    PinnedHost findHostByName(String host);

    @Query("SELECT * FROM CertificatePinningHost")
    List<PinnedHost> getAllHosts();

    /**
     * Exact, case-sensitive match, unlike findHostByName.
     */
    @Query("SELECT * FROM CertificatePinningHost WHERE host IN (:hostList)")
    List<PinnedHost> findHostsByList(List<String> hostList);

    /**
     * Fails while pins still refer to the host; delete its pins first.
     */
    @Delete
    void deleteHost(PinnedHost pinnedHost);

    @Query("DELETE FROM CertificatePinningHost")
    void deleteAll();
}
