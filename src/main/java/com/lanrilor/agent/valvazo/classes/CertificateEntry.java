/*
 * Holds one certificate's raw bytes, common-name bytes, size fields, identity flag, name and type,
 * and carries them across an Android Parcel. writeToParcel and the Parcel constructor must keep
 * the same field order. equals and hashCode use only the three short fields and the two byte
 * arrays, so two entries that differ only in name or type are equal.
 */
package com.lanrilor.agent.valvazo.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Placeholder class identifying which data should be passed over to the console
 */
public class CertificateEntry implements Parcelable
{
    public short commonNameSize;
    public short isIdentity;
    public short certificateSize;
    public byte[] commonNameData;
    public byte[] certificateData;
    public String certificateName;
    public String certificateType;

    /**
     * Arrays and strings start empty rather than null, so fields read before they are assigned are
     * never null.
     */
    public CertificateEntry()
    {
        commonNameSize = 0;
        isIdentity = 0;
        certificateSize = 0;
        commonNameData = new byte[0];
        certificateData = new byte[0];
        certificateName = "";
        certificateType = "";
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;

        // Uses an exact class check instead of instanceof, so an instance of a subclass never
        // equals a CertificateEntry.
        if(o == null || CertificateEntry.class != o.getClass())
            return false;

        CertificateEntry cert = (CertificateEntry) o;

        if(commonNameSize != cert.commonNameSize)
            return false;

        if(isIdentity != cert.isIdentity)
            return false;

        if(certificateSize != cert.certificateSize)
            return false;

        if(!Arrays.equals(commonNameData, cert.commonNameData))
            return false;

        return Arrays.equals(certificateData, cert.certificateData);
    }

    public int hashCode()
    {
        // The terms are summed, so swapping the values of isIdentity and certificateSize gives the
        // same hash. Equal entries still hash equally, because every field used here is also
        // compared in equals.
        return commonNameSize * 31 + Arrays.hashCode(certificateData) + isIdentity + certificateSize
                + Arrays.hashCode(commonNameData);
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // The shorts are widened to ints on write and cast back on read. The Parcel constructor
        // must read the fields in exactly this order.
        parcel.writeInt(commonNameSize);
        parcel.writeInt(isIdentity);
        parcel.writeInt(certificateSize);
        parcel.writeByteArray(commonNameData);
        parcel.writeByteArray(certificateData);
        parcel.writeString(certificateName);
        parcel.writeString(certificateType);
    }

    public CertificateEntry(Parcel parcel)
    {
        commonNameSize = (short) parcel.readInt();
        isIdentity = (short) parcel.readInt();
        certificateSize = (short) parcel.readInt();
        commonNameData = parcel.createByteArray();
        certificateData = parcel.createByteArray();
        certificateName = parcel.readString();
        certificateType = parcel.readString();
    }

    public static final Parcelable.Creator<CertificateEntry> CREATOR = new Parcelable.Creator<CertificateEntry>()
    {
        public CertificateEntry createFromParcel(Parcel parcel)
        {
            return new CertificateEntry(parcel);
        }

        public CertificateEntry[] newArray(int i)
        {
            return new CertificateEntry[i];
        }
    };
}
