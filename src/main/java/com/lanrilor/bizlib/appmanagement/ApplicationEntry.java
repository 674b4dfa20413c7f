/*
 * Parcelable record of an application's name, identifier, flags and display data, with a
 * comparator that also defines equality. Entries are ordered by identifier when both have one, and
 * otherwise by name, then by trimmed display name. The parcel carries the ten fields in one fixed
 * order that readFromParcel and writeToParcel must keep in step.
 */
package com.lanrilor.bizlib.appmanagement;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * Parcelable description of an application entry.
 */
public class ApplicationEntry implements Parcelable
{
    public int versionCode = 0;
    public int flags = 0;

    public String displayName = "";
    public String name = "";
    public String identifier = "";
    public boolean enabled = true;

    //priority of 5 is default
    public int priority = 5;

    //provides notes about an application
    public String description = "";

    public int sortOrder;

    public static final Comparator<ApplicationEntry> COMPARATOR = new Comparator<ApplicationEntry>()
    {
        @Override
        public int compare(ApplicationEntry app1, ApplicationEntry app2)
        {
            // When both identifiers are set they alone decide, so 'a' against 'b' gives a negative
            // result whatever the names; if either is null the names are compared, and two entries
            // named 'x' with labels ' X ' and 'X' compare as 0.
            if (app1.identifier != null && app2.identifier != null)
            {
                return app1.identifier.compareTo(app2.identifier);
            }
            else if (app1.name.compareTo(app2.name) == 0)
            {
                //same name: fall back to the displayed label
                return app1.displayName.trim().compareTo(app2.displayName.trim());
            }
            else
            {
                return app1.name.compareTo(app2.name);
            }
        }
    };
    public
    String url;


    public static final Parcelable.Creator<ApplicationEntry> CREATOR = new Parcelable.Creator<ApplicationEntry>()
    {
        @Override
        public ApplicationEntry createFromParcel(Parcel in)
        {
            return new ApplicationEntry(in);
        }

        @Override
        public ApplicationEntry[] newArray(int size)
        {
            return new ApplicationEntry[size];
        }
    };

    public ApplicationEntry(Parcel in)
    {
        readFromParcel(in);
    }

    /**
     * Final so that the constructor, which calls it, cannot run a subclass override on a
     * half-built object; the read order must match writeToParcel field for field.
     */
    public final void readFromParcel(Parcel in)
    {
        versionCode = in.readInt();
        flags = in.readInt();
        displayName = in.readString();
        name = in.readString();
        identifier = in.readString();
        // A boolean travels as one byte, 1 for true and 0 for false.
        enabled = in.readByte() != 0;
        priority = in.readInt();
        description = in.readString();
        sortOrder = in.readInt();
        url = in.readString();
    }
    public ApplicationEntry()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.versionCode);
        // The parameter named flags shadows the field, so this.flags is needed to write the
        // entry's own value.
        dest.writeInt(this.flags);
        dest.writeString(displayName);
        dest.writeString(name);
        dest.writeString(identifier);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(priority);
        dest.writeString(description);
        dest.writeInt(this.sortOrder);
        dest.writeString(this.url);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Equality follows the comparator, so two entries with the same identifiers are equal even
        // if every other field differs.
        return o instanceof ApplicationEntry && COMPARATOR.compare(this, (ApplicationEntry)o) == 0;
    }

    @Override
    public int hashCode()
    {
        // Prefer the identifier, fall back to the name
        String hashVal = identifier != null ? identifier : name;
        return hashVal != null ? hashVal.hashCode() : 0;
    }

    @Override
    public String
    toString()
    {
        return "ApplicationEntry {name: " + name + ", identifier: " + identifier + "}";
    }
}
