/*
 * A settings row with an on/off switch whose summary can follow the checked flag. inflateView
 * keeps the inflated switch view so that clicks can toggle it before the base listener is
 * notified. checked and the two text ids are appended to the parcel after the base fields.
 */
package com.lanrilor.login.ui.settings.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.lanrilor.login.ui.settings.views.SdkHeaderSwitchView;

import app.res.strings.LayoutIds;

/**
 * Provides an option to have a switch on/off buttons.
 */
public class CustomSwitchHeader extends CustomHeader {

    /**
     * Set only by inflateView; toggleSwitch and onClick need the view inflated first.
     */
    public SdkHeaderSwitchView switchView;
    public boolean checked;
    @StringRes
    public int offTextResId;
    @StringRes
    public int onTextResId;

    public CustomSwitchHeader() {
    }

    public CustomSwitchHeader(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<CustomSwitchHeader> CREATOR = new Parcelable.Creator<CustomSwitchHeader>() {
        @Override
        public CustomSwitchHeader createFromParcel(Parcel source) {
            return new CustomSwitchHeader(source);
        }

        @Override
        public CustomSwitchHeader[] newArray(int size) {
            return new CustomSwitchHeader[size];
        }
    };

    @Override
    @NonNull
    public View inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // The cast holds because the base class inflates getLayoutResId, which here is the switch
        // layout.
        switchView = (SdkHeaderSwitchView) super.inflateView(inflater, parent);
        return switchView;
    }

    @Override
    public CharSequence getSummary(@NonNull Resources resources) {
        // With both ids 0 the base summary is used; otherwise the id for the current state wins,
        // e.g. checked with onTextResId 0 still falls back to the base summary.
        if (offTextResId == 0 && onTextResId == 0) {
            return super.getSummary(resources);
        }
        if (checked) {
            return onTextResId != 0 ? resources.getString(onTextResId) : super.getSummary(resources);
        }
        return offTextResId != 0 ? resources.getString(offTextResId) : super.getSummary(resources);
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.awsdk_header_switch_view;
    }

    public void toggleSwitch() {
        switchView.toggleState();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(offTextResId);
        dest.writeInt(onTextResId);
        // checked travels as 1 or 0 and is read back as true only for 1.
        dest.writeInt(checked ? 1 : 0);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        offTextResId = in.readInt();
        onTextResId = in.readInt();
        checked = in.readInt() == 1;
    }

    @Override
    public void onClick(View v) {
        // The switch view flips before the listener runs, so the listener sees the new switch
        // state.
        toggleSwitch();
        super.onClick(v);
    }
}
