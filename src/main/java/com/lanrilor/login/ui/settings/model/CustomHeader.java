/*
 * Holds the data for one settings row and turns it into a clickable view. inflateView inflates the
 * layout from getLayoutResId, binds this object to it and routes clicks to onClick, which forwards
 * to the registered HeaderClickListener. Title and summary come from a string resource when its id
 * is nonzero, else from the plain text fields. The object survives a Parcel round trip through
 * writeToParcel and readFromParcel, which subclasses extend by calling super first and then
 * appending their own fields.
 */
package com.lanrilor.login.ui.settings.model;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.lanrilor.login.ui.settings.views.SdkHeaderView;

import app.util2.ObjectHelper;
import app.res.strings.LayoutIds;

/**
 * <p>Represents the data for a settings header to be displayed in a specified {@link
 * View}. When this header is clicked the optional registered {@link HeaderClickListener} is
 * notified.</p>
 */
public class CustomHeader implements Parcelable, View.OnClickListener {

    /**
     * A nonzero id takes precedence over title in getTitle.
     */
    @StringRes
    public int titleResId;
    public CharSequence title;
    @StringRes
    public int summaryResId;
    public CharSequence summary;
    @DrawableRes
    public int iconResId;
    /**
     * iconTint, disabled and clickListener are not written to the parcel, so a header rebuilt from
     * a parcel has them at their defaults.
     */
    @ColorInt
    public int iconTint;
    public String key;
    public Bundle extras;
    public Intent intent;
    public Bundle trailingExtras;
    public boolean disabled;

    public HeaderClickListener clickListener;

    public CustomHeader() {
    }

    public CustomHeader(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<CustomHeader> CREATOR = new Parcelable.Creator<CustomHeader>() {
        @Override
        public CustomHeader createFromParcel(Parcel source) {
            return new CustomHeader(source);
        }

        @Override
        public CustomHeader[] newArray(int size) {
            return new CustomHeader[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match readFromParcel exactly, because the parcel stores values
        // without keys.
        dest.writeInt(titleResId);
        TextUtils.writeToParcel(title, dest, flags);
        dest.writeInt(summaryResId);
        TextUtils.writeToParcel(summary, dest, flags);
        dest.writeInt(iconResId);
        dest.writeString(key);
        dest.writeBundle(extras);
        // A 1 or 0 marker precedes the intent so that a null intent can be read back;
        // readFromParcel checks the marker before creating one.
        if (intent != null) {
            dest.writeInt(1);
            intent.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        dest.writeBundle(trailingExtras);
    }

    /**
     * Public so subclass constructors can call it; overrides must read the base fields before
     * their own, mirroring writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        titleResId = in.readInt();
        title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        summaryResId = in.readInt();
        summary = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        iconResId = in.readInt();
        key = in.readString();
        extras = in.readBundle();
        if (in.readInt() != 0) {
            intent = Intent.CREATOR.createFromParcel(in);
        }
        trailingExtras = in.readBundle();
    }

    /**
     * <p>Assigns an {@link HeaderClickListener} to be notified on header click events.</p>
     *
     * @param clickListener interested listener
     */
    public void setClickListener(@Nullable HeaderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * <p>Inflates the view for this custom header.</p>
     *
     * @param inflater container's layout inflater
     * @param parent   container view for this custom header layout
     * @return view to be displayed for this custom header.
     */
    @CallSuper
    @NonNull
    public View inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // The layout from getLayoutResId must inflate to an SdkHeaderView, or this cast throws.
        SdkHeaderView headerView = (SdkHeaderView) inflater.inflate(getLayoutResId(), parent, false);
        headerView.bind(this);
        // A disabled header gets no click listener, so onClick and the HeaderClickListener never
        // fire for it.
        if (disabled) {
            headerView.setClickable(false);
        } else {
            headerView.setOnClickListener(this);
        }
        return headerView;
    }

    @LayoutRes
    public int getLayoutResId() {
        return LayoutIds.awsdk_header_view;
    }

    @Nullable
    public CharSequence getTitle(@NonNull Resources resources) {
        // E.g. titleResId 0 with title "Help" returns "Help"; any nonzero id ignores title.
        return titleResId != 0 ? resources.getText(titleResId) : title;
    }

    @Nullable
    public CharSequence getSummary(@NonNull Resources resources) {
        return summaryResId != 0 ? resources.getText(summaryResId) : summary;
    }

    public HeaderClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CustomHeader header = (CustomHeader) o;
        // extras, trailingExtras, iconTint, disabled and the listener play no part in equality;
        // hashCode uses the same seven fields, so equal headers hash alike.
        return (titleResId == header.titleResId
                && summaryResId == header.summaryResId
                && iconResId == header.iconResId
                && ObjectHelper.equalValues(title, header.title)
                && ObjectHelper.equalValues(summary, header.summary)
                && ObjectHelper.equalValues(key, header.key)
                && ObjectHelper.equalValues(intent, header.intent));
    }

    @Override
    public int hashCode() {
        return ObjectHelper.hashValues(titleResId, summaryResId, iconResId, title, summary, key, intent);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click does nothing.
        if (clickListener != null) {
            clickListener.onHeaderClick(this);
        }
    }

    public interface HeaderClickListener {
        void onHeaderClick(@NonNull CustomHeader header);
    }
}
