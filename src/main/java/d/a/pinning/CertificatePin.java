/*
 * Room entity for one row in CertificatePinningKeys, linked through host_id to a PinnedHost row;
 * the certificate bytes, which may be null, are stored as a BLOB. Equality and hashing cover
 * hostId, pin and certificate but not the generated record id, so rows with different ids can
 * compare equal.
 */
package d.a.pinning;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Objects;

@Entity(tableName = "CertificatePinningKeys", foreignKeys = @ForeignKey(entity = PinnedHost.class,
        parentColumns = "_id", childColumns = "host_id"))
public final class CertificatePin {
    /**
     * Stays 0 until the database generates a key; with autoGenerate, Room treats 0 as unset on
     * insert.
     */
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    public long recordId;
    /**
     * Because of the declared foreign key, this must match an existing CertificatePinningHost _id.
     */
    @ColumnInfo(name = "host_id")
    public final long hostId;
    @ColumnInfo(name = "key")
    public final String pin;
    @ColumnInfo(name = "cert", typeAffinity = ColumnInfo.BLOB)
    public byte[] certificate;

    public CertificatePin(final long hostId, final String pin, final byte[] certificate) {
        // Only the pin is checked for null; the certificate may be null.
        Intrinsics.checkParameterIsNotNull(pin, "pin");
        this.hostId = hostId;
        this.pin = pin;
        this.certificate = certificate;
    }

    public final byte[] getCertificate() {
        return this.certificate;
    }

    /**
     * Returns the same value as getCertificate under the positional accessor name; component2 does
     * the same for the pin.
     */
    public final byte[] component3() {
        return this.certificate;
    }

    public final void setCertificate(final byte[] certificate) {
        this.certificate = certificate;
    }

    public final String getPin() {
        return this.pin;
    }

    public final String component2() {
        return this.pin;
    }

    public final long getHostId() {
        return this.hostId;
    }

    public final long getRecordId() {
        return this.recordId;
    }

    public final void setRecordId(final long recordId) {
        this.recordId = recordId;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CertificatePin) {
                CertificatePin that = (CertificatePin) other;
                if (this.hostId == that.hostId && Objects.equals(this.pin, that.pin) && Objects.equals(this.certificate, that.certificate)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Computes 31*(31*hostHash + pinHash) + certHash, counting a null pin or certificate as 0.
        // For example, hostId 1 with a null pin and null certificate gives 31*(31*1+0)+0 = 961.
        int hash = Long.hashCode(this.hostId);
        int base = hash * 31;
        String pinValue = this.pin;
        int certificateHash = 0;
        if (pinValue != null) {
            hash = pinValue.hashCode();
        } else {
            hash = 0;
        }

        hash = (base + hash) * 31;
        byte[] certificateValue = this.certificate;
        if (certificateValue != null) {
            certificateHash = Arrays.hashCode(certificateValue);
        }

        return hash + certificateHash;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each certificate byte as a signed decimal.
        return "CertificateRecord(hostId=" + this.hostId + ", pin=" + this.pin + ", certificate=" + Arrays.toString(this.certificate) + ")";
    }
}
