/*
 * Room type converters that map the PinSource and PinVersion enums to and from their integer
 * values. Null, or any integer that matches no known value, becomes null, so an unknown stored
 * code reads back as a missing source or version.
 */
package d.a.pinning;

import androidx.room.TypeConverter;

import com.lanrilor.storage.entity.PinSource;
import com.lanrilor.storage.entity.PinVersion;

public final class PinConverters {
    @TypeConverter
    public final PinSource toPinSource(final Integer value) {
        // Checks the value against AUTODISCOVERY first and then DS; only these two constants can
        // be returned.
        int expected = PinSource.AUTODISCOVERY.getValue();
        PinSource source;
        if (value != null && value == expected) {
            source = PinSource.AUTODISCOVERY;
        } else {
            expected = PinSource.DS.getValue();
            if (value != null && value == expected) {
                source = PinSource.DS;
            } else {
                source = null;
            }
        }

        return source;
    }

    @TypeConverter
    public final Integer fromPinSource(final PinSource source) {
        Integer result;
        if (source != null) {
            result = source.getValue();
        } else {
            result = null;
        }

        return result;
    }

    @TypeConverter
    public final Integer fromPinVersion(final PinVersion version) {
        Integer result;
        if (version != null) {
            result = version.getValue();
        } else {
            result = null;
        }

        return result;
    }

    @TypeConverter
    public final PinVersion toPinVersion(final Integer value) {
        // Checks the value against V1 and then V2; any other code falls through to null.
        int expected = PinVersion.V1.getValue();
        PinVersion version;
        if (value != null && value == expected) {
            version = PinVersion.V1;
        } else {
            expected = PinVersion.V2.getValue();
            if (value != null && value == expected) {
                version = PinVersion.V2;
            } else {
                version = null;
            }
        }

        return version;
    }
}
