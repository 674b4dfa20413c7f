package com.lanrilor.storage.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import d.a.pinning.CertificatePin;

import java.util.List;

/**
 * Pins in the CertificatePinningKeys table, each belonging to a row of CertificatePinningHost
 * (implemented by CertificateRecordDaoImpl).
 */
@Dao
public interface CertificateRecordDao {

    /**
     * With foreign keys on, a pin whose host_id has no host row aborts the insert.
     */
    @Insert
    long insertPin(CertificatePin pin);

    @Update
    int updatePin(CertificatePin pin);

    /**
     * Case-insensitive match; SQLite's upper() folds ASCII letters only.
     */
    @Query("SELECT * FROM CertificatePinningKeys WHERE upper(`key`) = upper(:pin)")
    List<CertificatePin> findPinsByValue(String pin);

    @Query("SELECT * FROM CertificatePinningKeys WHERE host_id = :hostId")
    List<CertificatePin> findPinsByHostId(long hostId);

    @Query("SELECT `key` FROM CertificatePinningKeys INNER JOIN CertificatePinningHost"
            + " ON CertificatePinningKeys.host_id = CertificatePinningHost._id"
            + " WHERE lower(CertificatePinningHost.host) = lower(:host)")
    List<String> getPinValuesForHost(String host);

    /**
     * Run this before deleting the host row, which fails while pins still refer to it.
     */
    @Query("DELETE FROM CertificatePinningKeys WHERE host_id = :hostId")
    void deletePinsByHostId(long hostId);

    @Query("DELETE FROM CertificatePinningKeys")
    void deleteAll();
}
