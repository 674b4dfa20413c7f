package com.lanrilor.agent.valvazo.application;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrilor.bizlib.appmanagement.ApplicationEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The application list sample that crosses between the profiles: its application entries.
 */
public class ApplicationSamplePayload implements Parcelable {

    private final List<ApplicationEntry> entries;

    public ApplicationSamplePayload(List<ApplicationEntry> entries) {
        // The list is stored as given, not copied, so the caller's later changes show through
        // getEntries.
        this.entries = entries;
    }

    public List<ApplicationEntry> getEntries() {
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

    public static final Parcelable.Creator<ApplicationSamplePayload> CREATOR = new Parcelable.Creator<ApplicationSamplePayload>() {
        @Override
        public ApplicationSamplePayload createFromParcel(Parcel parcel) {
            // The reading side always builds a new ArrayList, so a payload taken from a parcel can
            // be modified.
            List<ApplicationEntry> entries = new ArrayList<>();
            parcel.readTypedList(entries, ApplicationEntry.CREATOR);
            return new ApplicationSamplePayload(entries);
        }

        @Override
        public ApplicationSamplePayload[] newArray(int size) {
            return new ApplicationSamplePayload[size];
        }
    };
}
