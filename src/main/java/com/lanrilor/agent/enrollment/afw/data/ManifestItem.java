package com.lanrilor.agent.enrollment.afw.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * One step of the Android Enterprise enrollment manifest: its position (id), what it does (type),
 * which side runs it (delegate type: 1 the work profile, 2 the device/parent side), whether the
 * other side waits for it, and how far it got (status, and the message of its last error).
 * Items are stored with the manifest as JSON and handed across profiles as a Parcelable.
 */
public class ManifestItem implements Parcelable {
    /** Status values: waiting to run, done, running, failed. */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_COMPLETED = 1;
    public static final int STATUS_IN_PROGRESS = 2;
    public static final int STATUS_FAILED = 3;

    /**
     * The serialized names are the stored JSON keys, so renaming them breaks manifests that are
     * already saved.
     */
    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("delegate_type")
    public int delegateType;

    @Expose
    @SerializedName("blocking")
    public boolean blocking;

    @Expose
    @SerializedName("status")
    public int status;

    /**
     * This is null while the item has no error; otherwise it holds the message resource of the
     * last failure.
     */
    @Expose
    @SerializedName("error_message")
    public Integer errorMessage;

    public ManifestItem(int id, int type, int delegateType, boolean blocking, int status, Integer errorMessage) {
        this.id = id;
        this.type = type;
        this.delegateType = delegateType;
        this.blocking = blocking;
        this.status = status;
        this.errorMessage = errorMessage;
    }

    public ManifestItem(int id, int type, int delegateType, boolean blocking) {
        // New items start pending, with no error.
        this(id, type, delegateType, blocking, STATUS_PENDING, null);
    }

    public ManifestItem(int id, int type, int delegateType) {
        // Items are non-blocking unless stated otherwise.
        this(id, type, delegateType, false);
    }

    public int getId() {
        return id;
    }

    public int getItemId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getDelegateType() {
        return delegateType;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public int getStatus() {
        return status;
    }

    public int getState() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(Integer errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Every field is compared, status and error included, so the same step before and after
     * running is not equal. Compare ids to find a step.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ManifestItem)) {
            return false;
        }
        ManifestItem other = (ManifestItem) o;
        return id == other.id && type == other.type && delegateType == other.delegateType && blocking == other.blocking
                && status == other.status && Objects.equals(errorMessage, other.errorMessage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type, delegateType, blocking, status, errorMessage);
    }

    @Override
    public String toString() {
        return "ManifestItem(id=" + id + ", type=" + type + ", delegateType=" + delegateType + ", blocking=" + blocking
                + ", status=" + status + ", errorMessage=" + errorMessage + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in createFromParcel. blocking goes as 1/0, and the error
        // goes through writeValue so that null survives.
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(delegateType);
        dest.writeInt(blocking ? 1 : 0);
        dest.writeInt(status);
        dest.writeValue(errorMessage);
    }

    public static final Creator<ManifestItem> CREATOR = new Creator<ManifestItem>() {
        @Override
        public ManifestItem createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, which keeps these reads in the order they
            // were written.
            return new ManifestItem(in.readInt(), in.readInt(), in.readInt(), in.readInt() != 0, in.readInt(),
                    (Integer) in.readValue(Integer.class.getClassLoader()));
        }

        @Override
        public ManifestItem[] newArray(int size) {
            return new ManifestItem[size];
        }
    };
}
