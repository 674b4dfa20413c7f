package com.lanrilor.migration.app.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the migrating app needs from this one: the profile password, whether the profile is
 * disabled, and the version of this answer.
 */
public final class WS1Info implements Parcelable {
   public static final Parcelable.Creator<WS1Info> CREATOR = new Parcelable.Creator<WS1Info>() {
      @Override
      public WS1Info createFromParcel(Parcel parcel) {
         // Reads follow the write order: string, int, long. Any nonzero int reads as disabled.
         return new WS1Info(parcel.readString(), parcel.readInt() != 0, parcel.readLong());
      }

      @Override
      public WS1Info[] newArray(int size) {
         return new WS1Info[size];
      }
   };

   public final String password;
   public final boolean disabled;
   public final long version;

   public WS1Info(String password, boolean disabled, long version) {
      this.password = password;
      this.disabled = disabled;
      this.version = version;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(password);
      // disabled travels as an int: true is written as 1 and false as 0.
      parcel.writeInt(disabled ? 1 : 0);
      parcel.writeLong(version);
   }
}
