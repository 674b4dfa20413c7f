/*
 * A settings row whose summary shows the label paired with the selected value. values and items
 * are parallel arrays, and getSelectedIndex finds selectedValue in values to pick the label from
 * items.
 */
package com.lanrilor.login.ui.settings.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * <p>Represents the data for a settings header whose summary shows the item matching the
 * selected value.</p>
 */
public class CustomListHeader extends CustomHeader {

    public String[] items;
    public String[] values;
    public String selectedValue;

    public CustomListHeader() {
        super();
    }

    public CustomListHeader(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<CustomListHeader> CREATOR = new Parcelable.Creator<CustomListHeader>() {
        @Override
        public CustomListHeader createFromParcel(Parcel source) {
            return new CustomListHeader(source);
        }

        @Override
        public CustomListHeader[] newArray(int size) {
            return new CustomListHeader[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three list fields follow the base fields, in the order readFromParcel reads them.
        super.writeToParcel(dest, flags);
        dest.writeStringArray(items);
        dest.writeStringArray(values);
        dest.writeString(selectedValue);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // createStringArray reads the length written by writeStringArray, null for -1
        items = in.createStringArray();
        values = in.createStringArray();
        selectedValue = in.readString();
    }

    @Override
    @Nullable
    public CharSequence getSummary(@NonNull Resources resources) {
        int index = getSelectedIndex();
        if (index >= 0 && items != null) {
            // The index comes from values, so items must be at least as long as values.
            return items[index];
        }
        // No selection, an unknown value or null items all fall back to the plain summary.
        return super.getSummary(resources);
    }

    public int getSelectedIndex() {
        if (selectedValue == null || values == null) {
            return -1;
        }
        // Scans from the end, so duplicate values resolve to the last one: values {"a","b","a"}
        // with "a" selected gives 2.
        for (int i = values.length - 1; i >= 0; --i) {
            if (values[i].equals(selectedValue)) {
                return i;
            }
        }
        return -1;
    }
}
