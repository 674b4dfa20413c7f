/*
 * Room entity for a row in CertificatePinningHost, which CertificatePin rows point to by _id. It
 * holds the host name, the pin source and the pin version; PinConverters stores the two enums as
 * integers. Equality and hashing use host, source and version but not the generated record id.
 */
package d.a.pinning;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.lanrilor.storage.entity.PinSource;
import com.lanrilor.storage.entity.PinVersion;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

@Entity(tableName = "CertificatePinningHost")
public final class PinnedHost {
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    public long recordId;
    /**
     * Has no ColumnInfo, so Room names the column after the field, host, which matches
     * HostTableSchema's columnHost.
     */
    public final String host;
    @ColumnInfo(name = "pin_source")
    public final PinSource pinSource;
    @ColumnInfo(name = "pin_version")
    public final PinVersion pinVersion;

    public PinnedHost(final String host, final PinSource pinSource, final PinVersion version) {
        Intrinsics.checkParameterIsNotNull(host, "host");
        // host and version must be non-null, while pinSource may be null.
        Intrinsics.checkParameterIsNotNull(version, "pinVersion");
        this.host = host;
        this.pinSource = pinSource;
        this.pinVersion = version;
    }

    // bit 2 of the mask selects the default source, bit 4 the default version
    public PinnedHost(final String host, final PinSource pinSource, final PinVersion version, final int defaultsMask, final DefaultConstructorMarker marker) {
        // For example, mask 6 replaces both arguments, giving DS and V1, and mask 0 passes both
        // through; any other bits have no effect.
        this(host, (defaultsMask & 2) != 0 ? PinSource.DS : pinSource, (defaultsMask & 4) != 0 ? PinVersion.V1 : version);
    }

    public final void setRecordId(final long recordId) {
        this.recordId = recordId;
    }

    public final long getRecordId() {
        return this.recordId;
    }

    public final String getHost() {
        return this.host;
    }

    public final PinSource getPinSource() {
        return this.pinSource;
    }

    public final PinVersion getPinVersion() {
        return this.pinVersion;
    }

    @Override
    public boolean equals(final Object other) {
        if (this != other) {
            if (other instanceof PinnedHost) {
                PinnedHost that = (PinnedHost) other;
                if (Objects.equals(this.host, that.host) && Objects.equals(this.pinSource, that.pinSource) && Objects.equals(this.pinVersion, that.pinVersion)) {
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
        // Computes 31*(31*hostHash + sourceHash) + versionHash, with null fields counting as 0.
        // Enum hash codes come from object identity, so the result can differ from one process run
        // to the next.
        String hostValue = this.host;
        int versionHash = 0;
        int hash;
        if (hostValue != null) {
            hash = hostValue.hashCode();
        } else {
            hash = 0;
        }

        hash *= 31;
        PinSource source = this.pinSource;
        if (source != null) {
            hash += source.hashCode();
        } else {
            hash += 0;
        }

        hash *= 31;
        PinVersion version = this.pinVersion;
        if (version != null) {
            versionHash = version.hashCode();
        }

        return hash + versionHash;
    }

    @Override
    public String toString() {
        // The text is labelled HostRecord, not the class name.
        return "HostRecord(host=" + this.host + ", pinSource=" + this.pinSource + ", pinVersion=" + this.pinVersion + ")";
    }
}
