/*
 * An immutable snapshot of the device's encryption value and three passcode flags that can be
 * parcelled and merged. The Companion helpers carry each boolean as an int. writeToParcel and the
 * Parcel constructor must keep the same order: encryption, then compliant, then compliant with
 * profiles, then present. logicalAnd builds a new sample and leaves both inputs unchanged.
 */
package com.lanrilor.agent.valvazo.security;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrilor.agent.valvazo.LogicalAnd;

/**
 * A class containing the different encryption methods available on the device and if a passcode
 * is set or not.
 */
public final class SecuritySample implements Parcelable, LogicalAnd<SecuritySample> {
    public static final Companion Companion = new Companion();
    public static final Parcelable.Creator<SecuritySample> CREATOR = new Parcelable.Creator<SecuritySample>() {
        @Override
        public SecuritySample createFromParcel(Parcel parcel) {
            return new SecuritySample(parcel);
        }

        @Override
        public SecuritySample[] newArray(int size) {
            return new SecuritySample[size];
        }
    };
    public final int sdEncryption;
    public final boolean passcodeCompliant;
    public final boolean passcodeCompliantWithProfiles;
    public final boolean passcodePresent;

    @Override
    public int describeContents() {
        return 0;
    }

    public final int getSdEncryption() {
        return sdEncryption;
    }

    public final boolean getPasscodeCompliant() {
        return passcodeCompliant;
    }

    public final boolean getPasscodeCompliantWithProfiles() {
        return passcodeCompliantWithProfiles;
    }

    public final boolean getPasscodePresent() {
        return passcodePresent;
    }

    public SecuritySample(Parcel p) {
        // Java evaluates constructor arguments left to right, so the three readBoolean calls read
        // the ints in the order writeToParcel wrote them.
        this(p.readInt(), Companion.readBoolean(p), Companion.readBoolean(p), Companion.readBoolean(p));
    }

    public SecuritySample(int sdEncryption, boolean passcodeCompliant, boolean passcodeCompliantWithProfiles, boolean passcodePresent) {
        this.sdEncryption = sdEncryption;
        this.passcodeCompliant = passcodeCompliant;
        this.passcodeCompliantWithProfiles = passcodeCompliantWithProfiles;
        this.passcodePresent = passcodePresent;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (other != null && other instanceof SecuritySample) {
            SecuritySample sample = (SecuritySample) other;
            if (sdEncryption == sample.sdEncryption && passcodeCompliant == sample.passcodeCompliant
                    && passcodeCompliantWithProfiles == sample.passcodeCompliantWithProfiles
                    && passcodePresent == sample.passcodePresent) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Encryption is multiplied by 31 and the flags add 4, 2 and 1. For example, sdEncryption 2
        // with only passcodePresent true gives 62 + 1 = 63. Equal samples always get equal hashes,
        // since equals compares the same four fields.
        int result = sdEncryption * 31;
        if (passcodeCompliant) {
            result += 4;
        }
        if (passcodeCompliantWithProfiles) {
            result += 2;
        }
        return passcodePresent ? result + 1 : result;
    }

    @Override
    public String toString() {
        return "SecuritySample(sdEncryption=" + sdEncryption + ", passcodeCompliant=" + passcodeCompliant
                + ", passcodeCompliantWithProfiles=" + passcodeCompliantWithProfiles + ", passcodePresent="
                + passcodePresent + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sdEncryption);
        Companion.writeBoolean(dest, passcodeCompliant);
        Companion.writeBoolean(dest, passcodeCompliantWithProfiles);
        Companion.writeBoolean(dest, passcodePresent);
    }

    /**
     * Combines two samples: keeps the lower encryption value and requires each flag in both.
     */
    @Override
    public SecuritySample logicalAnd(SecuritySample other) {
        int otherEncryption = other.sdEncryption;
        // Example: this holds 3 and other holds 1, which gives 1. On a tie this sample's value is
        // kept, which is the same number.
        int encryption = otherEncryption >= sdEncryption ? sdEncryption : otherEncryption;
        boolean compliant = passcodeCompliant && other.passcodeCompliant;
        boolean compliantWithProfiles = passcodeCompliantWithProfiles && other.passcodeCompliantWithProfiles;
        boolean present = passcodePresent && other.passcodePresent;
        return new SecuritySample(encryption, compliant, compliantWithProfiles, present);
    }

    public static final class Companion {

        public final boolean readBoolean(Parcel p) {
            // Any nonzero int reads as true, not only the 1 that writeBoolean writes.
            return p.readInt() != 0;
        }

        /**
         * Writes 1 for true and 0 for false, so each flag takes one int slot in the parcel.
         */
        public final void writeBoolean(Parcel p, boolean bool) {
            p.writeInt(bool ? 1 : 0);
        }

        public Companion() {
        }
    }
}
