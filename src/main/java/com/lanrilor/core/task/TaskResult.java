/*
 * Carries a task's outcome (a success flag, an integer result code and an optional payload) and
 * can be passed between components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order: success as an int, then resultCode, then payload.
 */
package com.lanrilor.core.task;

import android.os.Parcel;
import android.os.Parcelable;

public final class TaskResult implements Parcelable {
    public static final Parcelable.Creator<TaskResult> CREATOR = new Parcelable.Creator<TaskResult>() {
        @Override // android.os.Parcelable.Creator
        public TaskResult createFromParcel(Parcel parcel) {
            return new TaskResult(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public TaskResult[] newArray(int size) {
            return new TaskResult[size];
        }
    };
    /**
     * Declared as Object, but writeToParcel casts it to Parcelable, so a non-Parcelable payload
     * makes writing fail.
     */
    public Object payload;
    public int resultCode;
    public boolean success;

    public TaskResult() {
    }

    public TaskResult(Parcel parcel) {
        // Any int other than 1 reads as false, which matches the 1/0 encoding that writeToParcel
        // uses.
        this.success = parcel.readInt() == 1;
        this.resultCode = parcel.readInt();
        // This class's loader resolves the payload's concrete class when it is read back.
        this.payload = parcel.readParcelable(TaskResult.class.getClassLoader());
    }

    /**
     * Returns this so calls can chain, as in new TaskResult().setResultCode(3).setPayload(p).
     * setSuccess returns void and cannot sit inside such a chain.
     */
    public TaskResult setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    public TaskResult setPayload(Object payload) {
        this.payload = payload;
        return this;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getPayload() {
        return this.payload;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public boolean isSuccess() {
        return this.success;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.success ? 1 : 0);
        parcel.writeInt(this.resultCode);
        parcel.writeParcelable((Parcelable) this.payload, flags);
    }
}
