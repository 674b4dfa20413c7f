/*
 * Encodes a nullable Boolean into a Parcel as a single int and decodes it back, so a three-state
 * value (true, false, null) survives parceling. writeBoolean and readBoolean must be paired at the
 * same position in the parcel.
 */
package app.privacy;

import android.os.Parcel;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ParcelBooleans {

    // 1 is true, 0 is false, anything else is null.
    public static final Boolean readBoolean(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "$this$readBoolean");
        Boolean b;
        switch (parcel.readInt()) {
            case 0:
                b = false;
                break;
            case 1:
                b = true;
                break;
            default:
                b = null;
                break;
        }
        return b;
    }

    /**
     * Null is written as -1, which the default branch of readBoolean turns back into null.
     */
    public static final void writeBoolean(Parcel parcel, Boolean value) {
        Intrinsics.checkNotNullParameter(parcel, "$this$writeBoolean");
        if (Objects.equals(value, true)) {
            parcel.writeInt(1);
        } else if (Objects.equals(value, false)) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(-1);
        }
    }
}
