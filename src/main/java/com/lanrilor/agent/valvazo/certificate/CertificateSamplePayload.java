package com.lanrilor.agent.valvazo.certificate;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrilor.agent.valvazo.classes.CertificateEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The certificate list sample that crosses between the profiles: its certificate entries.
 */
public class CertificateSamplePayload implements Parcelable {

    private final List<CertificateEntry> entries;

    public CertificateSamplePayload(List<CertificateEntry> entries) {
        // The list is stored as given, not copied, so the caller's later changes show through
        // getEntries.
        this.entries = entries;
    }

    public List<CertificateEntry> getEntries() {
        return entries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The entries are written with writeTypedList and must be read back with readTypedList and
        // the same CREATOR.
        parcel.writeTypedList(entries);
    }

    public static final Parcelable.Creator<CertificateSamplePayload> CREATOR = new Parcelable.Creator<CertificateSamplePayload>() {
        @Override
        public CertificateSamplePayload createFromParcel(Parcel parcel) {
            // The reading side always builds a new ArrayList, so a payload taken from a parcel can
            // be modified.
            List<CertificateEntry> entries = new ArrayList<>();
            parcel.readTypedList(entries, CertificateEntry.CREATOR);
            return new CertificateSamplePayload(entries);
        }

        @Override
        public CertificateSamplePayload[] newArray(int size) {
            return new CertificateSamplePayload[size];
        }
    };
}
